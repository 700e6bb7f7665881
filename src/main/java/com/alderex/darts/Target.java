/*
 * Builds the dartboard mesh from the target XML model, textures it and draws it shifted along x.
 * Its texture image can be replaced at run time.
 */
package com.alderex.darts;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

class Target extends Shape {

    static XmlResourceParser xrp = GLRenderer.cont.getResources().getXml(R.xml.target);
    // Nothing reads this parser; close it so that it does not hold the resource open.
    static { xrp.close(); }
    final float[] targetMatrix = new float[16];
    final float[] moveMatrix = new float[16];
    /**
     * As in Room, this runs after the Shape constructor, so the texture is still bound when the
     * constructor body uploads the board bitmap.
     */
    int targetTexHand = setupTextures();

    public Target() {
        super(GLRenderer.cont.getResources().getXml(R.xml.target), 1);
        Bitmap bitmapT = BitmapFactory.decodeResource(GLRenderer.cont.getResources(), R.drawable.taeget);
        putTexture(bitmapT);
        bitmapT.recycle();
    }

    @Override
    public void draw(float[] mMVPMatrix) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.targetTexHand);
        GLES20.glUniform1i(this.u_texture_Handle, 0);
        this.mCubeTextureCoordinates.position(0);
        GLES20.glVertexAttribPointer(this.mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, this.mCubeTextureCoordinates);
        GLES20.glEnableVertexAttribArray(this.mTextureCoordinateHandle);
        // targetMatrix = mMVPMatrix × translate(3.9, 0, 0), so a model-origin vertex lands where
        // (3.9, 0, 0) would under the caller's matrix. moveMatrix is reset each call so the shift
        // never accumulates.
        Matrix.setIdentityM(this.moveMatrix, 0);
        Matrix.translateM(this.moveMatrix, 0, 3.9f, 0.0f, 0.0f);
        Matrix.multiplyMM(this.targetMatrix, 0, mMVPMatrix, 0, this.moveMatrix, 0);
        super.draw(this.targetMatrix);
    }

    /**
     * Binds this target's texture on unit 0 first, so putTexture replaces this texture's image and
     * not another one's. The bitmap is recycled afterwards.
     */
    public void changeTexture(Bitmap texBitm) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.targetTexHand);
        GLES20.glUniform1i(this.u_texture_Handle, 0);
        putTexture(texBitm);
    }
}
