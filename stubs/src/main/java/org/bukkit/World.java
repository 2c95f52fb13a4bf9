// Stand-in for Paper: chunks all loaded, game rules at their defaults.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;

public final class World {
    private final UUID uid = UUID.randomUUID();
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public UUID getUID() { return this.uid; }
    /**
     * These heights are fixed here, whereas Paper reports each world's own build limits.
     */
    public int getMinHeight() { return -64; }
    public int getMaxHeight() { return 320; }
    public boolean isChunkLoaded(int x, int z) { return true; }
    public <T> T getGameRuleValue(GameRule<T> rule) { return rule.defaultValue(); }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public BlockData getBlockData(int x, int y, int z) { return this.blocks.getOrDefault(List.of(x, y, z), Bukkit.createBlockData("air")); }
    public void setBlockData(int x, int y, int z, BlockData data) { this.blocks.put(List.of(x, y, z), data); }
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) { return this.entities.stream().filter(type::isInstance).map(type::cast).toList(); }

    public <T extends Entity> T addEntity(T entity) {
        this.entities.add(entity);
        return entity;
    }
}
