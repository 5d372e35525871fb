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
    private final Screen f_95989_; // parent
    private List<FormattedCharSequence> lines = List.of();
    private int f_95991_; // textHeight

    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        super(title);
        this.f_95989_ = parent;
        this.f_95988_ = reason;
    }

    public Component getReason() {
        return f_95988_;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    protected void m_7856_() { // init
        lines = f_96547_.m_92923_(f_95988_, f_96543_ - 50);
        f_95991_ = lines.size() * f_96547_.f_92710_;
        int y = Math.min(f_96544_ / 2 + f_95991_ / 2 + f_96547_.f_92710_, f_96544_ - 30);
        m_142416_(new Button(f_96543_ / 2 - 100, y, 200, 20, new TranslatableComponent("gui.toMenu"),
                button -> f_96541_.m_91152_(f_95989_)));
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) { // render
        m_7333_(poseStack);
        int top = f_96544_ / 2 - f_95991_ / 2;
        m_93215_(poseStack, f_96547_, f_96539_, f_96543_ / 2, top - f_96547_.f_92710_ * 2, 0xAAAAAA);
        for (FormattedCharSequence line : lines) {
            f_96547_.m_92877_(poseStack, line, (f_96543_ - f_96547_.m_92724_(line)) / 2f, top, 0xFFFFFF);
            top += f_96547_.f_92710_;
        }
        super.m_6305_(poseStack, mouseX, mouseY, partialTicks);
    }
}
