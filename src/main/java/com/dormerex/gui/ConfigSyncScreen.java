/*
 * Client screen that drives exporting, importing, backing up and LAN sharing, handing the actual
 * work to ConfigPackager, ConfigImporter, HttpShareServer, LocalIpUtil and QRCodeUtil. Each button
 * callback runs its operation directly on the click, then writes the outcome into statusMessage
 * and statusColor, which render draws every frame. serverRunning, shareUrl and qrTextureId are
 * shared state: toggleServer sets them, render uses them to choose between the share panel and the
 * help text, and onClose reads serverRunning to stop the server before leaving.
 */
package com.dormerex.gui;

import com.dormerex.ConfigSyncMod;
import com.dormerex.sync.ConfigImporter;
import com.dormerex.sync.ConfigPackager;
import com.dormerex.sync.HttpShareServer;
import com.dormerex.util.LocalIpUtil;
import com.dormerex.util.QRCodeUtil;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Path;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ConfigSyncScreen extends Screen {

    /**
     * The screen to return to on close. The key handler passes null, so closing then leaves no
     * screen open.
     */
    private final Screen parent;
    private String statusMessage = "Ready to sync your configs!";
    private int statusColor = 0xFFFFFF;
    private String shareUrl = "";
    /**
     * OpenGL texture id of the QR image, or -1 when none exists; render blits only when it is not
     * -1.
     */
    private int qrTextureId = -1;
    /**
     * This field outlives reruns of init, so the share button label and the URL field are rebuilt
     * to match the current server state.
     */
    private boolean serverRunning = false;
    private EditBox urlInput;

    public ConfigSyncScreen(Screen parent) {
        super(Component.literal("ConfigSync - Config & Preset Synchronizer"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Widgets sit in rows starting at y = 60 within a 300-pixel span centred on the screen.
        // With width 400, centerX is 200 and the first row's buttons cover x 50–190 and 210–350.
        int centerX = width / 2;
        int y = 60;

        addRenderableWidget(Button.builder(
                Component.literal("§a⬆ Export & Save"),
                btn -> {
                    try {
                        // The returned zip path is used only for its file name in the status line.
                        Path zip = ConfigPackager.exportAll();
                        statusMessage = "§aExported: " + zip.getFileName();
                        statusColor = 0x55FF55;
                    } catch (Exception e) {
                        statusMessage = "§cExport failed: " + e.getMessage();
                        statusColor = 0xFF5555;
                        ConfigSyncMod.LOGGER.error("Export failed", e);
                    }
                }
        ).bounds(centerX - 150, y, 140, 20).build());

        addRenderableWidget(Button.builder(
                Component.literal("§b⬇ Import Latest"),
                btn -> {
                    try {
                        // A null result means there was nothing to import, so it is reported in
                        // yellow as a notice rather than as an error.
                        Path p = ConfigImporter.importLatest();
                        if (p != null) {
                            statusMessage = "§aImported! Restart game to apply.";
                            statusColor = 0x55FF55;
                        } else {
                            statusMessage = "§eNo export files found";
                            statusColor = 0xFFFF55;
                        }
                    } catch (Exception e) {
                        statusMessage = "§cImport failed: " + e.getMessage();
                        statusColor = 0xFF5555;
                        ConfigSyncMod.LOGGER.error("Import failed", e);
                    }
                }
        ).bounds(centerX + 10, y, 140, 20).build());

        y += 26;

        // The label depends on serverRunning because init runs again whenever the screen is
        // rebuilt, for example on resize. Between rebuilds, toggleServer changes the label in
        // place.
        addRenderableWidget(Button.builder(
                Component.literal(serverRunning ? "§c■ Stop LAN Share" : "§6◉ Start LAN Share + QR"),
                btn -> toggleServer(btn)
        ).bounds(centerX - 150, y, 300, 20).build());

        y += 30;

        urlInput = new EditBox(font, centerX - 150, y, 220, 20, Component.literal("Import URL"));
        urlInput.setHint(Component.literal("http://192.168.x.x:8080/configsync"));
        urlInput.setMaxLength(256);
        // Until a share URL exists, the field is prefilled with this machine's local IP and port
        // 8080. After that, the real share URL is kept across rebuilds.
        urlInput.setValue(shareUrl.isEmpty() ? "http://" + LocalIpUtil.getLocalIp() + ":8080/configsync" : shareUrl);
        addRenderableWidget(urlInput);

        addRenderableWidget(Button.builder(
                Component.literal("⬇ Load"),
                btn -> {
                    String url = urlInput.getValue();
                    // A blank field returns here before any download is attempted.
                    if (url.isBlank()) {
                        statusMessage = "§eEnter URL first";
                        return;
                    }
                    try {
                        ConfigImporter.importFromUrl(url);
                        statusMessage = "§aDownloaded! Restart game.";
                        statusColor = 0x55FF55;
                    } catch (Exception e) {
                        statusMessage = "§cDownload failed: " + e.getMessage();
                        statusColor = 0xFF5555;
                        ConfigSyncMod.LOGGER.error("Import URL failed", e);
                    }
                }
        ).bounds(centerX + 75, y, 75, 20).build());

        y += 30;

        addRenderableWidget(Button.builder(
                Component.literal("📁 Open Export Folder"),
                btn -> {
                    try {
                        // If the folder cannot be opened, the exception is swallowed and the
                        // previous status text stays.
                        Util.getPlatform().openPath(ConfigPackager.getExportDir());
                        statusMessage = "Opened exports folder";
                    } catch (Exception ignored) {}
                }
        ).bounds(centerX - 150, y, 145, 20).build());

        addRenderableWidget(Button.builder(
                Component.literal("💾 Backup Now"),
                btn -> {
                    try {
                        Path b = ConfigImporter.createBackup();
                        statusMessage = "§aBackup: " + b.getFileName();
                        statusColor = 0x55FF55;
                    } catch (Exception e) {
                        statusMessage = "§cBackup failed";
                    }
                }
        ).bounds(centerX + 5, y, 145, 20).build());

        // The Close button is pinned 30 pixels above the bottom edge, independent of the rows
        // above it.
        y = height - 30;
        addRenderableWidget(Button.builder(Component.literal("Close"), btn -> onClose())
                .bounds(centerX - 50, y, 100, 20).build());
    }

    /**
     * Starts or stops the LAN share depending on serverRunning, and relabels the same button that
     * was clicked.
     */
    private void toggleServer(Button btn) {
        if (!serverRunning) {
            try {
                // A fresh export is made on every start, so the served zip reflects the files as
                // they are right now.
                Path exportZip = ConfigPackager.exportAll();
                HttpShareServer.start(exportZip);
                // This is set only after the export and the server start both succeed; an
                // exception from either leaves the screen in the stopped state.
                serverRunning = true;
                shareUrl = "http://" + LocalIpUtil.getLocalIp() + ":" + HttpShareServer.getPort() + "/configsync";
                urlInput.setValue(shareUrl);
                statusMessage = "§aLAN Server running! Scan QR on 2nd PC";
                statusColor = 0x55FF55;
                btn.setMessage(Component.literal("§c■ Stop LAN Share"));

                try {
                    // A QR failure is not fatal: the server keeps running and qrTextureId stays
                    // -1, so render draws the text placeholder instead.
                    qrTextureId = QRCodeUtil.createQRTexture(shareUrl, 128);
                } catch (Exception ex) {
                    ConfigSyncMod.LOGGER.warn("QR gen failed", ex);
                }
            } catch (Exception e) {
                statusMessage = "§cServer start failed: " + e.getMessage();
                ConfigSyncMod.LOGGER.error("Server failed", e);
            }
        } else {
            HttpShareServer.stop();
            serverRunning = false;
            statusMessage = "Server stopped";
            statusColor = 0xFFFFFF;
            btn.setMessage(Component.literal("§6◉ Start LAN Share + QR"));
            // Clearing the id stops render from blitting the QR image once the server is gone.
            if (qrTextureId != -1) {
                qrTextureId = -1;
            }
        }
    }

    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // The base screen and its widgets are drawn first, so the header, status and panel text
        // drawn next appear on top.
        super.render(gui, mouseX, mouseY, partialTick);

        gui.drawCenteredString(font, "§l§bConfigSync", width / 2, 15, 0xFFFFFF);
        gui.drawCenteredString(font, "§7Config & Preset Synchronizer v" + ConfigSyncMod.VERSION, width / 2, 28, 0xAAAAAA);
        gui.drawCenteredString(font, "Sync controls, graphics, shaders & ALL mod configs", width / 2, 40, 0xCCCCCC);

        // The status line sits at y = 170, below the last widget row at y = 146.
        gui.drawCenteredString(font, statusMessage, width / 2, 170, statusColor);

        // The share panel appears only while the server runs and a URL has been built; otherwise
        // the how-to text fills the same area.
        if (serverRunning && !shareUrl.isEmpty()) {
            gui.drawCenteredString(font, "§eLAN Share URL:", width / 2, 185, 0xFFFF55);
            gui.drawCenteredString(font, "§f" + shareUrl, width / 2, 197, 0xFFFFFF);
            gui.drawCenteredString(font, "§7Open this link on 2nd PC -> press Load", width / 2, 210, 0xAAAAAA);

            // The 128-pixel QR square is centred horizontally; with width 400 it spans x 136–264.
            // A 2-pixel white frame is filled first, then a black square over it.
            int qrX = width / 2 - 64;
            int qrY = 220;
            gui.fill(qrX - 2, qrY - 2, qrX + 130, qrY + 130, 0xFFFFFFFF);
            gui.fill(qrX, qrY, qrX + 128, qrY + 128, 0xFF000000);

            if (qrTextureId != -1) {
                try {
                    // Binds the QR texture to slot 0 before the blit. If an exception is thrown
                    // here, placeholder text is drawn on the black square instead.
                    RenderSystem.setShaderTexture(0, qrTextureId);
                    gui.blit(ResourceLocation.fromNamespaceAndPath(ConfigSyncMod.MODID, "qr_runtime"),
                            qrX, qrY, 0.0F, 0.0F, 128, 128, 128, 128);
                } catch (Exception ignored) {
                    gui.drawCenteredString(font, "§0QR CODE", width / 2, qrY + 55, 0xFFFFFF);
                    gui.drawCenteredString(font, "§0Scan with phone", width / 2, qrY + 70, 0xFFFFFF);
                }
            } else {
                // Without a texture, the share URL is printed inside the box instead.
                gui.drawCenteredString(font, "§fQR CODE", width / 2, qrY + 50, 0x000000);
                gui.drawCenteredString(font, "§7" + shareUrl, width / 2, qrY + 65, 0x000000);
            }
        } else {
            int infoY = 195;
            gui.drawString(font, "§7How to use:", 20, infoY, 0xAAAAAA);
            gui.drawString(font, "§f1. §7Export on main PC", 20, infoY + 12, 0xAAAAAA);
            gui.drawString(font, "§f2. §7Start LAN Share → get QR / link", 20, infoY + 24, 0xAAAAAA);
            gui.drawString(font, "§f3. §7Open ConfigSync on 2nd PC, paste link", 20, infoY + 36, 0xAAAAAA);
            gui.drawString(font, "§f4. §7Press Load → Restart game. Done!", 20, infoY + 48, 0xAAAAAA);

            // A second column, 160 pixels in from the right edge, lists the synced items.
            gui.drawString(font, "§7Synced:", width - 160, infoY, 0xAAAAAA);
            gui.drawString(font, "§a• options.txt", width - 160, infoY + 12, 0x55FF55);
            gui.drawString(font, "§a• keybinds", width - 160, infoY + 24, 0x55FF55);
            gui.drawString(font, "§a• config/ folder", width - 160, infoY + 36, 0x55FF55);
            gui.drawString(font, "§a• shaders / iris", width - 160, infoY + 48, 0x55FF55);
            gui.drawString(font, "§a• servers.dat", width - 160, infoY + 60, 0x55FF55);
        }
    }

    @Override
    public void onClose() {
        // Stopping the server here keeps it from serving files after the screen has closed.
        if (serverRunning) HttpShareServer.stop();
        if (minecraft != null) minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }
}
