// Stand-in for the native-templates library (not served here): a template style.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {

    public static class Builder {
        /**
         * The colour is dropped here, while the library's builder keeps it for the template.
         */
        public Builder withMainBackgroundColor(ColorDrawable mainBackground) {
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
