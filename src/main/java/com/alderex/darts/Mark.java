/*
 * Draws one hit mark: a textured quad built from the crosspr geometry, placed at the hit point and
 * turned by a random angle. GLRenderer creates one for each kept hit inside onDrawFrame and draws
 * each with the scene matrix every frame.
 */
package com.alderex.darts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.Random;

class Mark extends Shape{
	
	private float[] moveMatrix = new float[16];
    private float[] mrkMatrix = new float[16];
    
    float pX;
    float pY;
    private float offZ;
    
    private int pTexHand;
    
    private float ang;
    
    public Mark(float pX0, float pY0, float off0){
    	super(GLRenderer.cont.getResources().getXml(R.xml.crosspr), 0);
    	pX = pX0;
    	pY = pY0;
    	offZ = off0;
    	
    	pTexHand = setupTextures();
    	Bitmap bitmapT = BitmapFactory.decodeResource(GLRenderer.cont.getResources(), R.drawable.mark_2);
    	putTexture(bitmapT);
    	bitmapT.recycle();
    	
    	// A random turn from 0 to 299° about X, fixed per mark, so repeated marks look different.
    	ang = new Random().nextInt(300);
    	
    	
    }
    
    @Override
    public void draw(float[] mMVPMatrix){
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pTexHand);
		GLES20.glUniform1i(u_texture_Handle, 0);
		
		mCubeTextureCoordinates.position(0);
		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, mCubeTextureCoordinates);	
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
		
		Matrix.setIdentityM(moveMatrix, 0);
		// The depth offset is subtracted from 3.87 on X, the hit height is raised 0.03, and the
		// horizontal hit goes to Z.
		Matrix.translateM(moveMatrix, 0, 3.87f-offZ,pY+0.03f , pX );
	
	    Matrix.multiplyMM(mrkMatrix, 0, mMVPMatrix, 0, moveMatrix, 0);
	    Matrix.rotateM(mrkMatrix, 0, ang, 1f, 0, 0);
		super.draw(mrkMatrix);
    }
}
