/*
 * Plays the game screen under Robolectric: play() walks from the launcher menu into
 * FullscreenActivity, Host runs the renderer's surface setup and frames by hand, and touch() feeds
 * gestures to the game view. Tests read renderer fields, the score text, the sound players and the
 * scores logged under "Surf View"; GLRenderer's static score is state shared between tests.
 */
package com.alderex.darts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Each call launches a fresh menu and sets up the activity that its first button started;
     * Host.next throws if that activity is not FullscreenActivity.
     */
    static FullscreenActivity play() {
        MenuDart menu = Host.launch();
        menu.findViewById(R.id.button1).performClick();
        return Host.next(menu, FullscreenActivity.class).get();
    }

    /** A touch on the game view, in screen pixels: down at the first point, moved, released at the last. */
    static void touch(FullscreenActivity game, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // xy holds x, y pairs and needs an even length: the first pair is DOWN, the last is
            // UP, middle ones are MOVE, and a lone pair sends only DOWN; with three points the
            // event times are t, t+2 and t+4.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            game.mView.onTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
    }

    /** Scores onEvent logged, in order. */
    static List<String> scored() {
        // Keeps the second whitespace token of each message, so every message under this tag needs
        // at least two tokens.
        return ShadowLog.getLogsForTag("Surf View").stream().map(l -> l.msg.trim().split("\\s+")[1])
                .collect(Collectors.toList());
    }

    @Test
    public void playOpensTheGameScreen() {
        FullscreenActivity game = play();
        TextView score = game.findViewById(R.id.textView1);
        assertNotEquals(Typeface.DEFAULT, score.getTypeface());
        assertTrue(game.findViewById(R.id.imageView1).isShown());
        assertTrue(game.findViewById(R.id.adView) instanceof AdView);
        assertTrue(game.mView.isShown());
    }

    @Test
    public void aSwipeUpThrowsADartThatLandsAndScores() {
        FullscreenActivity game = play();
        GLRenderer renderer = Host.surface(game);
        // Frames first let the renderer settle; clearing the log keeps only this throw's scores.
        Host.frames(renderer, 200);
        ShadowLog.clear();
        int w = FullscreenActivity.w, h = FullscreenActivity.h;

        // A swipe of a tenth of the screen height throws nothing.
        touch(game, w / 2f, h * 0.95f, w / 2f, h * 0.85f);
        assertEquals(0, renderer.THROW);

        touch(game, w / 2f, h * 0.95f, w / 2f, h * 0.7f, w * 0.52f, h * 0.45f);
        assertTrue(renderer.THROW > 0);
        assertTrue(game.mView.throwSound.isPlaying());
        Host.frames(renderer, 60);
        // Waits at most 40 more frames, so a dart that never lands fails the assert below instead
        // of hanging.
        for (int i = 0; i < 40 && renderer.THROW > 0; i++)
            Host.frames(renderer, 1);
        assertEquals(0, renderer.THROW);
        assertEquals(1, renderer.mMarkL.size());
        Mark mark = renderer.mMarkL.get(0);
        String expected = renderer.getScore(mark.pX, mark.pY);
        assertEquals(expected, ((TextView) game.findViewById(R.id.textView1)).getText().toString());
        assertTrue(game.mView.hitSound.isPlaying());

        // Landing sets BACK, and the frames that follow return yEye to -90.
        assertTrue(renderer.BACK);
        Host.frames(renderer, 200);
        assertFalse(renderer.BACK);
        assertEquals(-90, renderer.yEye, 0);
        // The number is multiplied by 3 for a T and by 2 for a D, so "20T" gives 60; this must be
        // the only score logged.
        int points = Integer.parseInt(expected.replaceAll("\\D", ""))
                * (expected.endsWith("T") ? 3 : expected.endsWith("D") ? 2 : 1);
        assertEquals(List.of(String.valueOf(points)), scored());
    }

    @Test
    public void dragsOrbitTheCameraWithinBoundsOrMoveTheAim() {
        FullscreenActivity game = play();
        GLRenderer renderer = Host.surface(game);
        Host.frames(renderer, 200);
        int w = FullscreenActivity.w, h = FullscreenActivity.h;

        // A drag that starts in the upper screen orbits the camera; overshooting by forty widths
        // leaves yEye at its bound of -39.9 and sets MOVE and BACK.
        touch(game, w / 2f, h * 0.3f, w * 40f, h * 0.6f, w * 40f, h * 0.6f);
        assertEquals(-39.9f, renderer.yEye, 0);
        assertTrue(renderer.zEye > 0 && renderer.zEye < 50);
        assertTrue(renderer.MOVE && renderer.BACK);
        Host.frames(renderer, 200);
        assertEquals(-90, renderer.yEye, 0);
        assertEquals(0, renderer.zEye, 0);

        // The opposite far drag meets the other bounds, -139.9 and -49.9.
        touch(game, w / 2f, h * 0.3f, -w * 40f, -h * 40f, -w * 40f, -h * 40f);
        assertEquals(-139.9f, renderer.yEye, 0);
        assertEquals(-49.9f, renderer.zEye, 0);
        Host.frames(renderer, 300);

        // A drag that starts at the bottom moves the aim (x0) instead of the camera and, going
        // sideways, throws nothing.
        touch(game, w / 2f, h * 0.95f, w * 0.1f, h * 0.95f, w * 0.1f, h * 0.95f);
        assertTrue(renderer.x0 != 0);
        assertEquals(-90, renderer.yEye, 0);
        assertEquals(0, renderer.THROW);

        // A camera pulled back past the rest pose steps forward and settles.
        renderer.distanceX = -3.45f;
        renderer.BACK = true;
        Host.frames(renderer, 5);
        assertFalse(renderer.BACK);
    }

    @Test
    public void pauseOverlayChangesSoundAndSpeedThenResumesOrExits() {
        FullscreenActivity game = play();
        FrameLayout frame = game.findViewById(R.id.frame_view);
        int children = frame.getChildCount();
        game.findViewById(R.id.imageView1).performClick();
        game.onBackPressed();
        // Clicking the pause button and then pressing Back adds exactly one child, not two
        // overlays.
        assertEquals(children + 1, frame.getChildCount());
        TextView sound = game.findViewById(R.id.sound_btn);
        TextView speed = game.findViewById(R.id.speed_text);
        assertEquals("Sound: on", sound.getText().toString());
        assertEquals("Speed 2", speed.getText().toString());

        sound.performClick();
        assertEquals("Sound: off", sound.getText().toString());
        // The sound setting is saved in MenuDart's activity preferences, reached through the
        // static m_act, and copied to the game view.
        assertFalse(MenuDart.m_act.getPreferences(0).getBoolean("gameSound", true));
        assertFalse(game.mView.gameSound);
        sound.performClick();
        assertTrue(MenuDart.m_act.getPreferences(0).getBoolean("gameSound", false));

        // There are more clicks than levels from "Speed 2" down to "Speed -1", so the speed rests
        // at its lowest; dT takes the saved value exactly.
        for (int i = 0; i < 6; i++)
            game.findViewById(R.id.speed_dec).performClick();
        float slowest = MenuDart.m_act.getPreferences(0).getFloat("speed", 0);
        assertEquals(0.017f, slowest, 1e-5);
        assertEquals(slowest, game.mView.mRenderer.dT, 0);
        assertEquals("Speed -1", speed.getText().toString());
        // Fifteen clicks reach the top speed, which is checked as a range rather than as one
        // float.
        for (int i = 0; i < 15; i++)
            game.findViewById(R.id.speed_inc).performClick();
        float fastest = MenuDart.m_act.getPreferences(0).getFloat("speed", 0);
        assertTrue(fastest > 0.025f && fastest < 0.0265f);
        assertEquals(fastest, game.mView.mRenderer.dT, 0);

        game.findViewById(R.id.resum_btn).performClick();
        assertEquals(children, frame.getChildCount());
        assertNull(game.pauseView);

        game.onBackPressed();
        game.findViewById(R.id.exit_btn).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void soundOffThrowsSilently() {
        FullscreenActivity game = play();
        GLRenderer renderer = Host.surface(game);
        Host.frames(renderer, 200);
        game.findViewById(R.id.imageView1).performClick();
        game.findViewById(R.id.sound_btn).performClick();
        game.findViewById(R.id.resum_btn).performClick();
        touch(game, FullscreenActivity.w / 2f, FullscreenActivity.h * 0.95f, FullscreenActivity.w * 0.52f,
                FullscreenActivity.h * 0.45f);
        assertTrue(renderer.THROW > 0);
        Host.frames(renderer, 100);
        assertEquals(0, renderer.THROW);
        // Two points send only DOWN and UP; with sound off, neither player is running after the
        // dart lands.
        assertFalse(game.mView.throwSound.isPlaying() || game.mView.hitSound.isPlaying());
    }

    @Test
    public void scoresByRing() {
        // A null argument is enough here: getScore needs only board coordinates, with 20 along +y.
        GLRenderer renderer = new GLRenderer(null);
        // Radius picks the ring: 0.001 is the double bull, 0.03 the outer bull, 0.2 a single, 0.32
        // a treble, 0.52 a double and 0.6 off the board.
        assertEquals("25D", renderer.getScore(0.001f, 0f));
        assertEquals("25", renderer.getScore(0.03f, 0f));
        assertEquals("20", renderer.getScore(0.01f, 0.2f));
        assertEquals("20T", renderer.getScore(0.01f, 0.32f));
        assertEquals("20D", renderer.getScore(0.01f, 0.52f));
        assertEquals("0", renderer.getScore(0.01f, 0.6f));
    }

    @Test
    public void scoresBySectorInEachQuadrant() {
        GLRenderer renderer = new GLRenderer(null);
        // One point for each direction: +x scores 6, -x scores 11, and the two points below the
        // centre score 2 and 7.
        assertEquals("6", renderer.getScore(0.2f, 0f));
        assertEquals("2", renderer.getScore(0.1f, -0.2f));
        assertEquals("7", renderer.getScore(-0.1f, -0.2f));
        assertEquals("11", renderer.getScore(-0.2f, 0f));
        assertEquals("5", renderer.getScore(-0.1f, 0.2f));
    }

    @Test
    public void onEventScoresSinglesDoublesAndTriples() {
        MyGLSurfaceView view = play().mView;
        ShadowLog.clear();
        for (String score : new String[] {"20", "20D", "20T"}) {
            // Each pair of events logs the static score times its multiplier.
            GLRenderer.score = score;
            view.onEvent(1);
            view.onEvent(2);
        }
        assertEquals(List.of("20", "40", "60"), scored());
    }
}
