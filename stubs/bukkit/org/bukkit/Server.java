// Stand-in for Bukkit's Server (CraftServer on Arclight): its plugin manager and command map.
package org.bukkit;

import org.bukkit.command.SimpleCommandMap;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final SimpleCommandMap commandMap = new SimpleCommandMap();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }
}
