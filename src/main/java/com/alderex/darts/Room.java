/*
 * Builds the room mesh from the room XML model, gives it the wood texture and draws it with the
 * caller's matrix unchanged.
 */
package com.alderex.darts;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

class Room extends Shape {

    static XmlResourceParser xrp = GLRenderer.cont.getResources().getXml(R.xml.room);
    // Nothing reads this parser; close it so that it does not hold the resource open.
    static { xrp.close(); }
    final float[] roomMatrix = new float[16];
    final float[] moveMatrix = new float[16];
    /**
     * This initializer runs after the Shape constructor returns and before the constructor body.
     * The new texture is therefore still bound when putTexture uploads the wood bitmap.
     */
    int roomTexHand = setupTextures();

    public Room() {
        super(GLRenderer.cont.getResources().getXml(R.xml.room), 0);
        Bitmap bitmapT = BitmapFactory.decodeResource(GLRenderer.cont.getResources(), R.drawable.wood);
        putTexture(bitmapT);
        bitmapT.recycle();
    }

    @Override
    public void draw(float[] mMVPMatrix) {
        // Unit 0 matches the sampler value set on the next lines. The texture coordinate attribute
        // is enabled here because Shape.draw sets up only positions.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.roomTexHand);
        GLES20.glUniform1i(this.u_texture_Handle, 0);
        this.mCubeTextureCoordinates.position(0);
        GLES20.glVertexAttribPointer(this.mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, this.mCubeTextureCoordinates);
        GLES20.glEnableVertexAttribArray(this.mTextureCoordinateHandle);
        super.draw(mMVPMatrix);
    }
}
