// Stand-in for Minecraft 1.21.1 (not the game): the platform prints what it is asked to open.
package net.minecraft;

import java.nio.file.Path;

public class Util {
    public static OS getPlatform() { return OS.LOCAL; }

    public enum OS {
        LOCAL;

        public void openPath(Path path) {
            System.out.println("[platform] open " + path.toAbsolutePath());
        }
    }
}
