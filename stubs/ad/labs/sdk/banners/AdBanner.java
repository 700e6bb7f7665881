/* Plain stand-in for the Ad Labs SDK, which no package registry serves: only the members this project calls, no ad server. */
package ad.labs.sdk.banners;

import android.content.Context;
import android.view.View;

public class AdBanner extends View {
    public AdBanner(Context context) {
        super(context);
    }
}
