// Stand-in for Forge's PermissionType: a node's value type.
package net.minecraftforge.server.permission.nodes;

public record PermissionType<T>(Class<T> typeToken) {}
