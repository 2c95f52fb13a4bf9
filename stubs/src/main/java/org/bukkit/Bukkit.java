// Stand-in for Paper.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public final class Bukkit {
    /** An unknown material throws IllegalArgumentException. */
    public static BlockData createBlockData(String data) {
        return new BlockData(Material.valueOf(data.replaceAll("^minecraft:|\\[.*", "").toUpperCase()), data);
    }
}
