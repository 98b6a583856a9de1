// Stand-in for Unity's UnityPlayer: instead of delivering the message to a GameObject in the
// engine, it writes one log line (tag "UnityPlayer") that shows what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", gameObject + "." + methodName + ": " + message);
    }
}
