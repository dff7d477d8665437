// Stand-in for Minecraft 1.21.1 (not the game): a widget with a label, drawn as text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private Component message;

    protected AbstractWidget(Component message) { this.message = message; }

    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }

    public abstract void render(GuiGraphics gui, int mouseX, int mouseY, float partialTick);
}
