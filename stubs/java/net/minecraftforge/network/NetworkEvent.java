// Stand-in for Forge's NetworkEvent: the Context handed to a channel message's consumer.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.apache.logging.log4j.LogManager;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        @Nullable
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The sending player on the server, null on the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }

        /** Runs the work on the receiving side's thread at its next tick; a failure completes the future exceptionally. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            Executor executor = direction == NetworkDirection.PLAY_TO_SERVER ? ServerLifecycleHooks.getCurrentServer()::execute : Minecraft.m_91087_()::execute;
            CompletableFuture<Void> future = new CompletableFuture<>();
            executor.execute(() -> {
                try {
                    work.run();
                    future.complete(null);
                } catch (Throwable t) {
                    LogManager.getLogger().error("Failed to run enqueued network work", t);
                    future.completeExceptionally(t);
                }
            });
            return future;
        }
    }
}
