package com.dorbetix.safeguard.client.gui.screen;

import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.C2SScreenshotActionMessage;
import com.dorbetix.safeguard.network.message.play.C2SScreenshotNavigateMessage;
import com.dorbetix.safeguard.world.action.ScreenshotAction;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ScreenshotViewerScreen extends Screen {

	private final String playerName;
	private final ResourceLocation texture;
	private final int textureWidth;
	private final int textureHeight;
	private final byte[] pngData;
	private final int index;
	private final int total;

	public ScreenshotViewerScreen(
			Component title,
			String playerName,
			ResourceLocation texture,
			int textureWidth,
			int textureHeight,
			byte[] pngData,
			int index,
			int total
	) {
		super(title);
		this.playerName = playerName;
		this.texture = texture;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
		this.pngData = pngData;
		this.index = index;
		this.total = total;
	}

	@Override
	protected void m_7856_() {
		int centerX = this.f_96543_ / 2;
		int buttonY = this.f_96544_ - 35;

		this.addNavigationButton(centerX - 220, buttonY, "<", this.index - 1, this.index > 0);
		this.addActionButton(centerX - 160, buttonY, new TranslatableComponent("screen.safeguard.screenshot.save"), ScreenshotAction.SAVE);
		this.addActionButton(centerX - 50, buttonY, new TranslatableComponent("screen.safeguard.screenshot.delete"), ScreenshotAction.DELETE);
		this.addDisabledCopyButton(centerX + 60, buttonY);
		this.addNavigationButton(centerX + 170, buttonY, ">", this.index + 1, this.index + 1 < this.total);
	}

	private void addNavigationButton(int x, int y, String label, int targetIndex, boolean enabled) {
		Button button = this.m_142416_(new Button(x, y, 50, 20, new TextComponent(label), pressed -> {
			NetworkChannel.PLAY.getSimpleChannel().sendToServer(new C2SScreenshotNavigateMessage(this.playerName, targetIndex));
		}));

		button.f_93623_ = enabled;
	}

	private void addActionButton(int x, int y, Component label, ScreenshotAction action) {
		this.m_142416_(new Button(x, y, 100, 20, label, button -> {
			NetworkChannel.PLAY.getSimpleChannel().sendToServer(new C2SScreenshotActionMessage(this.playerName, action, this.index));

			if (this.f_96541_ != null)
				this.f_96541_.m_91152_(null);
		}));
	}

	private void addDisabledCopyButton(int x, int y) {
		// A button that never reacts to hover, focus or clicks
		class DisabledCopyButton extends Button {

			DisabledCopyButton(int x, int y, int width, int height, Component message, OnPress onPress) {
				super(x, y, width, height, message, onPress);
			}

			@Override
			public boolean m_198029_() {
				return false;
			}

			@Override
			public boolean m_5755_(boolean focus) {
				return false;
			}

			@Override
			public boolean m_6375_(double mouseX, double mouseY, int button) {
				return false;
			}
		}

		DisabledCopyButton copyButton = this.m_142416_(new DisabledCopyButton(
				x,
				y,
				100,
				20,
				new TranslatableComponent("screen.safeguard.screenshot.copy"),
				button -> {
				}
		));

		copyButton.f_93623_ = false;
	}

	@Override
	public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
		this.m_7333_(poseStack);

		RenderSystem.m_157456_(0, this.texture);

		// Fit the screenshot into the available area while keeping its aspect ratio
		int maxWidth = (int) (this.f_96543_ * 0.9f);
		int maxHeight = (int) (this.f_96544_ * 0.78f);
		float scale = Math.min((float) maxWidth / this.textureWidth, (float) maxHeight / this.textureHeight);

		int scaledWidth = (int) (this.textureWidth * scale);
		int scaledHeight = (int) (this.textureHeight * scale);
		int x = (this.f_96543_ - scaledWidth) / 2;
		int y = (this.f_96544_ - scaledHeight) / 2 - 10;

		m_93133_(poseStack, x, y, 0.0f, 0.0f, scaledWidth, scaledHeight, scaledWidth, scaledHeight);

		m_93215_(poseStack, this.f_96547_, new TranslatableComponent("screen.safeguard.screenshot.counter", this.index + 1, this.total), this.f_96543_ / 2, 10, 0xFFFFFF);

		super.m_6305_(poseStack, mouseX, mouseY, partialTicks);
	}

	@Override
	public void m_7861_() {
		// Releases the screenshot's texture once the viewer is closed or replaced
		this.f_96541_.m_91097_().m_118513_(this.texture);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}
}
