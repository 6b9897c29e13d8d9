// Stand-in for the LicensesDialog library's string ids: the app's own strings for the notices dialog.
package d.a.a;

public final class g_2 {
    public static final int notices_title = com.draroza.calculator.R.string.notices_title;
    public static final int notices_close = com.draroza.calculator.R.string.notices_close;
    public static final int notices_default_style = com.draroza.calculator.R.string.notices_default_style;
}
