// Stand-in for Paper.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;

public final class EntityChangeBlockEvent {
    private final Entity entity;
    private final Block block;
    private final BlockData to;
    private boolean cancelled;

    public EntityChangeBlockEvent(Entity entity, Block block, BlockData to) {
        this.entity = entity;
        this.block = block;
        this.to = to;
    }

    public Entity getEntity() { return this.entity; }
    public Block getBlock() { return this.block; }
    /**
     * Gives only the material, whereas Paper also offers getBlockData for the full new data.
     */
    public Material getTo() { return this.to.getMaterial(); }
    public boolean isCancelled() { return this.cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
