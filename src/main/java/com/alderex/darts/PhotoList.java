/*
 * Lists the image files in one of two folders, DartsPhoto on external storage or DCIM/Camera, and
 * starts the game with the photo the user picks. onResume rebuilds the file array and row maps and
 * clears the active thumbnail cache. onScroll starts a SecondTr thread that decodes thumbnails for
 * rows from lastLoaded up to lastVisible. Each decoded thumbnail is inserted into bm at its row
 * index, and that index is written into the row map so the adapter can find it. Every path that
 * rebuilds the shared state joins the loader first.
 */
package com.alderex.darts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoList extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {

	final String ATTRIBUTE_NAME_TEXT = "text";
    final String ATTRIBUTE_NAME_VALUE = "value";
    final String ATTRIBUTE_NAME_IMAGE = "image";
    ListView photoListView;
    ArrayList<Map<String, Object>> data;
    MySimpleAdapter sAdapter;
  	File[] files;
  	ArrayList<Bitmap> bm;
  	/**
  	 * One cache per folder; bm points at the active one, and its indices stay in step with the
  	 * list rows.
  	 */
  	ArrayList<Bitmap> dartsPhotoBm = new ArrayList<Bitmap>();
  	ArrayList<Bitmap> cameraPhotoBm = new ArrayList<Bitmap>();
  	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	SecondTr mThread1, mThread2;
	float thumbImgH;
	int lastLoaded = 0;
	Calendar c = Calendar.getInstance();
	
	final static String TAG = "Photo list";
	/**
	 * Folder listed by onResume; the folder buttons in onClick switch it.
	 */
	private String pathString = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DartsPhoto";
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        findViewById(R.id.photB).setOnClickListener(this);
        findViewById(R.id.dart_folder).setOnClickListener(this);
        findViewById(R.id.camera_folder).setOnClickListener(this);
        
        File dir = new File (Environment.getExternalStorageDirectory().getAbsolutePath() + "/DartsPhoto");
        if(!dir.exists()) new File(Environment.getExternalStorageDirectory(), "DartsPhoto").mkdirs();
        
        bm = dartsPhotoBm;
        preferences = getPreferences(MODE_PRIVATE);
		editor = preferences.edit();
		// Created but not started, so the join and isAlive calls made before the first scroll
		// return at once.
		mThread1 = new SecondTr();
		thumbImgH = getResources().getDimension(R.dimen.list_item_height);
		// SecondTr sizes thumbnails from this row height.
		thumbImgH *= getResources().getDisplayMetrics().density;
		Log.d(TAG, "img H = "+thumbImgH);
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		// The loader reads files, data, bm and lastLoaded, so it finishes before they are rebuilt.
		try { mThread1.join(); } catch (InterruptedException e) {}
		// Old bitmaps are recycled only on API 11 to 15, and on other levels the cache is simply
		// cleared.
		if (Build.VERSION.SDK_INT>10 && Build.VERSION.SDK_INT<16 && !bm.isEmpty()) {
			for (Bitmap b : bm) {
				try{if (!b.isRecycled()) b.recycle();}
				catch(Exception e){};
			}
		}
		super.onResume();
		
		// Starting again at row 0 with an empty cache keeps indices aligned, because SecondTr
		// inserts at lastLoaded.
		lastLoaded = 0;
		bm.clear();
		
		File dir = new File(pathString);
		files = dir.listFiles();
		// listFiles returns null when the folder is missing or unreadable, and an empty array
		// shows the "no photos" message instead.
		if (files == null) files = new File[0];    
		data = new ArrayList<Map<String, Object>>(files.length);
    	for ( int i = 0; i < files.length; i++){
    		Map<String, Object> m = new HashMap<String, Object>();
    		m.put(ATTRIBUTE_NAME_TEXT, files[i].getName());              
    		// Rows start with only a name; SecondTr adds the image index later, and until then the
    		// row has no thumbnail.
    		data.add(m);
    	} 
    	
		// массив имен атрибутов, из которых будут читаться данные
    	String[] from = { ATTRIBUTE_NAME_TEXT, ATTRIBUTE_NAME_IMAGE };
		// массив ID View-компонентов, в которые будут вставляться данные
		int[] to = { R.id.tvText, R.id.ivImg };
		// создаем адаптер
		sAdapter = new MySimpleAdapter(this, data, R.layout.item, from, to);
		
		photoListView = (ListView) findViewById(R.id.lvSimple);
		photoListView.setAdapter(sAdapter);
		photoListView.setOnItemClickListener(itemListener);
		photoListView.setOnScrollListener(PhotoList.this);
				
		registerForContextMenu(photoListView);
		
		if (files.length == 0) findViewById(R.id.no_photos_mes).setVisibility(View.VISIBLE);
		else findViewById(R.id.no_photos_mes).setVisibility(View.INVISIBLE);
	}
	
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
			try{
				GLRenderer.CHANGE = true;
				// Decoded near 300x300, then scaled to 256x256. If memory runs out, the tap does
				// nothing.
				// A file that does not decode leaves photo null, which the game replaces with phot_err.
				Bitmap b = loadSmallBitmap(files[position], 300, 300);
				GLRenderer.photo = b == null ? null : Bitmap.createScaledBitmap(b, 256, 256, true);
				Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
				Intent in = new Intent(PhotoList.this, FullscreenActivity.class);
				// MODE is set before startActivity, so the game screen opened next sees 2.
				MyGLSurfaceView.MODE = 2;
				startActivity(in);
			} catch(OutOfMemoryError e){}
		}
	};
	
		
	public static void dispatchTakePictureIntent(int actionCode, String picName, Activity a) {
	    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // Without a name, a random double makes the file name, such as "MDartzPhoto0.42...jpg",
	    // saved in DartsPhoto.
	    if (picName == null) picName = "MDartzPhoto"+Math.random()+".jpg";
	    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DartsPhoto", picName)));
	    // The result is returned to onActivityResult of a with actionCode; this class passes 0.
	    a.startActivityForResult(takePictureIntent, actionCode);
	}

	/** A safe way to get an instance of the Camera object. */
	public static Camera getCameraInstance(){
	    Camera c = null;
	    try {
	        c = Camera.open(); // attempt to get a Camera instance
	    }
	    catch (Exception e){
	        // Camera is not available (in use or does not exist)
	    }
	    return c; // returns null if camera is unavailable
	}
	
	 @Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
			// A single item, id 1, which onContextItemSelected treats as delete.
			menu.add(0, 1, 0, getResources().getString(R.string.delet));
		}
		
		public boolean onContextItemSelected(MenuItem item) {
			boolean b = true;
			if (item.getItemId()==1) {
				AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				// The loader reads files and data, so it must finish before a file and its row are
				// removed.
				try { mThread1.join(); } catch (InterruptedException e) {}
				files[acmi.position].delete();
				data.remove(acmi.position);
				// The rebuild rereads the folder, resets lastLoaded and clears bm, so the
				// remaining thumbnails are decoded again as the list scrolls.
				onPause();
		        onResume();
			} else b = super.onContextItemSelected(item);
			return b;
		}
	
	class MySimpleAdapter extends SimpleAdapter {

		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public void setViewText(TextView v, String text) {
		    super.setViewText(v, text);
		}

		@Override
		public void setViewImage(ImageView v, int value) {
		    	// value is the row index SecondTr stored under the image key, and SimpleAdapter
		    	// calls this int overload only for rows that have that key; a null entry from an
		    	// out-of-memory row clears the image.
		    	v.setImageBitmap ( bm.get(value));
		}
	}
	
	public static Bitmap loadSmallBitmap(File file, int sampX, int sampY) {
		
	    // Читаем размеры
	    BitmapFactory.Options options=new BitmapFactory.Options();
	    options.inJustDecodeBounds=true;
	    // The first pass reads only the dimensions into options, without allocating pixels.
	    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	    options.inSampleSize = calculateInSampleSize(options, sampX, sampY);
	 
	    // Читаем само изображение
	    options.inJustDecodeBounds=false;
	    // The second pass decodes at the chosen sample size, and a file BitmapFactory cannot read
	    // gives null.
	    return BitmapFactory.decodeFile(file.getAbsolutePath(), options); 
	}

	/**
	 * Example: a 4000x3000 image with a request of 300x300 halves to 2000x1500, and the sample
	 * size doubles 1, 2, 4, 8 until 2000/8 = 250 is no longer above 300, so it returns 8 and
	 * decodes at about 500x375.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		
		// The result is a power of two, and both decoded sides stay larger than requested; an
		// image already within bounds, or one whose size could not be read, gets 1.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	@Override
	public void onClick(View v) {
		 // Joined first because every branch except the camera one rebuilds the state the loader
		 // reads.
		 try { mThread1.join(); } catch (InterruptedException e) {}
		 switch (v.getId()) {
	        case R.id.photB:
	        	dispatchTakePictureIntent(0, null, PhotoList.this);
	        	break;
	        case R.id.dart_folder:
	        	pathString = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DartsPhoto";
	        	// Switches to this folder's cache before the rebuild, which then clears it and
	        	// reloads from the new path.
	        	bm = dartsPhotoBm;
	        	onPause();
	        	onResume();
	        	break;
	        case R.id.camera_folder:
	        	pathString = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/Camera";
	        	bm = cameraPhotoBm;
	        	onPause();
	        	onResume();
	        	break;
	        default:
	        	break;
	    }
	}
	
	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int VisibleItemCount, int totalItemCount) {
	    // lastVisible is one past the last visible row; for example, lastLoaded 5, first row 3 and
	    // 6 visible rows give 9, so a loader decodes rows 5 to 8.
	    lastVisible = firstVisibleItem+VisibleItemCount;
	    if (!mThread1.isAlive() && lastVisible > lastLoaded) {
	    	mThread1 = new SecondTr();
	    	mThread1.start();
	    }
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	int lastVisible;
	
	class SecondTr extends Thread {
    
		@Override
    	public void run() {
			// Thumbnails target half the row height in width and a quarter in height. A row whose
			// decode ran out of memory gets no thumbnail.
			int j;
			// Reads lastVisible each pass, so a scroll during the run can extend the range.
			for(j = lastLoaded; j < lastVisible; j++) {
				try {
					bm.add(j, loadSmallBitmap(files[j], (int)(thumbImgH*0.5f), (int)(thumbImgH*0.25f))); 
				} catch (OutOfMemoryError e) { bm.add(j, null); }
				// The row map gets its image index only after bm holds that entry, and
				// notifyDataSetChanged runs on the UI thread so the row redraws.
				data.get(j).put(ATTRIBUTE_NAME_IMAGE, j);
				runOnUiThread(new Runnable() {
					public void run() {
						sAdapter.notifyDataSetChanged();
					}
				});
				Log.d(TAG, "loaded "+j);
			}
			// lastLoaded advances only when the run ends, and onScroll starts no second loader
			// while this one is alive.
			lastLoaded = j;
        }
	}
    
}
