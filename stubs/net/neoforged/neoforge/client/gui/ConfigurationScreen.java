// Stand-in for NeoForge 21.1 (not the loader): lists a mod's CLIENT config; a true/false setting flips when its button is pressed.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
        this.parent = parent;
    }

    @Override
    protected void init() {
        for (ModConfigSpec.ConfigValue<?> value : container.getConfig(ModConfig.Type.CLIENT).getValues()) {
            addRenderableWidget(Button.builder(label(value), btn -> {
                // Buttons for values other than true/false do nothing here, whereas the NeoForge
                // screen can also edit numbers and lists.
                if (value instanceof ModConfigSpec.BooleanValue flag) {
                    flag.set(!flag.get());
                    btn.setMessage(label(value));
                }
            }).build());
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), btn -> onClose()).build());
    }

    private static Component label(ModConfigSpec.ConfigValue<?> value) {
        return Component.literal(value.getPath() + " = " + value.get());
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }
}
