// Stand-in for Forge's NetworkRegistry: builds named channels and finds them again for arriving packets.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<String, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    public static SimpleChannel findChannel(ResourceLocation name) {
        SimpleChannel channel = CHANNELS.get(name.toString());
        if (channel == null) throw new IllegalStateException("Unknown network channel " + name);
        return channel;
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version = () -> "";
        private Predicate<String> clientAccepted = v -> true;
        private Predicate<String> serverAccepted = v -> true;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            serverAccepted = accepted;
            return this;
        }

        /** Both sides run this same mod here, so each must accept its own protocol version. */
        public SimpleChannel simpleChannel() {
            String protocol = version.get();
            if (!clientAccepted.test(protocol) || !serverAccepted.test(protocol))
                throw new IllegalStateException("Channel " + name + " rejects its own version " + protocol);
            SimpleChannel channel = new SimpleChannel(name);
            if (CHANNELS.putIfAbsent(name.toString(), channel) != null) throw new IllegalStateException("Channel " + name + " registered twice");
            return channel;
        }
    }
}
