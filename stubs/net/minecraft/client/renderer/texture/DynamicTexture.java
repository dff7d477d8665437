// Stand-in for Minecraft 1.21.1 (not the game): a texture made from an image in memory, with an id of its own.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private static int nextId = 1;
    private final int id = nextId++;
    private final NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    /**
     * Ids count up from 1 here; the game gets them from OpenGL.
     */
    public NativeImage getPixels() { return pixels; }
    public int getId() { return id; }
}
