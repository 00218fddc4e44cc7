// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: the open ad.
// No ad network is reached, so every load answers "no fill".
package p5;

import android.app.Activity;
import android.content.Context;

import n5.e_2;
import n5.k_2;

public abstract class a_2 {

    public static void a(Context context, String adUnitId, e_2 request, int orientation, a_3 callback) {
        // Fails at once on the caller's thread, while the library calls back later.
        callback.a(new k_2());
    }

    public abstract void b(Activity activity);

    public abstract static class a_3 {
        public abstract void a(k_2 adError);

        public abstract void b(a_2 ad);
    }
}
