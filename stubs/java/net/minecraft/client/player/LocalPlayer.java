// Stand-in for Minecraft's LocalPlayer: the client's own player; only shows messages (printed and kept in the client's chat).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        Minecraft.m_91087_().showChat(message);
    }
}
