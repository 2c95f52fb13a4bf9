// Stand-in for Paper.
package org.bukkit.plugin.java;

import java.util.Properties;
import java.util.logging.Logger;

import org.bukkit.Server;

public abstract class JavaPlugin {
    private Server server;
    private Logger logger;

    /** Creates plugin.yml's main class. */
    public static JavaPlugin load(Server server) throws Exception {
        var yml = new Properties();
        // The file is parsed as Java properties, not YAML, so only flat "key: value" lines read as
        // Paper would read them.
        yml.load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        var plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.logger = Logger.getLogger(yml.getProperty("name"));
        return plugin;
    }

    public Server getServer() { return this.server; }
    public Logger getLogger() { return this.logger; }
    public void onEnable() { }
    public void onDisable() { }
}
