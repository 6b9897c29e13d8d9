/*
 * Reads device and package facts as display text for reports and about screens.
 */
package app.util;

import shared.util.AppContext;

import android.content.Context;
import android.os.Build;

import java.text.DateFormat;
import java.util.Date;

public class Device {
    /**
     * Manufacturer and model, e.g. "Google Pixel 8".
     */
    public static String getLabel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * When the installed package was last written, which is when this build was put on the device.
     * An unknown time gives "unknown".
     */
    public static String getBuildTime() {
        try {
            Context context = AppContext.getContext();
            long time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            // Formatted in the device's default locale and time zone, so the same moment reads
            // differently on different devices.
            return DateFormat.getDateTimeInstance().format(new Date(time));
        } catch (Exception e) {
            return "unknown";
        }
    }
}
