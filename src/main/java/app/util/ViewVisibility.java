/*
 * hide uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
 */
package app.util;

import android.view.View;

/**
 * Null-safe visibility helpers: a view that a layout does not have is skipped.
 */
public final class ViewVisibility {
    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
