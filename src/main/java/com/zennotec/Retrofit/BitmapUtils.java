/*
 * Compares Android bitmaps byte by byte over their raw pixel buffers, without interpreting colours
 * or pixel layout.
 */
package com.zennotec.Retrofit;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BitmapUtils {
    // Fraction of pixel bytes that are identical in both bitmaps; 0 if they can't be compared
    public static float compareEquivalance(Bitmap picture, Bitmap refer) {
        if (picture == null || refer == null) return 0F;
        // Equal height and row bytes make both buffers the same length, so the loop below can
        // safely index referBytes at every position of pictureBytes.
        if (picture.getWidth() != refer.getWidth() || picture.getHeight() != refer.getHeight()
                || picture.getRowBytes() != refer.getRowBytes())
            return 0F;

        // Height times row bytes covers the whole pixel store, including any row padding.
        // copyPixelsToBuffer throws if the buffer is smaller than that.
        ByteBuffer bb1 = ByteBuffer.allocate(picture.getHeight() * picture.getRowBytes());
        picture.copyPixelsToBuffer(bb1);

        ByteBuffer bb2 = ByteBuffer.allocate(refer.getHeight() * refer.getRowBytes());
        refer.copyPixelsToBuffer(bb2);

        byte[] pictureBytes = bb1.array();
        byte[] referBytes = bb2.array();

        int total = pictureBytes.length;
        int count = 0;
        for (int i = 0; i < total; i++) {
            if (pictureBytes[i] == referBytes[i]) count++;
        }

        // For example, 300 equal bytes out of 400 gives 0.75.
        return ((float) count) / total;
    }

    // Fraction of pixel bytes that are zero
    static float getTransparentPixelPercent(Bitmap picture) {
        if (picture == null) return 0F;
        ByteBuffer bb = ByteBuffer.allocate(picture.getHeight() * picture.getRowBytes());
        picture.copyPixelsToBuffer(bb);
        byte[] arr = bb.array();
        int total = arr.length;
        int count = 0;
        for (byte b : arr) {
            // A zero byte counts even inside colour channels. For example, an opaque black
            // ARGB_8888 pixel contributes three zero bytes out of its four.
            if (b == 0) count++;
        }
        return ((float) count) / total;
    }
}
