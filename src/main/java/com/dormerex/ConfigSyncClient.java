/*
 * Client-only entry point that ties a key binding to the ConfigSync screen and registers the mod's
 * configuration screen. One lazily built key mapping is registered on the mod bus and then polled
 * on every key input event on the game bus. A press of C opens ConfigSyncScreen when no other
 * screen is showing.
 */
package com.dormerex;

import com.dormerex.gui.ConfigSyncScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.util.Lazy;

@Mod(value = ConfigSyncMod.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = ConfigSyncMod.MODID, value = Dist.CLIENT)
public class ConfigSyncClient {

    /**
     * Lazy builds the KeyMapping on the first get(), which happens during registration; every
     * later get() returns that same registered instance, so consumeClick sees its presses.
     */
    public static final Lazy<KeyMapping> OPEN_SYNC_SCREEN = Lazy.of(() ->
            new KeyMapping(
                    "key.configsync.open",
                    InputConstants.Type.KEYSYM,
                    InputConstants.KEY_C,
                    "key.categories.configsync"
            ));

    public ConfigSyncClient(ModContainer container) {
        // Lets the mods list open NeoForge's generic ConfigurationScreen for this mod's config
        // values.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (modContainer, parent) -> new ConfigurationScreen(modContainer, parent)
        );
    }

    @EventBusSubscriber(modid = ConfigSyncMod.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class ClientModBusEvents {
        @SubscribeEvent
        public static void registerKeymappings(RegisterKeyMappingsEvent event) {
            event.register(OPEN_SYNC_SCREEN.get());
        }

        @SubscribeEvent
        static void onClientSetup(FMLClientSetupEvent event) {
            ConfigSyncMod.LOGGER.info("[ConfigSync] Client setup - Press C to open ConfigSync!");
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // consumeClick uses up one buffered press each time it returns true.
        if (OPEN_SYNC_SCREEN.get().consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // Opening only when no screen is shown keeps the key from replacing chat, a menu or
            // this screen itself.
            if (mc.screen == null) {
                mc.setScreen(new ConfigSyncScreen(null));
            }
        }
    }
}
