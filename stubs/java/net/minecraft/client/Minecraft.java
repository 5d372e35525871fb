// Stand-in for Minecraft's Minecraft: the client singleton with a hidden GLFW window and main framebuffer, its task queue, screens, chat and server connection.
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.*;

import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundChatPacket;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkPacket;
import org.lwjgl.opengl.GL;

public class Minecraft implements Executor {
    private static volatile Minecraft instance;

    public Screen f_91080_; // screen
    public LocalPlayer f_91074_; // player
    public File f_91069_ = new File("."); // gameDirectory
    private final PackRepository packs = new PackRepository();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<Component> chat = new CopyOnWriteArrayList<>();
    private final TextureManager textureManager = new TextureManager();
    private RenderTarget mainRenderTarget;
    private volatile ClientPacketListener connection;

    /** Creates the client on the calling thread, which becomes its render thread; with a window, a hidden 854x480 GL 3.2 core one. */
    public static Minecraft create(boolean withWindow) {
        Minecraft minecraft = new Minecraft();
        RenderSystem.initRenderThread();
        if (withWindow) {
            if (!glfwInit())
                throw new IllegalStateException("GLFW could not start: a display is needed (run under xvfb-run -a)");
            glfwDefaultWindowHints();
            glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
            glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 3);
            glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 2);
            glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE);
            glfwWindowHint(GLFW_OPENGL_FORWARD_COMPAT, GLFW_TRUE);
            long window = glfwCreateWindow(854, 480, "Minecraft 1.18.2", 0, 0);
            if (window == 0)
                throw new IllegalStateException("GLFW could not create a hidden OpenGL 3.2 core window");
            glfwMakeContextCurrent(window);
            GL.createCapabilities();
            minecraft.mainRenderTarget = new RenderTarget(854, 480);
        }
        return instance = minecraft;
    }

    public static Minecraft m_91087_() { // getInstance
        return instance;
    }

    public RenderTarget m_91385_() { // getMainRenderTarget
        return mainRenderTarget;
    }

    public PackRepository m_91099_() { // getResourcePackRepository
        return packs;
    }

    public TextureManager m_91097_() { // getTextureManager
        return textureManager;
    }

    public ClientPacketListener m_91403_() { // getConnection
        return connection;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One frame: the tasks queued before it, RenderTickEvent START, the open screen's render, RenderTickEvent END. */
    public void runTick() {
        for (int n = tasks.size(); n > 0 && !tasks.isEmpty(); n--) {
            try {
                tasks.poll().run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0.0f));
        if (f_91080_ != null) {
            GuiComponent.DRAWN.clear();
            f_91080_.m_6305_(new PoseStack(), -1, -1, 0.0f);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0.0f));
    }

    public void m_91152_(Screen screen) { // setScreen
        if (f_91080_ != null)
            f_91080_.m_7861_();
        f_91080_ = screen;
        System.out.println(screen == null ? "[SCREEN] closed" : "[SCREEN] " + screen.f_96539_.getString());
        if (screen != null)
            screen.m_6575_(this, 427, 240); // the window at GUI scale 2
    }

    /** Joins a server: toServer carries this client's packets; the local player appears in the level it sees. */
    public void connect(Connection toServer, GameProfile profile, Level level) {
        connection = new ClientPacketListener(toServer);
        f_91074_ = new LocalPlayer(level, profile);
    }

    /** The receiver to give the server-to-client Connection. */
    public Consumer<Packet<?>> packetReceiver() {
        return packet -> {
            if (packet instanceof NetworkPacket message) {
                message.dispatch(null);
            } else if (packet instanceof ClientboundChatPacket chatPacket) {
                showChat(chatPacket.message());
            } else if (packet instanceof ClientboundDisconnectPacket kick) {
                System.out.println("[KICK] " + kick.reason().getString());
                if (connection != null)
                    connection.m_6198_().disconnect(kick.reason());
                connection = null;
                f_91074_ = null;
                MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedOutEvent());
                m_91152_(new DisconnectedScreen(null, new TranslatableComponent("disconnect.lost"), kick.reason()));
            }
        };
    }

    public void showChat(Component message) {
        chat.add(message);
        System.out.println("[CHAT] " + message.getString());
    }

    public List<Component> chat() {
        return chat;
    }
}
