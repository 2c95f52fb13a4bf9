// Stand-in for Paper.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public record Block(World getWorld, int getX, int getY, int getZ) {
    public Location getLocation() { return new Location(this.getWorld, this.getX, this.getY, this.getZ); }
    public BlockData getBlockData() { return this.getWorld.getBlockData(this.getX, this.getY, this.getZ); }
    /**
     * Ignores applyPhysics, which Paper honours when it is true.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) { this.getWorld.setBlockData(this.getX, this.getY, this.getZ, data); }
    public boolean isEmpty() { return this.getBlockData().getMaterial().isAir(); }
}
