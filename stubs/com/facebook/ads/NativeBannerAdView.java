// Stand-in for the Facebook Audience Network SDK's NativeBannerAdView: no ad ever loads here, so
// there is nothing to render but an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {

    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new View(context);
    }

    /**
     * Only HEIGHT_100 here; the SDK also has HEIGHT_50 and HEIGHT_120.
     */
    public enum Type {
        HEIGHT_100
    }
}
