// Stand-in for the Raldalor ad SDK: an ad service is not rebuilt here. No network and no real
// ads: each call writes one log line (tag "Raldalor") naming itself and its arguments; a banner
// is a plain coloured view in the given container, and the listener hears the events that a
// shown or dismissed ad would fire.
package com.kiwi.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Arrays;

public class Raldalor {
    private final Activity activity;
    private RaldaLorListener listener;
    private View banner;
    private boolean interstitialOpen;
    private boolean squareOpen;

    public Raldalor(Activity activity, boolean debug) {
        this.activity = activity;
        log("Raldalor", activity.getClass().getSimpleName(), debug);
    }

    public void setRaldaLorListener(RaldaLorListener listener) {
        log("setRaldaLorListener", listener);
        this.listener = listener;
    }

    public void showAd(String param, int level, RelativeLayout container) {
        log("showAd", param, level, container);
        if (container == null) {
            if (listener != null) listener.onBannerAdLoadFailed("no banner container");
            return;
        }
        banner = new View(activity);
        banner.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        container.addView(banner, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onBannerAdDisplay();
    }

    public void showAd(String param, int level) {
        log("showAd", param, level);
        interstitialOpen = true;
        if (listener != null) listener.onInterstitialAdDisplay();
    }

    public void showXpromoAd(int level) {
        log("showXpromoAd", level);
        squareOpen = true;
        if (listener != null) listener.onSquareAdDisplay();
    }

    public boolean onBackPressed() {
        log("onBackPressed");
        if (interstitialOpen) {
            interstitialOpen = false;
            if (listener != null) listener.onInterstitialAdDismiss();
            return true;
        }
        if (squareOpen) {
            squareOpen = false;
            if (listener != null) listener.onSquareAdDismiss();
            return true;
        }
        return false;
    }

    public void closeAd(boolean destroy) {
        log("closeAd", destroy);
        if (banner != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
            banner = null;
            if (listener != null) listener.onBannerAdDismiss();
        }
    }

    public void requestRating(int level) { log("requestRating", level); }

    public void onStart() { log("onStart"); }

    public void onStop() { log("onStop"); }

    public void onPause() { log("onPause"); }

    public void onResume() { log("onResume"); }

    public void onAdActivityResult(int requestCode, int resultCode, Intent data) {
        log("onAdActivityResult", requestCode, resultCode, data);
    }

    private static void log(String call, Object... args) {
        Log.d("Raldalor", call + Arrays.toString(args));
    }
}
