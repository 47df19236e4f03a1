/*
 * Renders text as a QR code bitmap: ZXing encodes it into a bit matrix, which is copied pixel by
 * pixel into an ARGB_8888 bitmap.
 */
package com.solvivia.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 二维码
 */
public class QRCodeUtil {

    /**
     * Black modules on white. Returns null if the content cannot be encoded.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The matrix size is used, not the requested one, because QRCodeWriter returns a larger
        // matrix when the request is smaller than the code needs.
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order: pixel (x, y) sits at y * w + x, matching stride w in setPixels.
                pixels[y * w + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
