/*
 * Applies a ColorStateList to a view by attribute kind: image tint for an ImageView, text color
 * for a TextView, or background tint for any view. From Lollipop on, the list is set directly. On
 * older releases only its default color is applied, as an SRC_ATOP color filter or as a
 * ColorDrawable color.
 */
package app.theme.drawable;

import app.ui.ids.IdResources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TintAction implements ViewAction {
    /**
     * Holds the attribute id passed as attrId, not a color; apply branches on it.
     */
    public final int tintColor;
    public final ColorStateList tintColorList;

    public TintAction(int attrId, ColorStateList tintColorList) {
        this.tintColor = attrId;
        this.tintColorList = tintColorList;
    }
    
    @Override
    public boolean apply(Context context, View view, DrawableCache drawableCache) {
    	int attrId = this.tintColor;
        // fill/tint the image
        if (attrId == IdResources.thk_image_tint_color || attrId == IdResources.thk_image_tint_color_list) {
            if (view instanceof ImageView) {
                // setImageTintList needs Lollipop; older versions lose per-state colors and use
                // only the default color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((ImageView)view).setImageTintList(tintColorList);
                } else {
                    int color = tintColorList.getDefaultColor();
                    ((ImageView)view).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
                return true;
            }
            // tint the text
        } else if (attrId == IdResources.thk_text_color || attrId == IdResources.thk_text_color_list) {
            if (view instanceof TextView) {
                ((TextView)view).setTextColor(tintColorList);
                return true;
            }
            // tint the background
        } else if (attrId == IdResources.thk_background_tint_color || attrId == IdResources.thk_background_tint_color_list) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                view.setBackgroundTintList(tintColorList);
            } else {
                Drawable bg = view.getBackground();
                if (bg != null) {
                    if (bg instanceof ColorDrawable) {
                        ((ColorDrawable)bg).setColor(tintColorList.getDefaultColor());
                    } else {
                        // mutate keeps the filter off other drawables that share this drawable's
                        // state.
                        bg.mutate().setColorFilter(tintColorList.getDefaultColor(), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
            // Background tint reports success even when, before Lollipop, the view had no
            // background to tint.
            return true;
        }
        // Reached when the view type does not match or the attribute is unknown.
        return false;
    }
}
