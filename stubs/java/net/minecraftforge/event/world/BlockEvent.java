// Stand-in for Forge's BlockEvent: BreakEvent, canceling keeps the block.
package net.minecraftforge.event.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.*;

public class BlockEvent extends Event {
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Level world;
        private final BlockPos pos;
        private final BlockState state;
        private final Player player;

        public BreakEvent(Level world, BlockPos pos, BlockState state, Player player) {
            this.world = world;
            this.pos = pos;
            this.state = state;
            this.player = player;
        }

        public Level getWorld() {
            return world;
        }

        public BlockPos getPos() {
            return pos;
        }

        public BlockState getState() {
            return state;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
