/*
 * Resolves groups of view ids to theme overrides and applies them to views. The constructor reads
 * the current theme setting and calls load, which fetches the theme's style-array map, resets the
 * caches, parses theme.json when JSON is on and clears all cached groups. getGroup builds each
 * ThemeGroup from a ThemeRef: its default style array fills colorRes, then loadGroup adds the
 * theme's style array into drawableRes plus the JSON styles. The apply and get methods read
 * colorRes when the group is stale, meaning no theme data was found, and actions with drawableRes
 * otherwise.
 */
package app.theme;

import app.ui.ids.IdResources;
import app.log.DebugLog;
import app.theme.drawable.DrawableCache;
import app.theme.drawable.StyleParser;
import app.theme.drawable.TintAction;
import app.ui.ids.DatabaseProvider;
import app.ui.ids.DatabaseProvider.ServiceKey;
import app.util.FileUtils;
import shared.util.AppContext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;

public class ThemeManager
{
	public final Context context;
	/**
	 * Its cacheDir and both caches are reset on every load, so drawables from a previous theme are
	 * not reused.
	 */
	public final DrawableCache fileCache;
	/**
	 * Its styles field holds the parsed theme.json, or null when JSON is off or reading failed.
	 */
	public final StyleParser config;
	public final ThemeDataMapper mapper;
	/**
	 * Keyed by ThemeRef.stringRes; a failed build stores EMPTY_GROUP so it is not retried until
	 * load clears the map.
	 */
	public final SparseArray<ThemeGroup> groups = new SparseArray<>();
	/**
	 * Null when there is no mapper, which makes loadGroup skip the theme style array.
	 */
	public SparseIntArray themeColors; // group key to the current theme's style array resource

	/**
	 * Sentinel from getGroup on failure; callers compare by identity and return before touching
	 * its null viewIds and values.
	 */
	public static final ThemeGroup EMPTY_GROUP;
	static {
		EMPTY_GROUP = new ThemeGroup(null, null, null);
	}

	/**
	 * -1 only until the constructor's load call sets it.
	 */
	public int themeId;
	public boolean useJson;
	public Pair<Integer, Integer> dimensions;

	private ThemeManager() {
		context = AppContext.getContext();
		fileCache = new DrawableCache();
		config = new StyleParser();
		themeId = -1;
		mapper = (ThemeDataMapper) DatabaseProvider.instance.getService(ServiceKey.ThemeDataMapperProvider);

		// The stored version decides JSON loading: 0 or higher enables theme.json, while -1 loads
		// only the mapper's style arrays.
		int defId = ThemeHelper.currentThemeSetting.getValue();
		int version = ThemeHelper.readThemeVersion(context, defId);
		load(defId, version, version >= 0);
	}

	/**
	 * The instance is created when Holder is first initialized, which happens once, on the first
	 * getInstance call, without explicit locking.
	 */
	public static class Holder
	{
		public static final ThemeManager instance = new ThemeManager();
	}

	public static ThemeManager getInstance() {
		return Holder.instance;
	}

	public void applyTheme(View view, ThemeRef ref) {
		ThemeGroup group = getGroup(ref);
		// Nothing to do when the group failed to build or no view in it has a value.
		if (group == EMPTY_GROUP || !group.hasOverrides) return;

		for (int i = 0; i < group.viewIds.length; i++) {
			// Views without a value keep their layout styling.
			if (group.values[i] == null) continue;
			// The group may list ids that this particular view tree does not contain.
			View child = view.findViewById(group.viewIds[i]);
			if (child != null) {
				ThemeValues value = group.values[i];
				boolean stale = group.stale;
				try {
					SparseIntArray map;
					// A stale group applies only the default colorRes map; otherwise every
					// ViewAction runs first and drawableRes is applied after them.
					if (stale) {
						map = value.colorRes;
					}
					else {
						for (int actionIndex = 0; actionIndex < value.values.size(); actionIndex++) {
							value.values.valueAt(actionIndex).apply(context, child, fileCache);
						}
						map = value.drawableRes;
					}
					value.apply(context, child, map);
				} catch (Exception e) {
					// a view that fails to style does not stop the others
				}
			}
		}
	}

	public void applyColor(View view, int[] viewIds, ThemeRef ref, int index, int action) {
		ThemeGroup group = getGroup(ref);
		if (group == EMPTY_GROUP || !group.hasOverrides) return;

		// Read once: stale groups answer from colorRes, the others from actions and drawableRes.
		final boolean colorRes = group.stale;
		// The index argument is looked up as a view id through indexByRes.
		ThemeValues value = group.getValueFor(index);
		if (value == null) return;

		// Proceeds only when the key has data in the chosen source: a colorRes entry, or else a
		// TintAction or drawableRes entry.
		if (colorRes ? (value.colorRes.indexOfKey(action) >= 0) : (value.values.get(action) instanceof TintAction || value.drawableRes.indexOfKey(action) >= 0)) {
			ColorStateList colorList = value.getColorStateList(context, action, colorRes);
			// A state list wins and val is its default color; otherwise the plain stored color,
			// with 0 when none is stored.
			final int val = colorList != null ? colorList.getDefaultColor() : value.getColor(action, 0, colorRes);

			for (int viewId : viewIds) {
				View child = view.findViewById(viewId);
				if (child == null) continue;

				// The text-family keys change only TextViews; other view types are left untouched.
				if (action == IdResources.thk_text_color || action == IdResources.thk_color || action == IdResources.thk_text_color_list || action == IdResources.thk_text_hint_color || action == IdResources.thk_text_shadow_color) {
					if (child instanceof TextView) {
						final TextView text = (TextView) child;
						if (action == IdResources.thk_text_color || action == IdResources.thk_color || action == IdResources.thk_text_color_list) {
							if (colorList != null) text.setTextColor(colorList);
							else text.setTextColor(val);
						}
						else if (action == IdResources.thk_text_hint_color) {
							text.setHintTextColor(val);
						}
						else if (action == IdResources.thk_text_shadow_color) {
							// Shadow with radius and vertical offset of 1dp and no horizontal
							// offset.
							text.setShadowLayer(AppContext.dpToPx(1.0F), 0.0F, AppContext.dpToPx(1.0F), val);
						}
					}
				}
				else if (action == IdResources.thk_background_color) {
					child.setBackgroundDrawable(new ColorDrawable(val));
				}
				else if (action == IdResources.thk_image_tint_color || action == IdResources.thk_image_tint_color_list) {
					if ((child instanceof ImageView)) {
						// Tint lists need API 21 (LOLLIPOP); older devices, or a single color,
						// fall back to an SRC_ATOP color filter.
						if (colorList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ((ImageView) child).setImageTintList(colorList);
						else ((ImageView) child).setColorFilter(val, PorterDuff.Mode.SRC_ATOP);
					}
				}
				else if (action == IdResources.thk_background_tint_color || action == IdResources.thk_background_tint_color_list) {
					if (colorList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						child.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
						child.setBackgroundTintList(colorList);
					}
					else {
						// Without tint-list support the existing background is recoloured; mutate
						// keeps the filter off other users of the same drawable state.
						final Drawable background = child.getBackground();
						if (background != null) {
							if (background instanceof ColorDrawable) ((ColorDrawable) background).setColor(val);
							else background.mutate().setColorFilter(val, PorterDuff.Mode.SRC_ATOP);
						}
					}
				}
			}
		}
	}

	/**
	 * Gives the state list's default color when one exists, else the stored color, else
	 * defaultColor; a missing group or value also yields defaultColor.
	 */
	public int getColor(ThemeRef ref, int index, int action, int defaultColor) {
		ThemeGroup group = getGroup(ref);
		if (group == EMPTY_GROUP || !group.hasOverrides) return defaultColor;

		final boolean colorRes = group.stale;
		ThemeValues value = group.getValueFor(index);
		if (value == null) return defaultColor;

		ColorStateList stateList = value.getColorStateList(context, action, colorRes);
		if (stateList != null) {
			return stateList.getDefaultColor();
		}
		else return value.getColor(action, defaultColor, colorRes);
	}

	public void load(final int theme, int version, boolean useJson) {
		this.themeId = theme;
		this.useJson = useJson;
		// A null mapper leaves both fields null, so groups load only from JSON and default arrays.
		themeColors = mapper != null ? mapper.getColorMap(theme) : null;
		dimensions = mapper != null ? mapper.getDimensions(theme) : null;

		// Drawables for the new theme are read from that theme's own directory.
		fileCache.cacheDir = new File(ThemeHelper.getThemeDirectory(fileCache.context, theme));
		fileCache.bitmapCache.evictAll();
		fileCache.stateCache.evictAll();
		// Reset first so a failed read below leaves styles null rather than the previous theme's
		// JSON.
		config.styles = null;
		if (useJson)
			try {
				String data = FileUtils.readTextFile(ThemeHelper.getThemeDirectory(AppContext.getContext(), theme) + "theme.json");
				config.styles = new JSONObject(data);
			} catch (Exception e) {
				// On failure JSON styling is skipped for this theme while the style arrays still
				// apply.
				DebugLog.warnThrowable(e);
			}

		// Cleared last so every group is rebuilt lazily against the new theme on its next
		// getGroup.
		groups.clear();
	}

	/**
	 * defaultStyle is the group key (ref.stringRes) looked up in themeColors; run after the
	 * default array so stale reflects only theme data.
	 */
	public final void loadGroup(int defaultStyle, ThemeGroup group) {
		boolean hasValue = false;
		if (themeColors != null) {
			// get returns 0 when the theme has no array for this group.
			int colorMapId = themeColors.get(defaultStyle);
			if (colorMapId != 0) {
				// add=false stores the theme's values in drawableRes.
				hasValue |= readStyleArray(group, colorMapId, false);
			}
		}
		if (useJson && config.styles != null) {
			JSONObject styles = config.styles.optJSONObject(group.styleName);
			if (styles != null) {
				// Finding the group's JSON object counts as theme data even when none of its names
				// match.
				hasValue = true;
				// names must line up with viewIds; an index past the values array throws, and
				// getGroup then caches EMPTY_GROUP.
				for (int i = 0; i < group.names.length; i++) {
					JSONObject jStyle = styles.optJSONObject(group.names[i]);
					if (jStyle == null) continue;

					ThemeValues value = group.getOrCreateValue(i);
					String id = group.names[i];
					JSONObject json = jStyle;
					config.applyBackgroundDrawable(value, json, IdResources.thk_background_drawable, "background");
					config.applyBackgroundDrawable(value, json, IdResources.thk_image_drawable, "image");
					config.applyBackgroundDrawable(value, json, IdResources.thk_foreground_drawable, "foreground");
					config.applyBackgroundDrawable(value, json, IdResources.thk_text_drawable, "text_image");

					config.applyTextColor(value, id, json, IdResources.thk_text_color, "text_color");
					config.applyTextColor(value, id, json, IdResources.thk_image_tint_color, "image_tintcolor");
					config.applyTextColor(value, id, json, IdResources.thk_background_tint_color, "background_tintcolor");

					config.applyBackgroundColor(value, id, json, IdResources.thk_background_color, "background_color");
					config.applyBackgroundColor(value, id, json, IdResources.thk_color, "color");
					config.applyBackgroundColor(value, id, json, IdResources.thk_text_hint_color, "text_hint_color");
					config.applyBackgroundColor(value, id, json, IdResources.thk_text_shadow_color, "text_shadow_color");

					if (json.has("data")) {
						// Stored in drawableRes as a plain int.
						value.put(false, IdResources.thk_data, json.optInt("data"));
					}
				}
			}
		}
		// Stale when neither source had data, which makes readers fall back to colorRes.
		group.stale = !hasValue;
	}

	// array layout: a view id followed by key/value pairs, then the next view id
	public final boolean readStyleArray(ThemeGroup group, int resId, boolean add) {
		// Returns true once the array has been walked, even if no view matched, and false only
		// when reading throws; add picks colorRes (true) or drawableRes.
		TypedArray array = null;
		try {
			array = context.getResources().obtainTypedArray(resId);
			// Entry 0 is the first view id.
			int viewId = array.getResourceId(0, 0);

			// Example: [viewA, text_color, @color/x, viewB, ...] reads key 1 and color 2, then
			// finds viewB at 3, so the next pass starts at 4 with viewB.
			for (int i = 1; i < array.length(); ) {
				int index = group.indexByRes.get(viewId, -1);
				if (index >= 0) {
					// Pairs are read until an entry is not a known key, which becomes the next
					// view id, or until the array ends.
					while (i < array.length()) {
						int key = array.getResourceId(i++, 0);
						if (key == IdResources.thk_background_drawable || key == IdResources.thk_foreground_drawable || key == IdResources.thk_image_drawable || key == IdResources.thk_image_tint_color_list || key == IdResources.thk_text_color_list) { // values kept as resource ids
							ThemeValues value = group.getOrCreateValue(index);
							// Stored unresolved so apply can pass it to setBackgroundResource,
							// getColorStateList and similar calls.
							int resourceId = array.getResourceId(i++, 0);
							(add ? value.colorRes : value.drawableRes).put(key, resourceId);
						}
						else if (key == IdResources.thk_color || key == IdResources.thk_background_color || key == IdResources.thk_background_tint_color || key == IdResources.thk_image_tint_color || key == IdResources.thk_text_color || key == IdResources.thk_text_hint_color
								|| key == IdResources.thk_text_shadow_color) { // values resolved to colors
							int val = array.getResourceId(i++, 0);
							try {
								ThemeValues value = group.getOrCreateValue(index);
								// Resolved at read time to a color value; if it fails, only this
								// pair is skipped.
								final int color = context.getResources().getColor(val);
								(add ? value.colorRes : value.drawableRes).put(key, color);
							} catch (Exception ignored) {
							}
						}
						else {
							// not a known key: it starts the next view
							viewId = key;
							break;
						}
					}
				}
				else viewId = array.getResourceId(i++, 0);
			}
			return true;
		} catch (Exception e) {
			DebugLog.warnThrowable(e);
		} finally {
			// Recycled in every outcome, including after an exception.
			if (array != null)
				array.recycle();
		}
		return false;
	}

	public final ThemeGroup getGroup(ThemeRef ref) {
		// Built once per stringRes and then served from groups until the next load.
		ThemeGroup group = groups.get(ref.stringRes);
		if (group == null) {
			try {
				String groupStyle = context.getString(ref.stringRes);
				String[] groupNames = context.getResources().getStringArray(ref.arrayRes);

				final TypedArray array = context.getResources().obtainTypedArray(ref.typedRes);
				int[] viewIds = new int[array.length()];
				for (int i = 0; i < array.length(); i++) {
					// Entries that are not resources read as 0.
					viewIds[i] = array.getResourceId(i, 0);
				}
				array.recycle();

				group = new ThemeGroup(groupStyle, groupNames, viewIds);
				// themeRes 0 means the ref has no default style array.
				if (ref.themeRes != 0) {
					// add=true puts the defaults in colorRes, the map used when the group is
					// stale.
					readStyleArray(group, ref.themeRes, true);
				}

				loadGroup(ref.stringRes, group);
				groups.put(ref.stringRes, group);
			} catch (Exception e) {
				DebugLog.warnThrowable(e);
				groups.put(ref.stringRes, EMPTY_GROUP);
				return EMPTY_GROUP;
			}
		}
		return group;
	}

}
