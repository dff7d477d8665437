// Stand-in for Minecraft 1.21.1 (not the game): textures kept by their location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void register(ResourceLocation location, DynamicTexture texture) { textures.put(location, texture); }
    /**
     * An unknown location gives null here; the game loads a texture for it.
     */
    public DynamicTexture getTexture(ResourceLocation location) { return textures.get(location); }
}
