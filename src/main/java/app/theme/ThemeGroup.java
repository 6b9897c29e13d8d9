/*
 * Holds one group of views: parallel arrays of names, view ids and lazily created ThemeValues,
 * with indexByRes mapping a view id back to its slot. The loader sets hasOverrides and stale,
 * which ThemeManager reads before applying anything.
 */
package app.theme;

import android.util.SparseIntArray;

public class ThemeGroup {
	public final String styleName;
	public final String[] names;
	public final ThemeValues[] values;
	public final int[] viewIds; // nullable
	public boolean stale;
	public boolean hasOverrides;
	public final SparseIntArray indexByRes = new SparseIntArray();

	public ThemeValues getValueFor(int viewId) {
		// -1 marks a view id outside this group, giving null.
		int index = indexByRes.get(viewId, -1);
		if (index >= 0) return values[index];

		return null;
	}

	public ThemeGroup() {
		this(null, null, null);
	}

	public ThemeGroup(String name, String[] names, int[] viewIds) {
		this.styleName = name;
		this.names = names;
		this.viewIds = viewIds;
		if (viewIds != null) {
			values = new ThemeValues[viewIds.length];
			for (int i = 0; i < viewIds.length; i++) {
				int viewId = viewIds[i];
				// If a view id repeats, the later index replaces the earlier one.
				indexByRes.put(viewId, i);
			}
		}
		else values = null;
	}

	public ThemeValues getOrCreateValue(int index) {
		if (values[index] == null) {
			values[index] = new ThemeValues();
			// Creating any value marks the group as overridden; ThemeManager returns early for
			// groups without overrides.
			hasOverrides = true;
		}
		return values[index];
	}
}
