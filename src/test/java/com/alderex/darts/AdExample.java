package com.alderex.darts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad example (README): plays AdMob's mediation part, which is not to be had here. It opens the
 * game, takes the extra that FullscreenActivity put under "Ad Labs Mediation", calls
 * AdLabMediationAdapter.requestBannerAd with it and prints what the listener gets. A runner, not a
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    @Test
    public void requestBanner() {
        FullscreenActivity game = GameTest.play();
        for (Object heard : AdsTest.request(game, AdsTest.bannerExtra(game)))
            System.out.println(heard instanceof String ? "onFailedToReceiveAd" : "onReceivedAd: " + heard);
    }
}
