/* Plain stand-in for the AdMob SDK, which no package registry serves: only the members this project calls, no ad server. */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    /** Ready at once, as if a blank ad had loaded. */
    public void loadAd(AdRequest adRequest) {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows nothing; the ad is used up. */
    public void show() {
        ready = false;
    }
}
