/*
 * Dialog button handler that stores the current time as the last recommendation showing, turns off
 * the new-version alert, then opens the update page from the held activity.
 */
package app.model;

import app.settings.AppSettings;
import app.util.AppUtils;

import android.app.Activity;
import android.content.DialogInterface;

public class DisableRatingFinishListener implements DialogInterface.OnClickListener {
	public final Activity activity;

	public DisableRatingFinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSettings.lastRecommendShowingTime.setLong(System.currentTimeMillis());
		AppSettings.showNewVersionAlert.setBoolean(false);
		AppUtils.openUpdatePage(activity);
	}
}
