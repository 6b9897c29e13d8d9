/*
 * Keeps a single lazily created instance in InstanceHolder. lockTime starts at 0 when a passcode
 * is enabled at creation, and at Long.MAX_VALUE otherwise.
 */
package app.ui;

import app.settings.AppSettings;

public class PassCodeManager {

    public static class InstanceHolder {
        public static final PassCodeManager INSTANCE = new PassCodeManager();
    }

    public long lockTime = Long.MAX_VALUE;

    private PassCodeManager() {
        if (AppSettings.enabledPasscode.get()) {
            lockTime = 0L;
        }
    }
}
