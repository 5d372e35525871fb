// Stand-in for Forge's PermissionDynamicContext: extra context handed to a permission check.
package net.minecraftforge.server.permission.nodes;

public record PermissionDynamicContext<T>(String name, T value) {}
