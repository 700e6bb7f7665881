/*
 * Runs the main menu: a main panel that slides in, a settings panel shown by animation, click
 * sounds, and two help overlays added to the window on the first run. Clicks start the game or the
 * photo list, open or close the settings panel, quit, or toggle the stored game mode. Settings
 * live in this activity's own preferences.
 */
package com.alderex.darts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Random;

public class MenuDart extends Activity implements View.OnClickListener{

	LinearLayout mainLayout, subLayout;
	View view1, view2;
	 private Animation animation1, animation2;
	 LinearLayout subButton2Layout;
/**
 * Static handle to the latest instance; GLRenderer reads gameMode through its getPreferences,
 * which is private to this activity.
 */
public static Activity m_act;
WindowManager wm;
	private Random r;
	 SharedPreferences preferences;
	 SharedPreferences.Editor editor;
	SoundPool mSoundPool;
	AlertDialog.Builder ad;
	int clickSound;
	 
	 	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.menu_activity);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        r = new Random();
	        preferences =this.getPreferences(0);
	        editor=preferences.edit();
	        TextView B1=(TextView)this.findViewById(R.id.button1);	        
	        TextView B2=(TextView)this.findViewById(R.id.button2);
	        TextView B3=(TextView)this.findViewById(R.id.button3);
	        TextView B4=(TextView)this.findViewById(R.id.button4);
	        TextView SB1=(TextView)this.findViewById(R.id.s_button_back);
	        

	        // Up to three sounds play at once; loadSound returns -1 for a missing asset, and
	        // playSound skips it.
	        mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			clickSound = loadSound("menuS.wav");
	        subButton2Layout = (LinearLayout)findViewById(R.id.s_button2);


	        
	        mainLayout=(LinearLayout)findViewById(R.id.m_LinearLayout);
	        subLayout=(LinearLayout)findViewById(R.id.s_LinearLayout);
	        // The settings panel starts hidden; the shared animation listener swaps the panels.
	        subLayout.setVisibility(View.INVISIBLE);
	        
	        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate);
			mainLayout.startAnimation(animation);
	        
	        B1.setOnClickListener(this);	
	        B2.setOnClickListener(this);
	        B3.setOnClickListener(this);
	        B4.setOnClickListener(this);
	        SB1.setOnClickListener(this);
	        subLayout.setOnClickListener(this);
	        subButton2Layout.setOnClickListener(this);
	       
	        animation1 = AnimationUtils.loadAnimation(this, R.anim.chos_tr);
			animation2 = AnimationUtils.loadAnimation(this, R.anim.show_sub_m);
			
			// Both animations share this listener and start together, so onAnimationEnd runs once
			// for each; it only sets visibility, so the second call changes nothing.
			mAListen = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mainLayout.setVisibility(View.INVISIBLE);
				subLayout.setVisibility(View.VISIBLE);
				
				
				
			}
		};
			
		
		animation1.setAnimationListener(mAListen);
		
		animation2.setAnimationListener(mAListen);
		
		
		
		LayoutInflater flater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        view1  = flater.inflate(R.layout.help1, null);
        view2  = flater.inflate(R.layout.help2, null);
        view1.setOnClickListener(this);
    	view2.setOnClickListener(this);
        
        // isFirstTime also stores the default settings, so it must run before anything reads them;
        // the help pages are added only on that first run.
        if (isFirstTime()){
        	setWind(view1);
        	setWind(view2);
        }
		

		
		TextView t=(TextView)this.findViewById(R.id.s1_text);
		// Placeholder until the mode is toggled.
		t.setText("\n\n-");
		
		m_act = this;
	 }
	 
	 @Override
	 public void onResume(){
		 // Replays the slide-in each time the menu returns to the front.
		 mainLayout=(LinearLayout)findViewById(R.id.m_LinearLayout);
		  Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate);
			mainLayout.startAnimation(animation);
		 super.onResume();
	 }
	 
	 @Override
	 protected void onDestroy (){
		 mSoundPool.release();
		 // The views have a parent only if setWind added them, and setWind is the only place wm is
		 // set.
		 if (view1.getParent() != null) wm.removeView(view1);
		 if (view2.getParent() != null) wm.removeView(view2);
		 super.onDestroy();
	 }
	   
	 @Override
		public void onBackPressed() {
		   
			// Back closes the settings panel first and leaves the activity only from the main
			// panel.
			if(subLayout.getVisibility()==View.VISIBLE){
				mainLayout.setVisibility(View.VISIBLE);
				subLayout.setVisibility(View.INVISIBLE);
			}
			else super.onBackPressed();
}
	/**
	 * Returns the SoundPool id, or -1 with a toast when the asset cannot be opened; it closes the
	 * descriptor after loading.
	 */
	private int loadSound(String fileName) {
		AssetFileDescriptor afd;
		try {
			afd = getAssets().openFd(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Не могу загрузить файл " + fileName,
					Toast.LENGTH_SHORT).show();
			return -1;
		}

		int id = mSoundPool.load(afd, 1);
		try { afd.close(); } catch (IOException e) {}
		return id;
	}

	protected void playSound(int sound) {
		if (sound > 0)
			mSoundPool.play(sound, 1, 1, 1, 0, 1f);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Every click, including taps on the help overlays, plays the click sound.
		playSound(clickSound);
		switch (v.getId()){
		case R.id.button1:
			Intent in1 = new Intent (this, FullscreenActivity.class);
			MyGLSurfaceView.MODE=1;
	         startActivity(in1);
			break;
		case R.id.button2:			
			// Shows a loading toast on about one click in ten.
			if (r.nextInt(10)==0) Toast.makeText(this, "Loading...", Toast.LENGTH_SHORT).show();
			Intent in2 = new Intent (this, PhotoList.class);
				 startActivity(in2);
			
			break;
		case R.id.button4:
			mainLayout.startAnimation(animation1);
			subLayout.startAnimation(animation2);
			
			break;
		case R.id.button3:
			this.finish();
			break;
			
		// SUB-BUTTONS
		case R.id.s_button_back:
			mainLayout.setVisibility(View.VISIBLE);
			subLayout.setVisibility(View.INVISIBLE);
			break;
			
		case R.id.s_button2:

			  // 3 - mode toggles between 1 and 2, so the stored value must already be 1 or 2;
			  // isFirstTime writes 2 on the first run.
			  int gameMode=preferences.getInt("gameMode", 0);
			  
			  editor.putInt("gameMode", 3-gameMode);
			  editor.commit();
			  m_act = this;
			  TextView t=(TextView)this.findViewById(R.id.s1_text);
			 
			  String[] s = {"","No","Yes"};
			  
			  	// The label shows the new value: mode 2 shows "Yes", mode 1 shows "No".
			  	t.setText("\n\n"+s[3-gameMode]);	
				break;
				
			default:
				break;
			}	
			
			// Help overlays match no case above, so a tap on one reaches here and removes it.
			if (v==view1) {
				wm.removeView(view1);	
			}
			if (v==view2) wm.removeView(view2);
			
	}
	
	 Animation.AnimationListener mAListen;
	 
	 /**
	  * Adds v as a centred, translucent application window that is neither focusable nor
	  * touch-modal, so touches outside it pass to the windows behind.
	  */
	 public void setWind(View v){
		 	wm=(WindowManager)this.getSystemService(WINDOW_SERVICE);
		 	WindowManager.LayoutParams params = new WindowManager.LayoutParams(
		 		    WindowManager.LayoutParams.TYPE_BASE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
		 	params.gravity=Gravity.CENTER;

		 	params.setTitle("Load Average");
		 	wm.addView(v, params);
		 	
	 }
	 
	/**
	 * Returns true on the first run only and then stores the defaults: game mode 2, sound on,
	 * speed 0.02, and the RanBefore flag.
	 */
	private boolean isFirstTime()
	{
	    boolean ranBefore =  preferences.getBoolean("RanBefore", false);
	    if (!ranBefore) {
			  editor.putInt("gameMode", 2);
			  editor.putBoolean("RanBefore", true);
			  editor.putBoolean("gameSound", true);
			  editor.putFloat("speed", 0.02f);
			  editor.commit();
	        // first time
	    }
	    return !ranBefore;
	}
}
