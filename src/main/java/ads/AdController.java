/*
 * Displays AdMob or Unity ads inside one activity's views and routes navigation through
 * interstitials. Construction initializes the SDKs; the public methods then read AdConfig flags
 * and modes at call time to choose a banner, native, template or interstitial ad. Native and
 * interstitial loads walk three unit ids in order, each request started only from the previous
 * one's failure handler. showLoadingDialog and the dismissing paths share the loadingDialog field,
 * so dismissAndProceed must run only after a dialog has been created.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanvavio.beamng_ios.R;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.Random;

import n5.b_2;
import n5.e_2;
import n5.f_2;
import n5.h_2;
import n5.k_2;

/**
 * Shows banner, native, interstitial and app open ads through the AdMob or Unity SDKs, chosen by
 * the AdConfig flags. It is created with new rather than launched, so every view, dialog and
 * navigation uses the activity passed in.
 */
public class AdController extends Activity {

    /**
     * activity hosts every dialog, inflated view and startActivity or finish call; context builds
     * ad requests and reads resources.
     */
    Activity activity;
    Context context;
    /**
     * Null until showLoadingDialog runs, and replaced by each later call; dismissAndProceed and
     * the open ad callbacks dereference it.
     */
    Dialog loadingDialog;
    /**
     * Holds only the most recently created Unity banner.
     */
    BannerView bannerView;


    public AdController(Context context, Activity activity) {
        super();
        this.context = context;
        this.activity = activity;
        // Initialization runs during construction. AdConfig.unityGameId, unityInterstitialId
        // and adsEnabled must therefore be set before an instance is made.
        initialize();
    }

    /**
     * Runs whether or not adsEnabled is set. The false argument turns off Unity test mode, and
     * loading unityInterstitialId right away lets a later showUnityInterstitial find it ready.
     */
    private void initAds() {
        UnityAds.initialize(activity, AdConfig.unityGameId, false);
        UnityAds.load(AdConfig.unityInterstitialId);
    }

    /**
     * Registers each child of the ad_unified layout with its asset slot on adView, copies the ad's
     * values into those views, and only then attaches the ad, so the views are filled before
     * setNativeAd. Headline text and media content are set unconditionally.
     */
    private void populateNativeAdView(com.google.android.gms.ads.nativead.a_2 nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        // Optional assets are hidden when the ad does not provide them.
        adView.getMediaView().setMediaContent(nativeAd.f());
        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }
        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.c());
        }
        // The icon uses GONE so its space collapses, whereas the other missing assets use
        // INVISIBLE and keep their space in the layout.
        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }
        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }
        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Uses the fixed placement Android_Banner at 320 by 50 and adds the view after requesting its
     * load.
     */
    private void showBannerUnity(RelativeLayout bannerContainer) {
        bannerView = new BannerView(activity, "Android_Banner", new UnityBannerSize(320, 50));
        bannerView.load();
        bannerContainer.addView(bannerView);
    }

    /**
     * Builds a fresh dialog with a transparent window and a random entry of loadingAnimationIds,
     * storing it in loadingDialog where dismissAndProceed and the open ad callbacks find it.
     */
    private void showLoadingDialog() {
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(R.layout.loading);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LottieAnimationView animationView = loadingDialog.findViewById(R.id.loading);
        animationView.setAnimation(AdConfig.randomResourceId(AdConfig.loadingAnimationIds));
        // Neither back nor an outside touch closes it. Only dismissAndProceed or the open ad
        // callbacks do.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Requests a native ad from nativeAdUnitId, then nativeTemplateFallbackAdUnitId, then
     * nativeSecondFallbackAdUnitId. Each next request is built only inside the previous failure
     * handler, so at most one is pending; the first success inflates ad_unified, fills it through
     * populateNativeAdView and places it in the given container.
     */
    private void showNativeAdChain(RelativeLayout native_ad_view) {
        new n5.d_2.a_2(context, AdConfig.nativeAdUnitId).c(new com.google.android.gms.ads.nativead.a_2.c_2() {
            @Override
            public void a(com.google.android.gms.ads.nativead.a_2 nativeAd) {
                Log.d("v", "load showNativeAdmb AdmbNative1");
                NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, nativeAdView);
                // Clearing first leaves the container holding just this ad view, replacing
                // anything shown before.
                native_ad_view.removeAllViews();
                native_ad_view.addView(nativeAdView);
            }

        }).e(new b_2() {
            @Override
            public void n(k_2 adError) {
                Log.d("v", "failed to load showNativeAdmb AdmbNative1");
                new n5.d_2.a_2(context, AdConfig.nativeTemplateFallbackAdUnitId).c(new com.google.android.gms.ads.nativead.a_2.c_2() {
                    @Override
                    public void a(com.google.android.gms.ads.nativead.a_2 nativeAd) {
                        Log.d("v", "load showNativeAdmb AdmbNative2");
                        NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.ad_unified, null);
                        populateNativeAdView(nativeAd, nativeAdView);
                        native_ad_view.removeAllViews();
                        native_ad_view.addView(nativeAdView);
                    }
                }).e(new b_2() {
                    @Override
                    public void n(k_2 adError) {
                        Log.d("v", "failed to load showNativeAdmb AdmbNative2");
                        new n5.d_2.a_2(context, AdConfig.nativeSecondFallbackAdUnitId).c(new com.google.android.gms.ads.nativead.a_2.c_2() {
                            @Override
                            public void a(com.google.android.gms.ads.nativead.a_2 nativeAd) {
                                Log.d("v", "load showNativeAdmb AdmbNative3");
                                NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.ad_unified, null);
                                populateNativeAdView(nativeAd, nativeAdView);
                                native_ad_view.removeAllViews();
                                native_ad_view.addView(nativeAdView);
                            }
                        }).e(new b_2() {
                            @Override
                            public void n(k_2 adError) {
                                // After the third failure nothing is shown and the container keeps
                                // its current contents.
                                Log.d("v", "failed to load showNativeAdmb AdmbNative3");
                            }
                        }).a().b(new e_2.a_2().c());
                    }
                }).a().b(new e_2.a_2().c());
            }
        }).a().b(new e_2.a_2().c());
    }

    /**
     * Closes the loading dialog, then starts intent if asked, then finishes the activity if asked;
     * starting before finishing launches the next screen from a still live activity. For example,
     * finish true with startActivity false just closes the current screen. loadingDialog must not
     * be null, and intent is used only when startActivity is true.
     */
    void dismissAndProceed(boolean finish, boolean startActivity, Intent intent) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (startActivity) {
            activity.startActivity(intent);
        }
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Unity is always initialized; the Google Mobile Ads SDK only when adsEnabled is true.
     */
    public void initialize() {

        initAds();
        if (AdConfig.adsEnabled) {
            MobileAds.initialize(context);

        }
    }

    /**
     * Picks a layout from nativeAdMode: n and the second mix branch put a native ad into the
     * RelativeLayout and collapse the template, while nb and the first mix branch fill the
     * template.
     */
    public void showAdByScreenConfig(RelativeLayout ad_admob_banner, TemplateView native_ad_view) {
        // Either 0 or 1, used only in mix: 0 fills the template, 1 collapses it and loads into the
        // banner container.
        int adIndex = new Random().nextInt(2);
        // nativeAdMode starts as "none" until lanvavio9.parseAds sets it. A value other than the
        // four cases leaves both views untouched.
        switch (AdConfig.nativeAdMode) {
            case "none": {
                hideTemplateView(native_ad_view);
            }
            break;
            case "n": {
                hideTemplateView(native_ad_view);
                showNativeAdChain(ad_admob_banner);
            }
            break;
            case "nb": {
                showNativeTemplateAdmob(native_ad_view);
            }
            break;
            case "mix": {
                // Picks one of the two native ad layouts at random.
                if (adIndex == 0)
                    showNativeTemplateAdmob(native_ad_view);
                else {
                    hideTemplateView(native_ad_view);
                    showNativeAdChain(ad_admob_banner);
                }
            }
            break;
        }
    }

    /**
     * Collapses the template by setting its height to 0 instead of changing visibility, so it
     * stays in the layout without taking space; its layout params must already exist.
     */
    void hideTemplateView(TemplateView native_ad_view) {
        ViewGroup.LayoutParams layoutParams = native_ad_view.getLayoutParams();
        layoutParams.height = 0;
        native_ad_view.setLayoutParams(layoutParams);
    }


    /**
     * Each call builds a new request and view; size and unit id are set before adRequest is passed
     * to the view, which is then added, and the container is painted with appcolor.
     */
    public void showBannerAdmob(RelativeLayout ad_admob_banner) {
        e_2 adRequest = new e_2.a_2().c();
        com.google.android.gms.ads.b_2 adView = new h_2(context);
        adView.setAdSize(f_2.k);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        adView.b(adRequest);
        ad_admob_banner.addView(adView);
        ad_admob_banner.setBackgroundColor(context.getResources().getColor(R.color.appcolor));
    }

    /**
     * Uses the same order as showInterstitialOrProceed: AdMob first, Unity only when AdMob is off,
     * and nothing at all when both flags are false.
     */
    public void showTemplateAdByMode(RelativeLayout ad_admob_banner, TemplateView native_ad_view) {
        if (AdConfig.useAdmobAds)
            showAdmobByTemplateMode(ad_admob_banner, native_ad_view);
        else if (AdConfig.useUnityAds) {
            hideTemplateView(native_ad_view);
            showBannerUnity(ad_admob_banner);
        }
    }

    /**
     * b shows a banner and collapses the template, nb fills the template, none collapses it; any
     * other value changes nothing, and a null templateAdMode throws NullPointerException.
     */
    public void showAdmobByTemplateMode(RelativeLayout ad_admob_banner, TemplateView native_ad_view) {
        if (AdConfig.templateAdMode.equals("b")) {
            showBannerAdmob(ad_admob_banner);
            hideTemplateView(native_ad_view);
        } else if (AdConfig.templateAdMode.equals("nb")) {
            showNativeTemplateAdmob(native_ad_view);
        } else if (AdConfig.templateAdMode.equals("none")) {
            hideTemplateView(native_ad_view);
        }
    }

    /**
     * With neither network enabled, the intent is started directly when startActivity is set, and
     * finish is not applied.
     */
    public void showInterstitialOrProceed(final boolean finish, final boolean startActivity, Intent intent) {
        if (AdConfig.useAdmobAds) {
            showAdmobInterstitial(finish, startActivity, intent);
        } else if (AdConfig.useUnityAds) {
            showUnityInterstitial(finish, startActivity, intent);
        } else if (startActivity) {
            activity.startActivity(intent);
        }
    }

    /**
     * Shows the loading dialog, then tries interstitialAdUnitId, interstitialFallbackAdUnitId and
     * interstitialSecondFallbackAdUnitId in turn, each from the previous failure handler.
     * Whichever load succeeds, dismissAndProceed runs before d is called on the loaded object with
     * activity, so navigation and any finish request come first.
     */
    void showAdmobInterstitial(final boolean finish, final boolean startActivity, Intent intent) {
        Log.d("v","showIntersAdmb");
            showLoadingDialog();
            e_2 adRequest = new e_2.a_2().c();
            x5.a_2.a(context, AdConfig.interstitialAdUnitId, adRequest, new x5.b_2() {
                @Override
                public void a(k_2 loadAdError) {
                        Log.d("v", "failed to load inters 1");
                    x5.a_2.a(context, AdConfig.interstitialFallbackAdUnitId, new e_2.a_2().c(), new x5.b_2() {
                        @Override
                        public void a(k_2 loadAdError) {
                            Log.d("v", "failed to load inters 2");
                            x5.a_2.a(context, AdConfig.interstitialSecondFallbackAdUnitId, new e_2.a_2().c(), new x5.b_2() {
                                @Override
                                public void a(k_2 loadAdError) {
                                    Log.d("v", "failed to load inters 3");
                                    // Even when all three loads fail, the dialog closes and
                                    // navigation goes ahead, so the caller's transition never
                                    // depends on an ad loading.
                                    dismissAndProceed(finish, startActivity, intent);
                                }

                                @Override
                                public void b(x5.a_2 ad) {
                                    Log.d("v","onAdLoaded 3");
                                    dismissAndProceed(finish, startActivity, intent);
                                    ad.d(activity);
                                }
                            });
                        }

                        @Override
                        public void b(x5.a_2 ad) {
                            Log.d("v","onAdLoaded 2");
                            dismissAndProceed(finish, startActivity, intent);
                            ad.d(activity);
                        }
                    });

                }

                @Override
                public void b(x5.a_2 ad) {
                    dismissAndProceed(finish, startActivity, intent);
                    ad.d(activity);
                    Log.d("v","onAdLoaded 1");
                }
            });
         }

    /**
     * Follows the same three unit id chain as showNativeAdChain, but fills the given TemplateView
     * with a white background style instead of inflating ad_unified. If all three fail, the
     * template keeps its size and is not collapsed.
     */
    public void showNativeTemplateAdmob(TemplateView native_ad_view) {
        new n5.d_2.a_2(context, AdConfig.nativeAdUnitId).c(new com.google.android.gms.ads.nativead.a_2.c_2() {
            @Override
            public void a(com.google.android.gms.ads.nativead.a_2 nativeAd) {
                Log.d("v", "load showNativeAdmbTemplate AdmbNative1");
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(ContextCompat.getColor(context, R.color.white))).build();
                native_ad_view.setStyles(styles);
                native_ad_view.setNativeAd(nativeAd);
            }
        }).e(new b_2() {
            @Override
            public void n(k_2 adError) {
                Log.d("v", "failed to load showNativeAdmbTemplate AdmbNative1");
                new n5.d_2.a_2(context, AdConfig.nativeTemplateFallbackAdUnitId).c(new com.google.android.gms.ads.nativead.a_2.c_2() {
                    @Override
                    public void a(com.google.android.gms.ads.nativead.a_2 nativeAd) {
                        Log.d("v", "load showNativeAdmbTemplate AdmbNative2");
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(ContextCompat.getColor(context, R.color.white))).build();
                        native_ad_view.setStyles(styles);
                        native_ad_view.setNativeAd(nativeAd);
                    }
                }).e(new b_2() {
                    @Override
                    public void n(k_2 adError) {
                        Log.d("v", "failed to load showNativeAdmbTemplate AdmbNative2");
                        new n5.d_2.a_2(context, AdConfig.nativeSecondFallbackAdUnitId).c(new com.google.android.gms.ads.nativead.a_2.c_2() {
                            @Override
                            public void a(com.google.android.gms.ads.nativead.a_2 nativeAd) {
                                Log.d("v", "load showNativeAdmbTemplate AdmbNative3");
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(ContextCompat.getColor(context, R.color.white))).build();
                                native_ad_view.setStyles(styles);
                                native_ad_view.setNativeAd(nativeAd);
                            }
                        }).e(new b_2() {
                            @Override
                            public void n(k_2 adError) {
                                Log.d("v", "failed to load showNativeAdmbTemplate AdmbNative3");
                            }
                        }).a().b(new e_2.a_2().c());
                    }
                }).a().b(new e_2.a_2().c());
            }
        }).a().b(new e_2.a_2().c());
    }

    /**
     * Unlike showTemplateAdByMode, any state with useAdmobAds false leads to the Unity banner,
     * even when useUnityAds is also false.
     */
    public void showNativeOrBanner(RelativeLayout ad_admob_banner, TemplateView native_ad_view) {
        if (AdConfig.useAdmobAds) showAdByScreenConfig(ad_admob_banner, native_ad_view);
        else {
            hideTemplateView(native_ad_view);
            showBannerUnity(ad_admob_banner);
        }
    }

    /**
     * portrait selects the orientation passed with the request, 1 or 2. Both cases use
     * openAdUnitId and the same callback.
     */
    public void showOpenAd(boolean portrait) {
        showLoadingDialog();
        // Shared by both orientations: the failure path closes the dialog and changes flags, while
        // the success path calls b on the ad with activity and then closes the dialog. Neither
        // path navigates, unlike the interstitial methods.
        p5.a_2.a_3 callback = new p5.a_2.a_3() {
            @Override
            public void a(k_2 adError) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Failure changes global flags, so later ad calls from any screen go to Unity
                // instead of AdMob, and showOnlyOpen is cleared.
                AdConfig.useAdmobAds = false;
                AdConfig.showOnlyOpen = false;
                AdConfig.useUnityAds = true;

            }

            @Override
            public void b(p5.a_2 ad) {
                ad.b(activity);
                // The dialog is closed only after the ad call, so it stays up until that call
                // returns.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
        if (portrait) {
            p5.a_2.a(context, AdConfig.openAdUnitId, new e_2.a_2().c(), 1, callback);
        } else {
            p5.a_2.a(context, AdConfig.openAdUnitId, new e_2.a_2().c(), 2, callback);

        }
    }

    /**
     * Shows the dialog, then either shows the ready ad or requests a load, and calls
     * dismissAndProceed at once without waiting on Unity, so navigation happens in the same call.
     * When the ad is not ready none appears this time; the load is for a later call.
     */
    public void showUnityInterstitial(boolean finish, boolean startActivity,Intent intent){
        showLoadingDialog();
        if(UnityAds.isReady(AdConfig.unityInterstitialId)){
            UnityAds.show(activity,AdConfig.unityInterstitialId);
        } else {
            UnityAds.load(AdConfig.unityInterstitialId);
        }
        dismissAndProceed(finish, startActivity, intent);
    }
}
