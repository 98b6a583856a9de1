package com.raldalor.unityplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.crittercism.app.Crittercism;
import com.kiwi.ads.Raldalor;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

/**
 * Unity host activity that passes lifecycle and back-button events to Raldalor and owns a banner
 * container laid over the content view. The state is static, so each onCreate replaces the shared
 * Raldalor and activity reference.
 */
public class RaldalorActivity extends UnityPlayerActivity{
	
	private static final String TAG = RaldalorActivity.class.getSimpleName().toUpperCase(Locale.US);

		
	private static Raldalor raldalor;
    private static Activity raldaLorActivity;
    private static String triggerParam;
    private static int triggerLevel;
    private static RelativeLayout customLayout = null;
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//initialize Crittercism.
				 try {
			            // If the app declares no meta-data, metaData is null and the reads below
			            // throw NullPointerException. That exception is caught, and DEBUG keeps
			            // its previous value.
			            Bundle bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			            String crittercismId = bundle.getString("crittercismId");
			            if (crittercismId != null) {
			            	Crittercism.initialize(getApplicationContext(), crittercismId);
			            }
			            // This must run before the Raldalor is constructed so that the manifest
			            // flag is the one passed to it.
			            UnityConfig.DEBUG = bundle.getBoolean("RaldalorDebug",false);
			            if(UnityConfig.DEBUG == true){
			            	Log.d(TAG,"Crittercism ID (from Manifest): "+crittercismId);
			            }
			         } catch (PackageManager.NameNotFoundException e) {
			        	 Log.d(TAG,"Error reading crittercism Id from Manifest file.");
			        	 e.printStackTrace();
			         } catch (NullPointerException e) {
			        	 Log.d(TAG,"Error reading crittercism Id from Manifest file.");
			        	 e.printStackTrace();
			         }
				 
	 			Log.d(TAG,"Raldalor Debug is "+UnityConfig.DEBUG);	 
				// Set before prepCustomLayout, whose posted runnable uses this reference as its
				// preferences context.
				raldaLorActivity = this;
				// A container left by an earlier activity still has that activity's view as parent.
				customLayout = null;
				raldalor = new Raldalor(this, UnityConfig.DEBUG);
				if(UnityConfig.DEBUG == true){
					Log.d(TAG, "Raldalor onCreate");
				}
				
				// Runs on every creation, so a layout set earlier through configureCustomLayout is
				// reset to the defaults.
				setupDefaultLayoutSettings();
   }
	
    /**
     * Stores a 320x50 container with alignment 0 (top-left) and zero margins. It raises the change
     * flag so that prepCustomLayout rebuilds the container. commit() writes synchronously, so the
     * posted runnable reads these values.
     */
    private void setupDefaultLayoutSettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();

        // set default values for width, height, alignment and margins
        editor.putInt("unity_customlayout_width", 320);
        editor.putInt("unity_customlayout_height", 50);
        editor.putInt("unity_customlayout_alignment", 0);
        editor.putInt("unity_customlayout_marginLeft", 0);
        editor.putInt("unity_customlayout_marginTop", 0);
        editor.putInt("unity_customlayout_marginRight", 0);
        editor.putInt("unity_customlayout_marginBottom", 0);

        // set default "pref state changed" value to true, so that prepCustomLayout method can
        // be called again to take these settings into consideration
        editor.putBoolean("unity_customlayout_prefStateChanged", true);

        // commit prefs
        editor.commit();

        // now that prefs are set, prepare the layout
        prepCustomLayout();
    }
        
    /**
     * Sizes and margins are pixels, used as given because the scale is 1. Alignment takes 0 to 6
     * as mapped in prepCustomLayout; any other value gives NO_GRAVITY.
     */
    public void configureCustomLayout(int width, int height, int alignment, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        // override values for width and height and other attributes
        editor.putInt("unity_customlayout_width", width);
        editor.putInt("unity_customlayout_height", height);
        editor.putInt("unity_customlayout_alignment", alignment);
        editor.putInt("unity_customlayout_marginLeft", marginLeft);
        editor.putInt("unity_customlayout_marginTop", marginTop);
        editor.putInt("unity_customlayout_marginRight", marginRight);
        editor.putInt("unity_customlayout_marginBottom", marginBottom);

        // set "pref state changed" value to true, so that prepCustomLayout method can
        // be called again to take these settings into consideration
        editor.putBoolean("unity_customlayout_prefStateChanged", true);

        // commit prefs
        editor.commit();

        // now that prefs are set, prepare the layout
        prepCustomLayout();
    }

	@Override
	protected void onStart() {
		super.onStart();
		if(UnityConfig.DEBUG == true){
			Log.d(TAG, "Raldalor onStart");
		}
		raldalor.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(UnityConfig.DEBUG == true){
			Log.d(TAG, "Raldalor onStop");
		}
		raldalor.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(UnityConfig.DEBUG == true){
			Log.d(TAG, "Raldalor onPause");
		}
		raldalor.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 
		if(UnityConfig.DEBUG == true){
			Log.d(TAG, "Raldalor onResume");
		}
		raldalor.onResume();
	}
	

	@Override
	public void onBackPressed() {
		if(UnityConfig.DEBUG){
			Log.d(TAG, "Raldalor onBackPressed");
		}
		// Raldalor handles the press first. The default handling runs only when Raldalor returns
		// false.
		if(!raldalor.onBackPressed()) {
			super.onBackPressed();
		}
	}
	
	/**
	 * Reports whether Raldalor consumed the press without calling the default handling, leaving
	 * that choice to the caller.
	 */
	public boolean onBackPressedWhenAdDisplayed() {
		if(UnityConfig.DEBUG == true){
			Log.d(TAG, "Raldalor onBackPressedWhenAdDisplayed");
		}
		 return raldalor.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(raldalor != null) {
			raldalor.onAdActivityResult(requestCode, resultCode, data);
		}
	}

    public void closeAd(boolean destroy) {
    	if(raldalor == null){
    		if(UnityConfig.DEBUG == true){
    			Log.d(TAG, "Raldalor closeAd - raldalor object is null");
    		}
    	}
		if(UnityConfig.DEBUG == true){
			Log.d(TAG, "Raldalor closeAd");
		}
		raldalor.closeAd(destroy);
		// Dropping the reference makes the next rebuild create a new RelativeLayout.
		customLayout = null;
    }
    
 
	/**
	 * Each call replaces the listener, so events go only to the most recently named GameObject.
	 */
	public void enableDelegates(String gameObject){
		raldalor.setRaldaLorListener(new RaldaLorEventListener(gameObject));
	}

	public void showRating(int level){
		if(raldalor == null){
			if(UnityConfig.DEBUG == true){
				Log.d(TAG, "Raldalor  showXpromoAd - raldalor object is null");
			}
		} else {
			if(UnityConfig.DEBUG == true){
				Log.d(TAG, "Raldalor  showXpromoAd");
			}
			raldalor.requestRating(level);
		}
	}
	
    public void showAd(String param, int level) {
        // The runnable uses this call's own param and level, so a second call that lands before
        // it runs does not change them.
        triggerParam=param;
        triggerLevel=level;
        raldaLorActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                    	if(raldalor == null){
                    		if(UnityConfig.DEBUG == true){
                    			Log.d(TAG, "Raldalor showAd - raldalor object is null");
                    		}
                    	}
                        if(UnityConfig.DEBUG == true){
                        	Log.d(TAG, "Raldalor showAd");
                        }
                        // Looked up by id on each call so that it picks up a container rebuilt by
                        // prepCustomLayout. The result is null if none is attached.
                        customLayout = raldaLorActivity.findViewById(UnityConfig.CUSTOM_ADVIEW_ID);
                		raldalor.showAd(param, level, customLayout);
                    }
                }
            );
    }

    public void showCachedAd(String param, int level) {
        triggerParam=param;
        triggerLevel=level;
        raldaLorActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                    	if(raldalor == null){
                    		if(UnityConfig.DEBUG == true){
                    			Log.d(TAG, "Raldalor showCachedAd - raldalor object is null");
                    		}
                    	}
                        if(UnityConfig.DEBUG == true){
                        	Log.d(TAG, "Raldalor show CachedAd");
                        }
                        customLayout = raldaLorActivity.findViewById(UnityConfig.CUSTOM_ADVIEW_ID);
                		raldalor.showAd(param, level);
                    }
                }
            );
    }


    
    
	public void showXpromoAd(int level){
		triggerLevel=level;
        raldaLorActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                    	if(raldalor == null){
                    		if(UnityConfig.DEBUG == true){
                    			Log.d(TAG, "Raldalor showXpromoAd - raldalor object is null");
                    		}
                    	} else {
	                		if(UnityConfig.DEBUG == true){
	                			Log.d(TAG, "Raldalor showAd");
	                		}
                    		raldalor.showXpromoAd(level);
                    	}
                	}
                }
            );	
	}
	
    private void prepCustomLayout() {
        // Posted to the UI thread because it adds and removes views, while its callers may run on
        // other threads.
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                    	if(UnityConfig.DEBUG == true){
                    		Log.d(TAG,"Raldalor prepCustomLayout: "+String.valueOf(customLayout));
                    	}
                        // first check if any shared prefs for layout dimensions have been modified
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(raldaLorActivity);
                        // Without the flag the method does nothing. The default of false means no
                        // rebuild happens until a writer sets the flag to true.
                        boolean isPrefModified = sharedPreferences.getBoolean("unity_customlayout_prefStateChanged", false);
                        
                        if(UnityConfig.DEBUG == true){
	                        Log.d(TAG,"Raldalor prepCustomLayout, pref modified: "+isPrefModified);
                        }
                        // if so, create new layout
                        if (isPrefModified) {
                        	ViewGroup rootViewGroup = findViewById(android.R.id.content);
                        	// if customLayout was already created but unused, it needs to be removed from inner view
                            RelativeLayout existingCustomLayout = findViewById(UnityConfig.CUSTOM_ADVIEW_ID);
                            if(existingCustomLayout != null) {
	                            try {
	                            	rootViewGroup.removeView(findViewById(UnityConfig.CUSTOM_ADVIEW_ID));
	                            } catch (Exception e) {
	                            	Log.d(TAG, "exception while trying to remove view from root view, message: "+e.getMessage());
	                            }
                            }
                            
                            // if customLayout not already created, it needs to be created now
                            if(customLayout == null) {
                            	customLayout = new RelativeLayout(raldaLorActivity);
                            }
                            
                            // default values for width and height
                            int DEFAULT_WIDTH = 320;
                            int DEFAULT_HEIGHT = 50;
                            // default value for LayoutAlignment - TOP CENTER
                            int DEFAULT_LAYOUT_ALIGNMENT = 1;
                            // default value for margins
                            int DEFAULT_MARGIN = 0;

                            // get dimensions, using default values if not present
                            int width = sharedPreferences.getInt("unity_customlayout_width", DEFAULT_WIDTH);
                            int height = sharedPreferences.getInt("unity_customlayout_height", DEFAULT_HEIGHT);
                            // get alignment
                            int alignment = sharedPreferences.getInt("unity_customlayout_alignment", DEFAULT_LAYOUT_ALIGNMENT);
                            // get margins, using default if not found
                            int marginLeft = sharedPreferences.getInt("unity_customlayout_marginLeft", DEFAULT_MARGIN);
                            int marginTop = sharedPreferences.getInt("unity_customlayout_marginTop", DEFAULT_MARGIN);
                            int marginRight = sharedPreferences.getInt("unity_customlayout_marginRight", DEFAULT_MARGIN);
                            int marginBottom = sharedPreferences.getInt("unity_customlayout_marginBottom", DEFAULT_MARGIN);
							if(UnityConfig.DEBUG == true){
								Log.d(TAG,"pref width: "+width);
								Log.d(TAG,"pref height: "+height);
								Log.d(TAG,"pref alignemnt: "+alignment);
								Log.d(TAG,"pref marginLeft: "+marginLeft);
								Log.d(TAG,"pref marginTop: "+marginTop);
								Log.d(TAG,"pref marginRight: "+marginRight);
								Log.d(TAG,"pref marginBottom: "+marginBottom);
							}
                            
							customLayout.setId(UnityConfig.CUSTOM_ADVIEW_ID);
							
							
							// The content root is a FrameLayout, which converts these plain
							// LayoutParams into FrameLayout.LayoutParams on add. The Margin and
							// FrameLayout casts below depend on that conversion, so they must come
							// after addView.
							rootViewGroup.addView(customLayout, getWindowLayoutParams(width, height));
							ViewGroup.MarginLayoutParams lpt =
									(ViewGroup.MarginLayoutParams) customLayout.getLayoutParams();
									lpt.setMargins(marginLeft, marginTop, marginRight, marginBottom );

							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) customLayout.getLayoutParams();
							// Alignment codes: 0 top-left, 1 top-center, 2 top-right, 3 center, 4
							// bottom-left, 5 bottom-center, 6 bottom-right.
							switch (alignment) {
							case 0:
								lp.gravity = Gravity.TOP | Gravity.LEFT;
								break;
							case 1:
								lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								break;
							case 2:
								lp.gravity = Gravity.TOP | Gravity.RIGHT;
								break;
							case 3:
								lp.gravity = Gravity.CENTER;
								break;
							case 4:
								lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
								break;
							case 5:
								lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
								break;
							case 6:
								lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
								break;
								default:
								lp.gravity = Gravity.NO_GRAVITY;
								break;
							}
							// Margins and gravity were changed in place on the existing params, so
							// a new layout pass has to be requested.
							customLayout.requestLayout(); 
							
							if(UnityConfig.DEBUG == true){
								// Width and height here still come from the previous layout pass,
								// so they can be 0 right after the add.
								Log.d(TAG,"jordan: Setting bannerContainerWidth = "+customLayout.getWidth()
									+ ", bannerContainerHeight = " + customLayout.getHeight()
									+ ", measuredWidth = " + customLayout.getMeasuredWidth() 
									+ ", measuredHeight = " + customLayout.getMeasuredHeight()
									+ ", layoutHeight = " + customLayout.getLayoutParams().height 
									+ ", layoutwidth = " + customLayout.getLayoutParams().width);
                            }

                            
                            
                            // now reset "pref state changed" value to false
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Cleared so later calls skip the rebuild until a writer raises the
                            // flag again.
                            editor.putBoolean("unity_customlayout_prefStateChanged", false);
                            editor.commit();
                        }
                    }
                }
        );
    }
	
    /**
     * With SCALE 1, an input of 320x50 yields LayoutParams of exactly 320x50 pixels.
     */
    private ViewGroup.LayoutParams getWindowLayoutParams(int width, int height) {
        // scale is fixed at 1, so the given values are used as they are
        int SCALE = 1;

        int WIDTH = SCALE * width;
        int HEIGHT = SCALE * height;
        if(UnityConfig.DEBUG == true){
        	Log.d(TAG,"Scale obtained before setting dimensions of BannerView, SCALE: "+SCALE+", hence WIDTH: "+WIDTH+", and HEIGHT: "+HEIGHT);
        }
        return new ViewGroup.LayoutParams(WIDTH, HEIGHT);
    }
}
