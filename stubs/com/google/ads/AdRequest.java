/* Plain stand-in for the AdMob SDK, which no package registry serves: only the members this project calls, no ad server. */
package com.google.ads;

import com.google.ads.mediation.customevent.CustomEventExtras;

public class AdRequest {
    private CustomEventExtras networkExtras;

    public AdRequest setNetworkExtras(CustomEventExtras extras) {
        networkExtras = extras;
        return this;
    }

    public CustomEventExtras getNetworkExtras() {
        return networkExtras;
    }
}
