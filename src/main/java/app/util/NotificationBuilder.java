/*
 * Subclasses h_2 so that every instance is built with the app's package name, the same string
 * AppInfo uses as its notification channel id.
 */
package app.util;

import android.content.Context;

import c.i.d.h_2;

public class NotificationBuilder extends h_2 {

    public NotificationBuilder(Context context) {
        // A null context throws NullPointerException here, before the superclass constructor runs.
        super(context, context.getPackageName());
    }

}
