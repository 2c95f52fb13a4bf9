/*
 * Lets an enderman keep a block it picked up for a random delay, then walks it back and puts the
 * block where it came from. pickedUp writes the pickup as a ReturnOrigin to the enderman's
 * persistent data and to an in-memory map. load rebuilds a map entry from that persistent record;
 * unload drops only the map entry, while forget drops both. tick runs each pending entry through a
 * chain of checks and fires an EntityChangeBlockEvent for the placement. While that event is being
 * fired it is recorded in placements, so ownPlacement can tell it apart from other placements.
 */
package io.github.quadetec.reduceendermanblockdmg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.LongSupplier;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Enderman;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.BoundingBox;

final class BlockReturns {
    /**
     * The encoded origin string is stored under this key on the enderman; tracked only tests that
     * the key is present.
     */
    static final NamespacedKey ORIGIN = new NamespacedKey("reduceendermanblockdmg", "origin");

    /**
     * data is the block state to restore, parsed once, so tick does not decode it again on every
     * pass.
     */
    private record Pending(Enderman entity, ReturnOrigin origin, BlockData data) {
    }

    /**
     * Keyed by entity UUID, so a second pickup by the same enderman replaces its earlier entry.
     */
    private final Map<UUID, Pending> pending = new HashMap<>();
    // Placement event currently being fired per enderman, so our own placements are not cancelled
    private final Map<UUID, EntityChangeBlockEvent> placements = new HashMap<>();
    /**
     * clock and delay must share a unit, since a record's due time is one clock reading plus one
     * delay sample.
     */
    private final LongSupplier clock;
    private final LongSupplier delay;
    private final Consumer<EntityChangeBlockEvent> events;
    private final Function<UUID, World> worlds;
    private final Function<String, BlockData> blockData;
    private final Consumer<String> warning;
    private final Predicate<World> griefing;

    BlockReturns(LongSupplier clock,
                 LongSupplier delay,
                 Consumer<EntityChangeBlockEvent> events,
                 Function<UUID, World> worlds,
                 Function<String, BlockData> blockData,
                 Consumer<String> warning,
                 Predicate<World> griefing) {
        this.clock = clock;
        this.delay = delay;
        this.events = events;
        this.worlds = worlds;
        this.blockData = blockData;
        this.warning = warning;
        this.griefing = griefing;
    }

    /**
     * Example: a clock of 1,000,000 and a delay of 20,000 give a due time of 1,020,000. The record
     * is persisted before the map entry is made, and the block data is cloned so that later
     * changes to the caller's object do not alter what gets restored.
     */
    void pickedUp(Enderman entity, Block block, BlockData original) {
        var origin = new ReturnOrigin(
                block.getWorld().getUID(),
                block.getX(),
                block.getY(),
                block.getZ(),
                original.getAsString(),
                this.clock.getAsLong() + this.delay.getAsLong());
        entity.getPersistentDataContainer().set(ORIGIN, PersistentDataType.STRING, origin.encode());
        this.pending.put(entity.getUniqueId(), new Pending(entity, origin, original.clone()));
    }

    /**
     * Reads persistent data rather than the map, so it is also true for an enderman whose entry
     * was unloaded or not yet loaded.
     */
    boolean tracked(Enderman entity) {
        return entity.getPersistentDataContainer().has(ORIGIN, PersistentDataType.STRING);
    }

    /**
     * Uses an identity comparison, so only the exact event object that tick is firing matches, and
     * only while events.accept runs.
     */
    boolean ownPlacement(EntityChangeBlockEvent event) {
        return this.placements.get(event.getEntity().getUniqueId()) == event;
    }

    /**
     * An enderman with no record is ignored. If decoding or block-data parsing throws
     * IllegalArgumentException, the bad record is removed and the carried block is left alone.
     */
    void load(Enderman entity) {
        String value = entity.getPersistentDataContainer().get(ORIGIN, PersistentDataType.STRING);
        if (value == null) return;

        try {
            var origin = ReturnOrigin.decode(value);
            this.pending.put(entity.getUniqueId(), new Pending(entity, origin, this.blockData.apply(origin.blockData())));
        } catch (IllegalArgumentException exception) {
            this.warning.accept("Invalid return record for Enderman " + entity.getUniqueId()
                    + ": " + exception.getMessage() + ". Removing record; carried block is unchanged.");
            this.forget(entity);
        }
    }

    /**
     * The persistent record stays, so a later load can restore the entry.
     */
    void unload(Enderman entity) {
        this.pending.remove(entity.getUniqueId());
    }

    void forget(Enderman entity) {
        this.pending.remove(entity.getUniqueId());
        entity.getPersistentDataContainer().remove(ORIGIN);
    }

    void tick() {
        // Iterates over a copy because forget and unload remove entries during the loop.
        for (Pending entry : new ArrayList<>(this.pending.values())) {
            var entity = entry.entity();
            if (entity.isDead()) {
                this.forget(entity);
                continue;
            }
            // Not dead but no longer valid: only the memory entry goes, and the persistent record
            // waits for load.
            if (!entity.isValid()) {
                this.unload(entity);
                continue;
            }

            var carried = entity.getCarriedBlock();
            // Compares only the material, not the full block state. If the enderman lost or
            // swapped its block, the record is dropped.
            if (carried == null || carried.getMaterial() != entry.data().getMaterial()) {
                this.forget(entity);
                continue;
            }
            // Entries that are not yet due, are targeting something, or have AI disabled are kept
            // and retried on a later tick.
            if (this.clock.getAsLong() < entry.origin().due() || entity.getTarget() != null || !entity.hasAI()) {
                continue;
            }

            World world = this.worlds.apply(entry.origin().world());
            if (world == null || world != entity.getWorld() || !this.griefing.test(world)) {
                continue;
            }
            // >> 4 turns a block coordinate into a chunk coordinate, rounding down: x = -17 gives
            // chunk -2. Unloaded chunks are skipped rather than loaded.
            if (!world.isChunkLoaded(entry.origin().x() >> 4, entry.origin().z() >> 4)) {
                continue;
            }
            // A height out of range can never become valid, so the record is dropped instead of
            // retried.
            if (entry.origin().y() < world.getMinHeight() || entry.origin().y() >= world.getMaxHeight()) {
                this.warning.accept("Enderman return location is outside world height: " + entity.getUniqueId());
                this.forget(entity);
                continue;
            }

            Block original = world.getBlockAt(entry.origin().x(), entry.origin().y(), entry.origin().z());
            // An occupied spot is retried later, because it may become air or water again.
            if (!free(original)) {
                continue;
            }

            Location destination = original.getLocation().add(0.5, 0, 0.5);
            // 6.25 is 2.5 squared. An enderman more than 2.5 blocks from the centre of the block's
            // floor is sent toward it and retried next tick.
            if (entity.getLocation().distanceSquared(destination) > 6.25d) {
                entity.getPathfinder().moveTo(destination, 1.0d);
                continue;
            }

            entity.getPathfinder().stopPathfinding();
            // The block's box is shrunk by 0.3 on each horizontal side. An enderman overlapping
            // that inner area would end up inside the placed block, so placement waits.
            BoundingBox space = BoundingBox.of(original).expand(-0.3d, 0.0d, -0.3d);
            if (entity.getBoundingBox().overlaps(space) || !entity.hasLineOfSight(original.getLocation().add(0.5, 0.5, 0.5))) {
                continue;
            }

            var placement = new EntityChangeBlockEvent(entity, original, entry.data());
            this.placements.put(entity.getUniqueId(), placement);
            // finally clears the marker even if a listener throws, so a stale event can never
            // match ownPlacement later.
            try {
                this.events.accept(placement);
            } finally {
                this.placements.remove(entity.getUniqueId());
            }

            // Listeners may have changed the world or the enderman; re-check before placing
            if (placement.isCancelled() || !free(original) || entity.isDead() || !entity.isValid()
                    || entity.getWorld() != world
                    || entity.getLocation().distanceSquared(destination) > 6.25d
                    || entity.getCarriedBlock() == null
                    || entity.getCarriedBlock().getMaterial() != entry.data().getMaterial()
                    || !this.griefing.test(world)) {
                continue;
            }

            // Physics is applied on placement. The carried block is then cleared and the record
            // removed, so the entry is finished.
            original.setBlockData(entry.data(), true);
            entity.setCarriedBlock(null);
            this.forget(entity);
        }
    }

    /**
     * Air, or any block whose material is WATER, counts as free.
     */
    private static boolean free(Block block) {
        return block.isEmpty() || block.getBlockData().getMaterial() == Material.WATER;
    }

    /**
     * Clears only memory. Persistent records stay on the endermen, so load can rebuild the entries
     * on the next enable.
     */
    void clear() {
        this.pending.clear();
        this.placements.clear();
    }
}
