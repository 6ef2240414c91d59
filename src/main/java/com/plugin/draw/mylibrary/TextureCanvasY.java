package com.plugin.draw.mylibrary;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

/**
 * Holds one brush Paint and one Path, and sends strokes to a FieldPaintY. The field objects pass
 * along in a fixed order: FieldPaintY, then FieldOrnament, then FieldOrnamentNext, then
 * FieldNakleici. Each is built from the previous one's texture handle and bitmaps, and the
 * previous reference is then set to null.
 */
public class TextureCanvasY {

    /**
     * Last ARGB colour built from 0–1 float channels; written by setColor and both argument-taking
     * colour paths.
     */
    private int color;
    private int mode;

    /**
     * The stroke in progress, in bitmap coordinates; built by touchDown and touchDragg, cleared at
     * the end of touchUp.
     */
    private Path path = new Path();
    private Paint paint;

    /**
     * x and y are the bitmap offset stored by addBitmap; indexScreen is the divisor that turns
     * screen coordinates into bitmap scale.
     */
    private float x, y, indexScreen;

    private FieldPaintY fieldPaint;
    private FieldOrnament fieldOrnament;
    private FieldOrnamentNext fieldOrnamentNext;
    private FieldNakleici fieldNakleici;

    /**
     * Chooses which FieldPaintY call drawDragg and drawUp make; ORNAMENT and NAKLEICI fall to the
     * default branch, so touches draw nothing in those states.
     */
    public CanvasState state = CanvasState.PAINT;

    public enum CanvasState {
        PAINT,
        PAINT_WITH_STARS,
        ERASER,
        ABSTRACTION,
        ORNAMENT,
        NAKLEICI
    }

    /**
     * Must run before the other setters, since they all use paint. CornerPathEffect(100) rounds
     * the polyline corners with radius 100. setColor is called with withStars false, so state
     * becomes PAINT and fieldPaint is not needed yet.
     */
    public void initPaint(float r, float g, float b, float a, int strokeWidth, int mode, float indexScreen) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setPathEffect(new CornerPathEffect(100));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        setColor(r, g, b, a, false);

        this.mode = mode;
        this.indexScreen = indexScreen;
    }

    public void setStars(byte[] bytes) {
        fieldPaint.setStars(bytes);
    }

    /**
     * Creates fieldPaint and stores the offset; setStars, setObstraction and setColor with stars
     * all need this to have run.
     */
    public void addBitmap(int x, int y, byte[] bytes, int textureHandle) {
        this.x = x;
        this.y = y;
        fieldPaint = new FieldPaintY(bytes, textureHandle);
    }

    /**
     * Switches strokes to the abstraction brush; the xfermode goes back to SRC_OVER so a previous
     * eraser's DST_OUT does not carry over.
     */
    public void setObstraction(byte[] bytes, float strokeWidth) {
        state = CanvasState.ABSTRACTION;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        fieldPaint.setAbstraction(bytes);
        setStrokeWidth(strokeWidth);
    }

    /**
     * The blur radius softens the stroke edges; turning it off removes the mask filter entirely.
     */
    public void setSpray(float radius, boolean on) {
        if (on) {
            paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        } else {
            paint.setMaskFilter(null);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * The first call moves fieldPaint's texture handle and three bitmaps into a new FieldOrnament
     * and drops fieldPaint, so later touch strokes draw nothing. Later calls only replace the
     * ornament, tinted with the current paint colour.
     */
    public void setOrnament(byte[] ornament) {
        if (fieldOrnament==null) {
            state = CanvasState.ORNAMENT;
            fieldOrnament = new FieldOrnament(fieldPaint.getTextureHandle());
            fieldOrnament.setBitmaps(
                    fieldPaint.getBitmapMaskNailHolder(),
                    fieldPaint.getBitmapPublish(),
                    fieldPaint.getBitmapPrePublishHolder());

            fieldPaint = null;
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        fieldOrnament.setOrnament(ornament, paint.getColor());
    }

    public void setOrnamentColor(float r, float g, float b, float a) {
        if (fieldOrnament != null) {
            // Example: r=1, g=0.5, b=0, a=1 gives argb(255, 255, 127, 0), because the int cast
            // truncates 127.5.
            color = Color.argb((int) (255 * a), (int) (255 * r), (int) (255 * g), (int) (255 * b));
            fieldOrnament.setOrnamentColor(color);
        } else {
            if (fieldOrnamentNext != null) {
                color = Color.argb((int) (255 * a), (int) (255 * r), (int) (255 * g), (int) (255 * b));
                fieldOrnamentNext.setOrnamentColor(color);
            }
        }
    }

    /**
     * Only the newest stage present receives the call: fieldOrnament if set, otherwise
     * fieldOrnamentNext.
     */
    public void setOrnamentColor() {
        if (fieldOrnament != null) {
            fieldOrnament.setOrnamentColor();
        } else {
            if (fieldOrnamentNext != null) {
                fieldOrnamentNext.setOrnamentColor();
            }
        }
    }

    /**
     * The first call needs fieldOrnament to exist. It hands over four bitmaps, including the
     * ornament bitmap, then drops fieldOrnament.
     */
    public void setOrnamentNext(byte[] next_ornament) {
        if (fieldOrnamentNext == null) {
            state = CanvasState.ORNAMENT;
            fieldOrnamentNext = new FieldOrnamentNext(fieldOrnament.getTextureHandle());
            fieldOrnamentNext.setBitmaps(
                    fieldOrnament.getBitmapMaskNailHolder(),
                    fieldOrnament.getBitmapPublish(),
                    fieldOrnament.getBitmapPrePublishHolder(),
                    fieldOrnament.getBitmapOrnament());

            fieldOrnament = null;
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        fieldOrnamentNext.setOrnament(next_ornament, paint.getColor());
    }

    /**
     * Channels are 0–1 floats scaled to 0–255. With stars, fieldPaint must already exist. Both
     * branches reset the xfermode, which ends eraser mode.
     */
    public void setColor(float r, float g, float b, float a, boolean withStars) {
        color = Color.argb((int) (255 * a), (int) (255 * r), (int) (255 * g), (int) (255 * b));

        if (withStars) {
            state = CanvasState.PAINT_WITH_STARS;
            fieldPaint.setStarsOnColor(color);
        } else {
            state = CanvasState.PAINT;
        }
        paint.setColor(color);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    public void setEraser() {
        state = CanvasState.ERASER;
        // DST_OUT clears destination pixels where the stroke has alpha, so a stroke removes paint
        // instead of adding it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * The first call needs fieldOrnamentNext and takes over its texture handle and four bitmaps.
     */
    public void setNakleici(byte[] nakleiciBytes, int x, int y) {
        Log.e("!!!", "setNakleici");

        if (fieldNakleici == null) {
            Log.e("!!!", "0");
            state = CanvasState.NAKLEICI;
            fieldNakleici = new FieldNakleici(fieldOrnamentNext.getTextureHandle());
            fieldNakleici.setBitmaps(
                    fieldOrnamentNext.getBitmapMaskNailHolder(),
                    fieldOrnamentNext.getBitmapPublish(),
                    fieldOrnamentNext.getBitmapPrePublishHolder(),
                    fieldOrnamentNext.getBitmapOrnament());
            fieldOrnamentNext = null;
        }

        Log.e("!!!", "1");
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // Makes the position relative to the bitmap by subtracting the addBitmap offset, without
        // dividing by indexScreen. For example, x=300 with this.x=100 passes 200.
        fieldNakleici.setNakleici(nakleiciBytes, x - (int) this.x, y - (int) this.y);
    }

    /**
     * Does nothing until setNakleici has created fieldNakleici.
     */
    public void setNakleiciClear(byte[] nakleiciBytes) {
        if (fieldNakleici != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

            fieldNakleici.setNakleiciClear(nakleiciBytes);
        }
    }

    public void touchDown(float x, float y) {
        // The screen point is divided by indexScreen, then the offset is subtracted. For example,
        // with indexScreen 2 and this.x 50, x=300 maps to 100.
        path.moveTo((x / indexScreen) - this.x, (y / indexScreen) - this.y);
    }

    public void touchDragg(float x, float y) {
        path.lineTo((x / indexScreen) - this.x, (y / indexScreen) - this.y);

        // Passes the whole path built so far, not just the newest segment.
        drawDragg();
    }

    public void touchUp(float x, float y) {
        path.lineTo((x / indexScreen) - this.x, (y / indexScreen) - this.y);

        drawUp();

        // Resets after drawUp so the next touchDown starts a fresh path.
        path.reset();
    }

    /**
     * Only the four fieldPaint states draw. The null checks skip drawing once fieldPaint has been
     * handed to the ornament stage.
     */
    private void drawDragg() {
        switch (state) {
            case PAINT: {
                if (fieldPaint != null)
                    fieldPaint.draggPaint(path, paint);
                break;
            }
            case PAINT_WITH_STARS: {
                if (fieldPaint != null)
                    fieldPaint.draggPaintWithStars(path, paint);
                break;
            }
            case ABSTRACTION: {
                if (fieldPaint != null)
                    fieldPaint.draggPaintWithAbstraction(path, paint);
                break;
            }
            case ERASER: {
                if (fieldPaint != null)
                    fieldPaint.draggEraser(path, paint);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same dispatch as drawDragg, but calls the up variants when the finger lifts.
     */
    private void drawUp() {
        switch (state) {
            case PAINT: {
                if (fieldPaint != null)
                    fieldPaint.upPaint(path, paint);
                break;
            }
            case PAINT_WITH_STARS: {
                if (fieldPaint != null)
                    fieldPaint.upPaintWithStars(path, paint);
                break;
            }
            case ABSTRACTION: {
                if (fieldPaint != null)
                    fieldPaint.upPaintWithAbstraction(path, paint);
                break;
            }
            case ERASER: {
                if (fieldPaint != null)
                    fieldPaint.upEraser(path, paint);
                break;
            }
            default:
                break;
        }
    }
}
