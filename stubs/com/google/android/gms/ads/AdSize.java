// Stand-in for com.google.android.gms.ads.AdSize (a replacement, not the real Google Mobile Ads
// library): only the SMART_BANNER constant the app names.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
