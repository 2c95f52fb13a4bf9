/*
 * Drives the plugin in a small in-memory world and checks the results. Each test spawns endermen,
 * and some of them carry the stairs with an encoded ReturnOrigin stored under BlockReturns.ORIGIN.
 * It then loads and enables the plugin, fires block changes, ticks and entity events, and checks
 * the blocks at y 64 and the stored records. The test class is itself a listener, registered after
 * onEnable, that vetoes any change at x 9. A due time of 0 is already past, so such endermen are
 * due at the first check.
 */
package io.github.quadetec.reduceendermanblockdmg;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.*;
import org.bukkit.entity.Enderman;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.world.*;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

/** The plugin's jobs through the stand-in server. */
public final class PluginTest implements Listener {
    /**
     * The data contains commas, so each record encoded here also checks that decode keeps them
     * together in the sixth part.
     */
    static final String STAIRS = "minecraft:oak_stairs[facing=east,half=bottom]";
    private final World world = new World();
    private final Server server = new Server(this.world);
    private JavaPlugin plugin;

    @EventHandler
    public void veto(EntityChangeBlockEvent event) {
        // A change at x 9 is always refused, which gives a pickup that leaves no record and a
        // return that cannot land.
        if (event.getBlock().getX() == 9) event.setCancelled(true);
    }

    // Given a due time, it carries stairs from x,64,0.
    private Enderman enderman(int x, double distance, Long due) {
        // The enderman stands the given distance from the block's centre along z; for example, x 0
        // and distance 1.5 put it at 0.5, 64, 2.0.
        var enderman = this.world.addEntity(new Enderman(new Location(this.world, x + 0.5, 64, 0.5 + distance)));
        // With no due time it carries nothing and has no record.
        if (due == null) return enderman;
        enderman.setCarriedBlock(Bukkit.createBlockData(STAIRS));
        enderman.getPersistentDataContainer().set(BlockReturns.ORIGIN, PersistentDataType.STRING,
                new ReturnOrigin(this.world.getUID(), x, 64, 0, STAIRS, due).encode());
        return enderman;
    }

    private boolean change(Enderman enderman, int x, int z, String to) {
        return this.server.changeBlock(enderman, this.world.getBlockAt(x, 64, z), Bukkit.createBlockData(to));
    }

    private String at(int x) {
        return this.world.getBlockAt(x, 64, 0).getBlockData().getAsString();
    }

    private static String record(Enderman enderman) {
        return enderman.getPersistentDataContainer().get(BlockReturns.ORIGIN, PersistentDataType.STRING);
    }

    private void enable() throws Exception {
        this.plugin = JavaPlugin.load(this.server);
        this.plugin.onEnable();
        this.server.getPluginManager().registerEvents(this, this.plugin);
    }

    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) this.server.tick();
    }

    @Test
    void enableChecksReturnsEveryTwentyTicks() throws Exception {
        enderman(0, 1.5, 0L);
        enable();
        // The check first runs on the 20th tick: 19 ticks leave air, and one more puts the stairs
        // back.
        tick(19);
        assertEquals("air", at(0));
        tick(1);
        assertEquals(STAIRS, at(0));
    }

    @Test
    void pickupRecordsPlaceDataAndDueTime() throws Exception {
        enable();
        // Stairs go at x 0, 3, 6 and 9, while x 12 stays air.
        for (int x = 0; x < 12; x += 3) this.world.getBlockAt(x, 64, 0).setBlockData(Bukkit.createBlockData(STAIRS), true);
        var enderman = enderman(0, 3, null);
        var swimmer = enderman(3, 3, null);
        // This enderman is already tracked, so its record must survive a second pickup.
        var busy = enderman(20, 3, 0L);
        String before = record(busy);
        long now = System.currentTimeMillis();
        change(enderman, 0, 0, "air");
        // Taking a block by turning it into water also counts as a pickup.
        change(swimmer, 3, 0, "water");
        change(busy, 6, 0, "air");
        var origin = ReturnOrigin.decode(record(enderman));
        // Reusing the decoded due time makes this compare every other field exactly.
        assertEquals(new ReturnOrigin(this.world.getUID(), 0, 64, 0, STAIRS, origin.due()), origin);
        // The due time must fall 10 to 45 seconds after the pickup, bounded by clock readings
        // taken before and after it.
        assertTrue(origin.due() >= now + 10_000 && origin.due() <= System.currentTimeMillis() + 45_000);
        assertNotNull(record(swimmer));
        assertEquals(before, record(busy));
        // x 9 is vetoed and x 12 only holds air, so neither leaves a record.
        for (int x : new int[] {9, 12}) {
            var none = enderman(x, 3, null);
            change(none, x, 0, "air");
            assertNull(record(none));
        }
    }

    @Test
    void trackedEndermanPlacesNowhereElse() throws Exception {
        enable();
        var tracked = enderman(0, 3, 0L);
        // A tracked enderman may not place at 0, 64, 5 but may still take a block; an untracked
        // one places freely.
        assertFalse(change(tracked, 0, 5, STAIRS));
        assertTrue(change(tracked, 3, 0, "air"));
        assertTrue(change(enderman(6, 3, null), 6, 5, STAIRS));
    }

    @Test
    void dueEndermanComesBackAndPlacesExactData() throws Exception {
        // Starting four blocks off, it leaves the water in place at the tick-20 check; by tick 40
        // it has come back and placed the exact stairs data.
        var enderman = enderman(0, 4, 0L);
        enderman(9, 1.5, 0L);
        this.world.setBlockData(0, 64, 0, Bukkit.createBlockData("water"));
        enable();
        tick(20);
        assertEquals("water", at(0));
        tick(20);
        assertEquals(STAIRS, at(0));
        assertNull(enderman.getCarriedBlock());
        assertNull(record(enderman));
        // The return at x 9 is vetoed, so air stays there.
        assertEquals("air", at(9));
    }

    @Test
    void deathDropsRecord() throws Exception {
        enable();
        var enderman = enderman(0, 1.5, 0L);
        this.server.getPluginManager().callEvent(new EntityDeathEvent(enderman));
        assertNull(record(enderman));
    }

    @Test
    void unloadKeepsRecordAndLoadResumes() throws Exception {
        var enderman = enderman(0, 1.5, 0L);
        var unreadable = enderman(6, 1.5, 0L);
        // decode cannot split this into six parts; enabling drops the record but leaves the
        // carried block.
        unreadable.getPersistentDataContainer().set(BlockReturns.ORIGIN, PersistentDataType.STRING, "nonsense");
        enable();
        assertNull(record(unreadable));
        assertNotNull(unreadable.getCarriedBlock());
        this.server.getPluginManager().callEvent(new EntitiesUnloadEvent(List.of(enderman)));
        // The enderman is invalid through the tick-20 check, so nothing is placed there; after the
        // load event, the tick-40 check places it.
        enderman.setValid(false);
        tick(20);
        enderman.setValid(true);
        this.server.getPluginManager().callEvent(new EntitiesLoadEvent(List.of(enderman)));
        assertEquals("air", at(0));
        tick(20);
        assertEquals(STAIRS, at(0));
    }

    @Test
    void disableEndsTrackingAndKeepsRecords() throws Exception {
        var enderman = enderman(0, 1.5, 0L);
        enable();
        // After onDisable the tick-20 check places nothing, and the record stays for a later
        // start.
        this.plugin.onDisable();
        tick(20);
        assertEquals("air", at(0));
        assertNotNull(record(enderman));
    }
}
