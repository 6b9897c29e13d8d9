/*
 * Base activity that sets its content view from a layout id, which an intent extra named layout
 * can override. A non-empty title extra is applied through D().
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import app.ui.ids.BaseActivity;
import app.widget.WebLinkOpener;
import shared.util.AppContext;

public abstract class LayoutActivity extends BaseActivity implements WebLinkOpener.Listener {

    public int layoutResId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            int layoutId = intent.getIntExtra("layout", 0);
            if (layoutId != 0)
                layoutResId = layoutId;

            String title = intent.getStringExtra("title");
            if (AppContext.isNonEmpty(title)) {
                D().n(title);
                D().j(true);
            }
        }
        // By this point layoutResId must be non-zero, set either by a subclass or by the layout
        // extra.
        setContentView(layoutResId);
    }
}
