// Stand-in for Minecraft's AABB: an axis-aligned box (min corner first).
package net.minecraft.world.phys;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = x1;
        f_82289_ = y1;
        f_82290_ = z1;
        f_82291_ = x2;
        f_82292_ = y2;
        f_82293_ = z2;
    }

    // inflate
    public AABB m_82400_(double d) {
        return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d);
    }
}
