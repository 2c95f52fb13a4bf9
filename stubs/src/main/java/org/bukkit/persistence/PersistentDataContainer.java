// Stand-in for Paper: holds strings, all the plugin stores.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class PersistentDataContainer {
    private final Map<NamespacedKey, String> values = new HashMap<>();

    /**
     * Ignores the type, whereas Paper converts and checks values through it.
     */
    public void set(NamespacedKey key, PersistentDataType<?, String> type, String value) { this.values.put(key, value); }
    public boolean has(NamespacedKey key, PersistentDataType<?, String> type) { return this.values.containsKey(key); }
    public String get(NamespacedKey key, PersistentDataType<?, String> type) { return this.values.get(key); }
    public void remove(NamespacedKey key) { this.values.remove(key); }
}
