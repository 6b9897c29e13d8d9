package c.x;

import android.app.Application;

import java.io.InputStream;

import shared.util.AppContext;

/**
 * Short names of AppContext, each handed on to it.
 */
public final class a_2 {
    public static Application n() {
        return AppContext.getContext();
    }

    public static boolean H(CharSequence text) {
        return AppContext.isNonEmpty(text);
    }

    public static boolean C(CharSequence text) {
        return AppContext.isEmpty(text);
    }

    public static void U(int resId) {
        AppContext.showToastRes(resId);
    }

    public static void V(String text, boolean longDuration) {
        AppContext.showToast(text, longDuration);
    }

    public static int X(float dp) {
        return AppContext.dpToPx(dp);
    }

    public static boolean Y(InputStream in, String dir) {
        return AppContext.unzip(in, dir);
    }
}
