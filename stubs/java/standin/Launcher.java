// Stand-in for Forge's loader and Minecraft's integrated server loop: loads the mod, starts a world with a local player and reads its chat from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.protocol.game.ClientboundChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Launcher {

    private static final String MOD_CLASS = "com.dorbetix.safeguard.Safeguard";
    private static final String EOF = "\u0000eof";
    private static boolean modsLoaded;

    public static void main(String[] args) throws Exception {
        loadMods();
        MinecraftServer server = startServer(Path.of(args.length > 0 && !args[0].isBlank() ? args[0] : "world"));
        Minecraft client = Minecraft.create(true);
        ServerPlayer player = login(server, client, "Player", true);

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = lines.readLine(); line != null; line = lines.readLine()) input.add(line);
            } catch (Exception ignored) {
            }
            input.add(EOF);
        }, "Chat input");
        reader.setDaemon(true);
        reader.start();

        while (true) {
            long started = System.currentTimeMillis();
            for (String line = input.poll(); line != null; line = input.poll()) {
                if (line.equals(EOF) || line.trim().equals("/stop")) {
                    server.stop();
                    System.exit(0);
                }
                if (line.isBlank()) continue;
                String text = line.trim();
                if (text.startsWith("/")) server.m_129892_().m_82117_(player.m_20203_(), text);
                else for (ServerPlayer online : server.m_6846_().m_11314_())
                    online.f_8906_.m_141995_(new ClientboundChatPacket(new TextComponent("<" + player.m_36316_().getName() + "> " + text)));
            }
            tick(server, client);
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - started)));
        }
    }

    /** Does Forge's part once per JVM: the client distribution, the mod list and the @Mod class constructed. */
    public static synchronized void loadMods() throws ReflectiveOperationException {
        if (modsLoaded) return;
        FMLEnvironment.dist = Dist.CLIENT;
        Class<?> modClass = Class.forName(MOD_CLASS);
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().register("minecraft", "Minecraft", codeSource(MinecraftServer.class));
        ModList.get().register("forge", "Forge", codeSource(ModList.class));
        ModList.get().register(modId, "Safeguard", codeSource(modClass));
        modClass.getConstructor().newInstance();
        modsLoaded = true;
    }

    private static Path codeSource(Class<?> type) {
        try {
            return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static MinecraftServer startServer(Path world) {
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        return server;
    }

    /** Logs a player in; with a client its packets go to that client, without one they stay on the connection. */
    public static ServerPlayer login(MinecraftServer server, Minecraft client, String name, boolean op) {
        GameProfile profile = new GameProfile(java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        if (op) server.m_6846_().op(profile);
        Connection toClient = new Connection(client == null ? null : client.packetReceiver());
        ServerPlayer player = server.m_6846_().placeNewPlayer(profile, toClient);
        if (client != null) client.connect(new Connection(packet -> player.f_8906_.receive(packet)), profile, player.f_19853_);
        return player;
    }

    /** One game tick: the server, then the client's frame. */
    public static void tick(MinecraftServer server, Minecraft client) {
        server.tickServer();
        if (client != null) client.runTick();
    }
}
