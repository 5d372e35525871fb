// Stand-in for Bukkit's PluginManager: the registered permissions.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.permissions.Permission;

public class PluginManager {
    private final Map<String, Permission> permissions = new HashMap<>();

    public Permission getPermission(String name) {
        return permissions.get(name);
    }

    public void addPermission(Permission permission) {
        permissions.put(permission.getName(), permission);
    }

    /** Players here read each permission's default when asked, so nothing is cached to recalculate. */
    public void recalculatePermissionDefaults(Permission permission) {
    }
}
