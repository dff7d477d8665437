/*
 * Covers the ways files come back: Import Latest from the newest export, Backup Now, and Load from
 * a URL served by another launcher's LAN share. Each test writes known file contents and drives
 * the screen by button labels. It then reads the game directory and the backup or export zips to
 * see which version landed.
 */
package com.dormerex;

import static org.junit.jupiter.api.Assertions.*;

import com.dormerex.sync.HttpShareServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportTest extends GameTest {

    @Test
    void importLatestWritesBackTheNewestExportAfterABackupWhileAutoBackupIsOn() throws Exception {
        run("C");
        // With no export yet, the screen reports that there is nothing to import.
        assertTrue(run("click Import").contains("No export files found"));

        write("options.txt", "fov:70");
        write("config/a.toml", "a=1");
        run("click Export");
        write("options.txt", "fov:90");
        run("click Export");
        write("options.txt", "fov:110");
        write("config/a.toml", "a=2");

        assertTrue(run("click Import").contains("Imported! Restart game to apply."));
        assertEquals("fov:90", read("options.txt"));
        assertEquals("a=1", read("config/a.toml"));
        Map<String, String> backup = entries(onlyZip(gameDir.resolve("configsync/backups")));
        // The backup holds what was on disk just before the import overwrote it.
        assertEquals("fov:110", backup.get("options.txt"));
        assertEquals("a=2", backup.get("config/a.toml"));

        ConfigSyncConfig.AUTO_BACKUP.set(false);
        run("click Import");
        // With autoBackup off, no new backup is made, so onlyZip still finds exactly one.
        onlyZip(gameDir.resolve("configsync/backups"));
    }

    @Test
    void backupNowPacksTheCurrentFilesUnderANewName() throws Exception {
        write("options.txt", "fov:70");
        run("C");
        String shown = run("click Backup");
        Path backup = onlyZip(gameDir.resolve("configsync/backups"));
        assertTrue(shown.contains("Backup: " + backup.getFileName()), shown);
        assertEquals("fov:70", entries(backup).get("options.txt"));

        write("options.txt", "fov:90");
        run("click Backup");
        try (var backups = Files.list(gameDir.resolve("configsync/backups"))) {
            // The second backup gets a new name instead of replacing the first, so there are two.
            assertEquals(2, backups.count());
        }
    }

    @Test
    void loadDownloadsASharedPackageAndImportsIt(@TempDir Path secondPc) throws Exception {
        int port = freePort();
        ConfigSyncConfig.HTTP_PORT.set(port);
        write("options.txt", "fov:70");
        write("config/a.toml", "a=1");
        run("C");
        run("click Start LAN Share");

        // The second launcher plays the receiving computer. Minecraft.getInstance now points at
        // it, so imports land in secondPc while the first share keeps serving from gameDir.
        game = start(secondPc);
        run("C");
        // type with nothing after it empties the URL box.
        run("type ");
        assertTrue(run("click Load").contains("Enter URL first"));

        String url = "http://localhost:" + port + "/configsync";
        // The URL is longer than the EditBox's default 32 characters, so a successful Load shows
        // the screen raised that limit.
        assertTrue(url.length() > 32);
        run("type " + url);
        assertTrue(run("click Load").contains("Downloaded! Restart game."));
        assertEquals("fov:70", Files.readString(secondPc.resolve("options.txt")));
        assertEquals("a=1", Files.readString(secondPc.resolve("config/a.toml")));

        Files.delete(onlyZip(gameDir.resolve("configsync/exports")));
        assertTrue(run("click Load").contains("Download failed: server answered HTTP 404"));
        HttpShareServer.stop();
        // Once stopped, nothing listens on the port, so the connection itself fails and only the
        // message prefix is checked.
        assertTrue(run("click Load").contains("Download failed: "));
    }
}
