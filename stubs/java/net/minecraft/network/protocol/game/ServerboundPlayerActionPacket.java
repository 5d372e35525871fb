// Stand-in for Minecraft's ServerboundPlayerActionPacket: digging (getAction, getPos).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ServerboundPlayerActionPacket(Action m_134285_, BlockPos m_134281_) implements Packet<Object> {
    public enum Action { START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK }
}
