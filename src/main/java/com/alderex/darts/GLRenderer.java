/*
 * Renders the darts scene on the GL thread and moves its camera, darts and hit marks from
 * per-frame state. onDrawFrame runs one step of each active camera move (intro, throw, return,
 * delay), builds shapeMatrix from the eye angles and distance offsets, then advances the flight
 * and draws the room, board, photo, darts, marks and aiming aids. Flags such as START, THROW, BACK
 * and DELAY choose which steps run. When the flight reaches the board, getScore turns the hit
 * point into a score and the listener gets event 2. Once back() settles, the listener gets evId.
 */
package com.alderex.darts;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {

    /**
     * Static so Mark can load its resources through GLRenderer.cont; the constructor sets it.
     */
    public static Context cont;
    public  static Activity act;
    private static final String TAG = "MyGLRenderer";
    public Target mTarget;
    public Room mRoom;
    public CrossPr mCrossPr;
    public Dart[] mDart;
    public Dart mDartAim;
    public Dart mDart1;
    public Cross mCross;
    public Photo mPhoto;
    /**
     * Shared source image for the board or photo texture; change() and loadNewSetk() replace it
     * with 512x512 composites.
     */
    public static Bitmap photo;
    
    public Target mTarget1;

    public XmlResourceParser xrpp;

    /**
     * Projection times view with no scene rotation; the aiming dart and crosshairs use it, so they
     * stay fixed on screen while the scene turns.
     */
    final float[] mMVPMatrix = new float[16];
    final float[] mProjMatrix = new float[16];
    final float[] mVMatrix = new float[16];
    private final float[] mRotationMatrix = new float[16];

    /**
     * Full scene transform rebuilt each frame: mMVPMatrix rotated by yEye, xEye and zEye, then
     * translated by the distance offsets.
     */
    final float[] shapeMatrix = new float[16];
    
    public ArrayList<Mark> mMarkL = new ArrayList<Mark>();
    
    /**
     * Event id that back() reports when the camera settles; a hit sets it to 1 and back() resets
     * it to 0 after reporting.
     */
    int evId=0;
    
    float gravity = 9.8f;
    float launchAngle = 0.323f;
    /**
     * Chosen so the range v0²·sin(2θ)/g is exactly 4. With g 9.8 and θ 0.323, v0 ≈ 8.07. At the
     * board (x 3.95, t ≈ 0.516) the height is about 0.017, so the dart lands close to its aim
     * height.
     */
    float v0= (float) Math.sqrt(4*gravity/Math.sin(2*launchAngle));
    float x=0;
    float y=0;
    public volatile float xEye=0;
    public volatile float yEye=-30;
    public volatile float zEye=0;
    
    
    /**
     * tmThrow is flight time and advances dT/3 per frame; tmCamera is the clock for the intro,
     * throw-camera and delay moves.
     */
    public volatile float tmThrow=0f;
    public volatile float tmCamera=0f;
    
    long tLast = 0;
    long time = 0;

    /**
     * START runs the intro sweep and BACK the return to the rest pose; BACK starts true, so back()
     * runs from the first frame. THROW 1 to 3 picks a throw camera, and any nonzero value advances
     * the flight.
     */
    volatile  boolean START = false;
    volatile  boolean BACK = true;
    volatile  boolean MOVE = false;
    volatile  short THROW = 0;
    
    boolean DELAY = false;
    
    
    public volatile float aimPx=0;
    public volatile float aimPy=0;

    public volatile float distanceX=0;
    public volatile float distanceY=0;
    public volatile float distanceZ=1;

    public volatile float x0=0;
    public volatile float y0=1;
    public volatile float z0=0;
    public volatile float xPr=0.57f;
    public volatile float yPr=0.93f;
    public volatile float offsX=0;
    public volatile float offsY=0;
    
    
    /**
     * Index of the dart in flight. Every frame moves mDart[count], so it must stay within 0 to 7,
     * the slots onSurfaceCreated fills.
     */
    public volatile int count=0;
    /**
     * Grows by 0.0001 per kept mark and becomes that mark's depth offset, so overlapping marks
     * each get their own depth.
     */
    private float offMark = 0.0f;
    
     /**
      * Time step per frame; every clock advance is skipped while dT is 1 or more.
      */
     public float dT=0.019f;
     public static String score = "00";

    public GLRenderer(Context cntx){
        cont = cntx;
    }



    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
    	
        GLES20.glClearColor(1f, 1f, 1f, 1.0f);
        
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        mTarget = new Target();
        mRoom = new Room();  
        mDart = new Dart[9];
        for (int i=0;i<8;i++){
        	if (i<4)
        		mDart[i]=new Dart(R.drawable.dart_blue);
        	else 
        		mDart[i]=new Dart(R.drawable.dart_red);
        }
        mDart1=new Dart(R.drawable.dart_blue);
        mDartAim=new Dart(R.drawable.dart_blue);
        mCross=new Cross();
        mCrossPr=new CrossPr();
        mPhoto=new Photo();

    }

    /**
     * Steps each camera value toward its rest band every frame, angles by 1.4 and offsets by
     * 0.028. Each band is wider than its step, so no value can jump across it. Example: yEye
     * starting at -30 needs 42 steps to reach -88.8, inside the band. Once all values are inside,
     * it snaps to the exact pose.
     */
    void back(){

    	if (yEye>-88.2)yEye-=1.4000001f;
    	else if (yEye<-91.8) yEye+=1.4000001f;
    	if (zEye>0.99)zEye-=1.4000001f;
    	else if (zEye<-0.99) zEye+=1.4000001f;
    	if (distanceX>-3.2) distanceX-=0.028f;
    	else if (distanceX<-3.4)distanceX+=0.028f;
    	if (distanceY>0.05)distanceY-=0.028f;
    	else if (distanceY<-0.05)distanceY+=0.028f;
    	if (distanceZ>0.05)distanceZ-=0.028f;
    	else if (distanceZ<-0.05)distanceZ+=0.028f;

    	if(yEye<=-88.12&&yEye>=-91.98&&zEye<=0.99&&zEye>=-0.99&&distanceX<=-3.2&&distanceX>=-3.4&&distanceZ<=0.05&&distanceZ>=-0.05&&distanceY<0.1&&distanceY>-0.1)
    	{
    		BACK=false;
    		MOVE=false;
    		yEye=-90;
    		zEye=0;
    		distanceX=-3.3f;
    		distanceY=0;
    		distanceZ=0;
    		// mListener is called without a null check, and BACK starts true, so
    		// setCustomEventListener must run before the camera first settles.
    		mListener.onEvent(evId);
    		evId=0;
    	}


    }
    
    
    /**
     * Moves the camera with a throw, using tmCamera advanced at 2·dT. THROW 1 swings yEye down 42°
     * per unit to -190 while pulling back. THROW 2 swings it up from -180. THROW 3 holds fixed
     * angles and moves distanceX with the dart's x.
     */
    void throwCam(){



    	if (dT<1f) tmCamera+=2*dT;

    	if (THROW==1){

    		if (distanceX>=-4) distanceX=-0.9f*tmCamera;
    		if (yEye>=-190) yEye=-0-tmCamera*42;

    		distanceY=-aimPy;

    		distanceZ=0.5f-tmCamera/4-aimPx;

    	}
    	if (THROW==2){

    		if (distanceX>=-4) distanceX=-0.9f*tmCamera;
    		yEye=-180+tmCamera*41;

    		distanceY=-aimPy;

    		distanceZ=-0.5f+tmCamera/4-aimPx;

    	}
    	       	
        if (THROW==3){ 
        	

        	if(yEye!=-98)
        	yEye=-98;
        	
        	

        	
        	if (distanceX>=-3.6) distanceX=-x+0.65f;
        	

        		distanceZ=-aimPx;

        		distanceY=-(0.2f+aimPy);

        	


        	if(zEye!=15)
        	zEye=15;
        }    	

    }
    
    /**
     * Pulls the camera back 0.9 per clock unit until distanceX passes -3.8, then resets tmCamera
     * and hands control to back().
     */
    void delay(){
    	if (dT<1f) tmCamera+=dT;
    	
    	if (distanceX>=-3.8){
    		distanceX=-0.9f*tmCamera;
    	}
    	else {
    		DELAY = false;
    		BACK = true;  
    		tmCamera=0f;
    	}
    }



    /**
     * Rebuilds the texture for the stored game mode from onDrawFrame. Mode 1 lays the grid over
     * the photo on the board; mode 2 frames the photo on a background and shows mPhoto. Only these
     * two modes clear CHANGE.
     */
    void change(){
    	
		// getPreferences belongs to one activity, so the mode MenuDart stores is read through its
		// instance.
		int mode = MenuDart.m_act.getPreferences(0).getInt("gameMode", 0);
        // Falls back to a bundled error image when no usable photo is set.
        if (photo==null || photo.isRecycled()) {  photo = BitmapFactory.decodeResource(act.getResources(), R.drawable.phot_err); }
        switch(mode){
        	case 1: 
       		 loadNewSetk();

       		 mTarget.changeTexture(photo);
       		 CHANGE=false;
       		 break;
        	case 2:

	        	Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444); 
	        	Canvas canvas = new Canvas(bitmap);
	        	bitmap.eraseColor(Color.TRANSPARENT);

	 			Drawable d = act.getResources().getDrawable(R.drawable.photo_backgr);
	 			d.setBounds(0, 0, 512, 512);
	 			Drawable ic = new BitmapDrawable(photo);
	 			// The photo is inset from 24 to 488 across and 20 to 450 down, so the background
	 			// shows as a frame.
	 			ic.setBounds(24, 20, 488, 450);
	 			
	 			d.draw(canvas);
	 			ic.draw(canvas);
	 			photo = bitmap;
	       		 mPhoto.changeTexture(photo);
	       		 mPhoto.visible=true;
	       		 CHANGE=false;
	       		 break;
        }
        
    }

    @Override
    public void onDrawFrame(GL10 unused) {

		// Texture rebuilds run here because the GL context belongs to this renderer thread.
		if (CHANGE) change();

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Eye at z -1 looking at the origin with Y up; all scene motion comes from shapeMatrix.
        Matrix.setLookAtM(mVMatrix, 0, 0, 0, -1f, 0, 0, 0, 0, 1f, 0.0f);

        Matrix.setIdentityM(shapeMatrix, 0);
        Matrix.setIdentityM(mRotationMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);    

             
		// Intro sweep: distanceX and yEye follow tmCamera until -3.3 and -90. Starting from
		// tmCamera 0 at dT 0.019, this takes 103 frames.
		if(START){
			
			if(dT<1f) tmCamera+=1.7*dT;
			if (distanceX>=-3.3&&dT<1) distanceX=-tmCamera;
			if (yEye>=-90&&dT<1) yEye=-tmCamera*30;
			if(distanceZ>0&&dT<1f) distanceZ-=1.7*dT;

			
			if (distanceX<=-3.3&&yEye<=-90) START = false;
		} 	
		
		if (THROW>0)
			throwCam();
		
		if (BACK)
			back();
		
		if (DELAY)
			delay();

		
		// translateM comes last, so it acts first on vertices: the distance offsets shift the
		// scene in its own axes before the eye rotations turn it.
		Matrix.multiplyMM(shapeMatrix, 0, mMVPMatrix, 0, mRotationMatrix, 0);
        Matrix.rotateM(shapeMatrix, 0,  yEye, 0, 1.0f, 0);
        Matrix.rotateM(shapeMatrix, 0,  xEye, 1.0f, 0, 0);
        Matrix.rotateM(shapeMatrix, 0,  zEye, 0, 0, 1.0f);
        Matrix.translateM(shapeMatrix, 0, distanceX, distanceY, distanceZ);
          
        
        
        //polet
        if (THROW>0){
        
        	
        	if(dT<1f) tmThrow+=dT/3;

        	
        	// Projectile motion, with x toward the board and y up; see v0 for the landing height.
        	x=(float) (v0*tmThrow*Math.cos(launchAngle));
        	y=(float) ((float) (v0*tmThrow*Math.sin(launchAngle))-0.5*gravity*tmThrow*tmThrow);
        	// x 3.95 is contact with the board. The flight stops, the hit is scored, and BACK with
        	// evId 1 returns the camera.
        	if (x>=3.95)
        		{
        		THROW=0;
        		tmThrow=0;
        		
        		// aimPx is the horizontal board coordinate and y + aimPy the vertical one; the
        		// mark uses the same pair.
        		score = getScore(aimPx, y+aimPy);
        		
        		mListener.onEvent(2);
        		
        		// A mark is kept only within radius 0.73 of the board centre.
        		if (aimPx*aimPx+(y+aimPy)*(y+aimPy)<0.73*0.73)
        		{
        			offMark+=0.0001;
        			mMarkL.add(new Mark(aimPx, y+aimPy,offMark));
        			
        		}
        		// The score label is a view, so it is set on the UI thread instead of this GL
        		// thread.
        		act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						FullscreenActivity.mText.setText(score);		
					}
				});
        		
        		BACK=true;
        		evId=1;
        		}
        }
               
        
        offsX=-(xPr-0.57f);
        offsY=(yPr-0.93f);
        mDartAim.move(mMVPMatrix, x0, -0.99f, 0.7f);      
        // The current dart takes the flight x and y with the aim added; darts 1 to count-1 are
        // moved with the scene matrix only.
        mDart[count].move(shapeMatrix,x,y+aimPy,aimPx);
        for (int i=1; i<count;i++) mDart[i].move(shapeMatrix);
        mDartAim.rotate(-90, 0, 1, 0);
        mDartAim.rotate(-45, 1, 0, 0);
        // Tilts about Z by 10 - 7.1x for low aims, else 10 - 5.3x: at x 3.95 that is about -18° or
        // -10.9°. The X turn adds 160° per unit of x plus count.
        if (aimPy<-0.1)mDart[count].rotate(10-x*7.1f, 0, 0, 1);
        else mDart[count].rotate(10-x*5.3f, 0, 0, 1);
        mDart[count].rotate((x+count)*160, 1, 0, 0);
        mDartAim.scale(1f, 2.5f, 2.5f);
        
        // Crosshair sway runs only while idle; each axis takes a random step of up to 0.01 per
        // frame.
        if(THROW==0){
	        if (Math.random()>=0.5)
	        	xPr =( float) (xPr + 0.01*Math.random());
	        else xPr = (float) (xPr -0.01*Math.random());
	        
	        // 0.128881 is 0.359 squared, so drifting more than 0.359 from (0.57, 0.93) snaps back.
	        // The check runs between the X and Y steps.
	        if ((xPr-0.57f)*(xPr-0.57f)+(yPr-0.93f)*(yPr-0.93f) >0.128881)
        		{
	        		xPr = 0.57f;
	        		yPr=0.93f;
        		}
	        
	        if (Math.random()>=0.5)
	        	yPr = (float) (yPr + 0.01*Math.random());
	        else yPr = (float) (yPr -0.01*Math.random());
        
	        mCrossPr.move(mMVPMatrix, xPr, yPr, 0.51f);

        }
        mRoom.draw(shapeMatrix);    
        mTarget.draw(shapeMatrix);
        mPhoto.draw(shapeMatrix);

        for (int i=1; i<=count;i++)
        {
        	mDart[i].draw();
        }
        
        
        
        for (Mark m:mMarkL){
        	m.draw(shapeMatrix);
        }
        // Aiming aids show only when no throw, move, intro or return is running.
        if (THROW==0&&!MOVE&&!START&&!BACK){
        	mDartAim.draw();
        	
        	
	        mCross.draw(mMVPMatrix);
	        mCrossPr.draw(mMVPMatrix);
        }
        }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        float ratio = (float) width / height;

        // Near plane 1 and far plane 20, from -ratio to ratio across and -1 to 1 up; for example,
        // 1080x1920 gives ratio 0.5625.
        Matrix.frustumM(mProjMatrix, 0, -ratio, ratio, -1, 1, 1, 20); 
    }

    public static int loadShader(int type, String shaderCode){
         int shader = GLES20.glCreateShader(type);
         GLES20.glShaderSource(shader, shaderCode);
         GLES20.glCompileShader(shader);
         return shader;
    }
 
    /**
     * Reads one pending GL error, logs it and throws; call it right after the named GL operation.
     */
    public static void checkGlError(String glOperation) {
         int error;
         if ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
             Log.e(TAG, glOperation + ": glError " + error);
             throw new RuntimeException(glOperation + ": glError " + error);
         }
    }
    
    /**
     * Maps a hit point to a dartboard score. The quadrant s picks the row, and round(a/18) picks
     * one of six sectors from 0° to 90°. Example: (0.2, 0.2) becomes y = 0.22, a ≈ 47.7°, index 3,
     * leng ≈ 0.297, giving "18". An x of exactly 0 takes the x<=0 rows at 90°, straight up or
     * down; a y of exactly 0 runs no branch, so a and s stay 0.
     */
    public String getScore(float x, float y){

    	double a=0;
    	double leng;
    	int s=0;
    	String S = "";
    	
    	y+=0.02;
    	
    	// Rows follow s: 0 upper right, 1 lower right, 2 lower left, 3 upper left; each row runs
    	// from the horizontal axis at 0° to the vertical at 90°.
    	String[][] sectors = { {"6","13","4","18","1","20"}, {"6","10","15","2","17","3"} , {"11","8","16","7","19","3"} , {"11","14","9","12","5","20"}};
    	    	
    	if (x>0&&y>0) {
    		
    		a = (Math.toDegrees(Math.atan(y/x)));
    		s=0;
    	}
    	if (x>0&&y<0) {
    		y = Math.abs(y);
    		a = (Math.toDegrees(Math.atan(y/x)));
    		s=1;
    	}
    	if (x<=0&&y>0) {
    		x = Math.abs(x);
    		a = (Math.toDegrees(Math.atan(y/x)));
    		s=3;
    	}
    	if (x<=0&&y<0) {
    		x = Math.abs(x);
    		y = Math.abs(y);
    		a = (Math.toDegrees(Math.atan(y/x)));
    		s=2;
    	}
    	

    	// leng is the distance from the centre. Rings: bull below 0.0204, outer bull
    	// below 0.051, miss above 0.568, double above 0.513, triple from 0.311 to 0.3615.
    	leng = Math.hypot(x, y);
    	if (leng<0.020388599999999996)S="25D";
    	
    	else if (leng<0.05104379999999999)S="25";
	    	
    	else if (leng>0.5682780000000001)S="0";
    	
	    else if (leng>0.51333)
	    	S=sectors[s][(int) ((a/18d)+0.5d)]+"D";
	    
	    else if (leng>0.31089&&leng<0.3615)
	    	S=sectors[s][(int) ((a/18d)+0.5d)] + "T";
	    
	    else 	S += sectors[s][(int) ((a/18d)+0.5d)];
	    return S;
    }

    static volatile boolean CHANGE=false;


	/**
	 * Draws the photo stretched to 512x512 with the grid drawable over it at alpha 190 of 255,
	 * then makes that composite the new photo.
	 */
	public void loadNewSetk() {
		
		Drawable d2 = act.getResources().getDrawable(R.drawable.setka);
		Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
    	Canvas canvas = new Canvas(bitmap);
   	     Paint paint = new Paint();
   	  bitmap.eraseColor(Color.TRANSPARENT);
		Drawable d1=new BitmapDrawable(photo);
		d1.setBounds(0, 0, 512, 512);
		
		d1.draw(canvas);
		d2.setBounds(0, 0, 512, 512);
		d2.setAlpha(190);
		d2.draw(canvas);
		
		photo = bitmap;

		

	}
	
	OnCustomEventListener mListener;


	public void setCustomEventListener(OnCustomEventListener eventListener) {
		mListener = eventListener;
	}
	

}
