/*
 * Contract for one themed change applied to a view, returning whether it took effect.
 */
package app.theme.drawable;

import android.content.Context;
import android.view.View;

public interface ViewAction {
    boolean apply(Context context, View view, DrawableCache cache);
}
