// Stand-in for the LicensesDialog library's dialog: the data the caller shows and the HTML of the notices.
package d.a.a;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import d.a.a.i.a_2;
import d.a.a.i.b_2;

public final class d_2 {
    public final Context a;

    public final String b;

    public final String c;

    public final String d;

    public final int e;

    /** colour of the title divider, 0 = left as it is */
    public final int f;

    public final DialogInterface.OnDismissListener g;

    public d_2(Context context, String licensesText, String titleText, String closeText, int themeResourceId,
            int dividerColor, DialogInterface.OnDismissListener onDismissListener) {
        this.a = context;
        this.b = titleText;
        this.c = licensesText;
        this.d = closeText;
        this.e = themeResourceId;
        this.f = dividerColor;
        this.g = onDismissListener;
    }

    /**
     * The notices as an HTML page styled with style: per notice its name, link, copyright and the licence
     * summary (with showFullLicenseText also a link to the licence's full text). The real library adds its
     * own notice when includeOwnLicense is set; this stand-in is part of the app and has none to add.
     */
    public static String a(Context context, b_2 notices, boolean showFullLicenseText, boolean includeOwnLicense,
            String style) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><style type=\"text/css\">").append(style).append("</style></head><body>");
        for (a_2 notice : notices.d) {
            html.append("<ul><li>").append(TextUtils.htmlEncode(notice.name));
            if (!TextUtils.isEmpty(notice.url)) {
                html.append(" (<a href=\"").append(TextUtils.htmlEncode(notice.url)).append("\" target=\"_blank\">")
                        .append(TextUtils.htmlEncode(notice.url)).append("</a>)");
            }
            html.append("</li></ul><pre>");
            if (!TextUtils.isEmpty(notice.copyright)) {
                html.append(TextUtils.htmlEncode(notice.copyright)).append("<br/><br/>");
            }
            // The summary is kept even when showFullLicenseText is set, and a link is only added
            // after it; LicensesDialog instead puts the licence's full text in place of the
            // summary.
            html.append(TextUtils.htmlEncode(notice.license.summary));
            if (showFullLicenseText) {
                html.append("<br/><br/><a href=\"").append(notice.license.url).append("\">")
                        .append(TextUtils.htmlEncode(notice.license.name)).append("</a>");
            }
            html.append("</pre>");
        }
        html.append("</body></html>");
        return html.toString();
    }
}
