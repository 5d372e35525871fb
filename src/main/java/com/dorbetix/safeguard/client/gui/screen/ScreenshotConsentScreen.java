package com.dorbetix.safeguard.client.gui.screen;

import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.C2SScreenshotConsentMessage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ScreenshotConsentScreen extends Screen {

	private final String nonce;

	private static final String[] BODY_KEYS = {
			"screen.safeguard.screenshot.consent.body.1",
			"screen.safeguard.screenshot.consent.body.2",
			"screen.safeguard.screenshot.consent.body.3",
			"screen.safeguard.screenshot.consent.body.4",
	};

	public ScreenshotConsentScreen(String nonce) {
		super(new TranslatableComponent("screen.safeguard.screenshot.consent.title"));
		this.nonce = nonce;
	}

	@Override
	protected void m_7856_() {
		int centerX = this.f_96543_ / 2;
		int buttonY = this.f_96544_ / 2 + 82;

		this.m_142416_(new Button(centerX - 105, buttonY, 100, 20, new TranslatableComponent("screen.safeguard.screenshot.consent.accept"), button -> {
			NetworkChannel.PLAY.getSimpleChannel().sendToServer(new C2SScreenshotConsentMessage(true, this.nonce));
			if (this.f_96541_ != null)
				this.f_96541_.m_91152_(null);
		}));

		// Declining keeps the screen open
		this.m_142416_(new Button(centerX + 5, buttonY, 100, 20, new TranslatableComponent("screen.safeguard.screenshot.consent.decline"), button -> {
			NetworkChannel.PLAY.getSimpleChannel().sendToServer(new C2SScreenshotConsentMessage(false, this.nonce));
		}));
	}

	@Override
	public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
		this.m_7333_(poseStack);

		int panelWidth = Math.min(430, this.f_96543_ - 32);
		int panelHeight = 210;
		int panelX = (this.f_96543_ - panelWidth) / 2;
		int panelY = (this.f_96544_ - panelHeight) / 2;
		int panelRight = panelX + panelWidth;
		int panelBottom = panelY + panelHeight;

		m_93172_(poseStack, panelX, panelY, panelRight, panelBottom, 0xE0101010);
		m_93172_(poseStack, panelX, panelY, panelRight, panelY + 2, 0xFFB02A2A);
		m_93172_(poseStack, panelX, panelBottom - 1, panelRight, panelBottom, 0xFF303030);
		m_93172_(poseStack, panelX, panelY, panelX + 1, panelBottom, 0xFF303030);
		m_93172_(poseStack, panelRight - 1, panelY, panelRight, panelBottom, 0xFF303030);

		m_93215_(poseStack, this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelY + 18, 0xFFFFFF);

		int textWidth = panelWidth - 44;
		int textY = panelY + 48;
		for (String key : BODY_KEYS) {
			List<FormattedCharSequence> lines = this.f_96547_.m_92923_(
					new TranslatableComponent(key).m_130940_(ChatFormatting.GRAY),
					textWidth
			);
			for (FormattedCharSequence line : lines) {
				this.f_96547_.m_92877_(poseStack, line, panelX + 22, textY, 0xD8D8D8);
				textY += 10;
			}
			textY += 7;
		}

		super.m_6305_(poseStack, mouseX, mouseY, partialTicks);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public boolean m_6913_() {
		return false;
	}
}
