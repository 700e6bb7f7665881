/*
 * Loads a MediationAdBanner that arrives as the custom event extra and relays the result to the
 * mediation banner listener. Success hands that banner view to the listener. A load error, a
 * missing extra or an extra of another type each end in onFailedToReceiveAd.
 */
package ad.labs.sdk.admob;

import ad.labs.sdk.banners.MediationAdBanner;
import ad.labs.sdk.tasks.BannerLoader;

import android.app.Activity;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdLabMediationAdapter implements CustomEventBanner {
    private static final String LOGTAG = "My";

    @Override
    public void requestBannerAd(final CustomEventBannerListener bannerListener,
    		Activity activity,
    		String serverLabel, String serverParameters, AdSize adSize,
    		MediationAdRequest request, Object customEventExtra) {
    	Log.d(LOGTAG, "AdLab banner call...");
    	if (customEventExtra != null) {
    		try {
    	    	// The extra must be the banner object itself. If it is another type, the cast
    	    	// throws and the catch below reports a failed request.
    	    	final MediationAdBanner adBanner = (MediationAdBanner)customEventExtra; 
    			adBanner.loadAd(new BannerLoader.OnBannerRequestListener() {
    				
    				@Override
    				public void onFailedBannerRequest(String error) {
    			    	Log.d(LOGTAG, "  MediationAdBanner on failed to receive");
    					bannerListener.onFailedToReceiveAd();
    				}
    				
    				@Override
    				public void onComplete() {
    					Log.d(LOGTAG, "  MediationAdBanner received");
    					// The same banner instance that was loaded is given to the listener as the
    					// ad view to display.
    					bannerListener.onReceivedAd(adBanner);
    				}
    				
    				@Override
    				public void onCloseClick() {
    				}
    			});
    		}
    		catch (ClassCastException e) {
    	    	Log.e(LOGTAG, "  Custom event extras not contain MediationAdBanner");
    			bannerListener.onFailedToReceiveAd();    			
    		}
    	}
    	else {
	    	Log.e(LOGTAG, "  Custom event extras not configured.");
    		bannerListener.onFailedToReceiveAd();
    	}
    	
    }

    @Override
    public void destroy() {
    }
}
