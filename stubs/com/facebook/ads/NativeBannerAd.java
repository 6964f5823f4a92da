// Stand-in for the Facebook Audience Network SDK's NativeBannerAd: no ad service is reachable
// here, so every load reports an error: no fill.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    private NativeAdListener adListener;

    /**
     * Context and placement id are ignored here; the SDK uses them to request ads.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void destroy() {
        adListener = null;
    }

    public void loadAd() {
        if (adListener != null)
            adListener.onError(this, new AdError());
    }
}
