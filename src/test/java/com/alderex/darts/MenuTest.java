/*
 * Launches the menu activity through Host and checks its first-run setup, which is the stored
 * defaults plus two help overlays added as separate windows. It also checks the settings panel,
 * Back handling and the exit button.
 */
package com.alderex.darts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static List<View> windows(MenuDart menu) {
        // The help overlays are views added to the window manager, so they are found among its
        // views rather than in the activity's layout.
        ShadowWindowManagerImpl wm = Shadow.extract(menu.getSystemService(WindowManager.class));
        return wm.getViews();
    }

    @Test
    public void firstRunStoresDefaultsAndShowsHelpOnce() {
        MenuDart menu = Host.launch();
        assertTrue(menu.clickSound != -1);
        SharedPreferences prefs = menu.getPreferences(0);
        // Each fallback differs from the expected default, so a key that was never stored fails
        // the test.
        assertEquals(2, prefs.getInt("gameMode", 0));
        assertTrue(prefs.getBoolean("gameSound", false));
        assertEquals(0.02f, prefs.getFloat("speed", 0), 0);
        assertTrue(prefs.getBoolean("RanBefore", false));
        assertTrue(windows(menu).containsAll(List.of(menu.view1, menu.view2)));
        menu.view2.performClick();
        // Clicking the second overlay removes it and leaves the first one in place.
        assertEquals(List.of(true, false),
                List.of(windows(menu).contains(menu.view1), windows(menu).contains(menu.view2)));

        // Preferences outlive the first activity within the test, so RanBefore now holds and no
        // overlay is added.
        MenuDart later = Host.launch();
        assertFalse(windows(later).contains(later.view1) || windows(later).contains(later.view2));
    }

    @Test
    public void settingsFlipTheModeAndBackReturns() {
        MenuDart menu = Host.launch();
        menu.findViewById(R.id.button4).performClick();
        // Runs the main looper a second ahead, so work posted by the click is done before the
        // visibilities are read.
        shadowOf(menu.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, menu.subLayout.getVisibility());
        assertEquals(View.INVISIBLE, menu.mainLayout.getVisibility());

        TextView label = menu.findViewById(R.id.s1_text);
        // The button flips gameMode between 2 and 1, and the label follows as Yes or No.
        menu.findViewById(R.id.s_button2).performClick();
        assertEquals(1, menu.getPreferences(0).getInt("gameMode", 0));
        assertEquals("\n\nNo", label.getText().toString());
        menu.findViewById(R.id.s_button2).performClick();
        assertEquals(2, menu.getPreferences(0).getInt("gameMode", 0));
        assertEquals("\n\nYes", label.getText().toString());

        menu.findViewById(R.id.s_button_back).performClick();
        assertEquals(View.VISIBLE, menu.mainLayout.getVisibility());
        assertEquals(View.INVISIBLE, menu.subLayout.getVisibility());
        // While the panel is shown, Back only hides it; a second Back, from the main layout,
        // finishes the activity.
        menu.subLayout.setVisibility(View.VISIBLE);
        menu.onBackPressed();
        assertEquals(View.INVISIBLE, menu.subLayout.getVisibility());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());

        MenuDart again = Host.launch();
        again.findViewById(R.id.button3).performClick();
        assertTrue(again.isFinishing());
    }
}
