/*
 * Checks that FieldAbstraction, built with handle 5, shows a stroke filled with the abstraction
 * image on texture 5 while dragging, and writes it into the holder bitmap only on up. The stub's
 * textureOf(5) reads back the last upload, and the holder is read directly.
 */
package com.plugin.draw.mylibrary;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import com.plugin.draw.stubs.GlTextures;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 10: FieldAbstraction on its own, with a mask opaque in its top 40 of 50 rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FieldAbstractionTest {

    @Test
    public void job10_dragShowsTheStrokeFilledWithTheImageCutToTheMaskAndUpKeepsIt() {
        Bitmap mask = Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.WHITE);
        // Writes 600 zero (transparent) pixels into rows 40 to 49, so only the top 40 rows let
        // paint through.
        mask.setPixels(new int[60 * 10], 0, 60, 0, 40, 60, 10);
        Bitmap holder = Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888);
        FieldAbstraction field = new FieldAbstraction(5);
        field.setBitmaps(mask, Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888), holder,
                Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888));
        // Green in the top 30 of 70 rows; centred, its top 20 rows fall on the texture.
        field.setAbstraction(TextureCanvasYTest.png(80, 70, Color.MAGENTA, Color.GREEN, 0, 0, 80, 30));
        Path path = new Path();
        path.moveTo(30, 0);
        path.lineTo(30, 50);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);

        field.draggPaintWithAbstraction(path, paint);
        Bitmap texture = GlTextures.textureOf(5);
        // Centring shifts the 70-row image 10 up, so texture row 10 is image row 20 (green) and
        // row 25 is image row 35 (magenta); row 45 falls on the transparent mask rows.
        assertEquals(Color.GREEN, texture.getPixel(30, 10));
        assertEquals(Color.MAGENTA, texture.getPixel(30, 25));
        assertEquals(0, texture.getPixel(30, 45));
        assertEquals(0, holder.getPixel(30, 10));

        field.upPaintWithAbstraction(path, paint);
        assertEquals(Color.GREEN, holder.getPixel(30, 10));
    }
}
