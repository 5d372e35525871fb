// Stand-in for Blaze3D's RenderSystem: the render-thread check and the shader texture slot.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static volatile Thread renderThread;

    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static void m_187554_() { // assertOnRenderThread
        if (renderThread != null && Thread.currentThread() != renderThread)
            throw new IllegalStateException("Rendersystem called from wrong thread " + Thread.currentThread().getName());
    }

    public static void m_157456_(int slot, ResourceLocation texture) { // setShaderTexture
    }
}
