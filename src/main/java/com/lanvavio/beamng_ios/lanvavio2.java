/*
 * Runs the entry screen. onCreate assigns random animations and a random image from AdConfig, and
 * asks AdController for an open ad when either useAdmobAds or showOnlyOpen is set. The start tap
 * picks one of three routes: the Unity interstitial, the other interstitial, or a direct start.
 * The privacy tap first checks the link with a network request on a worker thread. Back is
 * intercepted to build a dialog whose two buttons both end with finish().
 */
package com.lanvavio.beamng_ios;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import ads.AdConfig;
import ads.AdController;

/**
 * First screen. Start leads to lanvavio7, the second button opens AdConfig.privacyLink, and
 * back raises the rate or exit dialog.
 */
public class lanvavio2 extends AppCompatActivity {

    ImageView pictureInFirst;
    LottieAnimationView startButton, privacyButton;
    AdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        pictureInFirst = findViewById(R.id.pictureInFirst);
        RelativeLayout bannerLayoutAdmob = findViewById(R.id.bannerfirst);

        startButton = findViewById(R.id.start);
        privacyButton = findViewById(R.id.privacy);

        // Each button draws its animation separately from its own id list in AdConfig.
        startButton.setAnimation(AdConfig.randomResourceId(AdConfig.splashAnimationIds));
        privacyButton.setAnimation(AdConfig.randomResourceId(AdConfig.promoAnimationIds));

        adController = new AdController(this, this);

        // On entry an open ad is requested with false when either flag is set.
        if (AdConfig.useAdmobAds | AdConfig.showOnlyOpen) {
            adController.showOpenAd(false);
        }

        startButton.setOnClickListener(this::openPlay);
        privacyButton.setOnClickListener(this::openPrivacy);

        // Glide shows R.drawable.icon until the randomly chosen image has loaded.
        Glide.with(getApplicationContext()).load(AdConfig.randomItemImage()).placeholder(R.drawable.icon).into(pictureInFirst);
    }

    private void openPlay(View view) {

        // underMaintenance sends the tap through the Unity interstitial. Otherwise the other
        // interstitial is used only if ready, and the activity starts directly if not.
        if (AdConfig.underMaintenance) {

            Intent intent = new Intent(getApplicationContext(), lanvavio7.class);
            adController.showUnityInterstitial(true, true, intent);
        } else {

            Intent intent = new Intent(getApplicationContext(), lanvavio7.class);

            // The Log call marks only the interstitial branch; the direct start logs nothing.
            if (AdConfig.interstitialReady) {
                Log.d("v", "to show inters");
                adController.showInterstitialOrProceed(true, true, intent);
            } else {
                startActivity(intent);
            }
        }
    }

    private void openPrivacy(View view) {

        // The link opens only when a HEAD request answers 200. Any other status, or any I/O
        // failure, opens nothing.
        // The request runs off the main thread.
        new Thread(() -> {
            if (isUrlValid(AdConfig.privacyLink)) {
                // The intent is started back on the UI thread, and only after the background check
                // has returned true.
                runOnUiThread(() -> startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(AdConfig.privacyLink))));
            }
        }).start();
    }

    /**
     * Blocks on the network, which is why openPrivacy calls it from a worker thread. Only a 200
     * answer gives true, so a redirect such as 301 or a 404 gives false. A malformed URL throws
     * MalformedURLException, which is an IOException, and also ends in false.
     */
    public boolean isUrlValid(String urlString) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("HEAD");
            int response = urlConnection.getResponseCode();
            urlConnection.disconnect();
            return (response == HttpURLConnection.HTTP_OK);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Each back press inflates a new dialog_rate_exit view and builds a new dialog. The dialog is
     * cancelable, so it can be dismissed without either button and the activity then stays open.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_rate_exit, null);
        builder.setView(dialogView)
                .setCancelable(true);

        AlertDialog dialog = builder.create();
        // The background is set between create() and show(), once the dialog has a window, so that
        // only the layout's own shapes are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        RelativeLayout nativeExPlayout = dialogView.findViewById(R.id.nativeexit);
        TemplateView templateViewExit = dialogView.findViewById(R.id.nativebanneradmbexit);
        // The slot is looked up inside the dialog view, not the activity. It is filled when
        // lastIndex is above 0 and collapsed at 0 or below.
        if (AdConfig.lastIndex > 0) {
            adController.showNativeOrBanner(nativeExPlayout, templateViewExit);
        } else {
            hideAd(templateViewExit);
        }

        TextView rateMe = dialogView.findViewById(R.id.rate_me);
        rateMe.setOnClickListener(view -> rateMe(dialog, view));

        TextView rateNo = dialogView.findViewById(R.id.rate_no);
        rateNo.setOnClickListener(view -> rateNo(dialog, view));
    }

    /**
     * Opens the listing for this app's own package, then dismisses and finishes. When
     * storeLinksEnabled is false, only the dismiss and finish take effect.
     */
    private void rateMe(AlertDialog dialog, View view) {
        openStoreListing(getPackageName());
        dialog.dismiss();
        finish();
    }

    /**
     * The dialog is dismissed before clearAppData runs, and the activity finishes after it.
     */
    private void rateNo(AlertDialog dialog, View view) {
        dialog.dismiss();
        clearAppData();
        finish();
    }

    /**
     * Runs the shell command "pm clear" with this app's package name through Runtime.exec. Any
     * exception is only printed, and finish() still follows in rateNo.
     */
    private void clearAppData() {
        try {
            // Mendapatkan nama paket aplikasi saat ini
            String packageName = getApplicationContext().getPackageName();

            // Menjalankan perintah untuk membersihkan data aplikasi
            Runtime.getRuntime().exec("pm clear " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing opens when storeLinksEnabled is false. The market: scheme is tried first, and if no app
     * handles it, the web store page is the fallback.
     */
    public void openStoreListing(String packageName) {
        // The ActivityNotFoundException catch covers only the market: start. If no app handles the
        // https fallback either, that second startActivity throws uncaught.
        if (AdConfig.storeLinksEnabled) {
            try {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivity(intent);
            }
        }
    }

    /**
     * Collapses the slot by zero height, as the other screens do.
     */
    void hideAd(TemplateView templateView) {
        ViewGroup.LayoutParams layoutParams = templateView.getLayoutParams();
        layoutParams.height = 0;
        templateView.setLayoutParams(layoutParams);
    }
}
