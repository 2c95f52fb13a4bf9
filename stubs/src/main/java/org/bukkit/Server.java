// Stand-in for Paper.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Enderman;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Server {
    private final World world;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(World world) { this.world = world; }
    public PluginManager getPluginManager() { return this.pluginManager; }
    public BukkitScheduler getScheduler() { return this.scheduler; }
    /**
     * Time passes only when this is called, one scheduler tick per call, unlike Paper, which ticks
     * on its own.
     */
    public void tick() { this.scheduler.tick(); }
    public List<World> getWorlds() { return List.of(this.world); }
    public World getWorld(UUID uid) { return this.world.getUID().equals(uid) ? this.world : null; }

    /** An enderman takes (to air or water) or places a block unless the event is cancelled. */
    public boolean changeBlock(Enderman enderman, Block block, BlockData to) {
        var event = new EntityChangeBlockEvent(enderman, block, to);
        this.pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        enderman.setCarriedBlock(to.getMaterial().isAir() || to.getMaterial() == Material.WATER ? block.getBlockData() : null);
        block.setBlockData(to, true);
        return true;
    }
}
