/*
 * Text setting cached after the first read; setting null stores an empty string.
 */
package app.settings;

public class StringPreference extends Preference {

    public String cachedValue;
    public final String defaultValue;

    public StringPreference(String key, String defaultValue) {
        super(key);
        this.defaultValue = defaultValue;
    }

    public String getString() {
        if (cachedValue == null) {
            // If the store has no row and the default is null, the cache stays null and the store
            // is queried again on the next read.
            cachedValue = getStore().getValue(key, defaultValue);
        }
        return cachedValue;
    }

    @Override
    public String asString() {
        return getString();
    }

    public void setString(String value) {
        // Because null is stored as the empty string, a later read returns "" rather than null.
        if (value == null) value = "";

        // Compares with the cache, so a set before any read always writes.
        if (!value.equals(cachedValue)) {
            cachedValue = value;
            getStore().putValue(key, cachedValue);
        }
    }

    public String get() {
        return getString();
    }

    public void set(String value) {
        setString(value);
    }
}
