// Stand-in for Minecraft's ServerboundPlayerActionPacket: the client starts, aborts or finishes digging a block.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public class ServerboundPlayerActionPacket implements Packet<Object> {
    public enum Action { START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM, SWAP_ITEM_WITH_OFFHAND }

    private final Action action;
    private final BlockPos pos;

    public ServerboundPlayerActionPacket(Action action, BlockPos pos) {
        this.action = action;
        this.pos = pos;
    }

    /** getAction */
    public Action m_134285_() {
        return action;
    }

    /** getPos */
    public BlockPos m_134281_() {
        return pos;
    }
}
