/*
 * Screen with two Lottie buttons: one opens lanvavio1 and the other opens lanvavio3. Each one goes
 * through adManager's interstitial call when AdConfig.interstitialReady is true and through
 * startActivity otherwise. One banner slot is requested on create. Back opens a dialog instead of
 * leaving: its rate_me button only dismisses it, and its rate_no button runs pm clear on this
 * package and finishes the activity.
 */
package com.lanvavio.beamng_ios;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ads.nativetemplates.TemplateView;

import java.util.Objects;

import ads.AdConfig;
import ads.AdController;
import androidx.appcompat.app.AppCompatActivity;

public class lanvavio7 extends AppCompatActivity {

    LottieAnimationView settingsAnimation, playAnimation;
    TemplateView adBanner;
    AdController adManager;

    // clear
    private void clearAppData() {
        try {
            String packageName = getApplicationContext().getPackageName();
            Runtime runtime = Runtime.getRuntime();

            // Runs pm clear on this app's own package in a separate process. exec returns without
            // waiting for the command to end, and any exception is only printed.
            runtime.exec("pm clear " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openSettings(View v) {
        Intent intent = new Intent(getApplicationContext(), lanvavio1.class);

        if (AdConfig.interstitialReady) {
            adManager.showInterstitialOrProceed(false, true, intent);
        } else {
            startActivity(intent);
        }
    }

    private void openPlay(View v) {
        Intent intent = new Intent(getApplicationContext(), lanvavio3.class);

        if (AdConfig.interstitialReady) {
            // Unlike openSettings, the first argument here is true.
            adManager.showInterstitialOrProceed(true, true, intent);
        } else {
            startActivity(intent);
        }
    }

    // dialog
    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void rateNo(AlertDialog dialog, View v) {
        dialog.dismiss();
        // The dialog is dismissed before the data clear and finish, so its window is closed before
        // the activity ends.
        clearAppData();
        finish();
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The view is inflated with a null parent because the dialog attaches it. The reference is
        // kept so the ad slot and buttons can be looked up in it.
        View view = getLayoutInflater().inflate(R.layout.dialog_rate_exit, null);
        builder.setView(view).setCancelable(true);
        AlertDialog exitDialog = builder.create();
        // The transparent window background lets the layout's own shape show through. getWindow is
        // non-null once create has run, which requireNonNull asserts.
        Objects.requireNonNull(exitDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();

        // ads
        RelativeLayout nativeAdLayout = view.findViewById(R.id.nativeexit);
        TemplateView adBanner = view.findViewById(R.id.nativebanneradmbexit);
        // Any lastIndex above 0 fills the exit slot; 0 or a negative value collapses it to zero
        // height.
        if (AdConfig.lastIndex > 0) {
            adManager.showNativeOrBanner(nativeAdLayout, adBanner);
        } else {
            hideAd(adBanner);
        }

        // on click
        TextView rate_me = view.findViewById(R.id.rate_me);
        rate_me.setOnClickListener(v -> dismissDialog(exitDialog, v));
        TextView rate_no = view.findViewById(R.id.rate_no);
        rate_no.setOnClickListener(v -> rateNo(exitDialog, v));
    }

    void hideAd(TemplateView temp) {
        ViewGroup.LayoutParams lp = temp.getLayoutParams();
        lp.height = 0;
        temp.setLayoutParams(lp);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always shows the dialog and never closes this
        // screen by itself.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paramaitre);
        adManager = new AdController(this, this);

        // ads
        adBanner = findViewById(R.id.nativebanneradmbparamaiter);
        settingsAnimation = findViewById(R.id.settings);
        playAnimation = findViewById(R.id.play);

        // show ui
        settingsAnimation.setAnimation(AdConfig.randomResourceId(AdConfig.startAnimationIds));
        playAnimation.setAnimation(AdConfig.randomResourceId(AdConfig.playAnimationIds));

        // on click
        settingsAnimation.setOnClickListener(this::openSettings);
        playAnimation.setOnClickListener(this::openPlay);

        // ads
        adManager.showBannerAdmob(adBanner);
        // The banner is always requested. When useAdmobAds is false it is made INVISIBLE, which keeps its
        // space, unlike hideAd's zero height.
        if (!AdConfig.useAdmobAds) {
            adBanner.setVisibility(View.INVISIBLE);
        }

    }
}
