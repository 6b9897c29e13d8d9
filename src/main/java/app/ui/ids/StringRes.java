/*
 * Copies the app's generated string ids into named constants, so code in app.ui.ids can refer to
 * them without importing the app's R class. The fields are read-only and hold no other state.
 */
package app.ui.ids;

import com.draroza.calculator.R;

/**
 * String resources named by the shared base code. Each member is the generated R value.
 */
public final class StringRes
{
	/**
	 * Each field holds the id that R carries when this class is initialised. An id that is missing
	 * from the resources stops the build, not the run.
	 */
	public static final int backup_data_succeeded = R.string.backup_data_succeeded;
	public static final int backup_file_exist = R.string.backup_file_exist;
	public static final int backup_file_not_found = R.string.backup_file_not_found;
	public static final int cancel = R.string.cancel;
	public static final int confirm_need_permission_backup = R.string.confirm_need_permission_backup;
	public static final int confirm_overwrite_backup_data = R.string.confirm_overwrite_backup_data;
	public static final int confirm_restore_backup_data = R.string.confirm_restore_backup_data;
	public static final int create_directory = R.string.create_directory;
	public static final int current_theme_updated = R.string.current_theme_updated;
	public static final int edit = R.string.edit;
	public static final int error_network = R.string.error_network;
	public static final int error_unknown = R.string.error_unknown;
	public static final int file_already_exists = R.string.file_already_exists;
	public static final int input_value_empty = R.string.input_value_empty;
	public static final int input_value_filename = R.string.input_value_filename;
	public static final int need_external_storage_permission = R.string.need_external_storage_permission;
	public static final int ok = R.string.ok;
	public static final int passcode_confirm_passcode = R.string.passcode_confirm_passcode;
	public static final int passcode_enter_a_passcode = R.string.passcode_enter_a_passcode;
	public static final int passcode_enter_your_passcode = R.string.passcode_enter_your_passcode;
	public static final int passcode_invalid_passcode = R.string.passcode_invalid_passcode;
	public static final int passcode_not_matched = R.string.passcode_not_matched;
	public static final int passcode_set_passcode = R.string.passcode_set_passcode;
	public static final int passcode_unlock_passcode = R.string.passcode_unlock_passcode;
	public static final int restore_data_succeeded = R.string.restore_data_succeeded;
	public static final int select_directory = R.string.select_directory;
	public static final int send = R.string.send;
	public static final int thank_you = R.string.thank_you;
	/**
	 * These two names match the prefixes of the array names in ThemeArrays, and sit beside them in
	 * naming only.
	 */
	public static final int thk_activity = R.string.thk_activity;
	public static final int thk_common_settings_view = R.string.thk_common_settings_view;
}
