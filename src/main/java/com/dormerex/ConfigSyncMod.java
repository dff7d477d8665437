/*
 * Common mod entry point that registers the sync config as a CLIENT-type config and logs at
 * construction and at common setup. MODID, LOGGER and VERSION are shared with the client class,
 * the config code and the screen.
 */
package com.dormerex;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(ConfigSyncMod.MODID)
public class ConfigSyncMod {
    public static final String MODID = "configsync";
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final String VERSION = "1.0.0";

    public ConfigSyncMod(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
        // The CLIENT type keeps these values in a local per-installation file instead of having a
        // server send them.
        modContainer.registerConfig(ModConfig.Type.CLIENT, ConfigSyncConfig.SPEC);
        LOGGER.info("[ConfigSync] Config & Preset Synchronizer v{} loading...", VERSION);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("[ConfigSync] Common setup complete. Ready to sync!");
    }
}
