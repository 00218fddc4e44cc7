/*
 * Shows a start screen with a random loading animation and a random image from AdConfig, a native
 * slot governed by AdConfig.lastIndex, and a timed message from MessageFactory. Back is redirected
 * forward, through AdController when an interstitial is ready and by a direct start otherwise.
 */
package com.lanvavio.beamng_ios;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;

import ads.AdConfig;
import ads.AdController;
import toast.MessageFactory;

/**
 * Start screen reached from lanvavio4. It shows a five-second message and ad content, and
 * back leads on to lanvavio7.
 */
public class lanvavio3 extends AppCompatActivity {

    TemplateView nativeBannerAd;
    ImageView pictureStart;
    RelativeLayout nativeStartLayout;
    LottieAnimationView loadingAnimation;
    AdController adController;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        pictureStart = findViewById(R.id.picturestart);
        nativeStartLayout = findViewById(R.id.nativestart);
        nativeBannerAd = findViewById(R.id.nativebanneradmbstart);

        loadingAnimation = findViewById(R.id.loading);
        loadingAnimation.setAnimation(AdConfig.randomResourceId(AdConfig.loadingAnimationIds));

        adController = new AdController(this, this);

        // Any positive lastIndex asks AdController to fill the slot; 0 or a negative value
        // collapses it.
        if (AdConfig.lastIndex > 0) {
            adController.showNativeOrBanner(nativeStartLayout, nativeBannerAd);
        } else {
            hideAd(nativeBannerAd);
        }

        Glide.with(getApplicationContext()).load(AdConfig.randomItemImage()).placeholder(R.drawable.icon).into(pictureStart);

        // The message is built on the application context and appears each time onCreate runs,
        // including when a configuration change recreates the activity.
        MessageFactory.makeTimed(getApplicationContext(), "Cant Play! Check Settings ", 5000).show();
    }

    /**
     * Back goes forward to lanvavio7, not to the previous screen. This activity finishes here
     * only on the direct path; on the interstitial path AdController handles it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), lanvavio7.class);

        if (AdConfig.interstitialReady) {
            adController.showInterstitialOrProceed(true, true, intent);
        } else {
            // Finishing after the start keeps this screen out of the back stack, so back from
            // lanvavio7 does not return here.
            startActivity(intent);
            finish();
        }
    }

    /**
     * Zero height hides the slot while keeping the view in the layout.
     */
    void hideAd(TemplateView templateView) {

        ViewGroup.LayoutParams layoutParams = templateView.getLayoutParams();
        layoutParams.height = 0;
        templateView.setLayoutParams(layoutParams);
    }
}
