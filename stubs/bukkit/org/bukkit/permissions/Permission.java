// Stand-in for Bukkit's Permission: a name and who has it by default.
package org.bukkit.permissions;

public class Permission {
    private final String name;
    private PermissionDefault value;

    public Permission(String name, PermissionDefault value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public PermissionDefault getDefault() {
        return value;
    }

    public void setDefault(PermissionDefault value) {
        this.value = value;
    }
}
