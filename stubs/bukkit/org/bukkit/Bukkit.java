// Stand-in for Bukkit's Bukkit: the server Arclight sets at start; none until a test sets one.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server bukkitServer) {
        server = bukkitServer;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
