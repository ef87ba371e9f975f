/*
 * Reads a QR code from an image file with ZXing. The file is decoded to a Bitmap and its ARGB
 * pixels are copied into an int array, which passes through a luminance source and a hybrid
 * binarizer to a QR reader. An unreadable file and an image with no decodable code both give null.
 */
package com.gardavex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 识别图片文件中的二维码, 没有时返回 null
 */
public class QrCodeDecoder {
    public static Result decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // One int per pixel, packed row after row with stride w. For example, a 1000×1000 image
        // needs 1,000,000 ints.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // ZXing signals "no code found" and decode failures with exceptions, and each one
            // becomes null here.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        } catch (Exception e) {
            return null;
        }
    }
}
