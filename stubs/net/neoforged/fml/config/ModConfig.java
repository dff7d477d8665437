// Stand-in for NeoForge 21.1 (not the loader): the kinds of config a mod registers.
package net.neoforged.fml.config;

public class ModConfig {
    /**
     * Only CLIENT here; the loader also has COMMON and SERVER.
     */
    public enum Type { CLIENT }
}
