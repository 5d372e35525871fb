// Stand-in for Minecraft's Button: a widget that runs its OnPress when clicked while active.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected final OnPress f_93717_; // onPress

    public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress;
    }

    public void m_5691_() { // onPress
        f_93717_.m_93750_(this);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) { // onClick
        m_5691_();
    }

    public interface OnPress {
        void m_93750_(Button button); // onPress
    }
}
