// Stand-in for Blaze3D's RenderSystem: the render-thread check and the shader texture slots.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static volatile Thread renderThread;
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];

    private RenderSystem() {}

    /** Called by the stand-in Minecraft on the thread that owns the GL context. */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return renderThread == null || Thread.currentThread() == renderThread;
    }

    public static void m_187554_() { // assertOnRenderThread
        if (!isOnRenderThread())
            throw new IllegalStateException("Rendersystem called from wrong thread " + Thread.currentThread().getName());
    }

    public static void m_157456_(int slot, ResourceLocation texture) { // setShaderTexture
        shaderTextures[slot] = texture;
    }

    public static ResourceLocation shaderTexture(int slot) {
        return shaderTextures[slot];
    }
}
