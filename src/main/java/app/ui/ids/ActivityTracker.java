/*
 * Keeps the currently resumed activity in a static field, updated by lifecycle callbacks
 * registered when the application is created.
 */
package app.ui.ids;

import android.app.Activity;
import android.os.Bundle;

/**
 * Keeps the activity in the foreground (null when none is), so messages can be shown on it.
 */
public abstract class ActivityTracker extends DatabaseProvider
{
	public static Activity currentActivity;

	@Override
	public void onCreate()
	{
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityResumed(Activity activity)
			{
				currentActivity = activity;
			}

			@Override
			public void onActivityPaused(Activity activity)
			{
				// Cleared only while the field still holds this same activity, so a late pause or
				// destroy of another activity leaves the newly resumed one in place.
				if (currentActivity == activity)
					currentActivity = null;
			}

			@Override
			public void onActivityDestroyed(Activity activity)
			{
				if (currentActivity == activity)
					currentActivity = null;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState)
			{
			}

			@Override
			public void onActivityStarted(Activity activity)
			{
			}

			@Override
			public void onActivityStopped(Activity activity)
			{
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState)
			{
			}
		});
	}
}
