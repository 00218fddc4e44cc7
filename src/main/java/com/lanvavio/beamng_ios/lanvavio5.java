/*
 * Builds the guide list. AdConfig.secondItems is shuffled, copied into the static guideList and
 * shown through GuideAdapter, whose taps open lanvavio10 with the tapped position. When
 * useAdmobAds is set, ads are requested through nativeAdLoader and collected in nativeAds. Once
 * nativeAdLoader.a() reports false after a load, they are inserted into guideList at spaced
 * positions and the adapter is refreshed.
 */
package com.lanvavio.beamng_ios;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.GuideAdapter;
import ads.AdConfig;
import ads.AdController;
import n5.d_2;
import n5.k_2;

/**
 * Guide list screen. guideList is static so that lanvavio10 can read entries by the position
 * passed to it.
 */
public class lanvavio5 extends AppCompatActivity {

    /**
     * Holds both guide entries and inserted ad objects, which is why its element type is Object.
     */
    static List<Object> guideList;
    RecyclerView recyclerView;
    GuideAdapter guideAdapter;
    RelativeLayout bannerLayout;
    TemplateView nativeBannerAd;
    LottieAnimationView videosButton;
    private d_2 nativeAdLoader;
    AdController adController;
    private List<a_2> nativeAds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_guide);
        // Shuffles AdConfig.secondItems itself, not a copy, so the shared order changes for every
        // later reader of that list.
        Collections.shuffle(AdConfig.secondItems);

        bannerLayout = findViewById(R.id.bannerlist);

        videosButton = findViewById(R.id.videos);
        videosButton.setAnimation(AdConfig.randomResourceId(AdConfig.victoryAnimationIds));

        videosButton.setOnClickListener(this::openVideos);

        nativeBannerAd = findViewById(R.id.nativebannerbannerlist);

        // Each onCreate replaces the static list with a fresh copy, which drops any ad entries
        // inserted earlier.
        guideList = new ArrayList<>();
        guideList.addAll(AdConfig.secondItems);

        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        guideAdapter = new GuideAdapter(getApplicationContext(), guideList, this::openGuide);
        recyclerView.setAdapter(guideAdapter);

        int x = guideList.size() / 2;

        adController = new AdController(this, this);
        adController.showTemplateAdByMode(bannerLayout, nativeBannerAd);

        if (AdConfig.useAdmobAds) {
            loadNativeAd(AdConfig.nativeSecondFallbackAdUnitId);
        }

    }

    private void openVideos(View view) {
        Intent intent = new Intent(getApplicationContext(), lanvavio4.class);

        if (AdConfig.interstitialReady) {
            adController.showInterstitialOrProceed(true, true, intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * The adapter position is passed unchanged as idguide, counting any inserted ads. Unlike the
     * other buttons, this call passes false as the first argument to showInterstitialOrProceed.
     */
    private void openGuide(View view, int position) {

        Intent intent = new Intent(getApplicationContext(), lanvavio10.class);
        intent.putExtra("idguide", position);

        if (AdConfig.interstitialReady) {
            adController.showInterstitialOrProceed(false, true, intent);
        } else {
            startActivity(intent);
        }
    }

    private void loadNativeAd(String mNativeAd) {

        // The failure callback is empty, so a failed load adds nothing and does not by itself run
        // insertNativeAds.
        nativeAdLoader = new d_2.a_2(this, mNativeAd)
                .c(this::onNativeAdLoaded)
                .e(new n5.b_2() {
                    @Override
                    public void n(k_2 loadAdError) {

                    }
                })
                .f(new b6.b_2.a_2()
                        .a())
                .a();

        nativeAdLoader.c(new n5.e_2.a_2().c(), 2);
    }

    /**
     * Every loaded object is kept, but insertion runs only on a callback where nativeAdLoader.a()
     * returns false.
     */
    private void onNativeAdLoaded(a_2 nativeAd) {
        nativeAds.add(nativeAd);
        if (!nativeAdLoader.a()) {
            insertNativeAds();
        }
    }

    /**
     * With 10 guide entries and 2 ads, offset = 10/2 + 1 = 6, so ads land at index 1 and then 7,
     * each insert shifting later entries right by one. The early return on no ads also avoids a
     * division by zero. An index past the end throws and is logged, skipping the refresh; with an
     * empty list and 1 ad, index 1 exceeds size 0.
     */
    private void insertNativeAds() {
        if (nativeAds.size() <= 0) {
            return;
        }

        try{

            int offset = (guideList.size() / nativeAds.size()) + 1;
            int index = 1;

            for (a_2 ad : nativeAds) {
                guideList.add(index, ad);
                index = index + offset;
            }

            guideAdapter.refresh();

        }catch (Exception e){
            Log.d("v", "Native not replace correct : "+e);
        }
    }

    @Override
    public void onBackPressed() {

        // The same back logic as the other screens: both flags are evaluated, the open ad requires
        // onBackOpenAds, and navigation always continues.
        if (AdConfig.useAdmobAds | AdConfig.showOnlyOpen) {
            if (AdConfig.onBackOpenAds) {
                adController.showOpenAd(true);
            }
        }
        super.onBackPressed();

    }
}
