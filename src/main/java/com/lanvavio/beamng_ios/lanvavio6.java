/*
 * Main menu activity: a three-column grid of AdConfig.firstItems, three Lottie buttons, a cover
 * image and up to three ad slots that are filled or collapsed according to AdConfig.lastIndex. The
 * tips and videos buttons set the instance flags t_done and v_done before navigating, and the play
 * button reads both flags, so those two taps must come first. Each button navigation hands its
 * Intent to adManager's interstitial call when AdConfig.interstitialReady is true and calls
 * startActivity otherwise. The options menu routes to rating, contact, share and the privacy link.
 */
package com.lanvavio.beamng_ios;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Objects;

import adapters.ItemAdapter;
import ads.AdConfig;
import ads.AdController;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import toast.MessageFactory;

/**
 * Main menu screen. Play only opens lanvavio3 after both tips and videos have been opened
 * from this same instance.
 */
public class lanvavio6 extends AppCompatActivity {
    RecyclerView recyclerView;
    Toolbar toolbar;
    /**
     * Each container is passed to showNativeOrBanner together with one TemplateView, and lastIndex
     * in onCreate decides which pairs are used.
     */
    RelativeLayout nativeAdLayout1, nativeAdLayout2, menuAdLayout;
    TemplateView adBanner1, adBanner2, adBanner3;
    AdController adManager;
    LottieAnimationView playAnimation, videosAnimation, tipsAnimation;
    ImageView coverImage;

    // item
    private void openStoreItem(View v, int tag) {
        // tag indexes AdConfig.firstItems directly, so it must lie within that list's bounds; v is
        // not read.
        if (AdConfig.storeLinksEnabled) {
            String url = "https://play.google.com/store/apps/details?id=";
            // The package id is appended to the Play Store details URL and opened through openUrl,
            // which shows a message instead of throwing when no app handles the link.
            openUrl(url + AdConfig.firstItems.get(tag).getPackageId());
        } else {
            // With store links disabled, a tap only writes a debug log.
            Log.d("v", "tag more " + AdConfig.storeLinksEnabled);
        }
    }

    /**
     * Neither flag is ever cleared in this class, so after one tap on each button Play keeps
     * working for the rest of this activity instance's life.
     */
    boolean t_done = false;
    boolean v_done = false;

    private void openTips(View v) {
        // The flag is set on tap, before any interstitial logic runs, so a tap counts whether or
        // not lanvavio5 is actually reached.
        t_done = true;
        Intent intent = new Intent(getApplicationContext(), lanvavio5.class);

        // When an interstitial is ready, the destination Intent is handed to adManager; otherwise
        // it is started directly with no ad.
        if (AdConfig.interstitialReady) {
            adManager.showInterstitialOrProceed(false, true, intent);
        } else {
            startActivity(intent);
        }
    }

    private void openVideos(View v) {
        // Same flow as openTips: v_done is set on the tap, before any ad logic runs.
        v_done = true;
        Intent intent = new Intent(getApplicationContext(), lanvavio4.class);

        if (AdConfig.interstitialReady) {
            adManager.showInterstitialOrProceed(false, true, intent);
        } else {
            startActivity(intent);
        }

    }

    private void openPlay(View v) {

        // When AdConfig.playEnabled is false, the tap does nothing at all, not even the message.
        if (AdConfig.playEnabled){
            // Both operands are booleans, so & gives the same result as &&. For example, tips
            // tapped but videos not gives true & false = false, which takes the message branch.
            if (v_done & t_done) {
                Intent intent = new Intent(getApplicationContext(), lanvavio3.class);

                if (AdConfig.interstitialReady) {
                    adManager.showInterstitialOrProceed(false, true, intent);
                } else {
                    startActivity(intent);
                }
            } else {
                String msg1 = "You must finish all the tips and videos";
                MessageFactory.make(getApplicationContext(), msg1).show();
            }

        }

    }

    // share
    private void shareApp() {

        // Any exception while building or launching the share chooser is only logged, so a failed
        // share leaves the screen as it was.
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "APPLICATION " + getString(R.string.app_name));
            // The shared text is a Play Store link built from this app's own package name.
            String sAux = "https://play.google.com/store/apps/details?id=" + getPackageName();
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "Choose App :"));
        } catch (Exception e) {
            Log.d("share", e.toString());
        }
    }

    // contact us
    void contactUs() {
        // The recipient is built from AdConfig.userId; ACTION_SENDTO with a mailto URI limits the
        // chooser to apps that handle that scheme.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AdConfig.userId + "@gmail.com"));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.app_name)));
    }

    public void openUrl(String u) {
        // Only ActivityNotFoundException is caught, so the handled failure is that no installed
        // app matches the VIEW intent.
        try {
            Uri uri = Uri.parse(u);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageFactory.make(getApplicationContext(), "No app can open this link").show();
        }
    }

    void hideAd(TemplateView temp) {
        // Collapses the slot by setting its height to 0 instead of changing visibility, so it
        // takes no space. The view must already have layout params, which views inflated inside a
        // parent do.
        ViewGroup.LayoutParams lp = temp.getLayoutParams();
        lp.height = 0;
        temp.setLayoutParams(lp);
    }

    public void  rateApp(String link){
        // link is a package name, not a URL. With store links disabled, rating does nothing.
        if (AdConfig.storeLinksEnabled){
            final String appPackageName = link;
            try {
                //Open the google play app at app's google play store page
                Uri u3 = Uri.parse("market://details?id=" + appPackageName);
                startActivity(new Intent(Intent.ACTION_VIEW, u3));
            } catch (ActivityNotFoundException ignored) {
                //If google play app is not installed, open the app's google play store page on browser
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    // exit
    @Override
    public void onBackPressed(){
        // show ads
        if (AdConfig.useAdmobAds | AdConfig.showOnlyOpen){
            // The open ad is only asked for with onBackOpenAds. super.onBackPressed runs
            // straight after, without waiting for the ad.
            if (AdConfig.onBackOpenAds){
                adManager.showOpenAd(false);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // adManager is created before any ad slot or click listener uses it, so this line must
        // stay above those calls.
        adManager = new AdController(this, this);


        // recycler
        recyclerView = findViewById(R.id.recyclerViewMain);
        recyclerView.setHasFixedSize(true);
        // The adapter receives the same AdConfig.firstItems list that openStoreItem indexes, with
        // openStoreItem as its item callback.
        ItemAdapter adapter = new ItemAdapter(this, AdConfig.firstItems, this::openStoreItem);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Three columns, so for example seven items lay out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // data
        playAnimation = findViewById(R.id.play);
        coverImage = findViewById(R.id.cover);
        videosAnimation = findViewById(R.id.videos);
        tipsAnimation = findViewById(R.id.tips);

        // animation
        playAnimation.setAnimation(AdConfig.randomResourceId(AdConfig.playAnimationIds));
        tipsAnimation.setAnimation(AdConfig.randomResourceId(AdConfig.tutorialAnimationIds));
        videosAnimation.setAnimation(AdConfig.randomResourceId(AdConfig.victoryAnimationIds));

        // ads
        adBanner1 = findViewById(R.id.nativebanneradmbmain);
        adBanner2 = findViewById(R.id.nativebanneradmbmain1);
        adBanner3 = findViewById(R.id.nativebanneradmbmain2);
        menuAdLayout = findViewById(R.id.nativebannermain);
        nativeAdLayout2 = findViewById(R.id.nativemain2);
        nativeAdLayout1 = findViewById(R.id.nativemain1);

        AppBarLayout appBar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // This throws if setSupportActionBar did not install an action bar, so it must come after
        // setSupportActionBar.
        Objects.requireNonNull(actionBar).setHomeButtonEnabled(false);

        // show ads
        switch (AdConfig.lastIndex) {
            // lastIndex sets how many slots are filled. 0 collapses all three; 1 fills only the
            // menu slot; 2 fills the two native slots and collapses adBanner1; 3 fills all three.
            // Any other value matches no case and leaves all three at their layout size.
            case 0:
                hideAd(adBanner1);
                hideAd(adBanner2);
                hideAd(adBanner3);
                break;
            case 1:
                adManager.showNativeOrBanner(menuAdLayout, adBanner1);
                hideAd(adBanner2);
                hideAd(adBanner3);
                break;
            case 2:
                hideAd(adBanner1);
                adManager.showNativeOrBanner(nativeAdLayout1, adBanner2);
                adManager.showNativeOrBanner(nativeAdLayout2, adBanner3);
                break;
            case 3:
                adManager.showNativeOrBanner(nativeAdLayout1, adBanner2);
                adManager.showNativeOrBanner(nativeAdLayout2, adBanner3);
                adManager.showNativeOrBanner(menuAdLayout, adBanner1);
                break;
        }

        // cover
        if (AdConfig.secondItems.size() > 0) {
            // This runs only when secondItems is non-empty. Glide shows R.drawable.icon until the
            // chosen image loads into coverImage.
            String path = AdConfig.randomItemImage();
            Glide.with(getApplicationContext()).load(path).placeholder
                    (R.drawable.icon).into(coverImage);
        }

        // on click
        tipsAnimation.setOnClickListener(this::openTips);
        // Listeners are attached at the end of onCreate, after adManager and the three buttons are
        // set up.
        videosAnimation.setOnClickListener(this::openVideos);
        playAnimation.setOnClickListener(this::openPlay);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The suppression covers the switch on R.id values, which lint flags because resource ids are
     * not constants in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.rate:
                // The app's own package name is passed, so rating opens this app's store page.
                rateApp(getPackageName());
                break;
            case R.id.contactus:
                contactUs();
                break;
            case R.id.share:
                shareApp();
                break;
            case R.id.privacy:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // privacyLink must be a full URI that some app can view. No
                // ActivityNotFoundException is caught here.
                intent.setData(Uri.parse(AdConfig.privacyLink));
                startActivity(intent);
                break;
        }

        // Every branch falls through to here, so the framework receives super's return value
        // rather than a fixed true.
        return super.onOptionsItemSelected(item);
    }
}
