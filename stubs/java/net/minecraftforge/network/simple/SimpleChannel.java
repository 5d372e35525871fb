// Stand-in for Forge's SimpleChannel: indexed messages, each encoded to bytes by its encoder and decoded before its consumer runs.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkPacket;
import net.minecraftforge.network.PacketDistributor;
import org.apache.logging.log4j.LogManager;

public class SimpleChannel {
    /** Vanilla's custom-payload limits: client to server, server to client. */
    private static final int MAX_TO_SERVER = 32767, MAX_TO_CLIENT = 1048576;

    private record Message<M>(int index, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new ConcurrentHashMap<>();
    private final Map<Integer, Message<?>> byIndex = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type, index, direction);
    }

    /** Server side: sends a PLAY_TO_CLIENT message to the target's players. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        target.send(toPacket(message, NetworkDirection.PLAY_TO_CLIENT));
    }

    /** Client side: sends a PLAY_TO_SERVER message over the client's connection (dropped when not connected). */
    public <M> void sendToServer(M message) {
        NetworkPacket packet = toPacket(message, NetworkDirection.PLAY_TO_SERVER);
        var listener = Minecraft.m_91087_().m_91403_();
        if (listener != null) listener.m_6198_().send(packet);
    }

    @SuppressWarnings("unchecked")
    public <M> NetworkPacket toPacket(M message, NetworkDirection direction) {
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (registered.direction() != direction)
            throw new IllegalStateException(message.getClass().getSimpleName() + " is registered " + registered.direction() + ", not " + direction);
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder().accept(message, buffer);
        byte[] data = new byte[buffer.readableBytes()];
        buffer.readBytes(data);
        int max = direction == NetworkDirection.PLAY_TO_SERVER ? MAX_TO_SERVER : MAX_TO_CLIENT;
        if (data.length > max) throw new IllegalArgumentException("Payload may not be larger than " + max + " bytes");
        return new NetworkPacket(name, registered.index(), data, direction);
    }

    /** Decodes the packet's bytes with its message's decoder; every byte must be read. */
    public Object decode(NetworkPacket packet) {
        Message<?> registered = byIndex.get(packet.index);
        if (registered == null) throw new IllegalArgumentException("Unknown message index " + packet.index + " on " + name);
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.wrappedBuffer(packet.data));
        Object message = registered.decoder().apply(buffer);
        if (buffer.readableBytes() > 0) throw new IllegalArgumentException(buffer.readableBytes() + " bytes left after decoding " + registered.type().getSimpleName());
        return message;
    }

    /** Receiving side: decodes and runs the consumer; the server drops wrong-way messages and kicks on undecodable ones. */
    public void dispatch(NetworkPacket packet, @Nullable ServerPlayer sender) {
        NetworkDirection expected = sender != null ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT;
        Message<?> registered = byIndex.get(packet.index);
        if (packet.direction != expected || registered == null || registered.direction() != expected) {
            LogManager.getLogger().error("Dropped message {} on {}: not a {} message", packet.index, name, expected);
            return;
        }
        Object message;
        try {
            message = decode(packet);
        } catch (RuntimeException e) {
            if (sender == null) throw e;
            sender.f_8906_.m_9942_(new TextComponent("Internal Exception: " + e));
            return;
        }
        run(registered, message, new NetworkEvent.Context(expected, sender));
    }

    private static <M> void run(Message<M> registered, Object message, NetworkEvent.Context context) {
        registered.consumer().accept(registered.type().cast(message), () -> context);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int index, NetworkDirection direction) {
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumer(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) throw new IllegalStateException("Message " + type.getName() + " lacks an encoder, decoder or consumer");
            Message<M> message = new Message<>(index, type, direction, encoder, decoder, consumer);
            if (byIndex.putIfAbsent(index, message) != null || byType.putIfAbsent(type, message) != null)
                throw new IllegalStateException("Message index " + index + " or " + type.getName() + " registered twice on " + name);
        }
    }
}
