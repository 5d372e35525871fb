// Stand-in for Minecraft's GuiComponent: the static 2D drawing helpers; drawn text is recorded (no pixels) so tests can read it.
package net.minecraft.client.gui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;

public abstract class GuiComponent {
    public static final List<Component> DRAWN = new CopyOnWriteArrayList<>(); // text drawn in the current frame

    public static void m_93172_(PoseStack poseStack, int minX, int minY, int maxX, int maxY, int color) { // fill
    }

    public static void m_93215_(PoseStack poseStack, Font font, Component text, int x, int y, int color) { // drawCenteredString
        DRAWN.add(text);
    }

    public static void m_93133_(PoseStack poseStack, int x, int y, float u, float v, int w, int h, int textureW, int textureH) { // blit
    }
}
