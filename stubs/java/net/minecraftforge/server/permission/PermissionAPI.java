// Stand-in for Forge's PermissionAPI: resolves registered nodes by their default resolver unless a handler answers.
package net.minecraftforge.server.permission;

import java.util.Collection;
import java.util.List;
import java.util.function.BiFunction;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionAPI {
    private static volatile Collection<PermissionNode<?>> nodes = List.of();
    @Nullable
    private static volatile BiFunction<ServerPlayer, PermissionNode<?>, Object> handler;

    /** Host side: the nodes gathered by PermissionGatherEvent.Nodes. */
    public static void initialize(Collection<PermissionNode<?>> registered) {
        nodes = List.copyOf(registered);
    }

    /** Stand-in permission plugin: returns a node's value for a player, or null to use the node's default. */
    public static void setHandler(@Nullable BiFunction<ServerPlayer, PermissionNode<?>, Object> permissionHandler) {
        handler = permissionHandler;
    }

    public static Collection<PermissionNode<?>> getRegisteredNodes() {
        return nodes;
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!nodes.contains(node)) throw new IllegalStateException("Unregistered permission node " + node.getNodeName());
        BiFunction<ServerPlayer, PermissionNode<?>, Object> current = handler;
        Object answer = current == null ? null : current.apply(player, node);
        if (answer != null) return node.getType().typeToken().cast(answer);
        return node.getDefaultResolver().resolve(player, player.m_142081_(), context);
    }
}
