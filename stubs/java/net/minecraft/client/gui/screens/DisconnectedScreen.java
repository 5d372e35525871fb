// Stand-in for Minecraft's DisconnectedScreen: shows why the connection ended, with a button back to the parent screen.
package net.minecraft.client.gui.screens;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.util.FormattedCharSequence;

public class DisconnectedScreen extends Screen {
    private final Component f_95988_; // reason
    private final Screen parent;
    private List<FormattedCharSequence> lines = List.of();
    private int f_95991_; // textHeight

    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        super(title);
        this.parent = parent;
        this.f_95988_ = reason;
    }

    @Override
    protected void m_7856_() { // init
        lines = f_96547_.m_92923_(f_95988_, f_96543_ - 50);
        f_95991_ = lines.size() * 9;
        m_142416_(new Button(f_96543_ / 2 - 100, Math.min(f_96544_ / 2 + f_95991_ / 2 + 9, f_96544_ - 30), 200, 20,
                new TranslatableComponent("gui.toMenu"), button -> f_96541_.m_91152_(parent)));
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) { // render
        m_7333_(poseStack);
        int y = f_96544_ / 2 - f_95991_ / 2;
        m_93215_(poseStack, f_96547_, f_96539_, f_96543_ / 2, y - 18, 0xAAAAAA);
        for (FormattedCharSequence line : lines)
            f_96547_.m_92877_(poseStack, line, f_96543_ / 2f, y += 9, 0xFFFFFF);
        super.m_6305_(poseStack, mouseX, mouseY, partialTicks);
    }
}
