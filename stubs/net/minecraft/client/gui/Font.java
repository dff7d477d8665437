// Stand-in for Minecraft 1.21.1 (not the game): text is printed, so the font holds nothing.
package net.minecraft.client.gui;

public class Font {}
