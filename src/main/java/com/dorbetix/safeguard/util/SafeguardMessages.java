/*
 * Builds styled chat components for error, info and success notices. Each one starts with a bold
 * dark-gray bracketed label from bracket, followed by the translated message key filled with its
 * arguments.
 */
package com.dorbetix.safeguard.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;

public class SafeguardMessages {
    public static MutableComponent error(String key, Object... arguments) {
        // Unlike info and success, error adds a bold dark-red translated prefix and a space
        // between the "✘" label and the message, which is red rather than gray.
        return bracket(new TextComponent("✘"), ChatFormatting.DARK_RED)
                .m_7220_(new TranslatableComponent("message.safeguard.prefix.error")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD))
                .m_130946_(" ")
                .m_7220_(new TranslatableComponent(key, arguments).m_130940_(ChatFormatting.RED));
    }

    public static MutableComponent info(String key, Object... arguments) {
        return bracket(new TranslatableComponent("message.safeguard.prefix.info"), ChatFormatting.GOLD)
                .m_7220_(new TranslatableComponent(key, arguments).m_130940_(ChatFormatting.GRAY));
    }

    public static MutableComponent success(String key, Object... arguments) {
        return bracket(new TextComponent("✔"), ChatFormatting.GREEN)
                .m_7220_(new TranslatableComponent(key, arguments).m_130940_(ChatFormatting.GRAY));
    }

    private static MutableComponent bracket(Component label, ChatFormatting labelColor) {
        // An empty text component serves as the root, so the opening bracket, the label and the
        // closing bracket are chained onto it in order. The closing bracket's trailing space
        // separates the label from the text that follows.
        return new TextComponent("")
                .m_7220_(new TextComponent("[").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.BOLD))
                .m_7220_(label.m_6881_().m_130944_(labelColor, ChatFormatting.BOLD))
                .m_7220_(new TextComponent("] ").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.BOLD));
    }
}
