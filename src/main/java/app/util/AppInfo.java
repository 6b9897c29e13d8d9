/*
 * Holds static helpers of two kinds: facts about the installed app, and rules for the calculator's
 * display text. The text rules share the SEPARATORS and SIGN_PLACES sets and the digit-grouping
 * settings. normalize, findDot, formatNumber and negate all read text the same way: digits and
 * separators form a number, and the other characters end it. The remaining helpers copy, share or
 * post an ExprRow through the clipboard, the notification manager or a launcher broadcast.
 */
package app.util;

import app.DrawableRes;
import app.core.calculator.format.DigitGroupMethod;
import app.core.calculator.format.DigitSeparator;
import app.database.ExprRow;
import app.settings2.AppSettings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.CalculatorActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import shared.util.AppContext;

/**
 * App facts (version, package, update history) and the rules of the calculator's number text.
 */
public final class AppInfo {
    /**
     * Characters used to group digits, whatever separator is chosen now, so stale ones are found.
     */
    public static final String SEPARATORS = ", '";

    /**
     * Characters after which a '-' is a sign, not a subtraction.
     */
    public static final String SIGN_PLACES = "+-*/x\u00f7^#(\u221a";

    /**
     * The app always queries its own package, so the checked lookup exception is rethrown
     * unchecked and callers such as checkRequiredUpdate need no try block.
     */
    public static int getVersionCode() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    /**
     * The text of the update history.
     */
    public static String getUpdateInfo() {
        return AppContext.getContext().getString(R.string.update_history_text);
    }

    /**
     * Returns the same text as getUpdateInfo, under a second name.
     */
    public static String getUpdateHistory() {
        return getUpdateInfo();
    }

    /**
     * Local time as yyyyMMdd-HHmmss, for file names.
     */
    public static String timestamp() {
        // Locale.US keeps the digits ASCII on any device. A new formatter is made on every call
        // because SimpleDateFormat instances cannot be shared between threads.
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
    }

    /**
     * The digit group separator chosen in the settings ("" for none).
     */
    public static String getGroupSeparator() {
        // The setting stores an int that is matched against each DigitSeparator's value. A stored
        // value that matches none gives "", and formatNumber then inserts no separators.
        int value = AppSettings.digitGroupingSeparator.get();
        for (DigitSeparator separator : DigitSeparator.values()) {
            if (separator.value == value) {
                return separator.symbol;
            }
        }
        return "";
    }

    public static boolean isSeparator(char ch) {
        // SEPARATORS includes the space, so normalize also treats a blank as a separator.
        return SEPARATORS.indexOf(ch) >= 0;
    }

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * Whether ch can end an operand: a digit, '.', π, e or a postfix '%'.
     */
    public static boolean isOperand(char ch) {
        return isDigit(ch) || ch == '.' || ch == '\u03c0' || ch == 'e' || ch == '%';
    }

    /**
     * The index of the '.' in the number at the end of text, or -1 when that number has none.
     */
    public static int findDot(CharSequence text) {
        // The scan runs backwards and stops at the first character that is neither a digit nor a
        // separator. For "12+3,456.7" it finds '.' at index 8. For "1.5+23" it stops at '+' and
        // returns -1.
        for (int i = text.length() - 1; i >= 0; i--) {
            char ch = text.charAt(i);
            if (ch == '.') {
                return i;
            }
            if (!isDigit(ch) && !isSeparator(ch)) {
                break;
            }
        }
        return -1;
    }

    /**
     * Display text to evaluator text: separators and blanks dropped, x and ÷ as * and /.
     */
    public static String normalize(String display) {
        // For example, "1,234 x 5" becomes "1234*5". Every character not listed is copied
        // unchanged.
        StringBuilder text = new StringBuilder(display.length());
        for (int i = 0; i < display.length(); i++) {
            char ch = display.charAt(i);
            if (isSeparator(ch) || Character.isWhitespace(ch)) {
                continue;
            }
            text.append(ch == 'x' ? '*' : ch == '\u00f7' ? '/' : ch);
        }
        return text.toString();
    }

    /**
     * Groups the integer digits of the number in text with the chosen separator and grouping
     * method (after a leading '-', before any '.' or 'E'), then appends suffix. Text that is not a
     * number keeps its digits as they are.
     */
    public static void formatNumber(StringBuilder text, String suffix) {
        String separator = getGroupSeparator();
        // Only a leading '-' is skipped, so the digits to group start at index 1 for negative
        // numbers.
        int start = text.length() > 0 && text.charAt(0) == '-' ? 1 : 0;
        int end = start;
        while (end < text.length() && isDigit(text.charAt(end))) {
            end++;
        }
        // Grouping needs at least one digit, followed by the end of the text, a '.' or an 'E'.
        // "12a" is left alone, while an empty text just gets the suffix.
        boolean number = end > start && (end == text.length() || text.charAt(end) == '.' || text.charAt(end) == 'E');
        if (number && !separator.isEmpty()) {
            DigitGroupMethod method = DigitGroupMethod.fromValue(AppSettings.digitGroupingMethod.get());
            int size = method.firstSize;
            // Separators are inserted from right to left, so the earlier positions in the text
            // stay valid. The pos > start test keeps a separator from landing before the first
            // digit. For "-1234567.89" with sizes 3 and 3, end is 8, so inserts go at 5 and then
            // 2, giving "-1,234,567.89". With firstSize 3 and groupSize 2, "1234567" becomes
            // "12,34,567".
            for (int pos = end - size; pos > start; pos -= size) {
                text.insert(pos, separator);
                size = method.groupSize;
            }
        }
        text.append(suffix);
    }

    /**
     * Toggles the sign of the operand at the end of text: "12" and "-12", "5+12" and "5+-12",
     * "5x-12" and "5x12". With apply false it only tells whether text ends with an operand.
     */
    public static boolean negate(Editable text, boolean apply) {
        int start = text.length();
        while (start > 0) {
            char ch = text.charAt(start - 1);
            // An operand may contain an exponent sign, so in "1E-5" the '-' is taken in because an
            // 'E' precedes it. The whole text is the operand, and negating gives "-1E-5".
            if (isDigit(ch) || isSeparator(ch) || ch == '.' || ch == 'E' || ch == 'e' || ch == '\u03c0'
                    || ((ch == '+' || ch == '-') && start >= 2 && text.charAt(start - 2) == 'E')) {
                start--;
            } else {
                break;
            }
        }
        // An empty text, or one ending in a character such as ')' or '%', has no operand here.
        if (start == text.length()) {
            return false;
        }
        if (apply) {
            // A '-' right before the operand is its sign when it starts the text or follows an
            // operator or '('.
            boolean signed = start > 0 && text.charAt(start - 1) == '-'
                    && (start == 1 || SIGN_PLACES.indexOf(text.charAt(start - 2)) >= 0);
            if (signed) {
                text.delete(start - 1, start);
            } else {
                text.insert(start, "-");
            }
        }
        return true;
    }

    /**
     * The row's text to copy: "expr=result", with the "=result" on its own line when either side
     * is longer than 10 characters.
     */
    public static void copyExpr(ExprRow row) {
        Context context = AppContext.getContext();
        // An 11-character expression such as "12345678901" puts "=result" on its own line.
        String text = row.expr + (row.expr.length() > 10 || row.result.length() > 10 ? "\n" : "") + "=" + row.result;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
        // The toast repeats the copied text under the copy_done message, so the user sees exactly
        // what went to the clipboard.
        AppContext.showToast(context.getString(R.string.copy_done) + "\n" + text, false);
    }

    /**
     * "name" on its own line when the row has one, then "expr=result".
     */
    public static String shareText(ExprRow row) {
        return (TextUtils.isEmpty(row.name) ? "" : row.name + "\n") + row.expr + "=" + row.result;
    }

    /**
     * Posts the row as a notification (title: name, or the expression; text: "expr=result") that
     * opens the calculator. One notification per row.
     */
    public static void sendToNotification(ExprRow row) {
        Context context = AppContext.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder posts on the channel named after the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(context.getPackageName(),
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, CalculatorActivity.class);
        NotificationBuilder builder = new NotificationBuilder(context);
        builder.d(TextUtils.isEmpty(row.name) ? row.expr : row.name);
        builder.c(row.expr + "=" + row.result);
        builder.u.icon = DrawableRes.ic_launcher;
        // The row id is the request code, so each row gets its own PendingIntent and
        // FLAG_UPDATE_CURRENT does not replace another row's intent. FLAG_IMMUTABLE is required
        // from API 31.
        builder.g = PendingIntent.getActivity(context, (int) row.id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.e(Notification.FLAG_AUTO_CANCEL, true);
        // The notification id is also the row id, so sending the same row again replaces its
        // notification instead of adding a second one.
        manager.notify((int) row.id, builder.a());
    }

    /**
     * Asks the launcher to add a home-screen shortcut the old way (INSTALL_SHORTCUT broadcast).
     */
    public static void installShortcut(Context context, String label, Intent target, int iconResId) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
        // The broadcast brings no reply, so the caller cannot learn whether a launcher added the
        // shortcut.
        context.sendBroadcast(intent);
    }
}
