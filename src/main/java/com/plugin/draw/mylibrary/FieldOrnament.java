/*
 * Builds a GL texture layer from a holder bitmap, a tinted ornament and a mask. setBitmaps
 * supplies the three bitmaps and setOrnament decodes the ornament. Either setOrnamentColor
 * overload then rebuilds the publish bitmap from scratch and uploads it into the texture, so
 * nothing builds up in it between calls. setBitmaps must run before any redraw, and the redraw is
 * skipped until setOrnament has run.
 */
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * задник
 */

public class FieldOrnament {
	private Bitmap bitmapMaskNailHolder;// Битмап исходной текстуры задника
	private Bitmap bitmapPublish;// Опубликованный в GL битмап задника
	private Bitmap bitmapPrePublishHolder;// Заготовка битмапа задника
	private Bitmap bitmapOrnament;// Вставленый орнамент
	private Canvas canvasPublish;// Канва опубликованого в GL задника
	private Canvas canvasOrnament;// Канва орнамента
	private Paint paintBitmap = new Paint();
	
	private Paint paint_DST_IN = new Paint(); // Пэйнт для маски задника
	
	private int textureHandle;// указатель на текстуру в GL

	public FieldOrnament(int textureHandle) {
		this.textureHandle = textureHandle;
		
		// DST_IN keeps destination pixels only where the bitmap drawn with this paint has alpha,
		// scaling them by that alpha, so the mask trims everything drawn before it.
		paint_DST_IN.setXfermode(new PorterDuffXfermode(Mode.DST_IN));	
	}
	
	public void setBitmaps(Bitmap bitmapMaskNailHolder, Bitmap bitmapPublish, Bitmap bitmapPrePublishHolder){
		this.bitmapMaskNailHolder = bitmapMaskNailHolder;
		
		this.bitmapPublish = bitmapPublish;
		canvasPublish = new Canvas(this.bitmapPublish);
		// CLEAR ignores the given color and leaves the publish bitmap fully transparent.
		canvasPublish.drawColor(Color.WHITE, Mode.CLEAR);
		
		this.bitmapPrePublishHolder = bitmapPrePublishHolder;	
	}
	
	/**
	 * Decodes encoded image bytes into a mutable bitmap, then keeps a copy mirrored top to bottom
	 * by the -1 Y scale; the canvas on that copy is what setOrnamentColor tints.
	 */
	public void setOrnament(byte[] byteOrnament, int color){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		Bitmap tmpBitmapOrnament = BitmapFactory.decodeByteArray(byteOrnament, 0, byteOrnament.length, options);
		
		Matrix matrix = new Matrix();
		matrix.setScale(1.0f, -1.0f);
		
		bitmapOrnament = Bitmap.createBitmap(tmpBitmapOrnament, 0, 0, tmpBitmapOrnament.getWidth(), tmpBitmapOrnament.getHeight(), matrix, true);
		
		canvasOrnament = new Canvas(bitmapOrnament);
	}
	
	public void setOrnamentColor(int color){
		// Redraws only after setOrnament, but canvasPublish is not checked, so setBitmaps must
		// already have run.
		if (canvasOrnament != null && bitmapOrnament != null) {//Пока орнамент не установят такого  недавать рисовать
			// SRC_IN recolors the ornament in place: each pixel keeps its alpha but takes this
			// color, so the tint persists and later calls retint the already tinted bitmap.
			canvasOrnament.drawColor(color, Mode.SRC_IN);
			canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
			
			canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
			// Centers the ornament horizontally: a 300 px ornament on a 200 px publish bitmap is
			// drawn at x = -(300-200)/2 = -50, cropping 50 px on each side; a narrower one gets a
			// positive offset.
			canvasPublish.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth()-bitmapPublish.getWidth())/2, 0, paintBitmap);
			// Applied last so the mask trims holder and ornament together.
			canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
			
			setFieldInTexture();
		}		
	}
	
	/**
	 * Same redraw as the overload above but without retinting, so the ornament keeps whatever
	 * color it last received.
	 */
	public void setOrnamentColor(){
		if (canvasOrnament != null && bitmapOrnament != null) {//Пока орнамент не установят такого  недавать рисовать
			canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
			
			canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
			canvasPublish.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth()-bitmapPublish.getWidth())/2, 0, paintBitmap);
			canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
			
			setFieldInTexture();
		}		
	}
	
	public void setFieldInTexture(){
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
		// texSubImage2D overwrites level 0 from the origin, so the texture must already be
		// allocated at least as large as the publish bitmap, and the GL context must be current on
		// this thread.
		GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
	
	public int getTextureHandle(){
		return textureHandle;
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
	
	public Bitmap getBitmapOrnament() {
		return bitmapOrnament;
	}
	

}
