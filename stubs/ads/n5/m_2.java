// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: SDK start-up.
package n5;

import android.content.Context;

public class m_2 {
    /** There is no SDK to start. */
    public static void a(Context context) {
    }
}
