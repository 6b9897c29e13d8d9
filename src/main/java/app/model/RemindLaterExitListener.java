/*
 * Dialog button handler that stores the current time as the last recommendation showing, then
 * opens the update page, leaving the new-version alert setting unchanged.
 */
package app.model;

import app.settings.AppSettings;
import app.util.AppUtils;

import android.app.Activity;
import android.content.DialogInterface;

public class RemindLaterExitListener implements DialogInterface.OnClickListener {
	public final Activity activity;

	public RemindLaterExitListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSettings.lastRecommendShowingTime.setLong(System.currentTimeMillis());
		AppUtils.openUpdatePage(activity);
	}
}
