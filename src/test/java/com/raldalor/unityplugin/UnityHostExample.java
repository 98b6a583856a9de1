package com.raldalor.unityplugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: does Unity's part and no more. It launches RaldalorActivity as the Android host
 * does, calls its public methods as a game's C# would, and prints what the GameObject receives.
 * Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        RaldalorActivity activity = Robolectric.buildActivity(RaldalorActivity.class).setup().get();
        activity.enableDelegates("RaldalorObject");
        activity.configureCustomLayout(320, 50, 5, 0, 0, 0, 10);
        activity.showAd("level_complete", 3);
        activity.showCachedAd("level_complete", 3);
        activity.onBackPressedWhenAdDisplayed();
        activity.showXpromoAd(3);
        activity.onBackPressedWhenAdDisplayed();
        activity.showRating(3);
        activity.closeAd(true);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println(item.msg);
        }
    }
}
