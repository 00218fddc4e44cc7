// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: the interstitial.
// No ad network is reached, so every load answers "no fill".
package x5;

import android.app.Activity;
import android.content.Context;

import n5.e_2;
import n5.k_2;

public abstract class a_2 {

    public static void a(Context context, String adUnitId, e_2 request, b_2 callback) {
        // Fails at once, on the caller's thread.
        callback.a(new k_2());
    }

    public abstract void d(Activity activity);
}
