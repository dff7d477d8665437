// Stand-in launcher for Minecraft 1.21.1 with NeoForge 21.1 (not the game): loads ConfigSync as the loader does,
// delivers its events and the key presses typed, and shows the open screen as text (the README lists the lines).
package net.minecraft.client.main;

import com.dormerex.ConfigSyncClient;
import com.dormerex.ConfigSyncMod;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Unlike the game's launcher, which only has a static main, this class builds the client and the
 * mod by hand and turns typed lines into clicks, text input and key presses.
 */
public class Main {
    public final Minecraft minecraft;
    public final ModContainer container = new ModContainer(ConfigSyncMod.MODID);
    public final RegisterKeyMappingsEvent keyMappings = new RegisterKeyMappingsEvent();
    private final IEventBus modBus = BusBuilder.builder().build();
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final PrintStream out;

    public Main(File gameDirectory, String username, PrintStream out) {
        this.out = out;
        minecraft = new Minecraft(gameDirectory, username);
        new ConfigSyncMod(modBus, container);
        new ConfigSyncClient(container);
        for (Class<?> subscriber : List.of(ConfigSyncClient.class, ConfigSyncClient.ClientModBusEvents.class)) {
            // Subscribers are listed by hand and sorted onto the mod or game bus by their
            // annotation; in the game, the loader finds annotated classes by scanning.
            boolean modBusSubscriber = subscriber.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
            (modBusSubscriber ? modBus : gameBus).register(subscriber);
        }
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(keyMappings);
        modBus.post(new FMLClientSetupEvent());
    }

    /** Carries out one input line, then shows the open screen; false once the game should stop. */
    public boolean handle(String line) {
        String[] words = line.strip().split(" ", 2);
        String text = words.length > 1 ? words[1] : "";
        Screen screen = minecraft.screen;
        switch (words[0]) {
            case "quit" -> { return false; }
            case "click" -> widget(Button.class, text).ifPresentOrElse(Button::onPress, () -> out.println("No button: " + text));
            case "type" -> widget(EditBox.class, "").ifPresentOrElse(box -> box.setValue(text), () -> out.println("No text box"));
            case "esc" -> { if (screen != null) screen.onClose(); }
            case "config" -> container.getCustomExtension(IConfigScreenFactory.class)
                    .ifPresent(factory -> minecraft.setScreen(factory.createScreen(container, screen)));
            default -> {
                if (words[0].length() != 1) {
                    out.println("Unknown input: " + line);
                    return true;
                }
                int keyCode = Character.toUpperCase(words[0].charAt(0));
                keyMappings.getMappings().stream().filter(mapping -> mapping.matches(keyCode)).forEach(KeyMapping::click);
                // One bare key event is posted per typed letter, after the matching mappings were
                // clicked, so handlers see the press through consumeClick.
                gameBus.post(new InputEvent.Key());
            }
        }
        render();
        return true;
    }

    private <T extends AbstractWidget> Optional<T> widget(Class<T> type, String label) {
        if (minecraft.screen == null) return Optional.empty();
        return minecraft.screen.children().stream().filter(type::isInstance).map(type::cast)
                .filter(widget -> widget.getMessage().getString().replaceAll("§.", "").contains(label)).findFirst();
    }

    public void render() {
        Screen screen = minecraft.screen;
        if (screen == null) {
            out.println("(no screen open)");
            return;
        }
        out.println("=== " + screen.getTitle().getString() + " ===");
        screen.render(new GuiGraphics(out), 0, 0, 0);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        String gameDirectory = "run";
        String username = "Player";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDirectory = args[i + 1];
            if (args[i].equals("--username")) username = args[i + 1];
        }
        Main game = new Main(new File(gameDirectory), username, System.out);
        game.render();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && game.handle(line); line = in.readLine()) {}
        System.exit(0);
    }
}
