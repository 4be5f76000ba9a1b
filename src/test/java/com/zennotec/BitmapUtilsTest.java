package com.zennotec;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zennotec.Retrofit.BitmapUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

public class BitmapUtilsTest extends AppTest {
    /** A 2x2 ARGB_8888 bitmap (16 bytes) of these pixels. */
    private static Bitmap bitmap(int... pixels) {
        return Bitmap.createBitmap(pixels, 2, 2, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void compareEquivalanceGivesTheShareOfEqualBytes() {
        Bitmap black = bitmap(Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);
        assertEquals(1f, BitmapUtils.compareEquivalance(black, black.copy(Bitmap.Config.ARGB_8888, false)), 0f);
        // one white pixel differs from black in its 3 colour bytes: 13 of 16 bytes equal
        assertEquals(13 / 16f, BitmapUtils.compareEquivalance(black, bitmap(Color.BLACK, Color.WHITE, Color.BLACK, Color.BLACK)), 0f);
        assertEquals(0f, BitmapUtils.compareEquivalance(black, Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888)), 0f);
        assertEquals(0f, BitmapUtils.compareEquivalance(black, null), 0f);
    }

    /** Same size, but 2 bytes a pixel instead of 4 (the native bitmaps copy such pixels). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compareEquivalanceOfUnlikePixelFormatsIsZero() {
        Bitmap black = bitmap(Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);
        assertEquals(0f, BitmapUtils.compareEquivalance(black, Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565)), 0f);
    }

    @Test
    public void transparentPixelPercentGivesTheShareOfZeroBytes() throws Exception {
        Method percent = BitmapUtils.class.getDeclaredMethod("getTransparentPixelPercent", Bitmap.class);
        percent.setAccessible(true);
        // transparent 4 zero bytes + opaque black 3 + white 0 + white 0 = 7 of 16
        assertEquals(7 / 16f, (float) percent.invoke(null, bitmap(Color.TRANSPARENT, Color.BLACK, Color.WHITE, Color.WHITE)), 0f);
        assertEquals(0f, (float) percent.invoke(null, (Bitmap) null), 0f);
    }
}
