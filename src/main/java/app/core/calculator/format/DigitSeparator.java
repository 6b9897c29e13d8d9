/*
 * Lists the separator choices with their stored value, label id and inserted text. value runs 0 to
 * 3 in declaration order, so it equals each constant's ordinal.
 */
package app.core.calculator.format;

import com.draroza.calculator.R;

/**
 * Digit grouping separators in the order of the settings list: value is the stored setting and
 * the list position, resId the label, symbol the text put between groups.
 */
public enum DigitSeparator {
    No_Separator(0, R.string.no_separator, ""),
    Space_Separator(1, R.string.space_separator, " "),
    Comma_Separator(2, R.string.comma_separator, ","),
    Comma_Apostrophe(3, R.string.comma_apostrophe, "'");

    /**
     * Stored in settings and used as the list position.
     */
    public final int value;
    public final int resId;
    public final String symbol;

    DigitSeparator(int value, int resId, String symbol) {
        this.value = value;
        this.resId = resId;
        this.symbol = symbol;
    }
}
