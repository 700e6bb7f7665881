/*
 * Loads a triangle mesh from an XML resource and draws it with OpenGL ES 2.0 using a texture-only
 * shader. The constructor fills the position, texture coordinate and index arrays through
 * LoadModel, copies them into direct buffers, and compiles and links the shader program. Room and
 * Target create a texture with setupTextures and fill it with putTexture while it is still bound.
 * In their own draw they bind it to unit 0 and enable the texture coordinate attribute, then call
 * draw here, which sets positions and the matrix and issues the indexed draw. Each fragment's
 * colour is the texture sample at its interpolated coordinate.
 */
package com.alderex.darts;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Shape {
    static final int COORDS_PER_VERTEX = 3;
    static int[] textures = {GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2, GLES20.GL_TEXTURE3};
    float[] TexCoordinate;
    public Bitmap bitmap;
    private short[] drawOrder;
    private int mColorHandle;
    private int mMVPMatrixHandle;
    private int mPositionHandle;
    float[] squareCoords;
    protected String vertexShaderCode = "uniform mat4 uMVPMatrix;attribute vec4 vPosition;attribute vec2 a_TexCoordinate;varying vec2 v_texcoord0;varying vec2 v_texcoord1;varying vec4 Zposition;void main() {v_texcoord0.s = a_TexCoordinate.x;v_texcoord0.t = a_TexCoordinate.y; gl_Position = uMVPMatrix *  vPosition;Zposition=vPosition;}";
    protected String fragmentShaderCode = "precision mediump float;uniform vec4 vColor;uniform sampler2D u_texture0;uniform sampler2D u_texture1;varying vec4 Zposition;varying vec2 v_texcoord0;varying vec2 v_texcoord1;void main() {vec4 textureColor0=texture2D(u_texture0, v_texcoord0);  gl_FragColor = (textureColor0 );}";
    /**
     * Bytes from one vertex to the next in vertexBuffer: 3 floats of 4 bytes each, so 12.
     */
    private final int vertexStride = COORDS_PER_VERTEX * 4;
    float[] color = {0.1f, 0.59f, 0.1f, 1.0f};
    int textureN;
    private FloatBuffer vertexBuffer;
    protected FloatBuffer mCubeTextureCoordinates;
    private ShortBuffer drawListBuffer;
    private int mProgram;
    protected int mTextureCoordinateHandle;
    int u_texture_Handle;

    /**
     * Needs a model whose faces and sharedgeometry tags set all three arrays. LoadModel leaves an
     * array null when its tag is missing, and the length reads below would then throw.
     */
    public Shape(XmlResourceParser xrpp, int textureNumber) {
        LoadModel(xrpp);
        this.textureN = textureNumber;
        // The GL calls read from direct buffers in native byte order, 4 bytes per float and 2 per
        // short. Each buffer is rewound to 0 so GL starts at the first element.
        ByteBuffer bb = ByteBuffer.allocateDirect(this.squareCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        this.vertexBuffer = bb.asFloatBuffer();
        this.vertexBuffer.put(this.squareCoords);
        this.vertexBuffer.position(0);
        this.mCubeTextureCoordinates = ByteBuffer.allocateDirect(this.TexCoordinate.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.mCubeTextureCoordinates.put(this.TexCoordinate).position(0);
        ByteBuffer dlb = ByteBuffer.allocateDirect(this.drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        this.drawListBuffer = dlb.asShortBuffer();
        this.drawListBuffer.put(this.drawOrder);
        this.drawListBuffer.position(0);
        // The texture attribute and sampler locations of the linked program are cached here for
        // the subclasses' draw methods. Draw looks up its other locations on every call.
        int vertexShader = GLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, this.vertexShaderCode);
        int fragmentShader = GLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, this.fragmentShaderCode);
        this.mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.mProgram, vertexShader);
        GLES20.glAttachShader(this.mProgram, fragmentShader);
        GLES20.glLinkProgram(this.mProgram);
        this.mTextureCoordinateHandle = GLES20.glGetAttribLocation(this.mProgram, "a_TexCoordinate");
        GLES20.glUseProgram(this.mProgram);
        this.u_texture_Handle = GLES20.glGetUniformLocation(this.mProgram, "u_texture0");
    }

    /**
     * Expects the caller to have already bound a texture for the sampler and enabled the texture
     * coordinate attribute, as Room and Target do. The vertex shader multiplies each model-space
     * vertex by the matrix passed in.
     */
    public void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(this.mProgram);
        this.mPositionHandle = GLES20.glGetAttribLocation(this.mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(this.mPositionHandle);
        GLES20.glVertexAttribPointer(this.mPositionHandle, 3, GLES20.GL_FLOAT, false, this.vertexStride, this.vertexBuffer);
        this.mColorHandle = GLES20.glGetUniformLocation(this.mProgram, "vColor");
        GLES20.glUniform4fv(this.mColorHandle, 1, this.color, 0);
        this.mMVPMatrixHandle = GLES20.glGetUniformLocation(this.mProgram, "uMVPMatrix");
        GLRenderer.checkGlError("glGetUniformLocation");
        GLES20.glUniformMatrix4fv(this.mMVPMatrixHandle, 1, false, mvpMatrix, 0);
        GLRenderer.checkGlError("glUniformMatrix4fv");
        // Every three indices form one triangle.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.drawOrder.length, GLES20.GL_UNSIGNED_SHORT, this.drawListBuffer);
        // Only the position attribute is turned off again; the texture coordinate attribute stays
        // enabled.
        GLES20.glDisableVertexAttribArray(this.mPositionHandle);
    }

    // Reads vertex positions, faces and texture coordinates from the XML model
    public void LoadModel(XmlResourceParser xrp) {
        // Write cursors into the three arrays; each tag advances its cursor by the number of
        // values it stores.
        int vertexIndex = 0;
        int texCoordIndex = 0;
        int drawOrderIndex = 0;
        try {
            // A missing attribute reads as 0.
            while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlPullParser.START_TAG) {
                    String s = xrp.getName();
                    // Sizes come from count attributes: faces count=2 gives 6 indices, and
                    // vertexcount=4 gives 12 coordinates and 8 texture values. Later tags fill
                    // these arrays in document order, so more position, face or texcoord tags than
                    // declared would index past the end.
                    if (s.equals("faces")) {
                        int facesNumber = xrp.getAttributeIntValue(null, "count", 0);
                        this.drawOrder = new short[facesNumber * 3];
                    }
                    if (s.equals("sharedgeometry")) {
                        int vertexCount = xrp.getAttributeIntValue(null, "vertexcount", 0);
                        this.squareCoords = new float[vertexCount * COORDS_PER_VERTEX];
                        this.TexCoordinate = new float[vertexCount * 2];
                    }
                    if (s.equals("position")) {
                        float x = xrp.getAttributeFloatValue(null, "x", 0.0f);
                        float y = xrp.getAttributeFloatValue(null, "y", 0.0f);
                        float z = xrp.getAttributeFloatValue(null, "z", 0.0f);
                        // A position or texcoord seen before sharedgeometry, or a face seen before
                        // faces, is dropped and its cursor does not move.
                        if (this.squareCoords != null) {
                            this.squareCoords[vertexIndex++] = x;
                            this.squareCoords[vertexIndex++] = y;
                            this.squareCoords[vertexIndex++] = z;
                        }
                    }
                    if (s.equals("face")) {
                        // Indices are cast to short, so 40000 becomes -25536. GL_UNSIGNED_SHORT in
                        // draw reads it back as 40000, so indices up to 65535 keep their value.
                        short shrt1 = (short) xrp.getAttributeIntValue(null, "v1", 0);
                        short shrt2 = (short) xrp.getAttributeIntValue(null, "v2", 0);
                        short shrt3 = (short) xrp.getAttributeIntValue(null, "v3", 0);
                        if (this.drawOrder != null) {
                            this.drawOrder[drawOrderIndex++] = shrt1;
                            this.drawOrder[drawOrderIndex++] = shrt2;
                            this.drawOrder[drawOrderIndex++] = shrt3;
                        }
                    }
                    if (s.equals("texcoord")) {
                        float u = xrp.getAttributeFloatValue(null, "u", 0.0f);
                        float v = xrp.getAttributeFloatValue(null, "v", 0.0f);
                        if (this.TexCoordinate != null) {
                            this.TexCoordinate[texCoordIndex++] = u;
                            this.TexCoordinate[texCoordIndex++] = v;
                        }
                    }
                }
                xrp.next();
            }
            // The parser is closed on success and on both failure paths. After a failure the
            // arrays keep whatever had been filled so far.
            xrp.close();
        } catch (XmlPullParserException e) {
            Log.e("TAG", "Failure of .getEventType or .next, probably bad file format");
            e.toString();
            xrp.close();
        } catch (IOException e2) {
            Log.e("TAG", "Unable to read resource file");
            e2.printStackTrace();
            xrp.close();
        }
    }

    /**
     * Leaves the new texture bound, which putTexture relies on. Both filters are linear, and the
     * texture repeats on both axes.
     */
    public int setupTextures() {
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        return textureHandle[0];
    }

    /**
     * Uploads level 0 of the texture bound to GL_TEXTURE_2D on the active unit, sized to the
     * bitmap, then recycles the bitmap, so callers must not draw or read it afterwards.
     */
    public void putTexture(Bitmap texBitm) {
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, texBitm, 0);
        texBitm.recycle();
    }
}
