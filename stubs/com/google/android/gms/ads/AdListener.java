// Stand-in for the Google Mobile Ads SDK's AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** No ad could be loaded; 3 is "no fill". */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** An ad was loaded. */
    public void k() {
    }

    /** The shown ad was closed. */
    public void f() {
    }
}
