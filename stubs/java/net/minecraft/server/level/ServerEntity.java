// Stand-in for Minecraft's ServerEntity: sends one tracked entity's state to the players that see it.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class ServerEntity {
    private final Entity f_8510_;
    private int f_8522_; // ticks since the last absolute position sync (forced after 400)

    public ServerEntity(ServerLevel level, Entity entity) {
        this.f_8510_ = entity;
    }

    public void sendChanges() {
        if (++f_8522_ > 400) f_8522_ = 0;
    }

    public void addPairing(ServerPlayer player) {
    }
}
