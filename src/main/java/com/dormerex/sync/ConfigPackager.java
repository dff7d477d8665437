/*
 * Builds a zip package of selected game-directory files and a JSON manifest in configsync/exports.
 * exportAll gets the directory from getExportDir and passes it to packInto. packInto writes each
 * configured single file first, then every regular file under each configured folder (through
 * addFolder), then the manifest. All files go through addFile. Paths that leftOut matches are
 * skipped, and the manifest's files_packed is the number of entries written before it.
 */
package com.dormerex.sync;

import com.dormerex.ConfigSyncConfig;
import com.dormerex.ConfigSyncMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.client.Minecraft;

public class ConfigPackager {
    /**
     * Used only to print the manifest, so the JSON in the zip is indented.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    /**
     * createDirectories also makes missing parents and does not fail when the folder already
     * exists, so callers can rely on it being there.
     */
    public static Path getExportDir() throws IOException {
        Path dir = Minecraft.getInstance().gameDirectory.toPath().resolve("configsync").resolve("exports");
        Files.createDirectories(dir);
        return dir;
    }
    
    public static Path exportAll() throws IOException {
        return packInto(getExportDir());
    }
    
    /**
     * Packs the synced files into a new configsync-TIMESTAMP.zip in exportDir; a package made in
     * the same second as one already there gets a numbered name that sorts after it.
     */
    static Path packInto(Path exportDir) throws IOException {
        Path gameDir = Minecraft.getInstance().gameDirectory.toPath();
        // The timestamp has one-second resolution, so two exports in the same second would collide
        // without the loop below.
        String timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));
        String fileName = "configsync-" + timestamp + ".zip";
        Path zipPath = exportDir.resolve(fileName);
        // The loop tries _1, _2 and so on until a name is free, and never overwrites an existing
        // package.
        for (int n = 1; Files.exists(zipPath); n++) {
            zipPath = exportDir.resolve("configsync-" + timestamp + "_" + n + ".zip");
        }
        
        // The manifest is built before zipping, but files_packed can only be added once the count
        // is known.
        JsonObject manifest = new JsonObject();
        manifest.addProperty("configsync_version", ConfigSyncMod.VERSION);
        manifest.addProperty("minecraft_version", Minecraft.getInstance().getLaunchedVersion());
        manifest.addProperty("timestamp", timestamp);
        manifest.addProperty("player", Minecraft.getInstance().getUser().getName());
        
        try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(zipPath))) {
            int count = 0;
            
            // Single files
            List<? extends String> files = ConfigSyncConfig.SYNC_FILES.get();
            for (String rel : files) {
                Path src = gameDir.resolve(rel);
                // Missing paths, directories and left-out paths are skipped silently and not
                // counted. The entry name is the configured string exactly as written.
                if (Files.exists(src) && Files.isRegularFile(src) && !leftOut(rel)) {
                    addFile(zos, src, rel);
                    count++;
                }
            }
            
            // Whole folders
            List<? extends String> folders = ConfigSyncConfig.SYNC_FOLDERS.get();
            for (String folderName : folders) {
                Path folder = gameDir.resolve(folderName);
                if (Files.exists(folder) && Files.isDirectory(folder)) {
                    // Entry names are relative to gameDir rather than to the folder, so they keep
                    // the folder prefix, for example config/x.toml.
                    count += addFolder(zos, folder, gameDir);
                }
            }
            
            manifest.addProperty("files_packed", count);
            
            // Manifest
            zos.putNextEntry(new ZipEntry("configsync_manifest.json"));
            zos.write(GSON.toJson(manifest).getBytes());
            zos.closeEntry();
        }
        
        ConfigSyncMod.LOGGER.info("[ConfigSync] Exported package: {}", zipPath);
        return zipPath;
    }
    
    private static int addFolder(ZipOutputStream zos, Path folder, Path base) throws IOException {
        // A one-element array is used so the lambda can update the count.
        int[] count = {0};
        // Files.walk recurses into subfolders, and the filter drops directories.
        Files.walk(folder)
             .filter(Files::isRegularFile)
             .forEach(p -> {
                 try {
                     // Backslashes are turned into slashes so entry names and the cache check
                     // match on Windows too.
                     String rel = base.relativize(p).toString().replace('\\', '/');
                     // Skip any .tmp or cache
                     if (rel.contains(".tmp") || rel.contains("/cache/") || leftOut(rel)) return;
                     addFile(zos, p, rel);
                     count[0]++;
                 } catch (IOException e) {
                     // One unreadable file is logged and skipped, so the rest of the walk
                     // continues.
                     ConfigSyncMod.LOGGER.warn("Failed to add {}", p, e);
                 }
             });
        return count[0];
    }
    
    /**
     * Shader settings are the paths that name shaders, Iris or Oculus; they are left out while
     * includeShaderSettings is off.
     */
    private static boolean leftOut(String rel) {
        // Locale.ROOT lowercases the same way on every system, so "Shaders" or "IrisSettings"
        // still match.
        String path = rel.toLowerCase(Locale.ROOT);
        return !ConfigSyncConfig.INCLUDE_SHADER_SETTINGS.get()
                && (path.contains("shader") || path.contains("iris") || path.contains("oculus"));
    }
    
    private static void addFile(ZipOutputStream zos, Path src, String entryName) throws IOException {
        // The whole file is read into memory before the entry is opened.
        byte[] data = Files.readAllBytes(src);
        zos.putNextEntry(new ZipEntry(entryName));
        zos.write(data);
        zos.closeEntry();
    }
}
