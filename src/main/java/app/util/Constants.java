/*
 * Holds one shared mutable static string that starts out null.
 */
package app.util;

public final class Constants {
    public static String baseName = null;
}
