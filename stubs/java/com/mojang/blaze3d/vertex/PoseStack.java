// Stand-in for Blaze3D's PoseStack: the transform stack handed to render calls (nothing is transformed here).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
