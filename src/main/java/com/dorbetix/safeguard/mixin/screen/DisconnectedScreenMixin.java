/*
 * Extends the disconnect screen: after it initialises, every existing button is moved down 24 and
 * a 200-wide invite button is added, and while it renders, the drawn title becomes a bold dark-red
 * verification-failure title whenever the shadowed f_95988_ holds one of four Safeguard
 * translation keys.
 */
package com.dorbetix.safeguard.mixin.screen;

import com.dorbetix.safeguard.Safeguard;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Widget;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DisconnectedScreen.class)
public abstract class DisconnectedScreenMixin extends Screen
{
	@Final
	@Shadow
	private Component f_95988_;

	@Shadow
	private int f_95991_;

	/**
	 * Present only to satisfy Screen's constructor signature.
	 */
	protected DisconnectedScreenMixin()
	{
		super(Component.m_130674_(""));
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void safeguard$addDiscordButton(CallbackInfo ci)
	{
		for (Widget widget : this.f_169369_)
		{
			if (widget instanceof Button button)
			{
				// Adds 24 to f_93621_ of each Button already present, which is the new button's
				// height of 20 plus 4.
				button.f_93621_ += 24;
			}
		}

		int x = this.f_96543_ / 2 - 100;
		// Example: f_96544_ = 240 and f_95991_ = 30 give y = 120 + 15 + 9 = 144, and x puts the
		// 200-wide button's midpoint at half of f_96543_.
		int y = this.f_96544_ / 2 + this.f_95991_ / 2 + 9;

		// The invite URL is read from client settings on each click, so a settings change after
		// init still takes effect.
		this.m_142416_(new Button(x, y, 200, 20, new TranslatableComponent("button.safeguard.discord"),
			button -> Util.m_137581_().m_137646_(Safeguard.getInstance().getClientDist().getSettings().getDiscordInviteUrl())
		));
	}

	/**
	 * Index 2 is the Component argument, and with no ordinal set every matching drawCenteredString
	 * call in render is replaced when the check passes.
	 */
	@ModifyArg(method = "render",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/DisconnectedScreen;drawCenteredString(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;III)V"),
		index = 2
	)
	private Component safeguard$changeTitle(Component original)
	{
		return this.safeguard$isVerificationFailure() ? new TranslatableComponent("disconnect.safeguard.verification_failed_title")
			.m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD) : original;
	}

	@Unique
	private boolean safeguard$isVerificationFailure()
	{
		if (this.f_95988_ instanceof TranslatableComponent message)
		{
			return message.m_131328_().equals("disconnect.safeguard.verification_failed") || message.m_131328_().equals("disconnect.safeguard.invalid_files")
				|| message.m_131328_().equals("disconnect.safeguard.only_invalid_resourcepacks")
				|| message.m_131328_().equals("disconnect.safeguard.resource_pack_verification_failed");
		}
		else
		{
			return false;
		}
	}

}
