// Stand-in for Google Mobile Ads (not served here): only what core/ads/AdManager calls. No ad ever loads.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
