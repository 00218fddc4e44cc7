// Stand-in for the native-templates library (not served here), under the shrunk name the app uses: a
// template style.
package j3;

import android.graphics.drawable.ColorDrawable;

public class a_2 {

    public static class a_3 {
        public a_3 b(ColorDrawable mainBackground) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
