/*
 * Turns each callback of the ad library's listener interface into a UnityPlayer.UnitySendMessage
 * call aimed at the GameObject name given at construction, writing a debug log line first when
 * UnityConfig.DEBUG is on. RaldalorActivity.enableDelegates builds one and registers it with the
 * shared Raldalor, so the name Unity passes there decides which object receives the events.
 * Nothing but that name is stored, so the callbacks need no particular order.
 */
package com.raldalor.unityplugin;

import android.util.Log;

import com.kiwi.ads.RaldaLorListener;
import com.unity3d.player.UnityPlayer;

/**
 * Forwards every ad callback to Unity as one message, "onRaldalorEvent", sent to the named
 * GameObject. The string argument carries the event name, so the Unity receiver must branch on
 * that text.
 */
public class RaldaLorEventListener implements RaldaLorListener {
	
    /**
     * Simple class name, used as the tag of every debug log line here.
     */
    public static String TAG = RaldaLorEventListener.class.getSimpleName();
	
	/**
	 * Unity looks up the receiving GameObject by this name, so it must match an object in the
	 * running scene.
	 */
	private String gameObject = "RaldalorObject"; 
	
	public RaldaLorEventListener(String gObject){
		gameObject = gObject;
	}
	
	@Override
	public void onInterstitialAdDisplay() {
		// DEBUG is read on every call, so it reflects what RaldalorActivity.onCreate loaded from
		// the manifest; only the log depends on it, and the message is sent either way.
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onInterstitialAdDisplay event called");
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onInterstitialAdDisplay" );
	}

	@Override
	public void onBannerAdDisplay() {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onBannerAdDisplay event called");
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onBannerAdDisplay" );
	}

	
	@Override
	public void onInterstitalAdClick() {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onInterstitialAdClick event called");
		// The sent text matches the method name as written, so a Unity receiver comparing strings
		// must use this exact spelling.
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onInterstitalAdClick" );
	}

	@Override
	public void onBannerAdClick() {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onBannerAdClick event called");
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onBannerAdClick" );
	}

	
	
	@Override
	public void onInterstitialAdDismiss() {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onInterstitialAdDismiss event called");
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onInterstitialAdDismiss" );
	}

	@Override
	public void onBannerAdDismiss() {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onBannerAdDismiss event called");
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onBannerAdDismiss" );
	}

	
	@Override
	public void onInterstitialAdLoadFailed(String reason) {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onInterstitialAdLoadFailed event called with reason: "+reason);
		// Failure events append the reason after the event name: reason "timeout" gives
		// "onInterstitialAdLoadFailed, reason: timeout", and a null reason becomes the text null,
		// so the receiver should match the part before the comma.
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onInterstitialAdLoadFailed, reason: "+reason );
	}

	@Override
	public void onBannerAdLoadFailed(String reason) {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onBannerAdLoadFailed event called with reason: "+reason);
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onBannerAdLoadFailed, reason: "+reason );
	}

	
	@Override
	public void onAdRequestFailed(String reason) {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onAdRequestFailed event called with "+reason);
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onAdRequestFailed, reason: "+reason );
	}

	@Override
	public void onAdCacheSuccess() {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onAdCacheSuccess event called");
		// Sent without any suffix, so it can be compared as a whole string.
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onAdCacheSuccess");
	}

	@Override
	public void onSquareAdDisplay() {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onSquareAdDisplay event called");
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onSquareAdDisplay" );
	}

	@Override
	public void onSquareAdClick() {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onSquareAdClick event called");
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onSquareAdClick" );
	}


	@Override
	public void onSquareAdDismiss() {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onSquareAdDismiss event called");
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onSquareAdDismiss" );
	}

	@Override
	public void onSquareAdLoadFailed(String reason) {
		if(UnityConfig.DEBUG) 
			Log.d(TAG, "[AdEventListener] onSquareAdLoadFailed event called with reason: "+reason);
		UnityPlayer.UnitySendMessage(gameObject, "onRaldalorEvent", "onSquareAdLoadFailed, reason: "+reason );
	}
}
