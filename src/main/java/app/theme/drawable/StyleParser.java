/*
 * Turns entries of a JSON style object into per-attribute values in a ThemeValues. Each apply
 * method reads one key from the given style JSON and records at most one result under attrId.
 * Plain colour strings are parsed and stored through senum.put, while objects keyed by state
 * become a ColorStateList tint or a DrawableAction in senum.values. Padding strings become a Rect
 * in pixels through parsePadding. Colour strings that fail to parse are dropped silently.
 */
package app.theme.drawable;

import app.theme.ThemeValues;
import app.ui.ids.IdResources;
import shared.util.AppContext;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class StyleParser {
	public JSONObject styles;


	/**
	 * Catches the parse exception and returns null, so malformed input such as '#12' never throws.
	 */
	public Integer parseColorOrNull(String colorStr) {
		try {
			return Color.parseColor(colorStr);
		} catch (Exception e) {
			return null;
		}
	}

	public final void applyBackgroundColor(ThemeValues senum, String styleStr, JSONObject styleJson, int attrId, String key) {
		// opt returns null for an absent key, which matches neither branch, so nothing is written.
		Object colorObj = styleJson.opt(key);
		if (colorObj instanceof String) {
			String colorStr = (String) colorObj;
			if (TextUtils.isEmpty(colorStr)) {
				return;
			}
			try {
				// A malformed colour throws inside parseColor; the exception is swallowed and
				// nothing is stored for attrId.
				senum.put(false, attrId, Color.parseColor(colorStr));
			} catch (Exception ignored) {
			}
		} else if (colorObj instanceof JSONObject) {
			// A state map is accepted only for the background-colour attribute; for any other
			// attrId an object value is ignored.
			if (attrId == IdResources.thk_background_color) {
				JSONObject json = (JSONObject) colorObj;
				HashMap<String, String> drawableMap = new HashMap<>();
				String normalDrawableStr = json.optString("normal");
				if (!TextUtils.isEmpty(normalDrawableStr)) {
					drawableMap.put("normal", normalDrawableStr);
				}
				String pressedDrawableStr = json.optString("pressed");
				if (!TextUtils.isEmpty(pressedDrawableStr)) {
					drawableMap.put("pressed", pressedDrawableStr);
				}
				String selectedDrawableStr = json.optString("selected");
				if (!TextUtils.isEmpty(selectedDrawableStr)) {
					drawableMap.put("selected", selectedDrawableStr);
				}
				String disabledDrawableStr = json.optString("disabled");
				if (!TextUtils.isEmpty(disabledDrawableStr)) {
					drawableMap.put("disabled", disabledDrawableStr);
				}
				String buttonPadding = json.optString("padding");
				// An empty or absent padding string makes parsePadding return null.
				Rect padding = parsePadding(buttonPadding, key);
				if (!drawableMap.isEmpty()) {
					// Unlike applyBackgroundDrawable, even a single-state map is stored as a map
					// here, with tiling off and flag 0.
					DrawableAction drawableAction = new DrawableAction(attrId, drawableMap, padding, false, 0);
					senum.values.put(attrId, drawableAction);
				}
			}
		}
	}

	public final void applyTextColor(ThemeValues senum, String styleStr, JSONObject styleJson, int attrId, String key) {
		Object colorObj = styleJson.opt(key);
		if (colorObj == null) {
			return;
		}
		if (colorObj instanceof JSONObject) {
			// Process color state list.
			JSONObject json = (JSONObject) colorObj;
			// The null fallback makes absent keys yield null rather than an empty string, so only
			// keys that are present get parsed.
			String enabledStr = json.optString("normal", null);
			String pressedStr = json.optString("pressed", null);
			String selectedStr = json.optString("selected", null);
			String disabledStr = json.optString("disabled", null);
			Integer enabled = null, pressed = null, selected = null, disabled = null;
			if (enabledStr != null) {
				enabled = parseColorOrNull(enabledStr);
			}
			if (pressedStr != null) {
				pressed = parseColorOrNull(pressedStr);
			}
			if (disabledStr != null) {
				disabled = parseColorOrNull(disabledStr);
			}
			if (selectedStr != null) {
				selected = parseColorOrNull(selectedStr);
			}

			ArrayList<int[]> statesList = new ArrayList<int[]>();
			ArrayList<Integer> colorList = new ArrayList<Integer>();
			// Order matters because ColorStateList uses the first matching state set, so pressed
			// beats selected and disabled. The empty set for normal goes last as the catch-all.
			// E.g. pressed '#FF0000' with normal '#000000' gives states {{pressed}, {}} and
			// colours {red, black}.
			if (pressed != null) {
				statesList.add(new int[]{android.R.attr.state_pressed});
				colorList.add(pressed);
			}
			if (selected != null) {
				statesList.add(new int[]{android.R.attr.state_selected});
				colorList.add(selected);
			}
			if (disabled != null) {
				// The negated attribute matches when the view is not enabled.
				statesList.add(new int[]{-android.R.attr.state_enabled});
				colorList.add(disabled);
			}
			if (enabled != null) {
				statesList.add(new int[]{});
				colorList.add(enabled);
			}

			ColorStateList colorStateList = null;
			if (!statesList.isEmpty()) {
				int[][] states = statesList.toArray(new int[statesList.size()][]);
				int[] colors = new int[colorList.size()];
				for (int i = 0; i < colorList.size(); i++) {
					colors[i] = colorList.get(i);
				}
				colorStateList = new ColorStateList(states, colors);
			} else {
				json.toString();
			}

			// When no state colour parsed, no tint is stored.
			if (colorStateList != null) {
				TintAction tintAction = new TintAction(attrId, colorStateList);
				senum.values.put(attrId, tintAction);
			}
		} else {
			String colorStr;
			if (colorObj instanceof String) {
				colorStr = (String) colorObj;
			} else {
				// Non-string values are turned into text, so a JSON number such as 123 reaches
				// parseColor as '123', throws, and is dropped.
				colorStr = String.valueOf(colorObj);
			}
			if (TextUtils.isEmpty(colorStr)) {
				return;
			}
			try {
				senum.put(false, attrId, Color.parseColor(colorStr));
			} catch (Exception ignored) {
			}
		}
	}

	public final void applyBackgroundDrawable(ThemeValues senum, JSONObject styleJson, int attrId, String key) {
		Object drawableObj = styleJson.opt(key);
		if (drawableObj == null) {
			return;
		}
		DrawableAction drawableAction;
		if (drawableObj instanceof JSONObject) {
			JSONObject json = (JSONObject) drawableObj;
			HashMap<String, String> drawableMap = new HashMap<>();
			String normalDrawableStr = json.optString("normal");
			if (!TextUtils.isEmpty(normalDrawableStr)) {
				drawableMap.put("normal", normalDrawableStr);
			}
			String pressedDrawableStr = json.optString("pressed");
			if (!TextUtils.isEmpty(pressedDrawableStr)) {
				drawableMap.put("pressed", pressedDrawableStr);
			}
			String selectedDrawableStr = json.optString("selected");
			if (!TextUtils.isEmpty(selectedDrawableStr)) {
				drawableMap.put("selected", selectedDrawableStr);
			}
			String disabledDrawableStr = json.optString("disabled");
			if (!TextUtils.isEmpty(disabledDrawableStr)) {
				drawableMap.put("disabled", disabledDrawableStr);
			}
			String checkedStr = json.optString("checked");
			if (!TextUtils.isEmpty(checkedStr)) {
				drawableMap.put("checked", checkedStr);
			}
			String buttonPadding = json.optString("padding");
			Rect padding = parsePadding(buttonPadding, key);
			// optInt yields 0 when flag is absent or not numeric. Tiling turns on whenever the
			// tilemode key exists, even if its value is false.
			int flag = json.optInt("flag");
			boolean tileMode = json.has("tilemode");
			// An object with no non-empty state strings stores nothing.
			if (drawableMap.isEmpty()) return;
			// A single entry loses its state name and is stored as a plain file string, so
			// {pressed: 'a.png'} acts like a bare 'a.png' with that padding.
			if (drawableMap.size() == 1) {
				String file = drawableMap.values().toArray(new String[1])[0];
				drawableAction = new DrawableAction(attrId, file, padding, tileMode, flag);
			} else {
				drawableAction = new DrawableAction(attrId, drawableMap, padding, tileMode, flag);
			}
		} else {
			String colorStr;
			if (drawableObj instanceof String) {
				colorStr = (String) drawableObj;
			} else {
				colorStr = String.valueOf(drawableObj);
			}
			if (TextUtils.isEmpty(colorStr)) {
				return;
			}
			// A bare value is passed unchanged, with no padding, tiling off and flag 0.
			drawableAction = new DrawableAction(attrId, colorStr, null, false, 0);
		}

		senum.values.put(attrId, drawableAction);
	}

	/**
	 * Parses space-separated dp values. One value sets all four sides, two mean horizontal then
	 * vertical, and four mean left, top, right, bottom. E.g. '8 4' gives left and right 8 dp and
	 * top and bottom 4 dp, each converted to pixels. Any other count, e.g. three, returns null,
	 * and a non-numeric token throws NumberFormatException from Float.valueOf.
	 */
	public final Rect parsePadding(String buttonPadding, String key) {
		if (!TextUtils.isEmpty(buttonPadding)) {
			String[] pads = TextUtils.split(buttonPadding, " ");
			Rect padding = null;
			if (pads.length == 1) {
				// '-1' is matched as exact text and kept unconverted, so '-1.0' would go through
				// dpToPx instead.
				int pad = "-1".equals(pads[0]) ? -1 : AppContext.dpToPx(Float.valueOf(pads[0]));
				padding = new Rect();
				padding.left = pad;
				padding.top = pad;
				padding.right = pad;
				padding.bottom = pad;
			} else if (pads.length == 2) {
				int padX = "-1".equals(pads[0]) ? -1 : AppContext.dpToPx(Float.valueOf(pads[0]));
				int padY = "-1".equals(pads[1]) ? -1 : AppContext.dpToPx(Float.valueOf(pads[1]));
				padding = new Rect();
				padding.left = padX;
				padding.top = padY;
				padding.right = padX;
				padding.bottom = padY;
			} else if (pads.length == 4) {
				padding = new Rect();
				padding.left = "-1".equals(pads[0]) ? -1 : AppContext.dpToPx(Float.valueOf(pads[0]));
				padding.top = "-1".equals(pads[1]) ? -1 : AppContext.dpToPx(Float.valueOf(pads[1]));
				padding.right = "-1".equals(pads[2]) ? -1 : AppContext.dpToPx(Float.valueOf(pads[2]));
				padding.bottom = "-1".equals(pads[3]) ? -1 : AppContext.dpToPx(Float.valueOf(pads[3]));
			}
			return padding;
		}
		return null;
	}

}
