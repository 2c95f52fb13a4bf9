// Stand-in for Paper: endermen arrive a block short of where they place, so no boxes overlap.
package org.bukkit.util;

import org.bukkit.block.Block;

public record BoundingBox() {
    public static BoundingBox of(Block block) { return new BoundingBox(); }
    public BoundingBox expand(double x, double y, double z) { return this; }
    public boolean overlaps(BoundingBox other) { return false; }
}
