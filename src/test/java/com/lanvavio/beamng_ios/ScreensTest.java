/*
 * Walks the screens from lanvavio2 through lanvavio7, lanvavio1 and lanvavio8, plus lanvavio10 and
 * lanvavio3. Each test checks which screen a button starts under the AdConfig flags it sets, and
 * that back raises the exit dialog. Time-dependent cases use the fake main-looper clock or
 * AppTestBase's slow loopback server.
 */
package com.lanvavio.beamng_ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.AdConfig;
import backend.Backend;

/** The screens between the splash and the main menu. */
public class ScreensTest extends AppTestBase {

    /** Back raises the rate/exit dialog; its "no" button closes the screen. */
    static void backRaisesTheExitDialog(Activity screen) {
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back alone only shows the dialog; the screen keeps running until the no button is
        // pressed.
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        dialog.findViewById(R.id.rate_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstScreenStartsPrivacyAndExit() throws Exception {
        backend = new Backend("stubs/data");
        guides(1);
        lanvavio2 first = start(lanvavio2.class);
        // Waits until the first screen's picture, served by the backend, has replaced the
        // placeholder.
        until(() -> loaded(first.findViewById(R.id.pictureInFirst)));
        click(first, R.id.start);
        assertEquals("lanvavio7", next(first));
        // The privacy page answers a second late: the tap returns at once, the page opens once it has.
        AtomicBoolean answered = new AtomicBoolean();
        // Points privacy at the slow server on the loopback host and returned port, which answers
        // after 1000 ms.
        AdConfig.privacyLink = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + slowServer(answered, 1000) + "/privacy";
        click(first, R.id.privacy);
        // Still unanswered right after the tap, so the tap returned without waiting for the
        // server.
        assertFalse(answered.get());
        Intent[] opened = new Intent[1];
        // until keeps idling the looper, since the check finishes on another thread and posts the
        // start back.
        until(() -> (opened[0] = shadowOf(first).getNextStartedActivity()) != null);
        assertEquals(AdConfig.privacyLink, opened[0].getDataString());
        // isUrlValid rejects an address the backend has no file for.
        assertFalse(first.isUrlValid(backend.url("missing.html")));
        backRaisesTheExitDialog(first);
    }

    @Test
    public void rateOpensTheStoreListingOnlyWhenEnabled() {
        guides(1);
        // false runs first, so no store intent may appear; rate finishes the screen in both
        // rounds.
        for (boolean enabled : new boolean[]{false, true}) {
            AdConfig.storeLinksEnabled = enabled;
            lanvavio2 first = start(lanvavio2.class);
            first.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.rate_me).performClick();
            Intent store = shadowOf(first).getNextStartedActivity();
            // When on, rate opens the market-scheme details page for the app's own package.
            assertEquals(enabled ? "market://details?id=com.lanvavio.beamng_ios" : null, store == null ? null : store.getDataString());
            assertTrue(first.isFinishing());
        }
    }

    @Test
    public void maintenanceSendsStartThroughTheUnityInterstitial() {
        guides(1);
        // In maintenance, start still leads to lanvavio7, but by way of the Unity interstitial,
        // whose dialog ends dismissed and whose screen finishes.
        AdConfig.underMaintenance = true;
        lanvavio2 first = start(lanvavio2.class);
        click(first, R.id.start);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("lanvavio7", next(first));
        assertTrue(first.isFinishing());
    }

    @Test
    public void paramaitreOpensSettingsAndPlayThroughTheInterstitial() {
        AdConfig.interstitialReady = AdConfig.useAdmobAds = true;
        lanvavio7 screen = start(lanvavio7.class);
        // The admob slot is visible with admob on, and INVISIBLE rather than GONE with it off.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nativebanneradmbparamaiter).getVisibility());
        click(screen, R.id.settings);
        assertEquals("lanvavio1", next(screen));
        assertTrue(AdControllerTest.logged("failed to load inters 3"));
        backRaisesTheExitDialog(screen);
        // The dialog's no button finished this screen, yet play still starts lanvavio3.
        click(screen, R.id.play);
        assertEquals("lanvavio3", next(screen));

        AdConfig.useAdmobAds = false;
        screen = start(lanvavio7.class);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.nativebanneradmbparamaiter).getVisibility());
    }

    @Test
    public void afterParamaitreOpensTheSecondScreen() {
        lanvavio1 screen = start(lanvavio1.class);
        // With no ad flags set, the native slot is collapsed to height 0.
        assertTrue(collapsed(screen.findViewById(R.id.nativebanneradmbparamaiter)));
        click(screen, R.id.settingsafterparamaitre);
        assertEquals("lanvavio8", next(screen));
    }

    @Test
    public void secondScreenOpensTheMainMenuOrInMaintenanceTheFirstScreen() {
        guides(3);
        lanvavio8 screen = start(lanvavio8.class);
        assertTrue(collapsed(screen.findViewById(R.id.nativebannerBanner)));
        click(screen, R.id.start2);
        assertEquals("lanvavio6", next(screen));
        backRaisesTheExitDialog(screen);
        // With the interstitial on, start3 passes three failed units before lanvavio6; start2
        // above went straight there.
        AdConfig.interstitialReady = AdConfig.useAdmobAds = true;
        click(screen, R.id.start3);
        assertEquals("lanvavio6", next(screen));
        assertTrue(AdControllerTest.logged("failed to load inters 3"));

        AdConfig.underMaintenance = true;
        screen = start(lanvavio8.class);
        click(screen, R.id.start2);
        // In maintenance, start2 shows this toast, starts lanvavio2 and leaves the screen running.
        assertEquals("application under maintenance", ShadowToast.getTextOfLatestToast());
        assertEquals("lanvavio2", next(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void guideShowsTheRowAtThePositionPassed() {
        guides(3);
        // lanvavio10 reads lanvavio5.guideList by the idguide index, so 2 picks the third row,
        // guide 2.
        lanvavio5.guideList = new java.util.ArrayList<>(AdConfig.secondItems);
        lanvavio10 guide = start(lanvavio10.class, new Intent().putExtra("idguide", 2));
        assertEquals("guide 2", ((TextView) guide.findViewById(R.id.guide)).getText().toString());
    }

    @Test
    public void startShowsItsMessageForFiveSecondsAndBackOpensParamaitre() {
        guides(1);
        // Read before setup, so the 5000 ms toast timer starts no earlier than this moment.
        long shown = SystemClock.uptimeMillis();
        lanvavio3 screen = start(lanvavio3.class);
        assertEquals("Cant Play! Check Settings ", ShadowToast.getTextOfLatestToast());
        // Advances the fake clock to 4900 ms after the start, when the timer has not yet finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 4900 - SystemClock.uptimeMillis()));
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        // 200 ms more passes 5000 ms, so onFinish has cancelled the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        screen.onBackPressed();
        // Back leads to lanvavio7 and finishes lanvavio3.
        assertEquals("lanvavio7", next(screen));
        assertTrue(screen.isFinishing());
    }
}
