/*
 * Main-thread callback for a version request: on either outcome it stops once the activity is
 * finishing or destroyed, then runs the recommended-update check only when the required one
 * returns false. On error, the failure hook runs only when both checks return false.
 */
package app.model;

import app.net.MainThreadCallback;
import app.ui.ids.BaseActivity;
import shared.util.AppContext;

public class RequestCallback extends MainThreadCallback {
	public final BaseActivity activity;

	public RequestCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleSuccess(Object value) {
		VersionData versionData = (VersionData) value;
		if (activity.isFinishingOrDestroyed()) return;

		if (!AppContext.checkRequiredUpdate(activity)) {
			AppContext.checkRecommendedUpdate(activity);
		}
	}

	@Override
	public void handleError(Exception error) {
		if (activity.isFinishingOrDestroyed()) return;

		if (!AppContext.checkRequiredUpdate(activity) && !AppContext.checkRecommendedUpdate(activity)) {
			AppContext.onVersionCheckFailed(activity);
		}
	}
}
