// Stand-in for Unity Ads (not served here): no ad network is reached, so no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
    /**
     * Keeps no game id or test mode, which the library uses to start its SDK.
     */
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void load(String placementId) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
