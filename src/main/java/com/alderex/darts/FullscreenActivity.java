/*
 * Runs the portrait game screen, which hosts the GL surface view, a text view with a custom font,
 * a mediated banner and an interstitial. A pause menu is overlaid for sound and speed settings.
 * onCreate wires the views, stores the screen size in static fields and reads the sound flag.
 * onResume restarts the view and requests an interstitial, while onPause and onStop stop it.
 * Settings live in MenuDart.m_act's preferences and are pushed straight into the view and its
 * renderer.
 */
package com.alderex.darts;

import ad.labs.sdk.AdInitializer;
import ad.labs.sdk.banners.AdBanner;
import ad.labs.sdk.banners.MediationAdBanner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.ads.mediation.customevent.CustomEventExtras;

import java.util.Random;

public class FullscreenActivity extends Activity implements OnClickListener {
	
	SecondTr mThread;
	
	/**
	 * The field is static and holds the view from the most recently created instance.
	 */
	static TextView mText;
	MyGLSurfaceView mView;
	
	SoundPool mSoundPool;
	FrameLayout fl;
	View pauseView;
	
	/**
	 * Both start at 0 and are set in onCreate from getDisplaySize.
	 */
	static int w, h;
	
	int throwSound;
	
	private SharedPreferences preferences; 
	private Editor editor;
	
	private AdView adView;
	
	private String MY_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_UNIT_ID";
	private InterstitialAd interstitial; 	

	private AdInitializer adInitializer;
	private AdBanner adBanner;	
	
	private Random random; 	

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		random = new Random();
		
		interstitial = new InterstitialAd(this, MY_INTERSTITIAL_UNIT_ID);
		
		setContentView(R.layout.activity_fullscreen);		
		
		mView = (MyGLSurfaceView) findViewById(R.id.gl_surface_view);
		mText = (TextView) findViewById(R.id.textView1);
		mText.setTypeface(
				Typeface.createFromAsset(this.getAssets(), "fonts/FaceYourFears.ttf"));
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point res = getDisplaySize(display);
		w = res.x;
		h = res.y;
		
		fl = (FrameLayout) findViewById(R.id.frame_view);
		findViewById(R.id.imageView1).setOnClickListener(this);
		mView.mRenderer.act = this;
		
		// Sound
		preferences = MenuDart.m_act.getPreferences(0);
		editor = preferences.edit();
		mView.gameSound = preferences.getBoolean("gameSound", true);	
		
		adView = (AdView)this.findViewById(R.id.adView);
	    CustomEventExtras extras = new CustomEventExtras();
	    // The mediation adapter receives this object as the custom event extra and casts it back
	    // to MediationAdBanner to load it.
	    extras.addExtra("Ad Labs Mediation", new MediationAdBanner(this, "YOUR_AD_LABS_SITE_ID"));
	    adView.loadAd(new AdRequest().setNetworkExtras(extras)); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		mView.onResumeView();
		super.onResume();
		
		AdRequest adRequest = new AdRequest(); 
		// A new interstitial request is made on every resume, so one may be ready by the time the
		// player exits.
		interstitial.loadAd(adRequest);
	}
	
	@Override
	protected void onPause() {
		mView.onDestroyView();		
		super.onPause();
		
	}
	
	@Override
	protected void onStop() {
		// onPause has already called onDestroyView, so on a normal leave it runs twice.
		mView.onDestroyView();
		super.onStop();		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Back never leaves the screen. It opens the pause menu, or does nothing while the menu is
		// shown, so leaving goes through exit_btn.
		if (pauseView == null)
			onPauseMenu();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@SuppressWarnings("deprecation")
	private static Point getDisplaySize(Display display) {
		Point size = new Point();
        try {
            display.getSize(size);
        } catch (NoSuchMethodError ignore) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
	}
	
	class SecondTr extends Thread {
		@Override
		public void run() {
		}
	}
	
	public void onPauseMenu () {
    	LayoutInflater inflater = (LayoutInflater) getBaseContext()
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	// With fl as root, the layout is attached as fl's last child and fl itself is returned, so
    	// pauseView becomes non-null. resum_btn relies on the layout being the last child.
    	pauseView  = inflater.inflate(R.layout.pause_layout, fl);
    	
    	if (preferences.getBoolean("gameSound", true)) {
    		((TextView)findViewById(R.id.sound_btn)).setText(
    				getResources().getString(R.string.sound_on));
    	}
    	else {
    		((TextView)findViewById(R.id.sound_btn)).setText(
    				getResources().getString(R.string.sound_off));
    	}
    	// The label shows (speed - 0.018) * 1000 cut to an int, so the default speed shows 0.
    	float speed = preferences.getFloat("speed", 0.018f);
    	((TextView)findViewById(R.id.speed_text)).setText( 
    			getResources().getString(R.string.speed_butt) + " " + 
    			(int)((speed - 0.018f) * 1000));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.imageView1: {
						
			if (pauseView == null)
				onPauseMenu();
			break;
		}
			
		case R.id.resum_btn: {
			
			// Removes the pause layout added last by onPauseMenu. Clearing pauseView lets back or
			// imageView1 open the menu again.
			fl.removeViewAt(fl.getChildCount() - 1);
			pauseView = null;
			
			break;
		}
		case R.id.sound_btn: {			
			if (preferences.getBoolean("gameSound", true)) {
	    		((TextView)v).setText(
	    				getResources().getString(R.string.sound_off));
	    		editor.putBoolean("gameSound", false);
	    		editor.commit();
	    		// The view's flag is re-read after commit, so it matches the stored value.
	    		mView.gameSound = preferences.getBoolean("gameSound", true);
	    	}
	    	else {
	    		((TextView)v).setText(
	    				getResources().getString(R.string.sound_on));
	    		editor.putBoolean("gameSound", true);
	    		editor.commit();
	    		mView.gameSound = preferences.getBoolean("gameSound", true);
	    	}			
			break;
		}
		case R.id.speed_dec: {
			float speed = preferences.getFloat("speed", 0.018f);
			// Decrement is refused below 0.0177, so from 0.018 speed can drop once, to 0.017.
			// Increment is refused above 0.025, so it stops near 0.026.
			if (speed < 0.0177f)
				break;
			editor.putFloat("speed", speed - 0.001f);
			editor.commit();
			// The new speed is written to the renderer as well as stored.
			mView.mRenderer.dT = speed - 0.001f;
			((TextView)findViewById(R.id.speed_text)).setText( 
					getResources().getString(R.string.speed_butt) + " " + 
					(int)((speed - 0.001f - 0.018f) * 1000));			
			break;
		}
		case R.id.speed_inc: {
			float speed = preferences.getFloat("speed", 0.018f);
			if (speed > 0.025f)
				break;			
			editor.putFloat("speed", speed + 0.001f);
			editor.commit();
			mView.mRenderer.dT = speed + 0.001f;
			((TextView)findViewById(R.id.speed_text)).setText( 
					getResources().getString(R.string.speed_butt) + " " + 
					(int)((speed + 0.001f - 0.018f) * 1000));
			break;
		}
		case R.id.exit_btn: {
			mView.onDestroyView();
			// The ad is shown on about half of exits, and only once an interstitial has loaded.
			// finish runs either way.
			if (random.nextBoolean() && interstitial.isReady()) {
				Toast.makeText(this, "Loading...", Toast.LENGTH_SHORT).show();
				interstitial.show();
			}
			finish();
			break;
		}			
		}
	}
}
