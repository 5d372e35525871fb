// Stand-in for Forge's PermissionAPI: a handler's answer, else the node's default.
package net.minecraftforge.server.permission;

import java.util.*;
import java.util.function.BiFunction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.*;

public class PermissionAPI {
    private static Collection<PermissionNode<?>> nodes = List.of();
    private static BiFunction<ServerPlayer, PermissionNode<?>, Object> handler;

    public static void initialize(Collection<PermissionNode<?>> registered) {
        nodes = registered;
    }

    /** Stand-in for a permission plugin; a null answer means the node's default. */
    public static void setHandler(BiFunction<ServerPlayer, PermissionNode<?>, Object> permissionHandler) {
        handler = permissionHandler;
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!nodes.contains(node)) throw new IllegalStateException("Unregistered " + node.getNodeName());
        Object answer = handler == null ? null : handler.apply(player, node);
        return answer != null ? node.getType().typeToken().cast(answer) : node.getDefaultResolver().resolve(player, player.m_142081_(), context);
    }
}
