// Stand-in for Minecraft's GuiEventListener: an element that may take mouse clicks and focus.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        return false;
    }

    default boolean m_5755_(boolean focus) { // changeFocus
        return false;
    }
}
