/*
 * Dialog button handler that stops a background job and then cancels the dialog: the job's
 * cancelled flag is set before its future is cancelled with interruption.
 */
package app.pool;

import app.net.AsyncJob;
import app.net.JobMarker;

import android.content.DialogInterface;

import java.util.concurrent.Future;

public class CancelOnClickListener implements DialogInterface.OnClickListener
{
	public CancelOnClickListener(DialogDismisser dismisser, JobMarker cancellable)
	{
		this.cancellable = cancellable;
	}

	public final JobMarker cancellable;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (cancellable != null)
		{
			// mark the job as cancelled and interrupt its running task
			AsyncJob job = (AsyncJob) cancellable;
			job.cancelled.set(true);
			Future<?> future = job.future;
			if (future != null)
				future.cancel(true);
		}

		// This runs whether or not a job was given, so a null cancellable still closes the dialog.
		dialog.cancel();
	}
}
