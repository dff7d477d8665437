/*
 * Serves one package file to other machines over HTTP. start stops any running server, records the
 * file in shared static state and binds the configured port. If that port fails, it binds the
 * first free port from 8080 to 8089. The handlers read sharedFile on their own daemon thread. The
 * synchronized start and stop keep server, port and sharedFile changes from overlapping.
 */
package com.dormerex.sync;

import com.dormerex.ConfigSyncConfig;
import com.dormerex.ConfigSyncMod;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpShareServer {
    /**
     * Null means no server is running; isRunning checks this.
     */
    private static HttpServer server;
    private static Path sharedFile;
    /**
     * Holds the port actually bound, which after a fallback can differ from the configured one.
     */
    private static int port = 8080;
    
    public static synchronized void start(Path fileToShare) throws IOException {
        // Stopping first frees the old port and thread, so restarting on the same port can bind
        // again.
        stop();
        port = ConfigSyncConfig.HTTP_PORT.get();
        sharedFile = fileToShare;
        
        try {
            // The wildcard address binds all interfaces, and a backlog of 0 leaves the system
            // default.
            server = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (IOException e) {
            // Fall back to the first free port in 8080-8089
            for (int p = 8080; p < 8090; p++) {
                try {
                    server = HttpServer.create(new InetSocketAddress(p), 0);
                    port = p;
                    break;
                } catch (IOException ignored) {}
            }
            // If no fallback port binds, the original error from the configured port is rethrown.
            if (server == null) throw e;
        }
        
        server.createContext("/configsync", HttpShareServer::handleDownload);
        // HttpServer picks the longest matching prefix, so any path not under /configsync gets the
        // info page.
        server.createContext("/", HttpShareServer::handleInfo);
        // The single daemon thread handles one request at a time and does not keep the JVM
        // running.
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "ConfigSync-HTTP");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        ConfigSyncMod.LOGGER.info("[ConfigSync] LAN HTTP server started on port {}", port);
    }
    
    private static void handleDownload(HttpExchange ex) throws IOException {
        // Also covers the case where the file was deleted after sharing.
        if (sharedFile == null || !Files.exists(sharedFile)) {
            String msg = "No file shared";
            ex.sendResponseHeaders(404, msg.length());
            try (OutputStream os = ex.getResponseBody()) { os.write(msg.getBytes()); }
            return;
        }
        
        ex.getResponseHeaders().add("Content-Type", "application/zip");
        ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + sharedFile.getFileName() + "\"");
        
        long len = Files.size(sharedFile);
        // The length is sent up front, so the file is streamed with a fixed Content-Length.
        ex.sendResponseHeaders(200, len);
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(sharedFile, os);
        }
        ConfigSyncMod.LOGGER.info("[ConfigSync] Served config package to {}", ex.getRemoteAddress());
    }
    
    private static void handleInfo(HttpExchange ex) throws IOException {
        String html = "<html><head><meta charset='utf-8'><title>ConfigSync LAN Share</title><style>body{font-family:sans-serif;background:#1e1e2e;color:#fff;text-align:center;padding:40px}a{color:#7aa2f7;font-size:20px} .box{background:#2a2a3e;padding:30px;border-radius:16px;display:inline-block}</style></head><body><div class='box'><h1>\u00a7 ConfigSync</h1><h2>Config & Preset Synchronizer</h2><p>Your config package is ready!</p><p><a href='/configsync'>\u2b07 Download configsync.zip</a></p><p>Open Minecraft \u2192 press C \u2192 paste this URL \u2192 Load</p><hr><small>ConfigSync v" + ConfigSyncMod.VERSION + " - LAN Sync - No cloud, 100% safe</small></div></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        // The length is the UTF-8 byte count, not the character count, because the page contains
        // non-ASCII characters.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }
    
    public static synchronized void stop() {
        if (server != null) {
            // stop(0) closes immediately without waiting for exchanges in progress; the executor
            // thread is then shut down.
            server.stop(0);
            ((ExecutorService) server.getExecutor()).shutdown();
            server = null;
            ConfigSyncMod.LOGGER.info("[ConfigSync] LAN server stopped");
        }
    }
    
    public static int getPort() { return port; }
    public static boolean isRunning() { return server != null; }
}
