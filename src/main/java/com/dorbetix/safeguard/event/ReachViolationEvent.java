/*
 * Forge bus event carrying a player, the entity they reached for, the measured distance and the
 * maximum allowed distance. It only stores these values and makes no check of its own.
 */
package com.dorbetix.safeguard.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class ReachViolationEvent extends Event {

    private final ServerPlayer player;
    private final Entity target;
    /**
     * Both distances are kept as passed; nothing here requires distance to be larger than
     * maximumDistance.
     */
    private final double distance;
    private final double maximumDistance;

    public ReachViolationEvent(ServerPlayer player, Entity target, double distance, double maximumDistance) {
        this.player = player;
        this.target = target;
        this.distance = distance;
        this.maximumDistance = maximumDistance;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Entity getTarget() {
        return target;
    }

    public double getDistance() {
        return distance;
    }

    public double getMaximumDistance() {
        return maximumDistance;
    }
}
