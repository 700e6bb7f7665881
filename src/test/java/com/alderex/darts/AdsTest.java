/*
 * Drives the Ad Labs AdMob mediation adapter the way AdMob's mediation would, feeding it the extra
 * that the game screen put on its banner request, and checks what the adapter reports to its
 * listener. It also exits the game many times and counts the "Loading..." toast that goes with the
 * interstitial.
 */
package com.alderex.darts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.labs.sdk.admob.AdLabMediationAdapter;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** What AdMob's mediation hands the adapter: the extra that FullscreenActivity's banner request holds. */
    static Object bannerExtra(FullscreenActivity game) {
        // Reads the request back from the AdView stub, which only keeps what loadAd got; if the
        // game never called loadAd, getRequest returns null and this line throws.
        AdView adView = game.findViewById(R.id.adView);
        return adView.getRequest().getNetworkExtras().getExtra("Ad Labs Mediation");
    }

    /** Requests a banner as AdMob's mediation does, and returns what the listener heard. */
    static List<Object> request(Activity activity, Object extra) {
        List<Object> heard = new ArrayList<>();
        new AdLabMediationAdapter().requestBannerAd(new CustomEventBannerListener() {
            @Override public void onReceivedAd(View view) { heard.add(view); }
            @Override public void onFailedToReceiveAd() { heard.add("failed"); }
        }, activity, "Ad Labs Mediation", null, new AdSize(), new MediationAdRequest(), extra);
        // The list is read as soon as requestBannerAd returns, so only callbacks made during that
        // call are counted.
        return heard;
    }

    @Test
    public void theGameBannerLoadsThroughTheAdapter() {
        FullscreenActivity game = GameTest.play();
        Object banner = bannerExtra(game);
        List<Object> heard = request(game, banner);
        assertEquals(1, heard.size());
        // The listener must get the very extra object as its banner view, exactly once.
        assertSame(banner, heard.get(0));
    }

    @Test
    public void aMissingOrWrongExtraFailsOnce() {
        FullscreenActivity game = GameTest.play();
        // A null extra and an extra of the wrong type must each give a single failure and no view.
        assertEquals(List.of("failed"), request(game, null));
        assertEquals(List.of("failed"), request(game, "not a banner"));
    }

    @Test
    public void aboutHalfOfTheExitsShowTheInterstitial() {
        int shown = 0, exits = 40;
        for (int i = 0; i < exits; i++) {
            // Reset each round, so the latest toast can only come from this round's exit.
            ShadowToast.reset();
            FullscreenActivity game = GameTest.play();
            game.findViewById(R.id.imageView1).performClick();
            game.findViewById(R.id.exit_btn).performClick();
            assertTrue(game.isFinishing());
            if ("Loading...".equals(ShadowToast.getTextOfLatestToast()))
                shown++;
        }
        // Only the bounds are checked: at least one exit showed the toast and at least one did
        // not.
        assertTrue(shown > 0 && shown < exits);
    }
}
