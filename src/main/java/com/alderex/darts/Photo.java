/*
 * Draws a textured plane from the photo_pl mesh while visible is set, and lets the game swap its
 * picture at run time. It starts with the non_photo placeholder and a random tilt of -5 to 6
 * degrees about X, then is placed at a fixed offset and turned 180 degrees about Y.
 */
package com.alderex.darts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.Random;

class Photo extends Shape {
	
	private float[] moveMatrix = new float[16], phMatrix = new float[16];
	
	public Photo() {
		super(GLRenderer.cont.getResources().getXml(R.xml.photo_pl), 0);
		Bitmap bitmapT = BitmapFactory.decodeResource(GLRenderer.cont.getResources(), R.drawable.non_photo);
		putTexture(bitmapT); bitmapT.recycle();
		Random rand = new Random();
		ang = 6 - rand.nextInt(12);
	}
	
	public void draw (float[] mMVPMatrix) {
		if (visible) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pTexHand);
			GLES20.glUniform1i(u_texture_Handle, 0);
			mCubeTextureCoordinates.position(0);
			GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, mCubeTextureCoordinates);
			GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
			Matrix.setIdentityM(moveMatrix, 0);
			Matrix.translateM(moveMatrix, 0, 3.87f, 0-0.1f, 0+0.05f);
			Matrix.multiplyMM(phMatrix, 0, mMVPMatrix, 0, moveMatrix, 0);
			Matrix.rotateM(phMatrix, 0, ang, 1, 0, 0);
			Matrix.rotateM(phMatrix, 0, 180, 0, 1, 0);
			super.draw(phMatrix);
		}
	}
	
	/**
	 * Binds this shape's texture first, then recycles texBitm, so callers must not use that bitmap
	 * afterwards.
	 */
	public void changeTexture(Bitmap texBitm) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pTexHand);
		GLES20.glUniform1i(u_texture_Handle, 0);
		putTexture(texBitm); texBitm.recycle();
	}
	
	public boolean visible = false;
	/**
	 * Initialised after the Shape constructor and before the constructor body, so the handle
	 * exists before the first putTexture.
	 */
	int pTexHand = setupTextures();
	private int ang;
}
