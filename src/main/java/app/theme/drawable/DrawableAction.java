/*
 * Describes one themed image setting and applies it to a view. createDrawable builds the drawable
 * from a single file name or from a state map, which holds colors for thk_background_color and
 * file names otherwise. It reuses or stores the drawable's constant state in the DrawableCache,
 * keyed by this action instance since equals is not overridden. apply then routes the drawable by
 * attrId to the background, image, foreground or compound-text slot and applies the optional
 * padding.
 */
package app.theme.drawable;

import app.ui.ids.IdResources;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class DrawableAction implements ViewAction {
	public final int attrId;
	public final int textFlags;  // bits: 1 no text, 2 left, 4 top, 8 right, 16 bottom
	public final String drawableName;
	/**
	 * Maps the state names pressed, selected, disabled, checked and normal to file names, or to
	 * color strings when attrId is thk_background_color; it is null in the single-drawable form.
	 */
	public final HashMap<String, String> stateDrawables;
	public boolean repeatTiling;
	/**
	 * Per-side padding where -1 keeps the view's current value; text drawables use only left, as
	 * the compound drawable padding.
	 */
	public Rect padding;

	/** Specifies a drawable to apply to the view */
	public DrawableAction(int attrId, String drawableName, Rect padding, boolean repeatTiling, int textFlags) {
		this.attrId = attrId;
		this.drawableName = drawableName;
		this.stateDrawables = null;
		this.padding = padding;
		this.repeatTiling = repeatTiling;
		this.textFlags = textFlags;
	}

	/** Specifies a map of state-specific drawables to apply to the view */
	public DrawableAction(int attrId, HashMap<String, String> drawableId, Rect padding, boolean repeatTiling, int textFlags) {
		this.attrId = attrId;
		this.drawableName = null;
		this.stateDrawables = drawableId;
		this.padding = padding;
		this.repeatTiling = repeatTiling;
		this.textFlags = textFlags;
	}
	
	@Override
	public boolean apply(Context context, View view, DrawableCache cache) {
		Drawable result = null;

		result = createDrawable(cache);

		// apply to the view
		if (result != null) {
			int attrId = this.attrId;
			// A CheckBox takes the drawable as its button instead of its background.
			if (attrId == IdResources.thk_background_drawable || attrId == IdResources.thk_background_color) {
				if (view instanceof CheckBox) {
					((CheckBox)view).setButtonDrawable(result);
				} else {
					view.setBackgroundDrawable(result);
				}
				applyPadding(view);
				return true;
			} else if (attrId == IdResources.thk_image_drawable) {
				if (view instanceof ImageView) {
					((ImageView)view).setImageDrawable(result);
				} else {
					view.setBackgroundDrawable(result);
				}
				applyPadding(view);
				return true;
			} else if (attrId == IdResources.thk_foreground_drawable) {
				if (view instanceof FrameLayout) {
					((FrameLayout)view).setForeground(result);
					applyPadding(view);
					return true;
				}
			} else if (attrId == IdResources.thk_text_drawable) {
				// Driven by textFlags, e.g. 3 (1|2) clears the text and puts the drawable on the
				// left, while sides with unset bits are cleared to null.
				if (view instanceof TextView) {
					TextView textView = (TextView) view;
					// force text empty if we specify no text
					if (hasFlag(1))
						textView.setText("");
					// add drawable to the correct side
					textView.setCompoundDrawablesWithIntrinsicBounds(hasFlag(2) ? result : null,
							hasFlag(4) ? result : null,
							hasFlag(8) ? result : null,
							hasFlag(16) ? result : null);
					if (padding != null)
						textView.setCompoundDrawablePadding(padding.left);
				}
			}
		}
		return false;
	}

	/**
	 * Builds the drawable for this action, reusing a cached constant state
	 * when available. Returns null if nothing could be loaded.
	 */
	@SuppressWarnings("deprecation")
	public Drawable createDrawable (DrawableCache cache) {
		Drawable result = null;

		// A cached ConstantState gives a new Drawable instance on each call, so views don't share
		// one drawable object.
		Drawable.ConstantState cached = cache.stateCache.get(this);
		if (cached != null)
			result = cached.newDrawable(cache.context.getResources());

		if (result == null) {
			// specify a drawable name, load from cache
			if (drawableName != null) {
				result = cache.loadDrawable(drawableName, repeatTiling);
				// A file that fails to load returns null without caching, so the next call tries
				// again.
				if (result == null)
					return result;
			} else if (stateDrawables == null) {
				return result;
			} else { // use drawable statemap
				// build at stateful colors
				if (attrId == IdResources.thk_background_color) {
					StateListDrawable stateListDrawable = new StateListDrawable();
					result = stateListDrawable;
					String color;
					Integer parsedColor;

					// States are added in priority order because StateListDrawable uses the first
					// entry that matches; normal comes last with an empty state set, which matches
					// any state.
					color = stateDrawables.get("pressed");
					if (!TextUtils.isEmpty(color)) {
						parsedColor = parseColor(color);
						if (parsedColor != null) {
							stateListDrawable.addState(
									new int[] {
											android.R.attr.state_pressed
									},
									new ColorDrawable(parsedColor.intValue())
									);
						}
					}

					color = stateDrawables.get("selected");
					if (!TextUtils.isEmpty(color)) {
						parsedColor = parseColor(color);
						if (parsedColor != null) {
							stateListDrawable.addState(
									new int[] {
											android.R.attr.state_selected
									},
									new ColorDrawable(parsedColor.intValue())
									);
						}
					}

					color = this.stateDrawables.get("disabled");
					if (!TextUtils.isEmpty(color)) {
						parsedColor = parseColor(color);
						if (parsedColor != null) {
							stateListDrawable.addState(
									new int[]{
											-android.R.attr.state_enabled
									},
									new ColorDrawable(parsedColor.intValue())
									);
						}
					}

					color = this.stateDrawables.get("normal");
					if (!TextUtils.isEmpty(color)) {
						parsedColor = parseColor(color);
						if (parsedColor != null) {
							stateListDrawable.addState(
									new int[0],
									new ColorDrawable(parsedColor.intValue())
									);
						}
					}
				} else { // use Drawables for stateful drawables
					// load the images and build the selector
					boolean hasCheckable = false;
					StateListDrawable selector = new StateListDrawable();
					result = selector;
					String value;
					Drawable drawable;
					
					value = stateDrawables.get("pressed");
					if (value != null) {
						drawable = cache.loadDrawable(value, repeatTiling);
						if (drawable != null)
							selector.addState(new int[] { android.R.attr.state_pressed }, drawable);
					}
					
					value = stateDrawables.get("selected");
					if (value != null) {
						drawable = cache.loadDrawable(value, repeatTiling);
						if (drawable != null)
							selector.addState(new int[] { android.R.attr.state_selected }, drawable);
					}

					value = stateDrawables.get("disabled");
					if (value != null) {
						drawable = cache.loadDrawable(value, repeatTiling);
						if (drawable != null)
							selector.addState(new int[] { -android.R.attr.state_enabled }, drawable);
					}
					
					// Checked is added after pressed, selected and disabled, so those states still
					// win on a checked view.
					value = stateDrawables.get("checked");
					if (value != null) {
						drawable = cache.loadDrawable(value, repeatTiling);
						if (drawable != null) {
							selector.addState(new int[] { android.R.attr.state_checked }, drawable);
							hasCheckable = true;
						}
					}

					// with a checked drawable, the normal one only applies to the unchecked state
					value = this.stateDrawables.get("normal");
					if (value != null) {
						drawable = cache.loadDrawable(value, repeatTiling);
						if (drawable != null) {
							if (hasCheckable) {
								selector.addState(
										new int[] { -android.R.attr.state_checked },
										drawable);
							} else {
								selector.addState(new int[0], drawable);
							}
						}
					}
				}
			}
			
			// Each drawable built here is cached, including a selector with no states;
			// cacheDrawableState drops drawables that have no constant state.
			cache.cacheDrawableState(this, result);
		}

		return result;
	}
	
	/**
	 * Returns null instead of throwing for any string Color.parseColor rejects, e.g. "#12".
	 */
	public Integer parseColor(String value) {
		Integer result = null;
		try {
			result = Color.parseColor(value);
		} catch (Exception e) {
			;
		}
		return result;
	}
	
	/**
	 * True when any bit of mask is set, e.g. textFlags 10 (2|8) gives true for 2 and 8 and false
	 * for 4.
	 */
	public final boolean hasFlag(int mask) {
		return (mask & this.textFlags) > 0;
	}
	
	/**
	 * e.g. padding (8, -1, 8, -1) sets left and right to 8 and keeps the view's top and bottom
	 * values.
	 */
	public final void applyPadding(View view) {
		if (padding != null)
			view.setPadding(
					padding.left != -1 ? padding.left : view.getPaddingLeft(),
					padding.top != -1 ? padding.top : view.getPaddingTop(),
					padding.right != -1 ? padding.right : view.getPaddingRight(),
					padding.bottom != -1 ? padding.bottom : view.getPaddingBottom());
	}
}
