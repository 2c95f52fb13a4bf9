// Stand-in for Paper.
package org.bukkit.persistence;

/**
 * No types or conversions, unlike Bukkit's interface.
 */
public record PersistentDataType<P, C>() {
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>();
}
