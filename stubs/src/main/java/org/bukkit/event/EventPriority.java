// Stand-in for Paper.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGHEST, MONITOR
}
