/*
 * Screen with three Glide images, two Lottie start buttons and up to three ad slots; both buttons
 * lead to openMain. openMain opens lanvavio6, or lanvavio2 when AdConfig.underMaintenance is set.
 * The same flag also forces the two native slots and the exit-dialog slot to be requested. Back
 * opens the same exit dialog as lanvavio7, where rate_no clears the app's data with pm clear and
 * finishes.
 */
package com.lanvavio.beamng_ios;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;

import java.util.Objects;

import ads.AdConfig;
import ads.AdController;
import androidx.appcompat.app.AppCompatActivity;
import toast.MessageFactory;

public class lanvavio8 extends AppCompatActivity {

    TemplateView adBanner1, adBanner2, adBannerBottom;
    LottieAnimationView startAnimation2, startAnimation3;

    RelativeLayout bannerLayout, nativeAdLayout1, nativeAdLayout2;
    AdController adManager;
    ImageView imageA, imageB, imageC;

    // clear data
    private void clearAppData() {
        try {
            String packageName = getApplicationContext().getPackageName();
            Runtime runtime = Runtime.getRuntime();

            // Same pm clear call as in lanvavio7: the command runs in its own process, and
            // failures are only printed.
            runtime.exec("pm clear " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onStartClick1(View v) {
        // onStartClick1 and onStartClick2 both call openMain, so the two start buttons behave the
        // same.
        openMain();
    }

    private void onStartClick2(View v) {
        openMain();
    }

    // dialog
    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void rateNo(AlertDialog dialog, View v) {
        // Dismissing first closes the dialog window before the data clear and finish.
        dialog.dismiss();
        clearAppData();
        finish();
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_rate_exit, null);
        builder.setView(view).setCancelable(true);
        AlertDialog exitDialog = builder.create();
        Objects.requireNonNull(exitDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();

        // ads
        RelativeLayout nativeAdLayout = view.findViewById(R.id.nativeexit);
        TemplateView adBanner = view.findViewById(R.id.nativebanneradmbexit);
        // lastIndex above 0 fills the slot; otherwise it is collapsed to zero height.
        if (AdConfig.lastIndex > 0) {
            adManager.showNativeOrBanner(nativeAdLayout, adBanner);
        } else {
            hideAd(adBanner);
        }

        // This runs after the lastIndex branch, so with underMaintenance set the exit ad slot is requested
        // even when lastIndex is 0.
        if (AdConfig.underMaintenance) {
            // When lastIndex is also above 0, showNativeOrBanner is called twice on the same slot.
            adManager.showNativeOrBanner(nativeAdLayout, adBanner);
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

    // open main
    void openMain() {
        // With underMaintenance set, the message is shown and lanvavio2 is opened through
        // showUnityInterstitial. lanvavio6 is never reached on this path.
        if (AdConfig.underMaintenance) {
            String msg = "application under maintenance";
            MessageFactory.make(getApplicationContext(), msg).show();
            Intent intent = new Intent(getApplicationContext(), lanvavio2.class);
            // showUnityInterstitial is called without checking AdConfig.interstitialReady, unlike
            // the other branch.
            adManager.showUnityInterstitial(false, true, intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), lanvavio6.class);

            if (AdConfig.interstitialReady) {
                // The first argument is true, as in lanvavio7's openPlay.
                adManager.showInterstitialOrProceed(true, true, intent);
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // adManager must exist before the ad calls below and before any click reaches openMain.
        adManager = new AdController(this, this);

        bannerLayout = findViewById(R.id.bannersecond);
        nativeAdLayout2 = findViewById(R.id.nativeFirst2);
        nativeAdLayout1 = findViewById(R.id.nativeFirst1);
        imageA = findViewById(R.id.a);
        imageB = findViewById(R.id.b);
        imageC = findViewById(R.id.c);

        // Each image makes its own AdConfig.randomItemImage call, so the three can show different
        // items. R.drawable.icon stays until each load finishes.
        Glide.with(getApplicationContext()).load(AdConfig.randomItemImage()).placeholder(R.drawable.icon).into(imageA);
        Glide.with(getApplicationContext()).load(AdConfig.randomItemImage()).placeholder(R.drawable.icon).into(imageB);
        Glide.with(getApplicationContext()).load(AdConfig.randomItemImage()).placeholder(R.drawable.icon).into(imageC);

        LottieAnimationView startAnimation1 = findViewById(R.id.start1);
        startAnimation2 = findViewById(R.id.start2);
        startAnimation3 = findViewById(R.id.start3);

        // Only start2 and start3 get an animation and a click listener in this method.
        startAnimation2.setAnimation(AdConfig.randomResourceId(AdConfig.splashAnimationIds));
        startAnimation3.setAnimation(AdConfig.randomResourceId(AdConfig.splashAnimationIds));

        adBanner1 = findViewById(R.id.nativebanneradmb1);
        adBanner2 = findViewById(R.id.nativebanneradmb2);
        adBannerBottom = findViewById(R.id.nativebannerBanner);

        // The bottom banner goes to showAdByScreenConfig whatever lastIndex and underMaintenance are.
        adManager.showAdByScreenConfig(bannerLayout, adBannerBottom);

        // These requests run before the switch below. With underMaintenance set and lastIndex 0,
        // both slots are requested and then collapsed by hideAd. With lastIndex 2 or 3, each slot
        // is requested twice.
        if (AdConfig.underMaintenance) {
            adManager.showNativeOrBanner(nativeAdLayout1, adBanner1);
            adManager.showNativeOrBanner(nativeAdLayout2, adBanner2);
        }

        // Cases 2 and 3 are handled alike, filling both native slots. Any value outside 0 to 3
        // leaves both at their layout size.
        switch (AdConfig.lastIndex) {
            case 0: {
                hideAd(adBanner1);
                hideAd(adBanner2);
                break;
            }
            case 1: {
                adManager.showNativeOrBanner(nativeAdLayout1, adBanner1);
                hideAd(adBanner2);
                break;
            }
            case 2:
            case 3: {
                adManager.showNativeOrBanner(nativeAdLayout1, adBanner1);
                adManager.showNativeOrBanner(nativeAdLayout2, adBanner2);
                break;
            }
        }

        // on click
        startAnimation2.setOnClickListener(this::onStartClick1);
        // Listeners are attached last, after adManager and all views are set up.
        startAnimation3.setOnClickListener(this::onStartClick2);
    }
}
