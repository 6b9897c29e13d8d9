/*
 * Opens this app's store listing, first through a market: URI and then through the https page.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    /**
     * Opens this app's store page: the market app when one is installed, else the web page.
     */
    public static void openUpdatePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // ActivityNotFoundException means no installed app handles market: URIs. The web
            // fallback is not guarded, so if it also fails the exception reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
