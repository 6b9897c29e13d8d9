/*
 * Dialog button handler that stores the current time as the last recommendation showing and turns
 * off the new-version alert.
 */
package app.model;

import app.settings.AppSettings;

import android.content.DialogInterface;

public class DisableRatingListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSettings.lastRecommendShowingTime.setLong(System.currentTimeMillis());
		AppSettings.showNewVersionAlert.setBoolean(false);
	}
}
