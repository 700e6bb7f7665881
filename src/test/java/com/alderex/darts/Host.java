package com.alderex.darts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a run: what the device gives the app (media info for MediaPlayer, a media
 * store, the GL thread's renderer calls) and starting the activities the app asks for.
 */
class Host {

    /**
     * The device's decoder, which lets MediaPlayer.create load the raw sounds, and its media
     * provider, which the framework asks to scan a camera's output file before the camera starts.
     */
    static void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The media store: a scanned file gets a content Uri, which opens that file. */
    public static class Media extends ContentProvider {
        private final List<File> files = new ArrayList<>();

        @Override public Bundle call(String method, String path, Bundle extras) {
            files.add(new File(path));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (files.size() - 1)));
            return out;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = files.get(Integer.parseInt(uri.getLastPathSegment()));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Starts the launcher activity that the manifest names. */
    static MenuDart launch() {
        media();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alderex.darts");
        if (!launcher.getComponent().getClassName().equals(MenuDart.class.getName()))
            throw new IllegalStateException("the launcher is " + launcher.getComponent());
        return Robolectric.buildActivity(MenuDart.class, launcher).setup().get();
    }

    /** Starts the activity that {@code from} last asked for. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new IllegalStateException(from + " started no " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The GL thread's part once a surface exists: creates the scene at the view's size. */
    static GLRenderer surface(FullscreenActivity game) {
        GLRenderer renderer = game.mView.mRenderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, FullscreenActivity.w, FullscreenActivity.h);
        return renderer;
    }

    /** The GL thread's frames. */
    static void frames(GLRenderer renderer, int count) {
        for (int i = 0; i < count; i++)
            renderer.onDrawFrame(null);
    }
}
