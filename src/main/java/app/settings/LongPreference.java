/*
 * Long setting stored as decimal text, cached in memory after the first read and written only on
 * change.
 */
package app.settings;

public class LongPreference extends Preference {

    public Long cachedValue;
    public final long defaultValue;

    public LongPreference(String key, long defaultValue) {
        super(key);
        this.defaultValue = defaultValue;
    }

    @Override
    public String asString() {
        return String.valueOf(getLong());
    }

    public long getLong() {
        if (cachedValue == null) {
            String val = getStore().getValue(key, "");
            try {
                // Empty, non-numeric or out-of-range text fails to parse and falls back to the
                // default; a missing row with default 0 reads as 0.
                cachedValue = Long.valueOf(val);
            } catch (Exception ignored) {
                cachedValue = defaultValue;
            }
        }
        return cachedValue;
    }

    public void setLong(long val) {
        if (cachedValue == null || cachedValue != val) {
            cachedValue = val;
            getStore().putValue(key, String.valueOf(cachedValue));
        }
    }

    public long get() {
        return getLong();
    }
}
