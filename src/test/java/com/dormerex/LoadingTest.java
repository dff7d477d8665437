/*
 * Checks what loading the mod sets up, and how the C key, the config command and Escape move
 * between screens. The first test starts a second launcher with System.err captured, because the
 * asserted log lines arrive there. It then inspects the registered key, the client config spec and
 * the config screen factory.
 */
package com.dormerex;

import static org.junit.jupiter.api.Assertions.*;

import com.dormerex.gui.ConfigSyncScreen;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class LoadingTest extends GameTest {

    @Test
    void modLoadsWithKeyConfigAndConfigScreen() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            game = start(gameDir);
        } finally {
            // Restores stderr even if start throws, so later tests log normally.
            System.setErr(err);
        }
        String logged = log.toString(StandardCharsets.UTF_8);
        assertTrue(logged.contains("Config & Preset Synchronizer v1.0.0 loading..."), logged);
        assertTrue(logged.contains("Common setup complete"), logged);
        assertTrue(logged.contains("Client setup - Press C"), logged);

        // The key list comes from the RegisterKeyMappingsEvent the launcher posted, and the mod's
        // key is the first one registered.
        KeyMapping key = game.keyMappings.getMappings().get(0);
        assertEquals("key.configsync.open", key.getName());
        assertTrue(key.matches(InputConstants.KEY_C));
        assertSame(ConfigSyncConfig.SPEC, game.container.getConfig(ModConfig.Type.CLIENT));
        Screen configScreen = game.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(game.container, null);
        assertInstanceOf(ConfigurationScreen.class, configScreen);
    }

    @Test
    void keyCOpensTheScreenOnlyWhenNoneShows() {
        String shown = run("C");
        // Splitting on the marker gives two parts when it appears once in the middle of the
        // output, so one C press renders exactly one screen.
        assertEquals(2, shown.split("<blurred background>").length, shown);
        Screen opened = assertInstanceOf(ConfigSyncScreen.class, game.minecraft.screen);
        run("C");
        // A second C while the screen is open keeps the same instance.
        assertSame(opened, game.minecraft.screen);

        run("config");
        assertInstanceOf(ConfigurationScreen.class, game.minecraft.screen);
        // Lower-case c maps to the same key code, yet the config screen stays, because C only
        // opens a screen when none is shown.
        run("c");
        assertInstanceOf(ConfigurationScreen.class, game.minecraft.screen);
        run("esc");
        // The launcher passed the open screen as the config screen's parent, so Escape returns to
        // it.
        assertSame(opened, game.minecraft.screen);

        run("click Close");
        assertNull(game.minecraft.screen);
        run("C");
        assertInstanceOf(ConfigSyncScreen.class, game.minecraft.screen);
        run("esc");
        assertNull(game.minecraft.screen);
    }
}
