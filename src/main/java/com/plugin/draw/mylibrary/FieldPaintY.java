/*
 * Keeps a painting layer for a GL texture. Finished strokes pile up in a holder bitmap, and every
 * event rebuilds the publish bitmap as the holder plus any stroke in progress, cuts it with a mask
 * and uploads it. The dragg* methods only preview a stroke on the publish bitmap, while the up*
 * methods commit it into the holder. Star and abstraction strokes are first drawn into the frame
 * bitmap and filled with a pattern through SRC_IN. setStars and then setStarsOnColor, or
 * setAbstraction, must run before the matching stroke methods.
 */
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * задник
 */

public class FieldPaintY {
	/**
	 * Only this bitmap's alpha matters, because it is always drawn with DST_IN to cut the publish
	 * bitmap.
	 */
	private Bitmap bitmapMaskNailHolder;// Матрица нэйла (подоснова) для
										// маскировки задника
	private Bitmap bitmapPublish;// Опубликованный в GL битмап рисуемого слоя
	/**
	 * Strokes stay here unmasked; the mask is applied only when publishing, so strokes past its
	 * edge remain in the holder.
	 */
	private Bitmap bitmapPrePublishHolder;// Битмап с промежуточным слоем
	private Bitmap bitmapFramePath;// фрейм сделанного мазка
	private Bitmap bitmapWithStar;
	private Bitmap bitmapWithAbstraction;
	/**
	 * Pattern fill for star strokes, rebuilt by setStarsOnColor; until then it is fully
	 * transparent.
	 */
	private Bitmap bitmapWithStarsOnColor;
	
	private Canvas canvasPublish;
	private Canvas canvasPrePublishHolder;
	private Canvas canvasFramePath;
	private Canvas canvasWithStarsOnColor;
	
	private Paint paintBitmap = new Paint();
	private Paint paint_DST_IN = new Paint(); // Маска задника
	private Paint paint_SRC_IN = new Paint(); // Затирка за границу маски
	private Paint paint_DST_OUT = new Paint();
	private Paint paint_SRC_OUT = new Paint();

	private int textureHandle;// указатель на текстуру в GL

	public FieldPaintY(byte[] byteBitmap, int textureHandle) {

		paint_DST_IN.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		paint_SRC_IN.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		paint_DST_OUT.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
		paint_SRC_OUT.setXfermode(new PorterDuffXfermode(Mode.SRC_OUT));

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;

		bitmapPublish = BitmapFactory.decodeByteArray(byteBitmap, 0, byteBitmap.length, options);

		canvasPublish = new Canvas(bitmapPublish);

		Matrix matrix = new Matrix();
		matrix.setScale(1.0f, -1.0f);
		

		// Taken before the clear below, so the mask keeps the decoded image; reversing the two
		// would leave an empty mask that hides everything drawn.
		bitmapMaskNailHolder = Bitmap.createBitmap(bitmapPublish, 0, 0, bitmapPublish.getWidth(),
				bitmapPublish.getHeight(), matrix, true);

		canvasPublish.drawColor(Color.WHITE, Mode.CLEAR);

		// Holder, star fill and frame all match the decoded image's size, so drawing them at 0,0
		// lines them up with the publish bitmap.
		bitmapPrePublishHolder = Bitmap.createBitmap(bitmapPublish.getWidth(), bitmapPublish.getHeight(),
				Config.ARGB_8888);
		canvasPrePublishHolder = new Canvas(bitmapPrePublishHolder);

		bitmapWithStarsOnColor = Bitmap.createBitmap(bitmapPublish.getWidth(), bitmapPublish.getHeight(), Config.ARGB_8888);
		canvasWithStarsOnColor = new Canvas(bitmapWithStarsOnColor);
		
		bitmapFramePath = Bitmap.createBitmap(bitmapPublish.getWidth(), bitmapPublish.getHeight(), Config.ARGB_8888);
		canvasFramePath = new Canvas(bitmapFramePath);

		// Assigned before the upload so the initial transparent layer goes into this texture.
		this.textureHandle = textureHandle;
		
		setFieldInTexture();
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

	//////////////////////////////////////////////////////////////////////////////////
	// обычное перетаскивание
	public void draggPaint(Path path, Paint paint) {
		// Preview only: the path is drawn over a fresh copy of the holder, so the next call
		// discards it.
		canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
		canvasPublish.drawPath(path, paint);
		canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
		
		setFieldInTexture();
	}	

	public void upPaint(Path path, Paint paint) {
		canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

		// Commits the finished path into the holder, unmasked; the publish bitmap is then rebuilt
		// from the holder alone.
		canvasPrePublishHolder.drawPath(path, paint);
		
		canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
		canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
		
		setFieldInTexture();
	}
	
	// Перетаскивка со звездами
	public void draggPaintWithStars(Path path, Paint paint) {
		canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasFramePath.drawPath(path, paint);
		// SRC_IN paints the star fill only where the stroke has alpha, taking the stroke's alpha;
		// if setStarsOnColor has not run, the fill is transparent and the stroke vanishes.
		canvasFramePath.drawBitmap(bitmapWithStarsOnColor, 0, 0, paint_SRC_IN);
		
		
		canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
		
		// The frame goes over the holder copy, so this preview is not kept.
		canvasPublish.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
		
		canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
		
		this.setFieldInTexture();
	}
	
	public void upPaintWithStars(Path path, Paint paint) {		
		canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasFramePath.drawPath(path, paint);
		canvasFramePath.drawBitmap(bitmapWithStarsOnColor, 0, 0, paint_SRC_IN);
		
		// Commits the patterned stroke into the holder before the publish bitmap is rebuilt from
		// it.
		canvasPrePublishHolder.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
		
		canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);

		canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
		
		this.setFieldInTexture();
	}

	public void draggEraser(Path path, Paint paint) {
		canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
		// The steps match draggPaint; any erasing comes from the mode of the paint passed in.
		canvasPublish.drawPath(path, paint);
		
		canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
		
		this.setFieldInTexture();
	}
	

	public void upEraser(Path path, Paint paint) {
		canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		// The holder is where an erased stroke persists; the publish bitmap is then rebuilt from
		// it.
		canvasPrePublishHolder.drawPath(path, paint);
		
		canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
		canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
		
		this.setFieldInTexture();
	}
	
	// Цветная перетаскивка
	public void draggPaintWithAbstraction(Path path, Paint paint) {
		canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasFramePath.drawPath(path, paint);
		// Centers the abstraction on both axes: a 400x300 image on a 200x200 frame is drawn at
		// (-100, -50). setAbstraction must have run first, since this bitmap starts null.
		canvasFramePath.drawBitmap(bitmapWithAbstraction, -(bitmapWithAbstraction.getWidth() - bitmapFramePath.getWidth())/2, 
								   -(bitmapWithAbstraction.getHeight() - bitmapFramePath.getHeight())/2, paint_SRC_IN);
		
		canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
		
		canvasPublish.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
		
		canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
		
		this.setFieldInTexture();
	}	

	public void upPaintWithAbstraction(Path path, Paint paint) {		
		canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvasFramePath.drawPath(path, paint);
		canvasFramePath.drawBitmap(bitmapWithAbstraction, -(bitmapWithAbstraction.getWidth() - bitmapFramePath.getWidth())/2, 
						           -(bitmapWithAbstraction.getHeight() - bitmapFramePath.getHeight())/2, paint_SRC_IN);
		
		
		canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		
		// Commits the patterned stroke into the holder before the publish bitmap is rebuilt from
		// it.
		canvasPrePublishHolder.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
		
		canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
		
		canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
		
		this.setFieldInTexture();
	}	

	public void setFieldInTexture() {
		// Запихнем в текстуру
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
		// texSubImage2D writes level 0 from the origin into an already allocated texture at least
		// this size; the GL context must be current on this thread.
		GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
	
	/**
	 * drawColor uses SRC_OVER, so an opaque color replaces the previous fill, while a translucent
	 * one blends over the old fill and stars.
	 */
	public void setStarsOnColor(int color){		
		canvasWithStarsOnColor.drawColor(color);
		// Centers the stars on both axes over the color; setStars must have run first, since
		// bitmapWithStar starts null.
		canvasWithStarsOnColor.drawBitmap(bitmapWithStar, -(bitmapWithStar.getWidth()-(bitmapWithStarsOnColor.getWidth()))/2, 
				                          -(bitmapWithStar.getHeight()-(bitmapWithStarsOnColor.getHeight()))/2, paintBitmap);

	}	
	
	public void setStars(byte[] byteStars){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;

		// Decoded without the vertical flip that the abstraction gets; it takes effect only when
		// setStarsOnColor next rebuilds the fill.
		bitmapWithStar = BitmapFactory.decodeByteArray(byteStars, 0, byteStars.length, options);				
	}

	public void setAbstraction(byte[] byteAbstraction) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;

		Bitmap tmpBitmapWithAbstraction = BitmapFactory.decodeByteArray(byteAbstraction, 0, byteAbstraction.length, options);
		
		Matrix matrix = new Matrix();
		matrix.setScale(1.0f, -1.0f);
		
		// Mirrored top to bottom by the -1 Y scale, as the mask is in the constructor.
		bitmapWithAbstraction = Bitmap.createBitmap(tmpBitmapWithAbstraction, 0, 0, tmpBitmapWithAbstraction.getWidth(),
				tmpBitmapWithAbstraction.getHeight(), matrix, true);
		
	}
}
