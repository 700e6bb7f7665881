package com.alderex.darts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Movable cross; its position is set by move() and drawn by draw().
 */
class CrossPr extends Shape {	
	private float[] moveMatrix = new float[16];
	private float[] crMatrix = new float[16];
	
	// Texture handle
	int texHand = setupTextures();
	
	public CrossPr() {
		super(GLRenderer.cont.getResources().getXml(R.xml.crosspr), 0);
			
		// Set the texture to this shape
		Bitmap bitmapT = BitmapFactory.decodeResource(GLRenderer.cont.getResources(),
				R.drawable.pric);
		super.putTexture(bitmapT);
		// Safe to recycle only because putTexture has already used the pixels.
		bitmapT.recycle();
	}
	
	@Override
	public void draw(float[] mMVPMatrix) {
		// Set the ACTIVE texture unit to texture unit 0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Bind texture handle to this unit
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texHand);
		
		// Tell the texture uniform sampler to use this texture
		// in the shader by binding to texture unit 0
		GLES20.glUniform1i(u_texture_Handle, 0);
		
		mCubeTextureCoordinates.position(0);
		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 
				0, mCubeTextureCoordinates);

		// Enable texture data handle
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
		
		// The rotation is multiplied into crMatrix itself, so it builds on whatever move() last
		// stored there.
		Matrix.rotateM(crMatrix, 0, 90, 0f, 1f, 0f);
		super.draw(crMatrix);
	}
	
	/**
	 * Rebuilds crMatrix from scratch as mvp * translate(x, y, z), dropping any earlier rotation.
	 */
	public void move(float[] mMVPMatrix, float x, float y, float z) {
		Matrix.setIdentityM(moveMatrix, 0);
    	Matrix.translateM(moveMatrix, 0, x, y, z);
        Matrix.multiplyMM(crMatrix, 0, mMVPMatrix, 0, moveMatrix, 0);
	}
}
