/*
 * Base for the end-to-end tests. Each test gets a fresh temporary game directory and a launcher
 * started on it, feeds it lines as a user would type them, and reads back what the screen printed.
 * Config values and the share server are static and outlive a test, so they are reset after each
 * one. Helpers write and read game files, turn a zip into a name-to-text map and find a free port.
 */
package com.dormerex;

import com.dormerex.sync.HttpShareServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod through the launcher on a game directory of the test's own, as a user types lines. */
abstract class GameTest {
    @TempDir
    Path gameDir;
    Main game;
    /**
     * Collects everything the launcher prints; run clears it first, so each call sees only its own
     * output.
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    @BeforeEach
    void startGame() {
        game = start(gameDir);
    }

    @AfterEach
    void resetSettings() {
        // Stopping here keeps a share started in one test from holding its port into the next.
        HttpShareServer.stop();
        ConfigSyncConfig.INCLUDE_SHADER_SETTINGS.set(true);
        ConfigSyncConfig.AUTO_BACKUP.set(true);
        ConfigSyncConfig.HTTP_PORT.set(8080);
    }

    Main start(Path dir) {
        // Every launcher started here, including a second one on another directory, prints into
        // this one buffer. Autoflush makes each line reach it at once.
        return new Main(dir.toFile(), "Tester", new PrintStream(shown, true, StandardCharsets.UTF_8));
    }

    /** Hands one line to the launcher and returns what the screen shows after it. */
    String run(String line) {
        shown.reset();
        game.handle(line);
        return shown.toString(StandardCharsets.UTF_8);
    }

    void write(String path, String text) throws IOException {
        Path file = gameDir.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    String read(String path) throws IOException {
        return Files.readString(gameDir.resolve(path));
    }

    static Path onlyZip(Path dir) throws IOException {
        try (Stream<Path> files = Files.list(dir)) {
            // reduce only calls the lambda when a second file exists, so two or more fail there,
            // and orElseThrow fails on none. Any file counts, not only zips.
            return files.reduce((a, b) -> { throw new AssertionError("more than one zip in " + dir); }).orElseThrow();
        }
    }

    static Map<String, String> entries(Path zip) throws IOException {
        Map<String, String> entries = new TreeMap<>();
        try (ZipFile file = new ZipFile(zip.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                // A TreeMap keeps the names sorted, and every entry is read in full as UTF-8 text.
                entries.put(entry.getName(), new String(file.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    static int freePort() throws IOException {
        // Port 0 lets the system pick a free port, which is read before the socket closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
