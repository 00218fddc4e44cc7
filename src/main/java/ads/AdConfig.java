/*
 * Holds mutable public static settings shared by the ad code: network flags, ad unit ids, content
 * lists and arrays of raw animation resource ids, plus two helpers that pick a random element.
 * AdController reads these values at each call, and its open ad failure path rewrites useAdmobAds,
 * useUnityAds and showOnlyOpen, so later reads see the switch. HexAesDecryptor reads aesKeyBytes.
 */
package ads;

import com.lanvavio.beamng_ios.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.GuideItem;
import model.MainItem;

public class AdConfig {
    /**
     * These start false. AdController tests useAdmobAds before useUnityAds, so when both are true
     * AdMob is used.
     */
    public static boolean interstitialReady, onBackOpenAds, showOnlyOpen, useUnityAds, useAdmobAds, checkRoot;
    public static String unityGameId, openAdUnitId, bannerAdUnitId, interstitialAdUnitId, interstitialFallbackAdUnitId, interstitialSecondFallbackAdUnitId;
    public static String nativeAdUnitId, nativeTemplateFallbackAdUnitId, nativeSecondFallbackAdUnitId, unityInterstitialId;
    // Placeholder: supply the 16-byte AES key here.
    public static final byte[] aesKeyBytes = new byte[16];

    /**
     * Hex text in the form HexAesDecryptor.decryptHex accepts; 128 characters become 64 bytes, a
     * whole number of 16-byte AES blocks.
     */
    public static String encryptedPayloadPrimary = "3E7DD2D715F4CF260590816902FA0CD26920151177E960F9E13DD94C1774B97FF19A8E0EBF0664CDBE32E94A37D7890251ADB91B56CD70ACADA2ED3AF60367F2";
    public static String encryptedPayloadSecondary = "3E7DD2D715F4CF260590816902FA0CD26920151177E960F9E13DD94C1774B97F22917C64A282BD2E7176F6C1A74FDEC8BD1AFB2EEAE2217517C8B9447B89E527";
    public static String newAppLink;
    public static int lastIndex;

    /**
     * These are boxed, so they start null; AdController.initialize unboxes adsEnabled and throws
     * NullPointerException if it is still null.
     */
    public static Boolean playEnabled, adsEnabled, showApp, storeLinksEnabled;
    public static int latestVersion;
    public static List<MainItem> firstItems = new ArrayList<>();
    public static List<GuideItem> secondItems = new ArrayList<>();
    public static String languageCode, countryCode, appVersion, videoUrl, privacyLink, userId;
    /**
     * Only nativeAdMode is initialized; templateAdMode starts null, and showAdmobByTemplateMode
     * calls equals on it.
     */
    public static String templateAdMode, nativeAdMode = "none";

    public static int[] loadingAnimationIds = {
            R.raw.l1, R.raw.l2, R.raw.l3, R.raw.l4, R.raw.l5,
            R.raw.l6, R.raw.l7, R.raw.l8, R.raw.l9,R.raw.l10,
            R.raw.l11, R.raw.l12, R.raw.l13, R.raw.l14, R.raw.l15,
            R.raw.l16, R.raw.l17, R.raw.l18, R.raw.l19,R.raw.l20,
            R.raw.l21};
    public static int[] promoAnimationIds = {
            R.raw.p1, R.raw.p2, R.raw.p3, R.raw.p4};
    public static int[] splashAnimationIds = {
            R.raw.s1, R.raw.s2, R.raw.s3, R.raw.s4, R.raw.s5, R.raw.s6, R.raw.s7};
    public static int[] tutorialAnimationIds = {
            R.raw.t1, R.raw.t2, R.raw.t3, R.raw.t4, R.raw.t5, R.raw.t6};
    public static int[] victoryAnimationIds = {
            R.raw.v1, R.raw.v2, R.raw.v3, R.raw.v4, R.raw.v5, R.raw.v6, R.raw.v7, R.raw.v8};
    public static int[] startAnimationIds = {
            R.raw.st1, R.raw.st2, R.raw.st3, R.raw.st4, R.raw.st5, R.raw.st6, R.raw.st7};
    public static int[] playAnimationIds = {
            R.raw.play1, R.raw.play2, R.raw.play3, R.raw.play4, R.raw.play5, R.raw.play6, R.raw.play7};

    public static boolean underMaintenance = false;

    /**
     * A new Random per call picks an index from 0 to length minus one, for example 0 to 20 for the
     * 21 loading ids; an empty array makes nextInt throw IllegalArgumentException.
     */
    public static int randomResourceId(int[] array) {
        return array[new Random().nextInt(array.length)];
    }

    /**
     * Makes the same pick over secondItems, so it throws IllegalArgumentException while the list
     * is still empty.
     */
    public static String randomItemImage() {
        return secondItems.get(new Random().nextInt(secondItems.size())).getImage();
    }

}
