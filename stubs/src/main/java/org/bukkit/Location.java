// Stand-in for Paper: add() gives a new location, as the plugin only uses what it returns.
package org.bukkit;

public record Location(World getWorld, double getX, double getY, double getZ) {
    public Location add(double x, double y, double z) {
        return new Location(this.getWorld, this.getX + x, this.getY + y, this.getZ + z);
    }

    public double distanceSquared(Location other) {
        return Math.pow(this.getX - other.getX, 2) + Math.pow(this.getY - other.getY, 2) + Math.pow(this.getZ - other.getZ, 2);
    }
}
