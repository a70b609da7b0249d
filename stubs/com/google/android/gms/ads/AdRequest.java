// Stand-in for com.google.android.gms.ads.AdRequest (a replacement, not the real Google Mobile
// Ads library): an empty request, made by its Builder.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
