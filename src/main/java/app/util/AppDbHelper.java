package app.util;

import android.content.Context;

import c.i.d.h_2;

public class AppDbHelper extends h_2 {

    public AppDbHelper(Context context) {
        // A null context throws NullPointerException here, before the superclass constructor runs.
        super(context, context.getPackageName());
    }

}
