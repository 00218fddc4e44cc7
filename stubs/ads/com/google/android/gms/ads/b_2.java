// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: a banner, a plain
// empty view. Its load reaches no ad network and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import n5.e_2;
import n5.f_2;

public class b_2 extends FrameLayout {
    public b_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 size) {
    }

    /**
     * Ignored here, while the library's banner keeps the id for its loads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void b(e_2 request) {
    }
}
