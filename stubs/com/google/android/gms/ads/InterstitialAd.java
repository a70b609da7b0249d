// Stand-in for com.google.android.gms.ads.InterstitialAd (a replacement, not the real Google
// Mobile Ads library): an interstitial that never becomes loaded, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: the ad never loads. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Always false. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing. */
    public void show() {
    }
}
