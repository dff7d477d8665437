package com.dormerex.util;

import com.dormerex.ConfigSyncMod;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public class QRCodeUtil {

    /**
     * Draws text as a black-on-white QR code of size x size pixels, registers it as the texture
     * configsync:qr_runtime that ConfigSyncScreen draws, and returns the texture's id.
     */
    public static int createQRTexture(String text, int size) throws WriterException {
        // ZXing returns at least size by size cells, and the loop copies only that many.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        NativeImage image = new NativeImage(size, size, false);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Opaque black and opaque white are the same in any channel order, so the pixel
                // packing of NativeImage has no effect here.
                image.setPixelRGBA(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        DynamicTexture texture = new DynamicTexture(image);
        // Every call registers under the same location, so the code drawn last replaces the one
        // shown before.
        Minecraft.getInstance().getTextureManager()
                .register(ResourceLocation.fromNamespaceAndPath(ConfigSyncMod.MODID, "qr_runtime"), texture);
        return texture.getId();
    }
}
