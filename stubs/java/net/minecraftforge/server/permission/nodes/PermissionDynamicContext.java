// Stand-in for Forge's PermissionDynamicContext.
package net.minecraftforge.server.permission.nodes;

public class PermissionDynamicContext<T> {}
