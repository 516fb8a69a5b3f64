/*
 * Stand-in for the Unity engine's UnityPlayer. The engine is not here: each message sent to it is
 * written to the log under the tag "Unity" as one line, "object method text".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + " " + methodName + " " + message);
    }
}
