// Stand-in for Paper: an enderman that never dies, as death reaches the plugin by event.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.BoundingBox;

public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final PersistentDataContainer data = new PersistentDataContainer();
    protected Location location;
    private boolean valid = true;

    public Entity(Location location) { this.location = location; }
    public UUID getUniqueId() { return this.uniqueId; }
    public World getWorld() { return this.location.getWorld(); }
    public Location getLocation() { return this.location; }
    public boolean isDead() { return false; }
    public boolean isValid() { return this.valid; }
    /**
     * Paper has no such setter; tests use it to make an entity look unloaded.
     */
    public void setValid(boolean valid) { this.valid = valid; }
    public PersistentDataContainer getPersistentDataContainer() { return this.data; }
    public BoundingBox getBoundingBox() { return new BoundingBox(); }
}
