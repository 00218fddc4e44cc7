// Stand-in for the native-templates library (not served here): a plain empty view. It is a RelativeLayout
// because a screen hands it to AdController where a banner container is taken.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.nativead.a_2;

public class TemplateView extends RelativeLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    /**
     * Shows nothing, while the library's template fills its views from the ad.
     */
    public void setNativeAd(a_2 nativeAd) {
    }
}
