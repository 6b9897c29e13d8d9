/*
 * Gives the app.ui.ids package constants equal to the app's generated layout ids, so code there
 * names these fields instead of the app's R class. Each field copies one R.layout value, so adding
 * a layout for that code means adding both the resource and a field here.
 */
package app.ui.ids;

import com.draroza.calculator.R;

/**
 * Layout resources named by the shared base code. Each member is the generated R value.
 */
public final class LayoutRes
{
	public static final int backup_data = R.layout.backup_data;
	public static final int common_settings_view = R.layout.common_settings_view;
	public static final int dialog_progress = R.layout.dialog_progress;
	public static final int file_brower_item = R.layout.file_brower_item;
	public static final int file_browser = R.layout.file_browser;
	public static final int input_dialog = R.layout.input_dialog;
	public static final int passcode_activity = R.layout.passcode_activity;
	public static final int read_more_view = R.layout.read_more_view;
	public static final int select_directory = R.layout.select_directory;
	public static final int send_comment = R.layout.send_comment;
	public static final int test_main = R.layout.test_main;
	public static final int test_viewer = R.layout.test_viewer;
	public static final int webview_activity = R.layout.webview_activity;
}
