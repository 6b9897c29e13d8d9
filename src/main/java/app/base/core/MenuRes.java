/*
 * Re-exports one menu id from com.draroza.calculator.R as a static final field.
 */
package app.base.core;

import com.draroza.calculator.R;

/**
 * Menu resources named by the shared base code. Each member is the generated R value.
 */
public final class MenuRes {
    public static final int menu_select_directory = R.menu.menu_select_directory;
}
