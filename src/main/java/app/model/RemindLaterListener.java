/*
 * Dialog button handler whose only effect is storing the current time, in milliseconds, as the
 * last recommendation showing.
 */
package app.model;

import app.settings.AppSettings;

import android.content.DialogInterface;

public class RemindLaterListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSettings.lastRecommendShowingTime.setLong(System.currentTimeMillis());
	}
}
