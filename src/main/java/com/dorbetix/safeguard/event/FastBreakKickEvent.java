/*
 * Holds the details of a fast block-break kick for Forge bus listeners: the player, the block
 * position and state, how many violations led to it, and the tick counts and milliseconds passed
 * in by the raiser. All values are fixed at construction and only read afterwards.
 */
package com.dorbetix.safeguard.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class FastBreakKickEvent extends Event {

    private final ServerPlayer player;
    private final BlockPos blockPos;
    private final BlockState blockState;
    /**
     * Violation count supplied by the raiser; the event stores it as given and applies no limit.
     */
    private final int violationCount;
    /**
     * The event stores these tick counts as given and does no comparison between them itself.
     */
    private final int requiredTicks;
    private final int elapsedTicks;
    private final long elapsedMillis;

    public FastBreakKickEvent(ServerPlayer player, BlockPos blockPos, BlockState blockState, int violationCount,
                              int requiredTicks, int elapsedTicks, long elapsedMillis) {
        this.player = player;
        // The position kept is the result of m_7949_ on the argument, not the argument object
        // itself.
        this.blockPos = blockPos.m_7949_();
        this.blockState = blockState;
        this.violationCount = violationCount;
        this.requiredTicks = requiredTicks;
        this.elapsedTicks = elapsedTicks;
        this.elapsedMillis = elapsedMillis;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public int getViolationCount() {
        return violationCount;
    }

    public int getRequiredTicks() {
        return requiredTicks;
    }

    public int getElapsedTicks() {
        return elapsedTicks;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }
}
