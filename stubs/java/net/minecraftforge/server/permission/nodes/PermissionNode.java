// Stand-in for Forge's PermissionNode: "modid.name" with a default resolver.
package net.minecraftforge.server.permission.nodes;

import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public record PermissionNode<T>(String getNodeName, PermissionType<T> getType, PermissionResolver<T> getDefaultResolver) {
    public PermissionNode(String modId, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver) {
        this(modId + "." + nodeName, type, defaultResolver);
    }

    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
    }
}
