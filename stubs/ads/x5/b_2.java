// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: the interstitial's
// load callback.
package x5;

import n5.k_2;

public abstract class b_2 {
    public abstract void a(k_2 loadAdError);

    public abstract void b(a_2 ad);
}
