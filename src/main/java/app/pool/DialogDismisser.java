/*
 * Holds an activity and an optional dialog, and dismisses that dialog only while it is showing,
 * logging any failure.
 */
package app.pool;

import android.app.Activity;
import android.app.Dialog;

import app.log.DebugLog;

public class DialogDismisser
{
	public Activity activity;
	public Dialog dialog;

	public DialogDismisser(Activity activity)
	{
		this.activity = activity;
	}

	public void dismissSafely()
	{
		if (dialog != null)
		{
			try
			{
				if (dialog.isShowing())
					dialog.dismiss();
			}
			catch (Exception e)
			{
				DebugLog.warnThrowable(e);
			}
			finally
			{
				// Cleared even when dismiss throws, so a second call does nothing.
				dialog = null;
			}
		}
	}
}
