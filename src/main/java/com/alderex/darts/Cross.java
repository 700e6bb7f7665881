package com.alderex.darts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Static cross drawn at a fixed spot, rotated 90 degrees about Y so it faces the other way.
 */
class Cross extends Shape {
	float[] moveMatrix = new float[16];
	float[] tMatrix = new float[16];
	
	// Texture handle
	int texHand = setupTextures();
	
	public Cross() {
		super(GLRenderer.cont.getResources().getXml(R.xml.cross), 0);
			
		// Set the texture to this shape
		Bitmap bitmapT = BitmapFactory.decodeResource(GLRenderer.cont.getResources(),
				R.drawable.cross_2);
		// The bitmap is recycled right after, so putTexture must be done with its pixels before it
		// returns.
		super.putTexture(bitmapT);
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
		
	   	Matrix.setIdentityM(moveMatrix, 0);
    	// Fixed model offset (0.6, 0.99, 0.6) applied before the view-projection product.
    	Matrix.translateM(moveMatrix, 0, 0.6f, 0.99f, 0.6f);
    	Matrix.multiplyMM(tMatrix, 0, mMVPMatrix, 0, moveMatrix, 0);
		// Rotation is applied after the translation, so the cross turns in place and not about the
		// origin.
		Matrix.rotateM(tMatrix, 0, 90, 0f, 1f, 0f);
    	super.draw(tMatrix);
	}
}
