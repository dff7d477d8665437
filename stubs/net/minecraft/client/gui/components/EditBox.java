// Stand-in for Minecraft 1.21.1 (not the game): a text box drawn as [value]; as in the game it holds 32 characters until told more.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(message);
        this.font = font;
    }

    /**
     * The hint is ignored; the game draws it in an empty box.
     */
    public void setHint(Component hint) {}
    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void setMaxLength(int length) {
        maxLength = length;
        setValue(value);
    }

    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        gui.drawString(font, "[" + value + "]", 0, 0, 0xFFFFFF);
    }
}
