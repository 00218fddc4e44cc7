// Stand-in for Unity Ads (not served here): a banner size.
package com.unity3d.services.banners;

public class UnityBannerSize {
    /**
     * Keeps neither dimension, while the library's size reports both back.
     */
    public UnityBannerSize(int width, int height) {
    }
}
