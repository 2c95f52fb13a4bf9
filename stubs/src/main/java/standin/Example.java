// Stand-in for the Paper server: endermen take the blocks named on the command line while the plugin runs.
package standin;

import org.bukkit.*;
import org.bukkit.entity.Enderman;
import org.bukkit.plugin.java.JavaPlugin;

public final class Example {
    public static void main(String[] args) throws Exception {
        var world = new World();
        var server = new Server(world);
        var plugin = JavaPlugin.load(server);
        plugin.onEnable();
        int x = 0;
        for (String name : args.length == 0 ? new String[] {"stone"} : args) {
            world.getBlockAt(x, 64, 0).setBlockData(Bukkit.createBlockData(name), true);
            var enderman = world.addEntity(new Enderman(new Location(world, x + 0.5, 64, 4.5)));
            server.changeBlock(enderman, world.getBlockAt(x, 64, 0), Bukkit.createBlockData("air"));
            boolean placed = server.changeBlock(enderman, world.getBlockAt(x, 64, 8), enderman.getCarriedBlock());
            System.out.println(name + " picked up; placing it elsewhere " + (placed ? "worked" : "was cancelled"));
            x += 3;
        }
        var endermen = world.getEntitiesByClass(Enderman.class);
        System.out.println("Waiting up to 60 s for the blocks to come back");
        // Ticks every 50 ms, the length of a Paper tick, but only while some enderman still
        // carries a block.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end
                && endermen.stream().anyMatch(enderman -> enderman.getCarriedBlock() != null); Thread.sleep(50)) server.tick();
        for (int place = 0; place < x; place += 3) {
            System.out.println(place + ",64,0 holds " + world.getBlockAt(place, 64, 0).getBlockData().getAsString());
        }
        endermen.forEach(enderman -> System.out.println("An enderman carries " + (enderman.getCarriedBlock() == null ? "nothing" : "a block")));
        plugin.onDisable();
    }
}
