package com.alderex.darts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app under Robolectric from the launcher activity that the manifest
 * names, and prints what the menu shows. A runner, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MenuDart menu = Host.launch();
        System.out.println("Menu:");
        ViewGroup entries = menu.mainLayout;
        for (int i = 0; i < entries.getChildCount(); i++)
            System.out.println("  " + ((TextView) entries.getChildAt(i)).getText());
        for (View help : new View[] {menu.view1, menu.view2})
            if (help.getParent() != null)
                System.out.println("Help overlay: " + ((TextView) help).getText());
    }
}
