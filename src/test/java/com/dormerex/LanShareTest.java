/*
 * Drives the LAN share from the screen. Starting it makes an export, serves a page and the zip
 * over HTTP, and shows the share URL and a QR texture. Stopping the share or closing the screen
 * frees the port. The QR check reads the registered texture's pixels back and decodes them with
 * ZXing, proving that the drawn code carries the same URL as the text.
 */
package com.dormerex;

import static org.junit.jupiter.api.Assertions.*;

import com.dormerex.sync.HttpShareServer;
import com.dormerex.util.LocalIpUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LanShareTest extends GameTest {

    @BeforeEach
    void openScreen() throws IOException {
        write("options.txt", "fov:70");
        run("C");
    }

    @Test
    void shareServesTheExportWithAQrCodeUntilStopped() throws Exception {
        int port = freePort();
        ConfigSyncConfig.HTTP_PORT.set(port);
        String shown = run("click Start LAN Share");
        // The expected URL uses the mod's own address lookup, so the test passes whichever
        // interface the machine has.
        String shareUrl = "http://" + LocalIpUtil.getLocalIp() + ":" + port + "/configsync";
        assertTrue(shown.contains("LAN Server running!") && shown.contains(shareUrl), shown);
        // The GuiGraphics stub prints a blit as the texture's name, which is how the drawn QR code
        // appears in the text output.
        assertTrue(shown.contains("<texture configsync:qr_runtime>"), shown);
        assertTrue(shown.contains("[■ Stop LAN Share]"), shown);

        assertTrue(new String(get(port, "/"), StandardCharsets.UTF_8).contains("ConfigSync LAN Share"));
        // The served bytes must equal the single export byte for byte.
        assertArrayEquals(Files.readAllBytes(onlyZip(gameDir.resolve("configsync/exports"))), get(port, "/configsync"));
        assertEquals(shareUrl, decodeQr());

        shown = run("click Stop");
        assertTrue(shown.contains("Server stopped") && shown.contains("[◉ Start LAN Share + QR]"), shown);
        // A closed port refuses connections, so ConnectException proves the server let go of it.
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port).close());
    }

    @Test
    void shareMovesToAFreePortWhenTheSetOneIsTakenAndStopsOnClose() throws Exception {
        int port;
        // Holding a socket on the configured port forces the share to look elsewhere. The asserts
        // run while that port is still held.
        try (ServerSocket taken = new ServerSocket(freePort())) {
            ConfigSyncConfig.HTTP_PORT.set(taken.getLocalPort());
            String shown = run("click Start LAN Share");
            port = HttpShareServer.getPort();
            // The fallback is expected in 8080 to 8089, whatever port was configured.
            assertTrue(port >= 8080 && port <= 8089, "port " + port);
            assertTrue(shown.contains(":" + port + "/configsync"), shown);
        }
        get(port, "/");
        run("click Close");
        assertNull(game.minecraft.screen);
        // Closing the screen must stop the share as well as clear the screen.
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port).close());
    }

    private static byte[] get(int port, String path) throws IOException {
        try (InputStream in = new URL("http://127.0.0.1:" + port + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private String decodeQr() throws Exception {
        NativeImage image = game.minecraft.getTextureManager()
                .getTexture(ResourceLocation.fromNamespaceAndPath("configsync", "qr_runtime")).getPixels();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // Walks the pixels row by row, with x = i % width and y = i / width; with width 200, i =
        // 401 gives x 1, y 2. The black 0xFF000000 and white 0xFFFFFFFF read the same when taken
        // as ARGB.
        for (int i = 0; i < pixels.length; i++) pixels[i] = image.getPixelRGBA(i % image.getWidth(), i / image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white before QRCodeReader locates and
        // decodes the code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
