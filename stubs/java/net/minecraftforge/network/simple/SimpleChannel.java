// Stand-in for Forge's SimpleChannel: messages encoded to bytes, decoded before their consumer.
package net.minecraftforge.network.simple;

import io.netty.buffer.*;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;

@SuppressWarnings("unchecked")
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, MessageBuilder<?>> messages = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type, index, direction);
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        target.player().f_8906_.m_141995_(toPacket(message, NetworkDirection.PLAY_TO_CLIENT));
    }

    public void sendToServer(Object message) {
        NetworkPacket packet = toPacket(message, NetworkDirection.PLAY_TO_SERVER);
        var listener = Minecraft.m_91087_().m_91403_();
        if (listener != null) listener.m_6198_().send(packet);
    }

    public NetworkPacket toPacket(Object message, NetworkDirection direction) {
        MessageBuilder<Object> entry = (MessageBuilder<Object>) messages.values().stream().filter(m -> m.type == message.getClass() && m.direction == direction)
                .findFirst().orElseThrow(() -> new IllegalStateException(message + " is not a " + direction + " message"));
        ByteBuf bytes = Unpooled.buffer();
        entry.encoder.accept(message, new FriendlyByteBuf(bytes));
        return new NetworkPacket(name, entry.index, ByteBufUtil.getBytes(bytes));
    }

    public Object decode(NetworkPacket packet) {
        return messages.get(packet.index()).decoder.apply(new FriendlyByteBuf(Unpooled.wrappedBuffer(packet.data())));
    }

    /** Drops wrong-way messages; the server kicks on undecodable ones. */
    public void dispatch(NetworkPacket packet, ServerPlayer sender) {
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        MessageBuilder<Object> entry = (MessageBuilder<Object>) messages.get(packet.index());
        if (entry == null || entry.direction != context.getDirection()) return;
        Object message;
        try {
            message = decode(packet);
        } catch (RuntimeException e) {
            if (sender == null) throw e;
            sender.f_8906_.m_9942_(new TextComponent("Internal Exception: " + e));
            return;
        }
        entry.consumer.accept(message, () -> context);
    }

    public class MessageBuilder<M> {
        final Class<M> type;
        final int index;
        final NetworkDirection direction;
        BiConsumer<M, FriendlyByteBuf> encoder;
        Function<FriendlyByteBuf, M> decoder;
        BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(Class<M> type, int index, NetworkDirection direction) {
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
            messages.put(index, this);
        }
    }
}
