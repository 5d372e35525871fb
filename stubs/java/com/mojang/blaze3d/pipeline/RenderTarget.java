// Stand-in for Blaze3D's RenderTarget: a real GL framebuffer with an RGBA8 colour texture, made in the current context.
package com.mojang.blaze3d.pipeline;

import java.nio.ByteBuffer;

import com.mojang.blaze3d.systems.RenderSystem;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class RenderTarget {
    public int f_83917_; // width
    public int f_83918_; // height
    public int f_83920_; // frameBufferId
    private int colorTexture;
    private final float[] clearColor = {0.47f, 0.65f, 1.0f, 1.0f};

    public RenderTarget(int width, int height) {
        RenderSystem.m_187554_();
        this.f_83917_ = width;
        this.f_83918_ = height;
        int oldFramebuffer = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
        int oldTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        this.f_83920_ = GL30.glGenFramebuffers();
        this.colorTexture = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, colorTexture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, f_83920_);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorTexture, 0);
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, oldTexture);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, oldFramebuffer);
            m_83930_();
            throw new IllegalStateException("Framebuffer is incomplete: 0x" + Integer.toHexString(status));
        }
        m_83954_(false);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, oldFramebuffer);
    }

    public void m_83947_(boolean setViewport) { // bindWrite
        RenderSystem.m_187554_();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, f_83920_);
        if (setViewport)
            GL11.glViewport(0, 0, f_83917_, f_83918_);
    }

    public void m_83970_() { // unbindWrite
        RenderSystem.m_187554_();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }

    public void m_83931_(float r, float g, float b, float a) { // setClearColor
        clearColor[0] = r;
        clearColor[1] = g;
        clearColor[2] = b;
        clearColor[3] = a;
    }

    public void m_83954_(boolean onOsx) { // clear: fills the colour attachment with the clear colour
        RenderSystem.m_187554_();
        int old = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, f_83920_);
        GL11.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, old);
    }

    public int m_83975_() { // getColorTextureId
        return colorTexture;
    }

    public void m_83930_() { // destroyBuffers
        RenderSystem.m_187554_();
        if (f_83920_ != 0) {
            GL30.glDeleteFramebuffers(f_83920_);
            f_83920_ = 0;
        }
        if (colorTexture != 0) {
            GL11.glDeleteTextures(colorTexture);
            colorTexture = 0;
        }
    }
}
