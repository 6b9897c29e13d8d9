// Stand-in for androidx.appcompat.app.ActionBar: hands each call on to the platform ActionBar.
package c.b.k;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

public class a_2 {

    private final ActionBar actionBar;

    public a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void g(Drawable background) {
        actionBar.setBackgroundDrawable(background);
    }

    public void h(View view, a_3 layoutParams) {
        actionBar.setCustomView(view, layoutParams);
    }

    public void j(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void k(boolean showCustom) {
        actionBar.setDisplayShowCustomEnabled(showCustom);
    }

    public void m(CharSequence subtitle) {
        actionBar.setSubtitle(subtitle);
    }

    public void n(CharSequence title) {
        actionBar.setTitle(title);
    }

    /**
     * This class extends the platform LayoutParams so that setCustomView accepts it, whereas the
     * AndroidX class extends ViewGroup.MarginLayoutParams.
     */
    public static class a_3 extends ActionBar.LayoutParams {
        public a_3(int width, int height) {
            super(width, height);
        }
    }
}
