package com.dormerex.sync;

import com.dormerex.ConfigSyncConfig;
import com.dormerex.ConfigSyncMod;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.minecraft.client.Minecraft;

public class ConfigImporter {

    /**
     * Packs the files an import would overwrite into configsync/backups, apart from exports so
     * that Import Latest never picks a backup up.
     */
    public static Path createBackup() throws IOException {
        Path dir = gameDir().resolve("configsync").resolve("backups");
        Files.createDirectories(dir);
        return ConfigPackager.packInto(dir);
    }

    /**
     * Imports the newest export; export names carry their timestamp, so the newest sorts last.
     * Returns null when there is none.
     */
    public static Path importLatest() throws IOException {
        Path latest;
        try (Stream<Path> files = Files.list(ConfigPackager.getExportDir())) {
            // String.matches needs the whole name to fit, so other files in the export folder are
            // ignored. Backups sit in another folder, so they never show up here.
            latest = files.filter(p -> p.getFileName().toString().matches("configsync-.*\\.zip"))
                    .max(Comparator.comparing(p -> p.getFileName().toString()))
                    .orElse(null);
        }
        // When there is no export, nothing is imported and no backup is made.
        if (latest != null) {
            try (InputStream in = Files.newInputStream(latest)) {
                importZip(in);
            }
        }
        return latest;
    }

    public static void importFromUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            // Any other status, other 2xx codes included, fails before the body is read, so no
            // backup is taken and no file is written. The finally block still disconnects.
            if (status != 200) throw new IOException("server answered HTTP " + status);
            try (InputStream in = connection.getInputStream()) {
                importZip(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Writes every entry but the manifest to its path under the game directory, after a backup
     * while autoBackup is on.
     */
    private static void importZip(InputStream in) throws IOException {
        // The backup runs before the first write, so it holds the files as they were. If the
        // backup fails, nothing is imported.
        if (ConfigSyncConfig.AUTO_BACKUP.get()) createBackup();
        // The path is made absolute and normalized so that the startsWith check below compares
        // paths of the same form.
        Path gameDir = gameDir().toAbsolutePath().normalize();
        int count = 0;
        try (ZipInputStream zis = new ZipInputStream(in)) {
            for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                if (entry.isDirectory() || entry.getName().equals("configsync_manifest.json")) continue;
                Path target = gameDir.resolve(entry.getName()).normalize();
                // A name such as "../x" normalizes to a path outside gameDir and stops the import.
                // Entries copied before it stay written.
                if (!target.startsWith(gameDir)) throw new IOException("Entry outside the game directory: " + entry.getName());
                Files.createDirectories(target.getParent());
                // Files.copy reads only up to the end of the current entry, so the loop can go on
                // to the next one.
                Files.copy(zis, target, StandardCopyOption.REPLACE_EXISTING);
                count++;
            }
        }
        ConfigSyncMod.LOGGER.info("[ConfigSync] Imported {} files", count);
    }

    private static Path gameDir() {
        return Minecraft.getInstance().gameDirectory.toPath();
    }
}
