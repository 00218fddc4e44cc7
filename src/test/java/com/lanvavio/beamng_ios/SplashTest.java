/*
 * Drives the lanvavio9 screen under Robolectric against a loopback Backend and checks what ends up
 * in the static AdConfig fields. serve copies stubs/data to a temporary folder, rewrites one field
 * of links.json and points AdConfig's encrypted payloads at a new Backend. fetch then starts the
 * screen, sets adsEnabled and languageCode, and calls fetchLinks directly. Results arrive after
 * the call returns, so each test polls with until before it asserts. AdConfig is static state
 * shared by every fetch, so a test that fetches twice clears it in between.
 */
package com.lanvavio.beamng_ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.AdConfig;
import backend.Backend;

/** The splash screen loads the links config and the guide data from the backend stand-in. */
public class SplashTest extends AppTestBase {

    /** Serves stubs/data with one links field changed. */
    Backend serve(String key, Object value) throws Exception {
        // A new temporary copy on each call, so stubs/data itself is never changed and one test's
        // edit cannot reach another test.
        Path dir = Files.createTempDirectory("data");
        // Copies the top-level entries one by one, because Files.copy does not copy the contents
        // of a directory.
        for (Path file : Files.newDirectoryStream(Paths.get("stubs/data"))) {
            Files.copy(file, dir.resolve(file.getFileName()));
        }
        Path links = dir.resolve("links.json");
        // Parses links.json, sets or adds the one key and writes the file back, so
        // serve("version", 2) leaves every other field as stubs/data has it. Any {base} text
        // survives this step, because the server replaces it only when it serves the file.
        Files.write(links, new JSONObject(new String(Files.readAllBytes(links))).put(key, value).toString().getBytes());
        // Kept in the inherited field. serveTheApp has to run after the constructor, because the
        // URLs it encrypts need the port the server has bound.
        backend = new Backend(dir.toString());
        backend.serveTheApp();
        return backend;
    }

    /** Fetches the links as the network broadcast does, without the progress that opens the next screen. */
    lanvavio9 fetch(boolean storePageAnswers) {
        lanvavio9 splash = start(lanvavio9.class);
        // Set after start, so these are the values in place when fetchLinks runs.
        AdConfig.adsEnabled = storePageAnswers;
        AdConfig.languageCode = "com";
        // Called directly instead of through a connectivity broadcast, and it returns before its
        // result is in.
        splash.fetchLinks();
        return splash;
    }

    @Test
    public void networkUpLoadsConfigAndGuideThenOpensTheFirstScreen() throws Exception {
        // Uses stubs/data unchanged, so no temporary copy is needed.
        backend = new Backend("stubs/data");
        backend.serveTheApp();
        // The store page answers only after six seconds, through a proxy on loopback.
        AtomicBoolean answered = new AtomicBoolean();
        // https.proxyHost applies only to https URLs, so the plain-http Backend on loopback is not
        // sent through this proxy. Only the app's https requests are delayed by the slowServer,
        // which is handed the answered flag.
        System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(slowServer(answered, 6000)));
        try {
            networkUp(answered);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    void networkUp(AtomicBoolean answered) throws Exception {
        lanvavio9 splash = start(lanvavio9.class);
        ConnectivityManager connectivity = splash.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Keeps the shadow's default active network, so the test can restore it after simulating
        // offline.
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        // A null active network followed by a CONNECTIVITY_ACTION broadcast is what makes the
        // screen see no connection.
        network.setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idleFor moves the main looper's clock on by one second and runs every task that falls
        // due, which lets the snackbar appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View notConnected = splash.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("You are not connected", ((TextView) notConnected).getText().toString());
        assertTrue(notConnected.isShown());

        network.setActiveNetworkInfo(up);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle runs the pending tasks without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
        // Switching networks right after fetches nothing again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The store page check leaves the main thread free; the links come after it, later than the
        // progress alone would take, and the splash still waits for them.
        assertFalse(answered.get());
        String[] next = new String[1];
        // until keeps calling the lambda until next(splash) returns a non-null name. The
        // single-slot array lets the lambda keep that name for the assertions below.
        until(() -> (next[0] = next(splash)) != null);

        assertEquals("lanvavio2", next[0]);
        // The "not connected" snackbar is gone once the network is back.
        assertFalse(notConnected.isShown());
        // This matches only because the server replaces {base} with url("") minus its trailing
        // slash. So a link stored as {base}/privacy.html is served equal to
        // backend.url("privacy.html").
        assertEquals(backend.url("privacy.html"), AdConfig.privacyLink);
        assertTrue(AdConfig.storeLinksEnabled);
        assertEquals(4, AdConfig.secondItems.size());
        assertEquals(backend.url("red.png"), AdConfig.secondItems.get(0).getImage());
        assertEquals(2, AdConfig.firstItems.size());
        assertEquals("com.example.mapguide", AdConfig.firstItems.get(1).getPackageId());
        assertEquals(backend.url("video.mp4"), AdConfig.videoUrl);
        // The store page is out of reach here, so the offline defaults apply instead of parseAds.
        assertTrue(AdConfig.useUnityAds && AdConfig.interstitialReady && !AdConfig.useAdmobAds);
        assertEquals("Android_Interstitial", AdConfig.unityInterstitialId);
    }

    @Test
    public void serverVersionAboveVersionCodeAsksForTheUpgrade() throws Exception {
        // Only version differs from stubs/data, so the upgrade toast is the only change from a
        // normal fetch.
        serve("version", 2);
        fetch(false);
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("A new version is out: please upgrade", ShadowToast.getTextOfLatestToast());
        // The upgrade answer leaves secondItems empty.
        assertTrue(AdConfig.secondItems.isEmpty());
    }

    @Test
    public void showFalseIsUnderMaintenance() throws Exception {
        serve("show", false);
        fetch(false);
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Application Under Maintenance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingRequestShowsMaintenanceAndContactUsOpensTheMailApp() throws Exception {
        // A Backend that is started and then stopped at once leaves AdConfig's payloads pointing
        // at a loopback port where nothing listens, so the links request fails.
        backend = new Backend("stubs/data");
        backend.serveTheApp();
        backend.stop();
        backend = null;
        lanvavio9 splash = fetch(false);
        until(() -> ShadowToast.getLatestToast() != null);
        // This text differs from the show=false toast: it is lowercase and ends in a space, which
        // tells the two maintenance paths apart.
        assertEquals("application under maintenance ", ShadowToast.getTextOfLatestToast());
        assertTrue(AdConfig.underMaintenance && AdConfig.useUnityAds);

        TextView action = splash.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Contact us", action.getText().toString());
        action.performClick();
        // Contact us starts a chooser, and the mail intent is carried in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());

        // A link that no app can open shows a message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        splash.openUrl("com.example.newapp");
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkROnAFlaggedDeviceTurnsTheAdsOff() throws Exception {
        // CheckR is on. The first fetch runs with Robolectric's default build tags, so the ads
        // stay on.
        serve("CheckR", true);
        fetch(true);
        // Waits for both the version and the four items, so parsing is over before the ad fields
        // are read.
        until(() -> AdConfig.latestVersion == 1 && AdConfig.secondItems.size() == 4);
        assertTrue(AdConfig.useAdmobAds);
        assertEquals("inters-unit-1", AdConfig.interstitialAdUnitId);

        // Without a reset here, the until below would already hold from the first fetch's values.
        clearConfig();
        // test-keys tags make the device count as flagged. With CheckR on, both ad networks are
        // then off and the interstitial unit id stays null.
        ShadowBuild.setTags("test-keys");
        fetch(true);
        until(() -> AdConfig.latestVersion == 1 && AdConfig.secondItems.size() == 4);
        assertFalse(AdConfig.useAdmobAds || AdConfig.useUnityAds);
        assertEquals(null, AdConfig.interstitialAdUnitId);
    }

    @Test
    public void parseAdsWithAdmobOffTakesUnityAndDropsTheS() throws Exception {
        // Read from disk rather than served, so any {base} in the file stays as written.
        JSONObject links = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/links.json"))));
        lanvavio9 splash = start(lanvavio9.class);
        splash.parseAds(links);
        assertEquals("s1234567", AdConfig.unityGameId);
        assertFalse(AdConfig.useUnityAds);

        // put returns the same JSONObject, so links itself is changed and the three flags are set
        // in the second parse only.
        splash.parseAds(links.put("admob", false).put("showOnlyOpen", true).put("onBackOpenAds", true));
        assertTrue(AdConfig.useUnityAds);
        // With admob false, the game id loses its leading s: s1234567 becomes 1234567.
        assertEquals("1234567", AdConfig.unityGameId);
        assertEquals(2, AdConfig.lastIndex);
        assertTrue(AdConfig.showOnlyOpen && AdConfig.onBackOpenAds);
        assertEquals("Android_Interstitial", AdConfig.unityInterstitialId);
    }
}
