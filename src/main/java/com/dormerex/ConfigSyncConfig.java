/*
 * Declares the client config values: which files and folders get synced, the LAN HTTP port and two
 * on/off switches, all built into one spec. Every value comes from a single builder whose defines
 * run in declaration order, so SPEC, built last, contains every entry above it.
 */
package com.dormerex;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigSyncConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Empty lists are allowed, and a newly added entry starts as an empty string. Each element
     * only has to be a String.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SYNC_FILES = BUILDER
            .comment("Files in game directory to sync (relative paths)")
            .defineListAllowEmpty("syncFiles", List.of(
                    "options.txt",
                    "servers.dat",
                    "servers.dat_old",
                    "hotbar.nbt",
                    "optionsof.txt",
                    "optionsshaders.txt",
                    "iris.properties",
                    "oculus.properties"
            ), () -> "", ConfigSyncConfig::validateString);

    public static final ModConfigSpec.ConfigValue<List<? extends String>> SYNC_FOLDERS = BUILDER
            .comment("Folders to sync recursively")
            .defineListAllowEmpty("syncFolders", List.of(
                    "config",
                    "shaderpacks",
                    "resourcepacks"
            ), () -> "", ConfigSyncConfig::validateString);

    /**
     * The port must lie between 1024 and 65535 and defaults to 8080.
     */
    public static final ModConfigSpec.IntValue HTTP_PORT = BUILDER
            .comment("LAN sync HTTP server port")
            .defineInRange("httpPort", 8080, 1024, 65535);

    public static final ModConfigSpec.BooleanValue AUTO_BACKUP = BUILDER
            .comment("Automatically create backup before import")
            .define("autoBackup", true);

    public static final ModConfigSpec.BooleanValue INCLUDE_SHADER_SETTINGS = BUILDER
            .comment("Include shader / Iris / Oculus settings")
            .define("includeShaderSettings", true);

    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Element validator for both path lists. It checks only the type, not whether the path exists.
     */
    private static boolean validateString(final Object obj) {
        return obj instanceof String;
    }
}
