package com.dorbetix.safeguard.server.visibility;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** Added to Minecraft's tracked entities by the visibility mixin so the chunk map can refresh who sees them. */
public interface VisibilityTrackedEntity {

    void safeguard$refreshVisibility(List<ServerPlayer> players);
}
