// Stand-in for Minecraft's Button: a labelled rectangle that runs its OnPress when clicked while active.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public class Button extends GuiComponent implements Widget, GuiEventListener, NarratableEntry {
    public int f_93620_; // x
    public int f_93621_; // y
    public int f_93618_; // width
    public int f_93619_; // height
    public boolean f_93623_ = true; // active
    private final Component message;
    private final OnPress onPress;
    private boolean focused;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        f_93620_ = x;
        f_93621_ = y;
        f_93618_ = width;
        f_93619_ = height;
        this.message = message;
        this.onPress = onPress;
    }

    public void m_5691_() { // onPress
        onPress.m_93750_(this);
    }

    public boolean m_198029_() { // isHoveredOrFocused
        return focused;
    }

    @Override
    public boolean m_5755_(boolean focus) { // changeFocus
        return focused = f_93623_ && !focused;
    }

    @Override
    public boolean m_6375_(double x, double y, int button) { // mouseClicked
        if (!f_93623_ || button != 0 || x < f_93620_ || y < f_93621_ || x >= f_93620_ + f_93618_ || y >= f_93621_ + f_93619_)
            return false;
        m_5691_();
        return true;
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) { // render: the label
        m_93215_(poseStack, null, message, f_93620_ + f_93618_ / 2, f_93621_ + 6, 0xFFFFFF);
    }

    public interface OnPress {
        void m_93750_(Button button); // onPress
    }
}
