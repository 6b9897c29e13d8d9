/*
 * Lists the grouping choices with their stored value, label and group sizes. fromValue turns a
 * stored setting back into a choice.
 */
package app.core.calculator.format;

/**
 * How the integer digits are grouped, in the order of the settings list: firstSize digits in the
 * rightmost group, groupSize in each group left of it (3/2 gives 12,34,567).
 */
public enum DigitGroupMethod {
    /**
     * In each constant, the third argument is firstSize and the fourth is groupSize.
     */
    Each_ThreeChar(0, "Each three (1,234,567)", 3, 3),
    Each_FourChar(1, "Each four (123,4567)", 4, 4),
    Each_3_2(2, "Three then two (12,34,567)", 3, 2);

    public final int value;
    public final String label;
    public final int firstSize;
    public final int groupSize;

    DigitGroupMethod(int value, String label, int firstSize, int groupSize) {
        this.value = value;
        this.label = label;
        this.firstSize = firstSize;
        this.groupSize = groupSize;
    }

    /**
     * The method stored as value; an unknown value gives Each_ThreeChar.
     */
    public static DigitGroupMethod fromValue(int value) {
        // A linear search over the three constants, matching on value and not on ordinal.
        for (DigitGroupMethod method : values()) {
            if (method.value == value) {
                return method;
            }
        }
        // Example: a stored 7 matches no constant and yields Each_ThreeChar, so a bad setting
        // still formats.
        return Each_ThreeChar;
    }
}
