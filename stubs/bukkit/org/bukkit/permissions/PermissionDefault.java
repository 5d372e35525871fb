// Stand-in for Bukkit's PermissionDefault.
package org.bukkit.permissions;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        return this == TRUE || this == (op ? OP : NOT_OP);
    }
}
