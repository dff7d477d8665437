// Stand-in for Minecraft 1.21.1 (not the game): the key constants the mod binds.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_C = 67;

    /**
     * Only KEYSYM exists here; the game also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }
}
