package com.raldalor.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RaldalorActivityTest {

    @Before
    public void setUp() {
        // static fields outlive a test in Robolectric
        UnityConfig.DEBUG = false;
    }

    /**
     * setup() runs create, start and resume, so the SDK has already logged its constructor,
     * onStart and onResume before a test acts.
     */
    private static RaldalorActivity launch() {
        return Robolectric.buildActivity(RaldalorActivity.class).setup().get();
    }

    private static ApplicationInfo appInfo() {
        Context app = RuntimeEnvironment.getApplication();
        // This is the package info Robolectric keeps for the app, so changes made here before
        // launch() are what the activity sees at start-up.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps lines in the order they were logged, and the list assertions below rely
        // on that.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastSdkCall() {
        List<String> calls = logs("Raldalor");
        // This throws if nothing was logged under "Raldalor"; after a launch there is always at
        // least the constructor line.
        return calls.get(calls.size() - 1);
    }

    private static RelativeLayout container(Activity activity) {
        return activity.findViewById(UnityConfig.CUSTOM_ADVIEW_ID);
    }

    private static FrameLayout.LayoutParams params(Activity activity) {
        // The cast holds because the container is attached to the content FrameLayout, as the
        // first test checks.
        return (FrameLayout.LayoutParams) container(activity).getLayoutParams();
    }

    /** The container's width, height, gravity and left, top, right and bottom margins. */
    private static List<Integer> layout(Activity activity) {
        FrameLayout.LayoutParams params = params(activity);
        return Arrays.asList(params.width, params.height, params.gravity,
                params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
    }

    @Test
    public void startReadsManifestCreatesSdkAndLaysDefaultContainer() {
        appInfo().metaData.putBoolean("RaldalorDebug", true);
        appInfo().metaData.putString("crittercismId", "0123456789abcdef01234567");
        RaldalorActivity activity = launch();

        assertTrue(UnityConfig.DEBUG);
        assertTrue(logs("Crittercism").contains("Initializing Crittercism 5.0.6 for App ID 0123456789abcdef01234567"));
        // The constructor line names the activity's simple class name and the debug flag, which is
        // true here because of the manifest entry.
        assertEquals("Raldalor[RaldalorActivity, true]", logs("Raldalor").get(0));
        assertSame(activity.findViewById(android.R.id.content), container(activity).getParent());
        // The default container is 320 by 50, pinned top-left, with all four margins at 0.
        assertEquals(Arrays.asList(320, 50, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0), layout(activity));
    }

    @Test
    public void startWithoutMetaDataKeepsDebugAndStillLaysContainer() {
        // Without meta-data, the DEBUG value set just before launch must survive, and no
        // Crittercism initialisation is logged.
        appInfo().metaData = null;
        UnityConfig.DEBUG = true;
        RaldalorActivity activity = launch();

        assertTrue(UnityConfig.DEBUG);
        assertTrue(logs("Crittercism").isEmpty());
        assertEquals(320, params(activity).width);
    }

    @Test
    public void lifecycleReachesSdk() {
        ActivityController<RaldalorActivity> controller = Robolectric.buildActivity(RaldalorActivity.class).setup();
        controller.pause().stop();
        controller.get().onActivityResult(7, Activity.RESULT_OK, null);

        // RESULT_OK appears as -1, and the null intent prints as "null" through Arrays.toString in
        // the stub's log.
        assertEquals(Arrays.asList("Raldalor[RaldalorActivity, false]", "onStart[]", "onResume[]",
                "onPause[]", "onStop[]", "onAdActivityResult[7, -1, null]"), logs("Raldalor"));
    }

    @Test
    public void backButtonGoesToSdkFirst() {
        RaldalorActivity activity = launch();
        // In the stub an interstitial stays open until back is pressed, so this press closes the
        // ad and the activity must not finish.
        activity.showCachedAd("menu", 1);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.showXpromoAd(1);
        // The first call closes the square ad and returns true; the second finds nothing open and
        // returns false.
        assertTrue(activity.onBackPressedWhenAdDisplayed());
        assertFalse(activity.onBackPressedWhenAdDisplayed());
        assertFalse(activity.isFinishing());

        // With no ad open, the press falls through to the normal back behaviour and finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configureCustomLayoutRebuildsContainer() {
        RaldalorActivity activity = launch();
        // Gravity code 5 gives BOTTOM | CENTER_HORIZONTAL, and the margins are taken in left, top,
        // right, bottom order.
        activity.configureCustomLayout(300, 250, 5, 1, 2, 3, 4);
        assertEquals(Arrays.asList(300, 250, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 1, 2, 3, 4),
                layout(activity));

        activity.configureCustomLayout(320, 50, 7, 0, 0, 0, 0);
        // Gravity code 7 gives NO_GRAVITY, and the single content child shows that the old
        // container was replaced, not added beside a new one.
        assertEquals(Gravity.NO_GRAVITY, params(activity).gravity);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void enableDelegatesSendsEventsToLatestGameObject() {
        RaldalorActivity activity = launch();
        activity.enableDelegates("AdsA");
        activity.showAd("start", 1);
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeAllViews();
        // With the container removed, the SDK gets a null container, and the stub reports "no
        // banner container" as a load failure.
        activity.showAd("start", 1);
        // Switching the GameObject affects only later events; the two earlier events stay
        // addressed to AdsA.
        activity.enableDelegates("AdsB");
        activity.showCachedAd("menu", 2);

        assertEquals(Arrays.asList("AdsA.onRaldalorEvent: onBannerAdDisplay",
                "AdsA.onRaldalorEvent: onBannerAdLoadFailed, reason: no banner container",
                "AdsB.onRaldalorEvent: onInterstitialAdDisplay"), logs("UnityPlayer"));
    }

    @Test
    public void showAdPutsBannerIntoContainer() {
        RaldalorActivity activity = launch();
        activity.showAd("level_start", 3);

        assertEquals(1, container(activity).getChildCount());
        // Only the prefix is compared because the container's toString ends with an identity hash
        // that changes from run to run.
        assertTrue(lastSdkCall().startsWith("showAd[level_start, 3, android.widget.RelativeLayout"));
    }

    @Test
    public void showCachedAdShowsInterstitial() {
        launch().showCachedAd("menu", 2);
        assertEquals("showAd[menu, 2]", lastSdkCall());
    }

    @Test
    public void showXpromoAdShowsSquareAd() {
        launch().showXpromoAd(4);
        assertEquals("showXpromoAd[4]", lastSdkCall());
    }

    @Test
    public void showRatingRequestsRating() {
        launch().showRating(5);
        assertEquals("requestRating[5]", lastSdkCall());
    }

    @Test
    public void closeAdClosesBannerAndNextLayoutIsNewContainer() {
        RaldalorActivity activity = launch();
        activity.showAd("level_start", 3);
        RelativeLayout old = container(activity);
        activity.closeAd(true);
        assertEquals("closeAd[true]", lastSdkCall());
        // closeAd removes the banner view from the container it was added to.
        assertEquals(0, old.getChildCount());

        activity.configureCustomLayout(320, 50, 0, 0, 0, 0, 0);
        // The next layout call builds a new container object, yet the content view still holds
        // exactly one child.
        assertNotSame(old, container(activity));
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void deprecatedNativeActivityStartsTheSameWay() {
        RaldalorNativeActivity activity = Robolectric.buildActivity(RaldalorNativeActivity.class).setup().get();
        // The subclass logs its own simple name, which shows it goes through the same start-up
        // path.
        assertEquals("Raldalor[RaldalorNativeActivity, false]", logs("Raldalor").get(0));
        assertEquals(320, params(activity).width);
    }

    @Test
    public void recreatedActivityHoldsItsOwnContainer() {
        ActivityController<RaldalorActivity> controller = Robolectric.buildActivity(RaldalorActivity.class).setup();
        RelativeLayout old = container(controller.get());
        // recreate() destroys the activity and builds a new instance, so the container must be
        // rebuilt in the new activity's content view, not carried over.
        controller.recreate();

        RelativeLayout fresh = container(controller.get());
        assertNotSame(old, fresh);
        assertSame(controller.get().findViewById(android.R.id.content), fresh.getParent());
    }
}
