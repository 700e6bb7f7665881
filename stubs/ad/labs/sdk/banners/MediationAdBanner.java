/* Plain stand-in for the Ad Labs SDK, which no package registry serves: only the members this project calls, no ad server. */
package ad.labs.sdk.banners;

import ad.labs.sdk.tasks.BannerLoader;

import android.app.Activity;
import android.graphics.Color;

public class MediationAdBanner extends AdBanner {
    public MediationAdBanner(Activity activity, String siteId) {
        super(activity);
    }

    /** No ad server to ask: shows a plain blank banner and reports it loaded. */
    public void loadAd(BannerLoader.OnBannerRequestListener listener) {
        setBackgroundColor(Color.LTGRAY);
        listener.onComplete();
    }
}
