// Stand-in for androidx.fragment.app.FragmentManager: only passed to the pager adapter (c.n.d.h0).
package c.n.d;

public class c0 {
}
