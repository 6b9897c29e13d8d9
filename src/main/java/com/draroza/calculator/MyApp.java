/*
 * Supplies the calculator's shared database and theme resolver on request, and installs crash
 * handling when the process starts.
 */
package com.draroza.calculator;

import app.ui.ids.ActivityTracker;
import app.ui.ids.DatabaseProvider;
import app.log.CrashHandler;
import app.settings2.ThemeList;
import app.database.CalculatorDatabase;

import com.google.android.gms.ads.MobileAds;
import com.draroza.calculator.activity.CalculatorActivity;

public class MyApp extends ActivityTracker
{
    @Override
    public Object getService(DatabaseProvider.ServiceKey key)
    {
        // Only these two service keys are served. Any other key returns null, so callers must cope
        // with a missing service.
        if( key == DatabaseProvider.ServiceKey.DbHelper )
            return CalculatorDatabase.getInstance();
        if( key == DatabaseProvider.ServiceKey.ThemeDataMapperProvider )
            return ThemeList.styleResolver;
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        CrashHandler.install(CalculatorActivity.class);

        MobileAds.a(this);
    }
}
