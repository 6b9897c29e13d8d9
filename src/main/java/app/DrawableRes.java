/*
 * Re-exports ten drawable ids from com.draroza.calculator.R as static final fields, so code under
 * the app packages reads them through this class. Each field is assigned from the R field of the
 * same name when the class is initialized, so the two always hold the same value.
 */
package app;

import com.draroza.calculator.R;

/**
 * Drawable resources named by the shared base code. Each member is the generated R value.
 */
public final class DrawableRes {
    public static final int ic_check_circle_outline_grey600_48dp = R.drawable.ic_check_circle_outline_grey600_48dp;
    public static final int ic_checkbox_blank_circle_outline_grey600_48dp = R.drawable.ic_checkbox_blank_circle_outline_grey600_48dp;
    public static final int ic_close_white_24dp = R.drawable.ic_close_white_24dp;
    public static final int ic_debug_step_into_white_24dp = R.drawable.ic_debug_step_into_white_24dp;
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int ic_magnify_white_24dp = R.drawable.ic_magnify_white_24dp;
    public static final int ic_refresh_white_24dp = R.drawable.ic_refresh_white_24dp;
    public static final int ic_table_white_24dp = R.drawable.ic_table_white_24dp;
    public static final int selector_databaseviewer_bg_first = R.drawable.selector_databaseviewer_bg_first;
    public static final int selector_databaseviewer_bg_second = R.drawable.selector_databaseviewer_bg_second;
}
