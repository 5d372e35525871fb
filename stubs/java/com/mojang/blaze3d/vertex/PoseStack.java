// Stand-in for Blaze3D's PoseStack: the transform stack handed to render calls; here only translations are kept.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[3]);
    }

    public void m_85836_() { // pushPose
        stack.push(stack.peek().clone());
    }

    public void m_85849_() { // popPose
        if (stack.size() > 1) stack.pop();
    }

    public void m_85837_(double x, double y, double z) { // translate
        float[] t = stack.peek();
        t[0] += (float) x;
        t[1] += (float) y;
        t[2] += (float) z;
    }
}
