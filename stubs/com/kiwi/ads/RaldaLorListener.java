// Stand-in for the Raldalor ad SDK's listener interface: the events that the SDK reports.
package com.kiwi.ads;

public interface RaldaLorListener {
    void onInterstitialAdDisplay();
    void onBannerAdDisplay();
    void onInterstitalAdClick();
    void onBannerAdClick();
    void onInterstitialAdDismiss();
    void onBannerAdDismiss();
    void onInterstitialAdLoadFailed(String reason);
    void onBannerAdLoadFailed(String reason);
    void onAdRequestFailed(String reason);
    void onAdCacheSuccess();
    void onSquareAdDisplay();
    void onSquareAdClick();
    void onSquareAdDismiss();
    void onSquareAdLoadFailed(String reason);
}
