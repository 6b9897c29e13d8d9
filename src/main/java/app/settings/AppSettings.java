/*
 * Declares the app's stored settings as static typed preferences, each with a key and a default.
 * Creating each preference registers it in Preference.instances, so loading this class fills that
 * registry. Values are read from and written to SettingsStore under each key.
 */
package app.settings;

import app.util.AppInfo;

public abstract class AppSettings {


    /**
     * The default is the running app's version code, taken once when the class initializes;
     * minVersion uses the same default.
     */
    public static final IntPreference serverVersion = new IntPreference("server_version", AppInfo.getVersionCode());

    public static final IntPreference minVersion = new IntPreference("min_version", AppInfo.getVersionCode());

    /**
     * The key string is the row id in the settings table, so renaming a key makes earlier stored
     * values unreachable.
     */
    public static final StringPreference newVersionDescription = new StringPreference(
            "new_version_description", "New version is updated!");

    public static final BooleanPreference showNewVersionAlert = new BooleanPreference("show_new_version_alert", false);

    /**
     * Stored text that is not a valid integer falls back to the default 0 through IntPreference.
     */
    public static final IntPreference recommendIntervalDay = new IntPreference("recommend_interval_day", 0);

    public static final IntPreference recommendMinVersion = new IntPreference("recommend_min_version", 0);

    public static final LongPreference lastRecommendShowingTime = new LongPreference("last_recommend_showing_time", 0);

    public static final IntPreference logSampling = new IntPreference("logSampling", 0);

    public static final StringPreference logAcceptVersion = new StringPreference("logAcceptVersion", "");

    public static final StringPreference logLevel = new StringPreference("logLevel", "v");

    public static final StringPreference userPasscode = new StringPreference("user_passcode", "");
    public static final BooleanPreference enabledPasscode = new BooleanPreference("enabled_passcode", false);

    public static final StringPreference appUuid = new StringPreference("appUUID", "");
    public static final LongPreference lastVersionCheckTime = new LongPreference("last_version_check_time", 0);
    public static final BooleanPreference hasRated = new BooleanPreference("has_rated", false);
    public static final LongPreference ratePostponedTime = new LongPreference("rate_postponed_time", 0);

    // Registered only; these preferences are not kept in fields.
    static {
        new IntPreference("app_version", AppInfo.getVersionCode());
        new StringPreference("colorPickerExtraColors", null);
    }
}
