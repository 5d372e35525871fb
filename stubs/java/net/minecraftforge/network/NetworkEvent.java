// Stand-in for Forge's NetworkEvent: a message consumer's Context.
package net.minecraftforge.network;

import java.util.concurrent.*;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkEvent {
    public record Context(ServerPlayer getSender) {
        public NetworkDirection getDirection() {
            return getSender != null ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT;
        }

        public void setPacketHandled(boolean handled) {}

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            Executor executor = getSender != null ? ServerLifecycleHooks.getCurrentServer() : Minecraft.m_91087_()::execute;
            CompletableFuture<Void> done = new CompletableFuture<>();
            executor.execute(() -> {
                work.run();
                done.complete(null);
            });
            return done;
        }
    }
}
