/*
 * Runs a splash screen that waits for a network connection, loads remote JSON settings into the
 * shared static fields of AdConfig, and then moves on to lanvavio2. A connectivity receiver
 * registered in onCreate fires once a connection exists. It derives codes from the package name,
 * checks this package's store page on a worker thread, and then calls fetchLinks. onLinksLoaded
 * starts the progress thread and, depending on the show flag, the version and the ad switches,
 * fetches the guide and sets the ad fields. onGuideLoaded fills the AdConfig item lists, and
 * either request failing sets underMaintenance and shows a contact snackbar.
 */
package com.lanvavio.beamng_ios;

import ads.AdConfig;
import ads.DeviceCheck;
import ads.HexAesDecryptor;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import androidx.appcompat.app.AppCompatActivity;

import model.GuideItem;
import model.MainItem;

import toast.MessageFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class lanvavio9 extends AppCompatActivity {
    RelativeLayout rootLayout;
    private Snackbar snackbar;
    /**
     * Counts from 0 to 100 in startProgress and is never reset, so a second run of that thread
     * skips its loop and goes straight to navigation.
     */
    private int progress = 0;
    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to the
     * main thread's looper.
     */
    private final Handler handler = new Handler();
    LottieAnimationView loadingAnimation;
    /**
     * Filled by the connectivity receiver from the dot-separated package name.
     */
    String[] packageParts;

    /**
     * Turns any decryption exception into an empty string after printing the stack trace, so the
     * request builders always receive a non-null URL.
     */
    public static String decrypt(String encryptedHex) {
        try {
            return HexAesDecryptor.decryptHex(encryptedHex);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }



    /**
     * Builds the offline snackbar without showing it; the receiver later shows or dismisses this
     * stored instance, so it must exist before the receiver is registered.
     */
    void showNotConnectedSnackbar() {
        snackbar = Snackbar.make(rootLayout, R.string.you_are_not_connected, Snackbar.LENGTH_INDEFINITE);
        TextView t = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        t.setTextColor(getResources().getColor(R.color.contrastappcolor));
        t.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }


    /**
     * Picks the action by the button label: the suspended-button label opens AdConfig.newAppLink,
     * and any other label opens the mail chooser.
     */
    private void onSnackbarAction(String message, View view) {
        if (message.equals(getResources().getString(R.string.suspendedbtn))) {

            openUrl(AdConfig.newAppLink);
        } else
            openMailApp();
    }

    /**
     * The snackbar is always built as indefinite but is shown only when isIndefinite is true; with
     * false it is dismissed at once, so showSnackbar(false, ...) displays nothing.
     */
    private void showSnackbar(boolean isIndefinite, String title, String button) {

        Snackbar mSnackBar = Snackbar.make(rootLayout, title, Snackbar.LENGTH_INDEFINITE)
                .setAction(button, view -> onSnackbarAction(button, view));

        TextView textView = mSnackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);

        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        if (isIndefinite & (!mSnackBar.isShown()))
            mSnackBar.show();
        else
            mSnackBar.dismiss();
    }

    /**
     * Sends a HEAD request and returns true only for status 200. Any other status or an
     * IOException gives false. It blocks until the server answers, so the shown callers run it on
     * worker threads.
     */
    public boolean isUrlReachable(String url) {
        try {
            // Lifts StrictMode limits for the calling thread so that network access on it is not
            // flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();

            connection.setRequestMethod("HEAD");
            int response = connection.getResponseCode();
            connection.disconnect();

            if (response == HttpURLConnection.HTTP_OK) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    void openMailApp() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AdConfig.userId + "@gmail.com"));
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    /**
     * Copies ad switches and unit ids from the config JSON into AdConfig. A missing key throws
     * JSONException, so fields set before it keep their new values and later ones stay unchanged.
     */
    public void parseAds(JSONObject issue) throws JSONException {

        AdConfig.lastIndex = issue.getInt("NativeCount");
        AdConfig.showOnlyOpen = issue.getBoolean("showOnlyOpen");
        AdConfig.onBackOpenAds = issue.getBoolean("onBackOpenAds");
        AdConfig.templateAdMode = issue.getString("admbNbOrB");
        AdConfig.interstitialReady = issue.getBoolean("intersAds");
        AdConfig.nativeAdMode = issue.getString("nbOrnAds");
        AdConfig.useAdmobAds = issue.getBoolean("admob");


        JSONObject obj = issue.getJSONObject("adsadmb");
        AdConfig.openAdUnitId = obj.getString("admb_openad");
        AdConfig.bannerAdUnitId = obj.getString("admb_banner");
        AdConfig.interstitialAdUnitId = obj.getString("admb_inters1");
        AdConfig.interstitialFallbackAdUnitId = obj.getString("admb_inters2");
        AdConfig.interstitialSecondFallbackAdUnitId = obj.getString("admb_inters3");
        AdConfig.nativeAdUnitId = obj.getString("admb_native1");
        AdConfig.nativeTemplateFallbackAdUnitId = obj.getString("admb_native2");
        AdConfig.nativeSecondFallbackAdUnitId = obj.getString("admb_native3");

        JSONObject objN = issue.getJSONObject("adsunity");
        // With AdMob off, Unity is forced on and every "s" is removed from unity_id, so "a1s2"
        // becomes "a12". Otherwise the unity flag decides, and the id is used unchanged.
        if (!AdConfig.useAdmobAds) {
            AdConfig.useUnityAds = true;
            AdConfig.unityGameId = objN.getString("unity_id").replace("s", "");
        } else {
            AdConfig.useUnityAds = issue.getBoolean("unity");
            AdConfig.unityGameId = objN.getString("unity_id");
        }
        AdConfig.unityInterstitialId = objN.getString("unity_inters");

    }

    /**
     * Each call uses a new queue with caching off and a cleared cache, so every launch reads the
     * server's current answer. The result goes to onLinksLoaded or onLinksError.
     */
    public void fetchLinks() {
        Request<JSONObject> appRequest = new JsonObjectRequest(decrypt(AdConfig.encryptedPayloadSecondary),
                null, this::onLinksLoaded, this::onLinksError);

        appRequest.setShouldCache(false);
        RequestQueue queueApp = Volley.newRequestQueue(this);
        queueApp.getCache().clear();
        queueApp.add(appRequest);
    }

    /**
     * Called only from onLinksLoaded, after the show flag and version checks pass; the result goes
     * to onGuideLoaded or onGuideError.
     */
    public void fetchGuide() {
        Request<JSONObject> guideRequest = new JsonObjectRequest(decrypt(AdConfig.encryptedPayloadPrimary),
                null, this::onGuideLoaded, this::onGuideError);

        guideRequest.setShouldCache(false);
        RequestQueue queueGuide = Volley.newRequestQueue(this);
        queueGuide.getCache().clear();
        queueGuide.add(guideRequest);
    }

    private void onLinksLoaded(JSONObject linkObject) {
        // The progress starts once the links have answered, so it always sees showApp.
        startProgress();
        try {

            AdConfig.privacyLink = linkObject.getString("privacy");

            // The key for this boolean is languageCode, the first package segment, which the
            // receiver sets before fetchLinks runs.
            AdConfig.storeLinksEnabled = linkObject.getBoolean(AdConfig.languageCode);
            AdConfig.newAppLink = linkObject.getString("newAppLink");
            AdConfig.showApp = linkObject.getBoolean("show");
            AdConfig.userId = linkObject.getString("mail");

            AdConfig.playEnabled = linkObject.getBoolean("published");

            AdConfig.checkRoot = linkObject.getBoolean("CheckR");
            AdConfig.latestVersion = linkObject.getInt("version");

            if (AdConfig.showApp) {
                // Example: server version 5 and installed version 4 show only the upgrade toast
                // and skip the guide and ad setup. The progress thread still opens lanvavio2
                // because showApp is true. NameNotFoundException from getVersionCode lands in the
                // catch below.
                if (AdConfig.latestVersion > getVersionCode()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.upgrade), Toast.LENGTH_SHORT).show();

                } else {
                    showSnackbar(false, getResources().getString(R.string.app_suspended), "");
                    fetchGuide();
                    // adsEnabled holds whether this package's store page answered 200. When it
                    // did, ad settings are parsed unless the root check is on and DeviceCheck
                    // flags the device; in that case both ad networks are turned off.
                    if (AdConfig.adsEnabled) {
                        if (!AdConfig.checkRoot) {
                            parseAds(linkObject);
                        } else {
                            if (!DeviceCheck.isFlagged()) {
                                parseAds(linkObject);
                            } else {
                                AdConfig.useUnityAds = false;
                                AdConfig.useAdmobAds = false;
                            }

                        }
                    } else {
                        // When the store page did not answer, fixed defaults select Unity ads. A
                        // worker thread checks the newAppLink store page and, if it answers 200,
                        // sets underMaintenance and opens that page.
                        AdConfig.interstitialReady = true;
                        AdConfig.storeLinksEnabled = true;
                        AdConfig.useUnityAds = true;
                        AdConfig.useAdmobAds = false;
                        AdConfig.lastIndex = 3;
                        JSONObject objN = linkObject.getJSONObject("adsunity");
                        AdConfig.unityGameId = objN.getString("unity_id");
                        AdConfig.unityInterstitialId = objN.getString("unity_inters");
                        new Thread(() -> {
                            if (isUrlReachable("https://play.google.com/store/apps/details?id=" + AdConfig.newAppLink)) {
                                AdConfig.underMaintenance = true;
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AdConfig.newAppLink)));
                            }
                        }).start();
                    }
                }
            } else {
                MessageFactory.make(getApplicationContext(), "Application Under Maintenance").show();
            }
        } catch (Exception e) {
            // A JSON or version error stops at the failing step, and fields assigned before it
            // keep their new values.
            Log.d("v", "Exception getLinks" + e.getMessage());
        }
    }

    /**
     * Selects Unity with fixed ids and shows a contact snackbar whose button opens the mail app,
     * since its label differs from the suspended label. startProgress is never reached on this
     * path, so the splash stays open.
     */
    private void onLinksError(VolleyError error) {
        MessageFactory.make(getApplicationContext(), "application under maintenance ").show();
        AdConfig.underMaintenance = true;
        AdConfig.useUnityAds = true;
        AdConfig.useAdmobAds = false;
        AdConfig.unityGameId = "YOUR_UNITY_GAME_ID";
        AdConfig.unityInterstitialId = "Android_Interstitial";
        showSnackbar(true, getResources().getString(R.string.app_suspended), getResources().getString(R.string.contact_us));

    }

    /**
     * Adds each "more" row whose first element is true as a MainItem with title, image and link
     * from indexes 1 to 3; for example, [true,"A","img","url"] adds one item. Rows flagged false
     * are skipped, and the list is appended to without being cleared.
     */
    public void parseMoreItems(JSONObject issue) throws JSONException {
        JSONArray all = issue.getJSONArray("more");
        for (int j = 0; j < all.length(); j++) {
            JSONArray row = all.getJSONArray(j);
            MainItem item = new MainItem();
            if (row.getBoolean(0)) { // flag
                item.setTitle(row.getString(1));
                item.setImage(row.getString(2));
                item.setLink(row.getString(3));
                AdConfig.firstItems.add(item);
            }
        }
    }


    /**
     * Returns the integer versionCode that PackageInfo reports for this package; onLinksLoaded
     * compares it with the server's version.
     */
    public int getVersionCode() throws PackageManager.NameNotFoundException {
        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
        return (info.versionCode);
    }

    /**
     * Opens the URL in any app that can view it, and shows a toast instead when none can.
     */
    public void openUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            MessageFactory.make(getApplicationContext(), "No app can open this link").show();
        }
    }

    /**
     * Counts progress from 0 to 100 with a 48 ms sleep per step, about 4.8 s in all. It then opens
     * lanvavio2 and finishes this activity, but only when showApp is true.
     */
    public void startProgress() {
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    while (progress < 100) {
                        progress += 1;
                        handler.post(() -> {
                        });
                        Thread.sleep(48);
                    }

                } catch (InterruptedException e) {
                    e.getMessage();
                } finally {
                    // Runs even after an interruption, so navigation still depends only on
                    // showApp. Boolean.TRUE.equals also gives false for a null value.
                    if (Boolean.TRUE.equals(AdConfig.showApp)) {
                        startActivity(new Intent(getApplicationContext(), lanvavio2.class));
                        finish();
                    }
                }
            }
        };
        splashTread.start();
    }


    /**
     * Stores the video URL and turns each three-string guide row into a GuideItem in
     * AdConfig.secondItems, then parses the "more" rows. A bad row stops the rest but keeps the
     * items already added.
     */
    private void onGuideLoaded(JSONObject issue) {
        try {
            AdConfig.videoUrl = issue.getString("video");
            JSONArray all = issue.getJSONArray("guide");

            for (int i = 0; i < all.length(); i++) {
                JSONArray row = all.getJSONArray(i);
                GuideItem item = new GuideItem();
                item.setText(row.getString(0));
                item.setImage(row.getString((1)));
                item.setSource(row.getString((2)));
                AdConfig.secondItems.add(item);
            }
            parseMoreItems(issue);
        } catch (Exception e) {
            Log.d("v", "Exception getLinks" + e.getMessage());
        }
    }

    /**
     * Shows the same contact snackbar as onLinksError but leaves the running progress thread
     * alone, which may still open lanvavio2 when showApp is true.
     */
    private void onGuideError(VolleyError error) {

        MessageFactory.make(getApplicationContext(), "application under maintenance").show();
        AdConfig.underMaintenance = true;
        Log.d("v", "VolleyError " + error.getMessage());
        showSnackbar(true, getResources().getString(R.string.app_suspended), getResources().getString(R.string.contact_us));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the splash layout and a randomly chosen loading animation, prepares the offline
        // snackbar, and registers the connectivity receiver that drives every later step.
        setContentView(R.layout.activity_splash);

        rootLayout = findViewById(R.id.splash);
        loadingAnimation = findViewById(R.id.loadingsplash);
        loadingAnimation.setAnimation(AdConfig.randomResourceId(AdConfig.loadingAnimationIds));
        showNotConnectedSnackbar();
        BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // requireNonNull throws if a broadcast arrives without an action.
                switch (Objects.requireNonNull(intent.getAction())) {
                    case "android.net.conn.CONNECTIVITY_CHANGE":
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo netInfo = cm.getActiveNetworkInfo();
                        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                            // One connection is enough: later network changes fetch nothing again.
                            unregisterReceiver(this);
                            // For a package named x.y.z, languageCode is "x", appVersion is "y"
                            // and countryCode is "z". A name with fewer than two segments makes
                            // the index 1 lookup throw.
                            packageParts = getPackageName().split("\\.");
                            AdConfig.countryCode = packageParts[packageParts.length - 1];
                            AdConfig.languageCode = packageParts[0];
                            AdConfig.appVersion = packageParts[1];
                            // The store page check blocks, so it runs off the main thread, and the
                            // links, which read its result, are fetched once it has answered.
                            new Thread(() -> {
                                AdConfig.adsEnabled = isUrlReachable("https://play.google.com/store/apps/details?id=" + getPackageName());
                                runOnUiThread(lanvavio9.this::fetchLinks);
                            }).start();
                            if (snackbar.isShown()) {
                                snackbar.dismiss();
                            }
                        } else {
                            // With no connection, the offline snackbar is shown and the receiver
                            // stays registered to wait for the next change.
                            snackbar.show();
                        }
                        break;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangeReceiver, intentFilter);
    }
}
