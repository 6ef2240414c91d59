/*
 * Builds a textured brush stroke and shows it in an OpenGL texture. The stroke path is drawn into
 * a scratch layer, and a pattern image is kept only where the path has pixels. That layer goes
 * over the stored strokes, and the result is cut to the nail-holder mask. The call order is: the
 * constructor, then setBitmaps, then setAbstraction, then any number of draggPaintWithAbstraction
 * calls during a stroke, and one upPaintWithAbstraction call to keep it. Every paint call ends by
 * uploading bitmapPublish into the texture.
 */
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class FieldAbstraction{

    private Paint paintBitmap;
    private Paint paint_DST_IN;
    private Paint paint_SRC_IN;
    private Paint paint_DST_OUT;
    private Paint paint_SRC_OUT;
    /**
     * Scratch layer for the stroke in progress; it is cleared at the start of each paint call.
     */
    private Bitmap bitmapFramePath;
    private Bitmap bitmapPublish;
    /**
     * Holds committed strokes; only upPaintWithAbstraction draws into it, and setBitmaps does not
     * clear it.
     */
    private Bitmap bitmapPrePublishHolder;
    private Bitmap bitmapMaskNailHolder;
    private Bitmap bitmapWithAbstraction;
    private Canvas  canvasPublish;
    private Canvas  canvasPrePublishHolder;
    private Canvas  canvasFramePath;
    private int textureHandle;

    public FieldAbstraction(int textureHandle){
        paintBitmap = new Paint();
        paint_DST_IN = new Paint();
        paint_SRC_IN = new Paint();
        paint_DST_OUT = new Paint();
        paint_SRC_OUT = new Paint();
        // DST_IN keeps the existing pixels only where the drawn bitmap has alpha; this is how the
        // nail-holder mask trims the result.
        paint_DST_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // SRC_IN draws the source only where the destination already has alpha, so the pattern
        // appears only inside the stroke path.
        paint_SRC_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint_DST_OUT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint_SRC_OUT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        this.textureHandle = textureHandle;
    }

    public Bitmap getBitmapMaskNailHolder() {
        return bitmapMaskNailHolder;
    }
    public Bitmap getBitmapPublish() {
        return bitmapPublish;
    }
    public Bitmap getBitmapPrePublishHolder() {
        return bitmapPrePublishHolder;
    }
    public Bitmap getBitmapFramePath() {
        return bitmapFramePath;
    }
    public int getTextureHandle() {
        return textureHandle;
    }
    /**
     * All four bitmaps are drawn at (0,0) onto each other, so they should share one size.
     * bitmapPublish must also fit inside the texture it is uploaded into.
     */
    public void setBitmaps(
            Bitmap bitmapMaskNailHolder,
            Bitmap bitmapPublish,
            Bitmap bitmapPrePublishHolder,
            Bitmap bitmapFramePath){
        this.bitmapMaskNailHolder = bitmapMaskNailHolder;
        this.bitmapPublish = bitmapPublish;
        this.canvasPublish = new Canvas(bitmapPublish);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        this.bitmapPrePublishHolder = bitmapPrePublishHolder;
        this.canvasPrePublishHolder = new Canvas(this.bitmapPrePublishHolder);
        this.bitmapFramePath = bitmapFramePath;
        this.canvasFramePath = new Canvas(this.bitmapFramePath);
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
    }


    public void draggPaintWithAbstraction(Path path, Paint paint) {
        this.canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        this.canvasFramePath.drawPath(path, paint);
        // Centers the pattern over the frame using integer division. For example, a 600 px wide
        // pattern over a 400 px frame gives -(200)/2 = -100.
        this.canvasFramePath.drawBitmap(
                bitmapWithAbstraction,
                -(bitmapWithAbstraction.getWidth() - bitmapFramePath.getWidth()) / 2,
                -(bitmapWithAbstraction.getHeight() - bitmapFramePath.getHeight()) / 2,
                paint_SRC_IN);

        // The layer order is stored strokes, then the current stroke, then the mask last. Drawing
        // the mask any earlier would leave later layers unclipped.
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

        setFieldInTexture();
    }

    public void upPaintWithAbstraction(Path path, Paint paint) {
        this.canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        this.canvasFramePath.drawPath(path, paint);
        this.canvasFramePath.drawBitmap(bitmapWithAbstraction, -(bitmapWithAbstraction.getWidth() - bitmapFramePath.getWidth())/2, -(bitmapWithAbstraction.getHeight() - bitmapFramePath.getHeight())/2, paint_SRC_IN);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // This is the only step that differs from the drag path. The finished stroke is baked into
        // bitmapPrePublishHolder, so later calls draw on top of it.
        this.canvasPrePublishHolder.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
        this.canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        this.canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);

        setFieldInTexture();
    }
    /**
     * Binds the texture, replaces its level-0 pixels from (0,0) with bitmapPublish, and then
     * unbinds. It needs a current GL context on the calling thread.
     */
    public void setFieldInTexture(){
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Must run before either paint method, since both draw bitmapWithAbstraction. BitmapFactory
     * returns null for bytes it cannot decode.
     */
    public void setAbstraction(byte[] bitmapBytesWithAbstraction) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable=true;
        bitmapWithAbstraction = BitmapFactory.decodeByteArray(bitmapBytesWithAbstraction, 0,  bitmapBytesWithAbstraction.length, options);
    }

}
