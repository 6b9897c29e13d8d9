/*
 * Boolean setting stored as the text true or false, cached in memory after the first read from
 * SettingsStore.
 */
package app.settings;

import shared.util.AppContext;

public class BooleanPreference extends Preference {

    public Boolean cachedValue;
    public boolean defaultValue;

    public BooleanPreference(String key, boolean defaultValue) {
        super(key);
        this.defaultValue = defaultValue;
    }

    @Override
    public String asString() {
        return String.valueOf(getBoolean());
    }

    public boolean getBoolean() {
        if (cachedValue == null) {
            // A missing row yields the empty string, which selects the default.
            String val = getStore().getValue(key, "");
            if (AppContext.isEmpty(val)) {
                cachedValue = defaultValue;
            } else {
                try {
                    // Boolean.valueOf accepts only "true" in any case; other text such as "yes" or
                    // "1" reads as false, not as the default.
                    cachedValue = Boolean.valueOf(val);
                } catch (Exception ignored) {
                    cachedValue = defaultValue;
                }
            }
        }
        return cachedValue;
    }

    public void setBoolean(boolean val) {
        // Writes only when the value differs from the cache, so a set before any read always
        // writes. The cache updates at once, while the store write runs later on a background
        // thread.
        if (cachedValue == null || cachedValue != val) {
            cachedValue = val;
            getStore().putValue(key, String.valueOf(cachedValue));
        }
    }

    public boolean get() {
        return getBoolean();
    }

    public void set(boolean val) {
        setBoolean(val);
    }
}
