// Stand-in for Paper: no target, always its AI, sees everything, and arrives at once where it is sent.
package org.bukkit.entity;

import com.destroystokyo.paper.entity.Pathfinder;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public final class Enderman extends Entity implements Pathfinder {
    private BlockData carried;

    public Enderman(Location location) { super(location); }
    public BlockData getCarriedBlock() { return this.carried; }
    public void setCarriedBlock(BlockData carried) { this.carried = carried; }
    public Entity getTarget() { return null; }
    public boolean hasAI() { return true; }
    public boolean hasLineOfSight(Location point) { return true; }
    public Pathfinder getPathfinder() { return this; }
    @Override public void stopPathfinding() { }

    /** A block short: a mob can't stand in the block it places. */
    @Override
    public boolean moveTo(Location destination, double speed) {
        Location at = this.getLocation();
        double x = destination.getX() - at.getX();
        double z = destination.getZ() - at.getZ();
        double share = 1 - 1 / Math.hypot(x, z);
        this.location = at.add(x * share, 0, z * share);
        return true;
    }
}
