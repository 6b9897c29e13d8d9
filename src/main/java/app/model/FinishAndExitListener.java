/*
 * Dialog button handler that finishes the held activity, then opens the update page from that same
 * activity, writing no settings.
 */
package app.model;

import app.util.AppUtils;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishAndExitListener implements DialogInterface.OnClickListener {
	public final Activity activity;

	public FinishAndExitListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		AppUtils.openUpdatePage(activity);
	}
}
