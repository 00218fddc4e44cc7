/*
 * Shows one Lottie animation, drawn at random from AdConfig.playAnimationIds. Tapping it opens
 * lanvavio8, through AdController's interstitial call when AdConfig.interstitialReady is set and
 * directly otherwise. The native slot is handed to AdController only when both useAdmobAds and
 * adsEnabled hold; otherwise it is collapsed to zero height.
 */
package com.lanvavio.beamng_ios;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ads.nativetemplates.TemplateView;

import ads.AdConfig;
import ads.AdController;

/**
 * Screen with one settings animation that opens lanvavio8, plus one native ad slot.
 */
public class lanvavio1 extends AppCompatActivity {

    TemplateView nativeBannerAd;
    LottieAnimationView settingsAnimation;
    RelativeLayout nativeLeftLayout;

    AdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_paramaitre);

        // The controller receives this activity for both of its arguments and serves the ad slot
        // and the tap handler below.
        adController = new AdController(this, this);
        nativeBannerAd = findViewById(R.id.nativebanneradmbparamaiter);

        nativeLeftLayout = findViewById(R.id.native_left);
        settingsAnimation = findViewById(R.id.settingsafterparamaitre);
        settingsAnimation.setAnimation(AdConfig.randomResourceId(AdConfig.playAnimationIds));

        settingsAnimation.setOnClickListener(this::openSettings);

        // The single & on booleans evaluates both flags with no short-circuit, and the slot is
        // filled only when both are true.
        if (AdConfig.useAdmobAds & AdConfig.adsEnabled) {
            adController.showNativeOrBanner(nativeLeftLayout, nativeBannerAd);
        } else {
            hideAd(nativeBannerAd);
        }
    }

    private void openSettings(View view) {
        Intent intent = new Intent(getApplicationContext(), lanvavio8.class);

        if (AdConfig.interstitialReady) {
            adController.showInterstitialOrProceed(true, true, intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Hides the ad by setting its layout height to 0 rather than changing visibility, so the view
     * stays in the tree but takes no space. It edits the LayoutParams the inflated layout already
     * gave the view.
     */
    void hideAd(TemplateView templateView) {
        ViewGroup.LayoutParams layoutParams = templateView.getLayoutParams();
        layoutParams.height = 0;
        templateView.setLayoutParams(layoutParams);
    }
}
