/*
 * Draws one textured dart and keeps its transform in dartMatrix. move(matrix, x, y, z) stores a
 * translation in moveMatrix and builds dartMatrix from it. rotate and scale then act on
 * dartMatrix, and rotate also records the rotation. move(matrix) later rebuilds dartMatrix from a
 * new base matrix, the saved translation and the recorded rotations. draw binds the texture and
 * passes dartMatrix to Shape.
 */
package com.alderex.darts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

class Dart extends Shape {
	float[] moveMatrix = new float[16];
	float[] rotatMatrix = new float[16];
	float[] dartMatrix = new float[16];
	float[] bufMatrix = new float[16];
	int i = 0;
	
	float rand;

	// Texture handle
	int dartTexHand = setupTextures();
	
	private float[] angle, x, y, z;
	
	/**
	 * Static, so it holds the coordinates of the most recently constructed dart.
	 */
	static FloatBuffer dartTextureCoordinates;
	
	public Dart(int tId) {
		super(GLRenderer.cont.getResources().getXml(R.xml.darts), 2);
		
		// Set the texture to this shape
		Bitmap bitmapT = BitmapFactory.decodeResource(GLRenderer.cont.getResources(),
				tId);
		putTexture(bitmapT);
		dartTextureCoordinates = mCubeTextureCoordinates;
		angle = new float[2];
		x = new float[2];
		y = new float[2];
		z = new float[2];
		
		bitmapT.recycle();
	}
	
	public void draw() {		
		// Set the ACTIVE texture unit to texture unit 0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Bind texture handle to this unit
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, dartTexHand);
		
		// Tell the texture uniform sampler to use this texture
		// in the shader by binding to texture unit 0
		GLES20.glUniform1i(u_texture_Handle, 0);
		
		mCubeTextureCoordinates.position(0);
		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 
				0, mCubeTextureCoordinates);

		// Enable texture data handle
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
		
		Matrix.setIdentityM(rotatMatrix, 0);
		
		super.draw(dartMatrix);
	}
	
	public void move(float[] mMVPMatrix, float x, float y, float z) {
		Matrix.setIdentityM(moveMatrix, 0);
    	Matrix.translateM(moveMatrix, 0, x, y, z);
        Matrix.multiplyMM(dartMatrix, 0, mMVPMatrix, 0, moveMatrix, 0);
	}
	
	public void move(float[] mMVPMatrix) {
		// Reuses the translation saved by the last move(matrix, x, y, z), so that overload must be
		// called first.
		Matrix.multiplyMM(dartMatrix, 0, mMVPMatrix, 0, moveMatrix, 0);
		
		Matrix.rotateM(dartMatrix, 0, angle[0], x[0], y[0], z[0]);
		Matrix.rotateM(dartMatrix, 0, angle[1], x[1], y[1], z[1]);
	}
	
	public void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(dartMatrix, 0, angle, x, y, z);
		// An axis with z exactly 1 fills slot 0 and any other axis fills slot 1. A later rotation
		// of the same kind overwrites the earlier one.
		if(z == 1) {
			i = 0;
		} else {
			i = 1;
		}
		this.angle[i] = angle;
		this.x[i] = x;
		this.y[i] = y;
		this.z[i] = z;
		// The jitter, between -10 and +10 degrees, is added only to the stored angle after the
		// rotation was applied. It shows up when move(matrix) replays the rotations, not in the
		// current dartMatrix. For example, 30 may be replayed as 24.7.
		if(z == 1) {
			this.angle[0] += Math.random()*20 - 10;
		}
	}
	
	/**
	 * Scaling is not recorded, so the next move(matrix) drops it.
	 */
	public void scale(float x, float y, float z) {
		Matrix.scaleM(dartMatrix, 0, x, y, z);
	}
}
