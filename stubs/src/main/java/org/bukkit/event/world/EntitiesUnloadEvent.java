// Stand-in for Paper.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.entity.Entity;

/**
 * No chunk, unlike Paper's event, which extends ChunkEvent.
 */
public record EntitiesUnloadEvent(List<Entity> getEntities) {
}
