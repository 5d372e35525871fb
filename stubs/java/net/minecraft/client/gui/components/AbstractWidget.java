// Stand-in for Minecraft's AbstractWidget: a rectangle with a label that can be hovered, focused and clicked.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget extends GuiComponent implements Widget, GuiEventListener, NarratableEntry {
    private static final Font FONT = new Font();

    public int f_93618_; // width
    public int f_93619_; // height
    public int f_93620_; // x
    public int f_93621_; // y
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    protected boolean f_93622_; // isHovered
    private boolean focused;
    private Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public Component m_6035_() { // getMessage
        return message;
    }

    public void m_93666_(Component message) { // setMessage
        this.message = message;
    }

    public boolean m_198029_() { // isHoveredOrFocused
        return f_93622_ || focused;
    }

    @Override
    public boolean m_5755_(boolean focus) { // changeFocus
        if (!f_93623_ || !f_93624_)
            return false;
        focused = !focused;
        return focused;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) { // isMouseOver
        return f_93623_ && f_93624_ && mouseX >= f_93620_ && mouseY >= f_93621_
                && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        if (button != 0 || !m_5953_(mouseX, mouseY))
            return false;
        m_5716_(mouseX, mouseY);
        return true;
    }

    public void m_5716_(double mouseX, double mouseY) { // onClick
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) { // render
        if (!f_93624_)
            return;
        f_93622_ = mouseX >= f_93620_ && mouseY >= f_93621_ && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
        m_93172_(poseStack, f_93620_, f_93621_, f_93620_ + f_93618_, f_93621_ + f_93619_, f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
        m_93215_(poseStack, FONT, message, f_93620_ + f_93618_ / 2, f_93621_ + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
