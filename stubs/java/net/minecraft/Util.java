// Stand-in for Minecraft's Util: the nil UUID and the platform that opens links (here printed).
package net.minecraft;

import java.util.UUID;

public class Util {
    public static final UUID f_137441_ = new UUID(0L, 0L);

    /** getPlatform: links are printed, so the platform makes no difference here. */
    public static OS m_137581_() {
        return OS.LINUX;
    }

    public enum OS {
        LINUX, WINDOWS, OSX;

        /** openUri: the stand-in prints the link instead of starting a browser. */
        public void m_137646_(String url) {
            System.out.println("[OPEN URL] " + url);
        }
    }
}
