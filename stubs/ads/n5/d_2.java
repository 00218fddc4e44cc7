// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: the native ad
// loader. No ad network is reached: a load delivers the ads a test has offered, else answers "no fill".
package n5;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;

public class d_2 {
    /**
     * Static, so every loader shares it and it outlives a test: an offered ad that no load takes
     * waits for the next load. The library fetches ads from the network instead.
     */
    private static final Deque<com.google.android.gms.ads.nativead.a_2> offered = new ArrayDeque<>();
    private final com.google.android.gms.ads.nativead.a_2.c_2 onLoaded;
    private final b_2 listener;
    private boolean loading;

    /** Hands the next loads an ad to deliver. */
    public static void offer(com.google.android.gms.ads.nativead.a_2 ad) {
        offered.add(ad);
    }

    d_2(com.google.android.gms.ads.nativead.a_2.c_2 onLoaded, b_2 listener) {
        this.onLoaded = onLoaded;
        this.listener = listener;
    }

    /** Whether more ads of the current load are still to come. */
    public boolean a() {
        return loading;
    }

    public void b(e_2 request) {
        c(request, 1);
    }

    public void c(e_2 request, int count) {
        if (offered.isEmpty()) {
            // Fails at once on the caller's thread, while the library reports later.
            listener.n(new k_2());
            return;
        }
        for (int i = 0; i < count && !offered.isEmpty(); i++) {
            com.google.android.gms.ads.nativead.a_2 ad = offered.poll();
            loading = i + 1 < count && !offered.isEmpty();
            onLoaded.a(ad);
        }
    }

    public static class a_2 {
        private com.google.android.gms.ads.nativead.a_2.c_2 onLoaded;
        private b_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(com.google.android.gms.ads.nativead.a_2.c_2 onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        public a_2 e(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 f(b6.b_2 options) {
            return this;
        }

        public d_2 a() {
            return new d_2(onLoaded, listener);
        }
    }
}
