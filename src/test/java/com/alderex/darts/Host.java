package com.alderex.darts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a run: what the device gives the app (media info for MediaPlayer, the GL
 * thread's renderer calls) and starting the activities the app asks for.
 */
class Host {

    /** The device's decoder: lets MediaPlayer.create load the raw sounds. */
    static void mediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Starts the launcher activity that the manifest names. */
    static MenuDart launch() {
        mediaInfo();
        Intent launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alderex.darts");
        return (MenuDart) Robolectric.buildActivity(MenuDart.class, launcher).setup().get();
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
