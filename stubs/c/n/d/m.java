// Stand-in for androidx.fragment.app.Fragment: a page whose view the pager (c.b0.a.b_2) makes once via L then V.
package c.n.d;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class m {

    /** Retain-instance flag. */
    public boolean I;

    public void L(Bundle savedInstanceState) {
    }

    public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
