/*
 * Turns touch gestures into dart throws and camera moves by writing the GL renderer's public
 * fields, and turns the renderer's events into sounds and score changes. A press in the bottom
 * sixth of the screen that is released higher up starts a throw, but only when the renderer is
 * idle. A drag that starts above that band orbits the camera, and a release there sets BACK. The
 * view registers itself as the renderer's OnCustomEventListener, so onEvent receives hit and score
 * events. The media players are released in onDestroyView and must be recreated by onResumeView
 * before they play again.
 */
package com.alderex.darts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Random;

public class MyGLSurfaceView extends GLSurfaceView implements OnCustomEventListener {
    /**
     * Created in each constructor and passed to setRenderer; the touch handler and Bot start
     * throws and move the camera by assigning its fields directly.
     */
    public GLRenderer mRenderer = null;
	public boolean gameSound;
	MediaPlayer backSound;
	/**
	 * Static, so every instance shares it; PhotoList sets it to 2 before it starts the game
	 * screen.
	 */
	public static int MODE = 0;
	/**
	 * Both start at 501, and onEvent subtracts each scored throw from player1Score only.
	 */
	private int player1Score = 501, player2Score = 501;
	
    public MyGLSurfaceView(Context context){
        super(context);
		setEGLContextClientVersion(2);
        mRenderer = new GLRenderer(getContext());   
        setRenderer(mRenderer); 
        // Reads the assets through the static GLRenderer.act, so that activity must already be set
        // when this view is created in code.
        assets = GLRenderer.act.getAssets();mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		mRenderer.setCustomEventListener(this);
        throwSound = MediaPlayer.create(context, R.raw.swosh_2);
	}
    
    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
		setEGLContextClientVersion(2);
        mRenderer = new GLRenderer(getContext());   
        setRenderer(mRenderer); 
		mRenderer.setCustomEventListener(this);
        throwSound = MediaPlayer.create(context, R.raw.swosh_2);
        hitSound = MediaPlayer.create(context, R.raw.hit_3);
        hitSound.setVolume(0.3f, 0.3f);
        // Preferences come from the static MenuDart.m_act, which must exist before this view is
        // inflated; the stored speed becomes the renderer's time step dT, or 0.0199 when none is
        // saved.
        preferences = MenuDart.m_act.getPreferences(Context.MODE_PRIVATE);
		editor = preferences.edit();
		mRenderer.dT = preferences.getFloat("speed", 0.0199f);
    }
	
	/**
	 * Starts a throw without touch input: it aims straight at the renderer's offsets, with no
	 * unprojection, sound or random miss, and cycles count through 1..6.
	 */
	public class Bot {
    	public void bot() {
    		if (mRenderer.count<6) mRenderer.count++;
    		else mRenderer.count = 1;
        	if (mRenderer.THROW==0 && !mRenderer.START) {
        		mRenderer.tmThrow = 0;
        		mRenderer.tmCamera = 0;
        		mRenderer.distanceX = 0; // точка на векторе камера-цель от которой начинается полет дротика, устанавливаем в начальное положение
        		mRenderer.aimPx = mRenderer.offsX;
        		mRenderer.aimPy =  mRenderer.offsY;
	        	// A negative aimPy is tested first, so aimPx picks between trajectories 1 and 2
	        	// only when aimPy is zero or above.
	        	if (mRenderer.aimPy<0) {
	        		mRenderer.distanceX = 1; //поправка линии прицеливания для приземления
	        		mRenderer.THROW = 3; //мимо мишени
	        	}
	    		else if (mRenderer.aimPx >= 0) {
	        		mRenderer.THROW = 1; //50-50
	    		} 
	    		else {
	    			mRenderer.THROW = 2; //90-10
	    			mRenderer.x0 = 0; //точка старта дротика (по X)
	    		}
	    		
        	}
    	}
    }
	
    private final float TOUCH_SCALE_FACTOR = 45.0f/80;
	/**
	 * Slot 0 holds the previous pointer position, and ACTION_MOVE subtracts it to get the drag
	 * delta.
	 */
	private float[] mPreviousX = new float[10], mPreviousY = new float[10];
	float x[] = new float[10], y[] = new float[10];
	Random r = new Random();
	
	AssetManager assets;
	
	SoundPool mSoundPool;
	MediaPlayer throwSound, hitSound;
	
	/**
	 * Y of the last ACTION_DOWN, which sorts the gesture: below h - h/6 it is a throw, above it a
	 * camera drag or a back tap.
	 */
	float yDown;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	int PointerCount;
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// gluUnProject needs a viewport; only the width and height are set, so the origin stays at
		// 0,0.
		int viewport[] = new int[4];
		viewport[2] = FullscreenActivity.w;
		viewport[3] = FullscreenActivity.h;
		float[] pointInPlane = new float[] {0, 0, 0, 0, 0, 0, 0};
		x[0] = e.getX(0);
		y[0] = e.getY(0);
		switch (e.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	yDown = e.getY();
	            break;
	        case MotionEvent.ACTION_UP:
	            // Example on a 1200 px tall screen: a press below y=1000 arms a throw, and a
	            // release below y=960 (0.8h) cancels it, so the finger has to move upward past
	            // that line.
	            if (yDown>FullscreenActivity.h - FullscreenActivity.h/6) {
		        	if (e.getY() > 0.8f*FullscreenActivity.h) {
		        		// Returning here skips the mPrevious update at the end of the method.
		        		return true;
		        	}
		        	// count runs 1, 2, 3, 1 on each armed release, whether or not a throw starts.
		        	if (mRenderer.count<3) mRenderer.count++;
		    		else mRenderer.count = 1;
		        	if (mRenderer.THROW==0 && !mRenderer.START) {
		        		mRenderer.tmThrow = 0;
		        		mRenderer.tmCamera = 0;
		        		mRenderer.distanceX = 0; // точка на векторе камера-цель от которой начинается полет дротика, устанавливаем в начальное положение
		        		// Unprojects the release point at window depth 1.0 through the renderer's
		        		// current view and projection matrices; the result is negated, scaled and
		        		// shifted by the offsets to give the aim point.
		        		GLU.gluUnProject(x[0], y[0], 1.0f, mRenderer.mVMatrix, 0, mRenderer.mProjMatrix, 0, viewport, 0, pointInPlane, 0);
			        	mRenderer.aimPx = (-pointInPlane[0]*1.558f) + mRenderer.offsX;
			        	mRenderer.aimPy =  (-pointInPlane[1]*1.558f) + mRenderer.offsY;
			        	playSound(throwSound, false);
			        	
			        	// r.nextBoolean() sends about half of the aims that are not below zero
			        	// into the same branch as a negative aimPy, so those throws also get THROW
			        	// 3 with distanceX 1.
			        	if (mRenderer.aimPy<0 || r.nextBoolean()) {
			        		mRenderer.distanceX = 1; //поправка линии прицеливания для приземления
			        		mRenderer.THROW = 3; //мимо мишени
			        	}
			    		else if (mRenderer.aimPx >= 0) {
			        		mRenderer.THROW = 1; //50-50
			    		} 
			    		else {
			    			mRenderer.THROW = 2; //90-10
			    			mRenderer.x0 = 0; //точка старта дротика (по X)
			    		}
		        		
		        	}
	            } 
	            else mRenderer.BACK = true;
	            break;
	       
	        case MotionEvent.ACTION_MOVE:
	        	if (yDown<FullscreenActivity.h - FullscreenActivity.h/6) {
	        		mRenderer.MOVE = true;
	        		// A horizontal drag moves yEye and a vertical drag moves zEye, at one unit per
	        		// 7 px; yEye is kept within -139.9..-39.9 and zEye within -49.9..49.9.
	        		mRenderer.yEye += (x[0] - mPreviousX[0])/7.0f;
		        	if (mRenderer.yEye >-40) mRenderer.yEye = -39.9f; //временное ограничение
		        	if (mRenderer.yEye <-140) mRenderer.yEye = -139.9f;
		        	// The three distances follow the eye's offset from (-90, 0); for example, yEye
		        	// -40 and zEye 0 give distanceZ 50/70 ≈ 0.714, distanceY 0 and distanceX -3.3
		        	// + 50/250 = -3.1.
		        	mRenderer.distanceZ = -(-90.0f-mRenderer.yEye)/70.0f;
			        mRenderer.zEye += (y[0] - mPreviousY[0])/7.0f;
			        if (mRenderer.zEye >50) mRenderer.zEye = 49.9f;
		        	if (mRenderer.zEye <-50) mRenderer.zEye = -49.9f;
			        mRenderer.distanceY = (0.0f-mRenderer.zEye)/70.0f;
			        mRenderer.distanceX = -3.3f+(Math.abs(0.0f-mRenderer.zEye)+Math.abs(-90f-mRenderer.yEye))/250.0f;
			        break;
	        	}
	        
	        	// Reached by a drag that began in the bottom sixth: the finger's unprojected X
	        	// times 1.5 becomes x0, the dart's start X before release.
	        	GLU.gluUnProject(x[0], y[0], 1.0f, mRenderer.mVMatrix, 0, mRenderer.mProjMatrix, 0, viewport, 0, pointInPlane, 0);
	        	mRenderer.x0 = pointInPlane[0]*1.5f;
	        	break;
		}
	    mPreviousX[0] = x[0];
	    mPreviousX[1] = x[1];
	    mPreviousY[0] = y[0];
	    mPreviousY[1] = y[1];
	    return true;
	}
	
	@Override
	public void onEvent(int type) {
		// Type 2 plays the hit sound, and every other type is handled as a score read from
		// GLRenderer.score.
		if (type == 2) playSound(hitSound, false);
		else {
			String bufStr = GLRenderer.score;
			// A trailing D or T multiplies the number before it: "18D" gives 36, "20T" gives 60
			// and "25" stays 25; the string must be non-empty and numeric before the suffix, or
			// charAt or parseInt throws.
			char c = bufStr.charAt(bufStr.length()-1);
			if (c == 'D') bufStr = bufStr.substring(0, bufStr.indexOf('D'));
			if (c == 'T') bufStr = bufStr.substring(0, bufStr.indexOf('T'));
			int curScore = Integer.parseInt(bufStr);
			if (c == 'D') curScore *= 2;
			if (c == 'T') curScore *= 3;
			player1Score -= curScore;
			Log.d("Surf View", "onEvent" + "  " + curScore);
		}
	}
	
	public void playSound(MediaPlayer s, boolean loopS) {
	  	// Plays nothing unless gameSound is set, and any exception from start or setLooping is
	  	// dropped.
	  	if (gameSound) {
	      	try {
	      		s.start();
	      		s.setLooping(loopS);
	      	} catch(Exception e) {}
	  	}
	}
	
	/**
	 * Releases both players; onResumeView must create new ones before playSound is used again.
	 */
	public void onDestroyView() {
		throwSound.release();
        hitSound.release();
	}
	
	public void onResumeView() {
		 throwSound = MediaPlayer.create(getContext(), R.raw.swosh_2);
	     hitSound = MediaPlayer.create(getContext(), R.raw.hit_3);
	     hitSound.setVolume(0.3f, 0.3f);
	}

}
