// Stand-in for Minecraft 1.21.1 (not the game): there is no renderer, so binding a texture does nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void setShaderTexture(int unit, int textureId) {}
}
