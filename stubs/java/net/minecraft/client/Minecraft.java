// Stand-in for Minecraft's Minecraft: the client singleton with a hidden GLFW window and main framebuffer, its task queue, screens, chat and server connection.
package net.minecraft.client;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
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
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkPacket;
import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

public class Minecraft implements Executor {
    public static final int WINDOW_WIDTH = 854;
    public static final int WINDOW_HEIGHT = 480;
    public static final int GUI_WIDTH = 427; // window size at GUI scale 2
    public static final int GUI_HEIGHT = 240;

    private static volatile Minecraft instance;

    public final Font f_91062_ = new Font(); // font
    public Screen f_91080_; // screen
    public LocalPlayer f_91074_; // player
    public java.io.File f_91069_ = new java.io.File("."); // gameDirectory
    private final net.minecraft.server.packs.repository.PackRepository packs = new net.minecraft.server.packs.repository.PackRepository();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<Component> chat = new CopyOnWriteArrayList<>();
    private final TextureManager textureManager = new TextureManager();
    private final long window;
    private final RenderTarget mainRenderTarget;
    private volatile ClientPacketListener connection;

    private Minecraft(boolean withWindow) {
        RenderSystem.initRenderThread();
        if (withWindow) {
            window = createWindow();
            mainRenderTarget = new RenderTarget(WINDOW_WIDTH, WINDOW_HEIGHT);
        } else {
            window = MemoryUtil.NULL;
            mainRenderTarget = null;
        }
    }

    /** Creates the client (replacing and closing any earlier one) on the calling thread, which becomes its render thread. */
    public static synchronized Minecraft create(boolean withWindow) {
        if (instance != null)
            instance.close();
        instance = new Minecraft(withWindow);
        return instance;
    }

    public static Minecraft m_91087_() { // getInstance
        return instance;
    }

    private static long createWindow() {
        if (!GLFW.glfwInit())
            throw new IllegalStateException("GLFW could not start (" + glfwError() + "); a display is needed: set DISPLAY or run under xvfb-run -a");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_OPENGL_API);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        long handle = GLFW.glfwCreateWindow(WINDOW_WIDTH, WINDOW_HEIGHT, "Minecraft 1.18.2 (stand-in)", MemoryUtil.NULL, MemoryUtil.NULL);
        if (handle == MemoryUtil.NULL)
            throw new IllegalStateException("GLFW could not create a hidden OpenGL 3.2 core window (" + glfwError() + ")");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        return handle;
    }

    private static String glfwError() {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer description = stack.mallocPointer(1);
            int code = GLFW.glfwGetError(description);
            return code == GLFW.GLFW_NO_ERROR ? "no GLFW error reported" : "0x" + Integer.toHexString(code) + " " + MemoryUtil.memUTF8Safe(description.get(0));
        }
    }

    /** Destroys the window (with its context and framebuffer). */
    public void close() {
        if (window != MemoryUtil.NULL) {
            if (GLFW.glfwGetCurrentContext() == window) {
                GL.setCapabilities(null);
                GLFW.glfwMakeContextCurrent(MemoryUtil.NULL);
            }
            GLFW.glfwDestroyWindow(window);
        }
        if (instance == this)
            instance = null;
    }

    public long getWindow() {
        return window;
    }

    public RenderTarget m_91385_() { // getMainRenderTarget
        if (mainRenderTarget == null)
            throw new IllegalStateException("This client was created without a window, so it has no render target");
        return mainRenderTarget;
    }

    public net.minecraft.server.packs.repository.PackRepository m_91099_() { // getResourcePackRepository
        return packs;
    }

    public TextureManager m_91097_() { // getTextureManager
        return textureManager;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One frame: runs the tasks queued before it, then RenderTickEvent START, the open screen's render, RenderTickEvent END. */
    public void runTick() {
        for (int n = tasks.size(); n > 0; n--) {
            Runnable task = tasks.poll();
            if (task == null)
                break;
            try {
                task.run();
            } catch (RuntimeException e) {
                System.err.println("Error executing client task: " + e);
                e.printStackTrace();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0.0f));
        Screen screen = f_91080_;
        if (screen != null) {
            GuiComponent.DRAWN.clear();
            screen.m_6305_(new PoseStack(), -1, -1, 0.0f);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0.0f));
    }

    public void m_91152_(Screen screen) { // setScreen
        f_91080_ = screen;
        System.out.println(screen == null ? "[SCREEN] closed" : "[SCREEN] " + screen.f_96539_.getString());
        if (screen != null)
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public ClientPacketListener m_91403_() { // getConnection
        return connection;
    }

    /** Joins a server: toServer carries this client's packets; the local player appears. */
    public void connect(Connection toServer) {
        connection = new ClientPacketListener(this, toServer);
        f_91074_ = new LocalPlayer(this);
    }

    /** Leaves the server by the client's choice: closes the connection and posts the logged-out event. */
    public void disconnect(Component reason) {
        ClientPacketListener listener = connection;
        if (listener == null)
            return;
        connection = null;
        f_91074_ = null;
        if (listener.m_6198_().m_129536_())
            listener.m_6198_().disconnect(reason);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedOutEvent());
    }

    /** The receiver to give the server-to-client Connection. */
    public Consumer<Packet<?>> packetReceiver() {
        return this::receive;
    }

    private void receive(Packet<?> packet) {
        if (packet instanceof NetworkPacket networkPacket) {
            networkPacket.dispatch(null);
        } else if (packet instanceof ClientboundChatPacket chatPacket) {
            showChat(chatPacket.message());
        } else if (packet instanceof ClientboundDisconnectPacket disconnectPacket) {
            Component reason = disconnectPacket.reason();
            System.out.println("[KICK] " + reason.getString());
            disconnect(reason);
            m_91152_(new DisconnectedScreen(null, new TranslatableComponent("disconnect.lost"), reason));
        }
    }

    /** Shows a chat line to the player: printed and kept in chat(). */
    public void showChat(Component message) {
        chat.add(message);
        System.out.println("[CHAT] " + message.getString());
    }

    /** Every chat line shown so far, oldest first. */
    public List<Component> chat() {
        return chat;
    }
}
