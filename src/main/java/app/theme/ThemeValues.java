/*
 * ThemeManager fills one ThemeValues per view while loading a group and later picks a source from
 * the group's stale flag. The getters read colorRes when asked, and otherwise prefer a TintAction
 * stored under the key before drawableRes. apply walks whatever map it is given and maps each
 * known IdResources key to a view setter, skipping views of the wrong type.
 * ThemeManager.applyColor covers the same color keys for a list of views.
 */
package app.theme;

import app.ui.ids.IdResources;
import app.theme.drawable.TintAction;
import app.theme.drawable.ViewAction;
import shared.util.AppContext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-view theme overrides: actions applied straight to a view, plus two key-to-int maps.
 * put(true) and style arrays read with add=true fill colorRes, the others fill drawableRes.
 */
public class ThemeValues {

	/**
	 * ThemeManager runs each action on the view before applying drawableRes.
	 */
	public final SparseArray<ViewAction> values = new SparseArray<>();
	public final SparseIntArray drawableRes = new SparseIntArray();
	public final SparseIntArray colorRes = new SparseIntArray();

	public int getColor(int key, int defaultColor, boolean useColorRes) {
		if (useColorRes) {
			// indexOfKey lets a stored value of 0 be returned instead of the default.
			int index = colorRes.indexOfKey(key);
			if (index < 0) return defaultColor;
			return colorRes.valueAt(index);
		}
		else {
			ViewAction action = values.get(key);
			// A TintAction's default color takes priority over any drawableRes entry.
			if (action instanceof TintAction) {
				return ((TintAction) action).tintColorList.getDefaultColor();
			}
			int index = drawableRes.indexOfKey(key);
			if (index < 0) return defaultColor;
			return drawableRes.valueAt(index);
		}
	}

	/**
	 * Only the two list keys resolve from a map, where they are held as resource ids; other keys
	 * give null unless a TintAction is stored on the non-colorRes path. Any resource failure also
	 * returns null, so callers fall back to getColor.
	 */
	public ColorStateList getColorStateList(Context context, int key, boolean useColorRes) {
		try {
			if (useColorRes) {
				if (key == IdResources.thk_text_color_list || key == IdResources.thk_image_tint_color_list) {
					// 0 means no list was stored for this key.
					int id = colorRes.get(key);
					if (id != 0) return context.getResources().getColorStateList(id);
				}
			}
			else {
				ViewAction action = values.get(key);
				if (action instanceof TintAction) {
					return ((TintAction) action).tintColorList;
				}
				if (key == IdResources.thk_text_color_list || key == IdResources.thk_image_tint_color_list) {
					int id = drawableRes.get(key);
					if (id != 0) return context.getResources().getColorStateList(id);
				}
			}
		} catch (Exception e) {}
		return null;
	}

	/**
	 * The add flag chooses the map: colorRes when true, drawableRes when false.
	 */
	public void put(boolean add, int key, int val) {
		(add ? colorRes : drawableRes).put(key, val);
	}

	/**
	 * Applies entries in ascending key order, as SparseIntArray stores them; returns false in
	 * every case.
	 */
	public boolean apply(Context context, View view, SparseIntArray colorMap) {
		for (int i = 0, size = colorMap.size(); i < size; i++) {
			int key = colorMap.keyAt(i);
			int val = colorMap.valueAt(i);
			if (key == IdResources.thk_background_drawable) {
				// On a CheckBox the background key sets the button drawable instead.
				if (view instanceof CheckBox) {
					((CheckBox) view).setButtonDrawable(val);
				}
				else view.setBackgroundResource(val);
			}
			else if (key == IdResources.thk_background_color) {
				// The value here is already a color, because style arrays resolve colors when they
				// are read.
				view.setBackgroundDrawable(new ColorDrawable(val));
			}
			else if (key == IdResources.thk_image_drawable) {
				if (view instanceof ImageView) {
					((ImageView) view).setImageResource(val);
				}
			}
			else if (key == IdResources.thk_text_color) {
				if (view instanceof TextView) {
					((TextView) view).setTextColor(val);
				}
			}
			else if (key == IdResources.thk_text_color_list) {
				// This value is a resource id, resolved to a state list only now.
				if (view instanceof TextView) {
					((TextView) view).setTextColor(context.getResources().getColorStateList(val));
				}
			}
			else if (key == IdResources.thk_text_hint_color) {
				if (view instanceof TextView) {
					((TextView) view).setHintTextColor(val);
				}
			}
			else if (key == IdResources.thk_text_shadow_color) {
				if (view instanceof TextView) {
					((TextView) view).setShadowLayer(AppContext.dpToPx(1.0F), 0.0F, AppContext.dpToPx(1.0F), val);
				}
			}
			else if (key == IdResources.thk_foreground_drawable) {
				// Foregrounds are set only on FrameLayouts.
				if (view instanceof FrameLayout) {
					((FrameLayout) view).setForeground(context.getResources().getDrawable(val));
				}
			}
			else if (key == IdResources.thk_image_tint_color) {
				if (view instanceof ImageView) {
					((ImageView) view).setColorFilter(val, PorterDuff.Mode.SRC_ATOP);
				}
			}
			else if (key == IdResources.thk_image_tint_color_list) {
				if (view instanceof ImageView) {
					final ColorStateList stateList = context.getResources().getColorStateList(val);
					// Tint lists need API 21 (LOLLIPOP); older devices use the list's default
					// color as an SRC_ATOP filter.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						((ImageView) view).setImageTintList(stateList);
					}
					else {
						((ImageView) view).setColorFilter(stateList.getDefaultColor(), PorterDuff.Mode.SRC_ATOP);
					}
				}
			}
			else if (key == IdResources.thk_background_tint_color_list) {
				final ColorStateList stateList = context.getResources().getColorStateList(val);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					view.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
					view.setBackgroundTintList(stateList);
				}
				else {
					// Recolours the existing background; a view without one is left unchanged.
					Drawable orig = view.getBackground();
					if (orig != null) {
						if (orig instanceof ColorDrawable) ((ColorDrawable) orig).setColor(stateList.getDefaultColor());
						else orig.mutate().setColorFilter(stateList.getDefaultColor(), PorterDuff.Mode.SRC_ATOP);
					}
				}
			}
			else if (key == IdResources.thk_background_tint_color) {
				// A single tint color always recolours the current background, mutating
				// non-ColorDrawables first so other users of the same drawable state keep their
				// look.
				Drawable orig = view.getBackground();
				if (orig != null) {
					if (orig instanceof ColorDrawable) ((ColorDrawable) orig).setColor(val);
					else orig.mutate().setColorFilter(val, PorterDuff.Mode.SRC_ATOP);
				}
			}
			else if (key == IdResources.thk_color) {
				// The generic color key is applied as text color, and only to TextViews.
				if (view instanceof TextView) {
					((TextView) view).setTextColor(val);
				}
			}
		}
		return false;
	}
}
