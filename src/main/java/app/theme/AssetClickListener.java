/*
 * Dialog click listener that, for any button pressed, passes its stored activity and asset to
 * ThemeHelper.installTheme.
 */
package app.theme;

import android.app.Activity;
import android.content.DialogInterface;

public class AssetClickListener implements DialogInterface.OnClickListener {
	public final Activity activity;
	public final AssetRef asset;

	public AssetClickListener(Activity activity, AssetRef asset) {
		this.activity = activity;
		this.asset = asset;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ThemeHelper.installTheme(activity, asset);
	}
}
