// Stand-in for Minecraft 1.21.1 (not the game): draws as text, one line per string, without § codes.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PrintStream out;

    public GuiGraphics(PrintStream out) { this.out = out; }

    public void drawString(Font font, String text, int x, int y, int color) {
        out.println(text.replaceAll("§.", ""));
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x, y, color);
    }

    /**
     * Draws nothing in this stub, unlike the game, which fills the rectangle with the colour.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        out.println("<texture " + texture + ">");
    }
}
