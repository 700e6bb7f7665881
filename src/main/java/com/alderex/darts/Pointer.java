/*
 * Draws the textured crosshair from the cross mesh at a point the game sets each frame. move
 * stores the caller's MVP matrix times a translation in pMatrix, and draw renders with the last
 * pMatrix stored. Until move is first called, pMatrix is all zeros.
 */
package com.alderex.darts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

class Pointer extends Shape {
	
	public Pointer() {
		super(GLRenderer.cont.getResources().getXml(R.xml.cross), 0);
		Bitmap bitmapT = BitmapFactory.decodeResource(GLRenderer.cont.getResources(), R.drawable.cross);
		putTexture(bitmapT); bitmapT.recycle();
	}
	
	public void draw() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pTexHand);
		GLES20.glUniform1i(u_texture_Handle, 0);
		mCubeTextureCoordinates.position(0);
		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, mCubeTextureCoordinates);
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
		super.draw(pMatrix);
	}
	
	/**
	 * Builds only pMatrix; the shape is drawn at that point on the next draw call.
	 */
	public void move (float[] mMVPMatrix, float x, float y, float z) {
		Matrix.setIdentityM(moveMatrix, 0);
		Matrix.translateM(moveMatrix, 0, x, y, z);
		Matrix.multiplyMM(pMatrix, 0, mMVPMatrix, 0, moveMatrix, 0);
	}
	
	float[] moveMatrix = new float[16], pMatrix = new float[16];
	private float[] rotatMatrix;
	private int pTexHand = setupTextures();
	
}
