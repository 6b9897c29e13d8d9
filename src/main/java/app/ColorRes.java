/*
 * Re-exports one color id from com.draroza.calculator.R as a static final field.
 */
package app;

import com.draroza.calculator.R;

/**
 * Color resources named by the shared base code. Each member is the generated R value.
 */
public final class ColorRes {
    public static final int database_viewer_color_header = R.color.database_viewer_color_header;
}
