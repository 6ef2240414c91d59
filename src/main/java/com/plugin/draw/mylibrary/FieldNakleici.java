/*
 * Shows a decoded ornament image on a base layer inside an OpenGL texture. setBitmaps stamps the
 * ornament, centered, into bitmapPrePublishHolder. setNakleici and setNakleiciClear decode a new
 * image, flip it vertically, and then recompose it. The two setNakleiciColor overloads draw the
 * layers in a fixed order: the base, then the ornament (at given offsets or centered), then the
 * nail-holder mask with DST_IN. The result is uploaded into the texture. setBitmaps must be called
 * first, because both overloads draw on canvasPublish.
 */
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class FieldNakleici {

    private Paint paintBitmap;
    private Paint paint_DST_IN;
    private Bitmap bitmapPublish;
    private Bitmap bitmapPrePublishHolder;
    private Bitmap bitmapMaskNailHolder;
    private Bitmap bitmapOrnament;
    private Canvas canvasOrnament;
    private Canvas canvasPublish;
    private Canvas canvasPrePublishHolder;
    private int textureHandle;

    public FieldNakleici(int textureHandle) {
        paintBitmap=new Paint();
        paint_DST_IN = new Paint();
        paint_DST_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.textureHandle = textureHandle;
    }

    /**
     * bitmapPrePublishHolder is not cleared here, so each call adds another ornament copy on top
     * of what it already holds.
     */
    public void setBitmaps(
            Bitmap bitmapMaskNailHolder,
            Bitmap bitmapPublish,
            Bitmap bitmapPrePublishHolder,
            Bitmap bitmapOrnament){
        Log.e("!!!","2");
        this.bitmapMaskNailHolder = bitmapMaskNailHolder;
        this.bitmapPublish = bitmapPublish;
        this.canvasPublish = new Canvas(bitmapPublish);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        this.bitmapPrePublishHolder = bitmapPrePublishHolder;
        this.canvasPrePublishHolder = new Canvas(bitmapPrePublishHolder);
        this.bitmapOrnament = bitmapOrnament;
        this.canvasOrnament = new Canvas(bitmapOrnament);
        // An ornament wider than the target is shifted left by half the difference, e.g. 700 vs
        // 500 gives -100.
        canvasPrePublishHolder.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth() - bitmapPublish.getWidth())/2, 0, paintBitmap);
    }

    /**
     * Replaces only the ornament. bitmapPrePublishHolder keeps the image stamped by setBitmaps,
     * and the new one is drawn over it.
     */
    public void setNakleici(byte[] byteNakleici, int offsetX, int offsetY)
    {
        Log.e("!!!","3");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray( byteNakleici, 0, byteNakleici.length, options);
        // mirror the decoded image vertically
        Matrix matrix = new Matrix();
        matrix.setScale(1f, -1f);
        // Applying the matrix yields a new bitmap of the same size, with its content starting at
        // (0,0).
        bitmapOrnament = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvasOrnament = new Canvas(bitmapOrnament);
        setNakleiciColor(offsetX, offsetY);
    }

    /**
     * Works like setNakleici, but the ornament is centered horizontally rather than placed at
     * given offsets.
     */
    public void setNakleiciClear(byte[] byteNakleici)
    {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray( byteNakleici, 0, byteNakleici.length, options);

        // mirror the decoded image vertically
        Matrix matrix = new Matrix();
        matrix.setScale(1f, -1f);
        bitmapOrnament = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvasOrnament = new Canvas(bitmapOrnament);
        setNakleiciColor();
    }

    public void setNakleiciColor(int offsetX, int offsetY)
    {
        Log.e("!!!",offsetX + " " + offsetY);
        // If no ornament exists yet, the method returns without touching the texture.
        if(canvasOrnament==null||bitmapOrnament==null)
            return;
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        // The offsets place the ornament's top-left corner. For example, (20, -10) shifts it 20 px
        // right and cuts off its top 10 rows.
        canvasPublish.drawBitmap(bitmapOrnament, offsetX, offsetY, paintBitmap);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

        setFieldInTexture();
    }

    public void setNakleiciColor()
    {
        if(canvasOrnament==null||bitmapOrnament==null)
            return;
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        // Centers the ornament horizontally with its top edge aligned, using the same rule as
        // setBitmaps.
        canvasPublish.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth() - bitmapPublish.getWidth())/2, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

        setFieldInTexture();
    }

    /**
     * Uploads the whole of bitmapPublish from (0,0) into level 0. It needs the GL context current
     * on the calling thread.
     */
    public void setFieldInTexture(){
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
