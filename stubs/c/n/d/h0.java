// Stand-in for androidx.fragment.app.FragmentPagerAdapter: the pages (fragments) and titles of a pager.
package c.n.d;

public abstract class h0 {

    public h0(c0 fragmentManager) {
    }

    public abstract m a(int position);

    public abstract int c();

    public abstract CharSequence d(int position);
}
