// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: a native ad. An
// asset the ad lacks is null; a test hands the loader (n5.d_2.offer) an ad that overrides its assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class a_2 {
    /** Advertiser. */
    public String a() {
        return null;
    }

    /** Body. */
    public String b() {
        return null;
    }

    /** Call to action. */
    public String c() {
        return null;
    }

    /** Headline. */
    public String d() {
        return null;
    }

    /** Icon. */
    public b_2 e() {
        return null;
    }

    /** Media content. */
    public Object f() {
        return null;
    }

    /** Price. */
    public String g() {
        return null;
    }

    /** Star rating. */
    public Double h() {
        return null;
    }

    /** Store. */
    public String i() {
        return null;
    }

    public abstract static class b_2 {
        public abstract Drawable a();
    }

    public interface c_2 {
        void a(a_2 nativeAd);
    }
}
