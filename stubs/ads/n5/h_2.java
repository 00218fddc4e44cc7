// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: the banner view.
package n5;

import android.content.Context;

public class h_2 extends com.google.android.gms.ads.b_2 {
    public h_2(Context context) {
        super(context);
    }
}
