// Stand-in for Paper.
package com.destroystokyo.paper.entity;

import org.bukkit.Location;

public interface Pathfinder {
    boolean moveTo(Location destination, double speed);

    void stopPathfinding();
}
