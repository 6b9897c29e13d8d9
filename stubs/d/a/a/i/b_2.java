// Stand-in for the LicensesDialog library's Notices: the list of notices to show.
package d.a.a.i;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    public final List<a_2> d = new ArrayList<>();
}
