// Stand-in for Forge's NetworkRegistry: builds and finds channels (versions always match).
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<String, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    public static SimpleChannel findChannel(ResourceLocation name) {
        return CHANNELS.get(name.toString());
    }

    public record ChannelBuilder(ResourceLocation name) {
        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            return this;
        }

        public SimpleChannel simpleChannel() {
            SimpleChannel channel = new SimpleChannel(name);
            CHANNELS.put(name.toString(), channel);
            return channel;
        }
    }
}
