/*
 * Always throws a NumberFormatException when run, because the parsed text is not a number;
 * INSTANCE is its single shared instance.
 */
package app.ui;

public final class CrashRunnable implements Runnable {
    public static final CrashRunnable INSTANCE = new CrashRunnable();
    private CrashRunnable () {}
    @Override
    public final void run() {
        Integer.parseInt("abc error");
    }
}
