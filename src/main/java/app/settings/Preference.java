/*
 * Base class for typed settings; each instance holds a key and registers itself in a shared static
 * map.
 */
package app.settings;

import app.ui.ids.ServiceLocator;

import java.util.HashMap;

public abstract class Preference {

    public final static Object LOCK = new Object();
    public final static HashMap<String, Preference> instances = new HashMap<>();

    public final String key;

    public Preference(String key) {
        this.key = key;
        // For duplicate keys the first instance created stays registered, and later ones are not
        // recorded.
        synchronized (LOCK) {
            if (!instances.containsKey(key))
                instances.put(key, this);
        }
    }

    public SettingsStore getStore() {
        // Resolved on every call, so the store must be registered with ServiceLocator before any
        // value is read or written.
        return ServiceLocator.get(SettingsStore.class);
    }

    public abstract String asString();
}
