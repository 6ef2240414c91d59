package com.plugin.draw.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.plugin.draw.stubs.GlTextures;
import java.io.ByteArrayOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 1 to 9 through TextureCanvasY as the engine calls it. The mask is 60x50 and opaque in its
 * top 35 rows, so once flipped only rows 15 to 49 of the texture can show paint. The origin is
 * (10, 20) and indexScreen is 2; strokes are given in the texture's own pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextureCanvasYTest {

    private static final int HANDLE = 3;
    private static final int W = 60;
    private static final int H = 50;

    /**
     * Centring an 80-wide image on the 60-wide texture shifts it 10 left, so this white band at x
     * 10 to 29 lands on texture x 0 to 19, and the next one's x 50 to 69 lands on 40 to 59.
     */
    private static final byte[] ORNAMENT = png(80, 20, Color.TRANSPARENT, Color.WHITE, 10, 0, 30, 10);
    private static final byte[] NEXT_ORNAMENT = png(80, 20, Color.TRANSPARENT, Color.WHITE, 50, 0, 70, 10);
    // Yellow above cyan.
    private static final byte[] STICKER = png(10, 20, Color.CYAN, Color.YELLOW, 0, 0, 10, 10);

    private TextureCanvasY canvas;

    /** PNG bytes of a w x h image in background, with the rectangle left, top, right, bottom in color. */
    static byte[] png(int w, int h, int background, int color, int left, int top, int right, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(left, top, right, bottom, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Before
    public void setUp() {
        canvas = new TextureCanvasY();
        canvas.initPaint(1, 0, 0, 1, 4, 0, 2);
        canvas.addBitmap(10, 20, png(W, H, Color.TRANSPARENT, Color.WHITE, 0, 0, W, 35), HANDLE);
    }

    /**
     * The stub stores a fresh copy on each upload, so a Bitmap kept from an earlier call keeps its
     * pixels and sameAs can compare before and after.
     */
    private static Bitmap texture() {
        return GlTextures.textureOf(HANDLE);
    }

    private static int pixel(int x, int y) {
        return texture().getPixel(x, y);
    }

    /** A straight stroke between two texture pixels, touched in screen coordinates. */
    private void stroke(float x1, float y1, float x2, float y2) {
        // Example: texture (5, 20) becomes screen (30, 80).
        canvas.touchDown((x1 + 10) * 2, (y1 + 20) * 2);
        canvas.touchUp((x2 + 10) * 2, (y2 + 20) * 2);
    }

    private void ornaments() {
        canvas.setOrnament(ORNAMENT);
        canvas.setOrnamentColor(0, 1, 0, 1);
        canvas.setOrnamentNext(NEXT_ORNAMENT);
        canvas.setOrnamentColor(0, 0, 1, 1);
    }

    @Test
    public void job1_setUpGivesTheHandleAClearBitmapOfTheMasksSize() {
        assertTrue(texture().sameAs(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void job2_dragShowsTheStrokeOverEarlierOnesAndUpKeepsIt() {
        stroke(5, 20, 55, 20);
        canvas.touchDown(30, 120);
        canvas.touchDragg(130, 120);
        assertEquals(Color.RED, pixel(30, 40));
        assertEquals(Color.RED, pixel(30, 20));
        canvas.touchUp(130, 120);
        assertEquals(Color.RED, pixel(30, 40));
    }

    @Test
    public void strokesShowOnlyWhereTheFlippedMaskIsOpaque() {
        // Row 5 is in rows 0 to 14, which the flipped mask hides; row 45 is in 15 to 49.
        stroke(5, 5, 55, 5);
        stroke(5, 45, 55, 45);
        assertEquals(0, pixel(30, 5));
        assertEquals(Color.RED, pixel(30, 45));
    }

    @Test
    public void touchPointsAreDividedByIndexScreenLessTheOrigin() {
        // Halving gives (30, 45) and (50, 45); less the origin, the stroke runs from (20, 25) to
        // (40, 25).
        canvas.touchDown(60, 90);
        canvas.touchUp(100, 90);
        assertEquals(Color.RED, pixel(22, 25));
        assertEquals(0, pixel(22, 45));
    }

    @Test
    public void job3_widthWidensAndSpraySoftensTheEdgeUntilTurnedOff() {
        canvas.setStrokeWidth(10);
        canvas.setSpray(4, true);
        stroke(5, 20, 55, 20);
        // Row 27 is 7 rows from the stroke's centre, just past half of width 10, where spray 4
        // leaves partial alpha.
        int soft = Color.alpha(pixel(30, 27));
        assertTrue(soft > 0 && soft < 255);
        canvas.setSpray(4, false);
        stroke(5, 40, 55, 40);
        // With spray off, row 43 (3 from centre) is fully painted and row 47 (7 from centre) is
        // not.
        assertEquals(255, Color.alpha(pixel(30, 43)));
        assertEquals(0, Color.alpha(pixel(30, 47)));
    }

    @Test
    public void job4_starsFillTheStrokeCentredOnTheColour() {
        canvas.setStars(png(10, 10, Color.YELLOW, Color.YELLOW, 0, 0, 0, 0));
        canvas.setColor(0, 0, 1, 1, true);
        canvas.setStrokeWidth(30);
        stroke(30, 10, 30, 49);
        // (30, 25), near the texture's centre, shows the star image; (30, 40), lower in the same
        // 30-wide stroke, shows blue; x 5 lies outside the stroke about x 30.
        assertEquals(Color.YELLOW, pixel(30, 25));
        assertEquals(Color.BLUE, pixel(30, 40));
        assertEquals(0, pixel(5, 40));
    }

    @Test
    public void job5_abstractionFillsTheStrokeFlippedAndCentred() {
        canvas.setObstraction(png(80, 70, Color.MAGENTA, Color.GREEN, 10, 35, 40, 45), 6);
        stroke(5, 10, 5, 49);
        // Flipping the 70 rows moves green rows 35 to 44 to rows 25 to 34, and centring shifts the
        // image 10 up and 10 left, so green covers texture x 0 to 29, rows 15 to 24.
        assertEquals(Color.GREEN, pixel(5, 20));
        assertEquals(Color.MAGENTA, pixel(5, 40));
        assertEquals(0, pixel(20, 40));
    }

    @Test
    public void job6_eraserClearsKeptPaintWhereItPasses() {
        canvas.setStrokeWidth(20);
        stroke(5, 30, 55, 30);
        canvas.setEraser();
        canvas.setStrokeWidth(4);
        stroke(30, 10, 30, 49);
        // The 4-wide eraser clears only around x 30, so the 20-wide band still shows red at x 15.
        assertEquals(0, pixel(30, 30));
        assertEquals(Color.RED, pixel(15, 30));
    }

    @Test
    public void job7_ornamentIsFlippedCentredRecolouredAndMaskedOverThePaint() {
        stroke(5, 40, 55, 40);
        canvas.setOrnament(ORNAMENT);
        canvas.setOrnamentColor(0, 1, 0, 1);
        assertEquals(Color.GREEN, pixel(5, 17));
        // Row 12 is in the band the flipped mask hides, and x 40 is past the ornament's x 0 to 19.
        assertEquals(0, pixel(5, 12));
        assertEquals(0, pixel(40, 17));
        assertEquals(Color.RED, pixel(30, 40));
    }

    @Test
    public void strokesAfterAnOrnamentChangeNothingAndItKeepsItsOwnColourUntilGivenOne() {
        canvas.setOrnament(ORNAMENT);
        canvas.setOrnamentColor();
        assertEquals(Color.WHITE, pixel(5, 17));
        Bitmap shown = texture();
        canvas.setColor(0, 0, 0, 1, false);
        stroke(5, 30, 55, 30);
        assertTrue(shown.sameAs(texture()));
    }

    @Test
    public void ornamentColourAndClearStickerBeforeTheirLayersChangeNothing() {
        stroke(5, 30, 55, 30);
        Bitmap painted = texture();
        canvas.setOrnamentColor(0, 1, 0, 1);
        assertTrue(painted.sameAs(texture()));
        ornaments();
        Bitmap ornamented = texture();
        canvas.setNakleiciClear(STICKER);
        assertTrue(ornamented.sameAs(texture()));
    }

    @Test
    public void job8_nextOrnamentTakesTheNewColourOverTheFirst() {
        ornaments();
        assertEquals(Color.GREEN, pixel(5, 17));
        // The colour set after setOrnamentNext reaches only the next ornament, so the first stays
        // green.
        assertEquals(Color.BLUE, pixel(50, 17));
    }

    @Test
    public void job9_stickerIsFlippedAtItsPlaceOverAllLayersAndMovesOnEachCall() {
        ornaments();
        canvas.setNakleici(STICKER, 30, 45);
        assertEquals(Color.CYAN, pixel(25, 30));
        assertEquals(Color.YELLOW, pixel(25, 40));
        assertEquals(Color.GREEN, pixel(5, 17));
        assertEquals(Color.BLUE, pixel(50, 17));
        // Moving x from 30 to 45 moves the checked cyan pixel from x 25 to x 40 and clears the old
        // place.
        canvas.setNakleici(STICKER, 45, 45);
        assertEquals(0, pixel(25, 30));
        assertEquals(Color.CYAN, pixel(40, 30));
        canvas.setNakleiciClear(STICKER);
        assertEquals(Color.YELLOW, pixel(30, 17));
        assertEquals(0, pixel(40, 30));
    }
}
