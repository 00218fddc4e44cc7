// Stand-in for Google Mobile Ads (not served here): SDK start-up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** There is no SDK to start. */
    public static void initialize(Context context) {
    }
}
