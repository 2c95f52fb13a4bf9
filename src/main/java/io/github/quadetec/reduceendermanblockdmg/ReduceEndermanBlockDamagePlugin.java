/*
 * Connects BlockReturns to the server. It supplies the millisecond clock, a random 10 to 45 second
 * delay, the plugin manager's event dispatch, world lookup, block data parsing, the logger and the
 * mobGriefing rule. Event handlers feed pickups, deaths, and entity loads and unloads into
 * BlockReturns, and a repeating task runs its tick once a second. Tracked endermen are also
 * stopped from placing their block anywhere except at its origin.
 */
package io.github.quadetec.reduceendermanblockdmg;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.GameRules;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.world.EntitiesLoadEvent;
import org.bukkit.event.world.EntitiesUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class ReduceEndermanBlockDamagePlugin extends JavaPlugin implements Listener {
    private BlockReturns returns;

    @Override
    public void onEnable() {
        this.returns = new BlockReturns(
                System::currentTimeMillis,
                () -> ThreadLocalRandom.current().nextLong(10_000, 45_001),
                this.getServer().getPluginManager()::callEvent,
                this.getServer()::getWorld,
                Bukkit::createBlockData,
                this.getLogger()::warning,
                world -> Boolean.TRUE.equals(world.getGameRuleValue(GameRules.MOB_GRIEFING)));
        this.getServer().getPluginManager().registerEvents(this, this);
        // Endermen already in loaded worlds are read here, since the load handler only sees later
        // loads.
        for (World world : this.getServer().getWorlds()) {
            for (Enderman entity : world.getEntitiesByClass(Enderman.class)) this.returns.load(entity);
        }
        // Runs first after 20 ticks and then every 20 ticks, which is one second at the normal
        // tick rate.
        this.getServer().getScheduler().runTaskTimer(this, this.returns::tick, 20L, 20L);
    }

    /**
     * Cancels any non-air change by a tracked enderman, which is a placement anywhere else. The
     * placement fired by tick is exempt. Already-cancelled events are skipped.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void preventOtherPlacement(EntityChangeBlockEvent event) {
        if (!(event.getEntity() instanceof Enderman entity)) return;
        if (this.returns.tracked(entity) && !event.getTo().isAir() && !this.returns.ownPlacement(event)) event.setCancelled(true);
    }

    /**
     * MONITOR only sees pickups that no other listener cancelled. A target of water covers blocks
     * that leave water behind, and an enderman that is already carrying something is not recorded.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void pickup(EntityChangeBlockEvent event) {
        if (!(event.getEntity() instanceof Enderman entity)) return;
        if ((event.getTo().isAir() || event.getTo() == Material.WATER) && !event.getBlock().isEmpty() && entity.getCarriedBlock() == null) {
            this.returns.pickedUp(entity, event.getBlock(), event.getBlock().getBlockData());
        }
    }

    @EventHandler
    public void death(EntityDeathEvent event) {
        // Removes the persistent record as well, so the record does not outlive the enderman.
        if (event.getEntity() instanceof Enderman entity) this.returns.forget(entity);
    }

    @EventHandler
    public void load(EntitiesLoadEvent event) {
        for (Entity entity : event.getEntities()) {
            if (entity instanceof Enderman enderman) this.returns.load(enderman);
        }
    }

    @EventHandler
    public void unload(EntitiesUnloadEvent event) {
        for (Entity entity : event.getEntities()) {
            // Only the memory entry goes, so the record is restored if the enderman loads again.
            if (entity instanceof Enderman enderman) this.returns.unload(enderman);
        }
    }

    @Override
    public void onDisable() {
        // returns is still null if onEnable failed before assigning it.
        if (this.returns != null) this.returns.clear();
    }
}
