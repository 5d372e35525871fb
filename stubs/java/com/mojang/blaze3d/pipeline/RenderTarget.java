// Stand-in for Blaze3D's RenderTarget: a real GL framebuffer with an RGBA8 colour texture, made in the current context.
package com.mojang.blaze3d.pipeline;

import static org.lwjgl.opengl.GL30.*;

import java.nio.ByteBuffer;

public class RenderTarget {
    public int f_83917_; // width
    public int f_83918_; // height
    public int f_83920_; // frameBufferId

    public RenderTarget(int width, int height) {
        f_83917_ = width;
        f_83918_ = height;
        int texture = glGenTextures();
        glBindTexture(GL_TEXTURE_2D, texture);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, (ByteBuffer) null);
        glBindTexture(GL_TEXTURE_2D, 0);
        f_83920_ = glGenFramebuffers();
        glBindFramebuffer(GL_FRAMEBUFFER, f_83920_);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texture, 0);
        if (glCheckFramebufferStatus(GL_FRAMEBUFFER) != GL_FRAMEBUFFER_COMPLETE)
            throw new IllegalStateException("Framebuffer is incomplete");
        glClearColor(0.47f, 0.65f, 1f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }
}
