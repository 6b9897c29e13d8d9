/*
 * Copies the generated R.array ids of the theme group names and their ids into constants. Each
 * names array has a matching ids array with the same prefix.
 */
package app.ui.ids;

import com.draroza.calculator.R;

/**
 * Name and id arrays of the theme groups that ThemeHelper styles. Each member is the generated R value.
 */
public final class ThemeArrays
{
	public static final int thk_activity_ids = R.array.thk_activity_ids;
	public static final int thk_activity_names = R.array.thk_activity_names;
	public static final int thk_common_settings_view_ids = R.array.thk_common_settings_view_ids;
	public static final int thk_common_settings_view_names = R.array.thk_common_settings_view_names;
}
