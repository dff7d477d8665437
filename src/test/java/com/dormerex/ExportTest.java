/*
 * Checks which files Export packs. Setup writes eight files across the synced places, plus a
 * temporary file and a cache folder, then presses C to open the screen. Each test clicks Export
 * and reads the only zip in configsync/exports back as a map from entry name to text.
 */
package com.dormerex;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExportTest extends GameTest {

    @BeforeEach
    void makeGameFiles() throws Exception {
        // config/x.tmp and config/cache/b.json are the two files the first test expects to be left
        // out, as its asserted entry set shows.
        for (String path : new String[] {"options.txt", "servers.dat", "config/a.toml", "config/x.tmp",
                "config/cache/b.json", "config/iris.properties", "shaderpacks/p.zip", "optionsshaders.txt"}) {
            write(path, "content of " + path);
        }
        run("C");
    }

    @Test
    void exportPacksSyncedFilesAndManifest() throws Exception {
        String shown = run("click Export");
        Path zip = onlyZip(gameDir.resolve("configsync/exports"));
        assertTrue(shown.contains("Exported: " + zip.getFileName()), shown);
        // The name must be configsync-, eight digits, a dash, six digits and .zip.
        assertTrue(zip.getFileName().toString().matches("configsync-\\d{8}-\\d{6}\\.zip"));

        Map<String, String> entries = entries(zip);
        assertEquals(Set.of("options.txt", "servers.dat", "optionsshaders.txt", "config/a.toml", "config/iris.properties",
                "shaderpacks/p.zip", "configsync_manifest.json"), entries.keySet());
        assertEquals("content of config/a.toml", entries.get("config/a.toml"));
        JsonObject manifest = JsonParser.parseString(entries.get("configsync_manifest.json")).getAsJsonObject();
        // The six packed game files are counted; the manifest is a seventh entry but not part of
        // the count.
        assertEquals(6, manifest.get("files_packed").getAsInt());
        // Tester is the name GameTest.start gives the launcher, and 1.21.1 is what the Minecraft
        // stub's getLaunchedVersion returns.
        assertEquals("Tester", manifest.get("player").getAsString());
        assertEquals("1.21.1", manifest.get("minecraft_version").getAsString());
    }

    @Test
    void shaderSettingsAreLeftOutWhileTheSettingIsOff() throws Exception {
        // The config value is static, so GameTest.resetSettings turns it back on after each test.
        ConfigSyncConfig.INCLUDE_SHADER_SETTINGS.set(false);
        run("click Export");
        Map<String, String> entries = entries(onlyZip(gameDir.resolve("configsync/exports")));
        assertEquals(Set.of("options.txt", "servers.dat", "config/a.toml", "configsync_manifest.json"), entries.keySet());
        // With the setting off, iris.properties, optionsshaders.txt and shaderpacks/p.zip drop
        // out, leaving 3. The match needs the space after the colon, so it relies on
        // pretty-printed JSON.
        assertTrue(entries.get("configsync_manifest.json").contains("\"files_packed\": 3"));
    }
}
