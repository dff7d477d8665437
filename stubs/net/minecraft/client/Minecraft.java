// Stand-in for Minecraft 1.21.1 (not the game): the one client instance, its directory, player and open screen.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Font font = new Font();
    public Screen screen;
    private final User user;
    private final TextureManager textureManager = new TextureManager();

    public Minecraft(File gameDirectory, String username) {
        this.gameDirectory = gameDirectory;
        this.user = new User(username);
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // The size is fixed at 427 by 240 here; the game passes the scaled window size instead.
        if (screen != null) screen.init(this, 427, 240);
    }

    public String getLaunchedVersion() { return "1.21.1"; }
    public User getUser() { return user; }
    public TextureManager getTextureManager() { return textureManager; }
}
