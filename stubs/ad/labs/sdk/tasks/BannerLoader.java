/* Plain stand-in for the Ad Labs SDK, which no package registry serves: only the members this project calls, no ad server. */
package ad.labs.sdk.tasks;

public class BannerLoader {
    public interface OnBannerRequestListener {
        void onFailedBannerRequest(String error);

        void onComplete();

        void onCloseClick();
    }
}
