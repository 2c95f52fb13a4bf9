// Stand-in for Paper.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {
    private final List<Runnable> timers = new ArrayList<>();
    private long tick;

    /**
     * Returns nothing, unlike Paper's BukkitTask, so a timer here cannot be cancelled.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        long first = this.tick + delay;
        this.timers.add(() -> {
            if (this.tick >= first && (this.tick - first) % period == 0) task.run();
        });
    }

    public void tick() {
        this.tick++;
        List.copyOf(this.timers).forEach(Runnable::run);
    }
}
