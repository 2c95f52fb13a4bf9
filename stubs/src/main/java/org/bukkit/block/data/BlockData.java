// Stand-in for Paper.
package org.bukkit.block.data;

import org.bukkit.Material;

/**
 * getAsString echoes its input, unlike Paper, which returns the full normalized state string.
 */
public record BlockData(Material getMaterial, String getAsString) {
    @Override
    public BlockData clone() { return new BlockData(this.getMaterial, this.getAsString); }
}
