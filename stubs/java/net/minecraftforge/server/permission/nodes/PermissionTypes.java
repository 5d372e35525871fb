// Stand-in for Forge's PermissionTypes.
package net.minecraftforge.server.permission.nodes;

public class PermissionTypes {
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>(Boolean.class);
}
