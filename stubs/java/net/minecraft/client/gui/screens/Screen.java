// Stand-in for Minecraft's Screen: a titled GUI page holding widgets; sized and initialised when Minecraft opens it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Widget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen extends GuiComponent implements Widget, GuiEventListener {
    public final Component f_96539_; // title
    public final List<Widget> f_169369_ = new ArrayList<>(); // renderables (the widgets are also the children)
    public Minecraft f_96541_; // minecraft
    public Font f_96547_ = new Font(); // font
    public int f_96543_; // width
    public int f_96544_; // height

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public void m_6575_(Minecraft minecraft, int width, int height) { // init
        f_96541_ = minecraft;
        f_96543_ = width;
        f_96544_ = height;
        f_169369_.clear();
        m_7856_();
    }

    protected void m_7856_() { // init
    }

    protected <T extends GuiEventListener & Widget & NarratableEntry> T m_142416_(T widget) { // addRenderableWidget
        f_169369_.add(widget);
        return widget;
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) { // render
        for (Widget widget : List.copyOf(f_169369_))
            widget.m_6305_(poseStack, mouseX, mouseY, partialTicks);
    }

    public void m_7861_() { // removed: the screen is closed or replaced
    }

    public void m_7333_(PoseStack poseStack) { // renderBackground
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked: the first widget that takes it
        for (Widget widget : List.copyOf(f_169369_))
            if (widget instanceof GuiEventListener child && child.m_6375_(mouseX, mouseY, button))
                return true;
        return false;
    }

    public boolean m_7043_() { // isPauseScreen
        return true;
    }

    public boolean m_6913_() { // shouldCloseOnEsc
        return true;
    }
}
