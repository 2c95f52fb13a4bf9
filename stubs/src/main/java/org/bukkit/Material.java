// Stand-in for Paper.
package org.bukkit;

public enum Material {
    AIR, WATER, STONE, OAK_STAIRS;

    public boolean isAir() { return this == AIR; }
}
