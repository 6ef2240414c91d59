/*
 * Layers a holder bitmap, an ornament and a mask into a GL texture, but here the ornament arrives
 * through setBitmaps and is at once painted into the holder as well. Each setOrnamentColor redraw
 * stacks the current ornament over the copy already baked into the holder, masks the result with
 * DST_IN and uploads it. setOrnament can later replace the ornament used by redraws, while the
 * holder keeps the first copy. setBitmaps must run before any redraw, since only the ornament
 * canvas is checked.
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

public class FieldOrnamentNext {
	private Bitmap bitmapMaskNailHolder;// Битмап исходной текстуры задника
	private Bitmap bitmapPublish;// Опубликованный в GL битмап задника
	private Bitmap bitmapPrePublishHolder;// Заготовка битмапа задника
	private Bitmap bitmapOrnament;// Вставленый орнамент
	private Canvas canvasPublish;
	private Canvas canvasOrnament;// Канва орнамента
	private Canvas canvasPrePublishHolder;
	private Paint paintBitmap = new Paint();
	
	private Paint paint_DST_IN = new Paint(); // Пэйнт для маски задника
	
	private int textureHandle;// указатель на текстуру в GL

	public FieldOrnamentNext(int textureHandle) {
		this.textureHandle = textureHandle;
		
		paint_DST_IN.setXfermode(new PorterDuffXfermode(Mode.DST_IN));	
	}
	
	public void setBitmaps(Bitmap bitmapMaskNailHolder, Bitmap bitmapPublish, Bitmap bitmapPrePublishHolder, Bitmap bitmapOrnament){
		this.bitmapMaskNailHolder = bitmapMaskNailHolder;
		
		this.bitmapPublish = bitmapPublish;
		canvasPublish = new Canvas(this.bitmapPublish);
		// CLEAR ignores the color and leaves the publish bitmap fully transparent until the first
		// redraw.
		canvasPublish.drawColor(Color.WHITE, Mode.CLEAR);
		
		this.bitmapPrePublishHolder = bitmapPrePublishHolder;
		// The holder gets a canvas here only so the ornament can be baked into it; no other method
		// of this class draws into it.
		canvasPrePublishHolder  = new Canvas(bitmapPrePublishHolder);
		//////////////////////// Установка орнамента
		this.bitmapOrnament = bitmapOrnament;
		canvasOrnament = new Canvas(this.bitmapOrnament);
		//////////////////////                        Переносим сразу орнамент в битмап заготовку
		canvasPrePublishHolder.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth()-bitmapPublish.getWidth())/2, 0, paintBitmap);
		
	}
	
	/**
	 * Replaces the ornament used by redraws with a copy of the decoded bytes mirrored top to
	 * bottom; the copy already baked into the holder stays as it was.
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
		if (canvasOrnament != null && bitmapOrnament != null) {//Пока орнамент не установят такого  недавать рисовать
			// SRC_IN keeps each ornament pixel's alpha and replaces its color, changing
			// bitmapOrnament itself, so the tint carries into later no-argument redraws.
			canvasOrnament.drawColor(color, Mode.SRC_IN);
			canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
			
			canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
			// Drawn at the same offset as the baked copy, so with the original ornament the tinted
			// pixels cover it exactly wherever they are opaque.
			canvasPublish.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth()-bitmapPublish.getWidth())/2, 0, paintBitmap);
			// Applied last so the mask trims holder and ornament together; DST_IN keeps only
			// pixels where the mask has alpha.
			canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
			
			setFieldInTexture();
		}		
	}	
	/**
	 * Same redraw without retinting, so the ornament keeps its last color.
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
		// texSubImage2D writes level 0 from the origin into an existing texture, which must be at
		// least the publish bitmap's size; the GL context must be current on this thread.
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
