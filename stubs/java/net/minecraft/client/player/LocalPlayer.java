// Stand-in for Minecraft's LocalPlayer: the client's own player, in the world it sees; shows messages (printed and kept in the client's chat).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public boolean creative; // game mode

    public LocalPlayer(Level level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public boolean m_7500_() {
        return creative;
    }

    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        Minecraft.m_91087_().showChat(message);
    }
}
