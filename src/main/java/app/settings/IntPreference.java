/*
 * Integer setting stored as decimal text and cached after the first read.
 */
package app.settings;

public class IntPreference extends Preference {

    public Integer cachedValue;
    public final int defaultValue;

    public IntPreference(String key, int defaultValue) {
        super(key);
        this.defaultValue = defaultValue;
    }

    @Override
    public String asString() {
        return String.valueOf(getInt());
    }

    public int getInt() {
        if (cachedValue == null) {
            String val = getStore().getValue(key, "");
            try {
                // A missing row gives the empty string, which fails to parse and selects the
                // default. Non-numeric text and values beyond the int range, such as 3000000000,
                // also select the default.
                cachedValue = Integer.valueOf(val);
            } catch (Exception ignored) {
                cachedValue = defaultValue;
            }
        }
        return cachedValue;
    }

    public void setInt(int val) {
        // The comparison unboxes the cache, and the write is skipped when the value is unchanged.
        if (cachedValue == null || cachedValue != val) {
            cachedValue = val;
            getStore().putValue(key, String.valueOf(cachedValue));
        }
    }

    public int get() {
        return getInt();
    }

    public void set(int val) {
        setInt(val);
    }

    public int getValue() {
        return getInt();
    }

    public void setValue(int val) {
        setInt(val);
    }
}
