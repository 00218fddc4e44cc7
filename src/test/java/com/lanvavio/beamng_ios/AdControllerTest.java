/*
 * Drives lanvavio1, lanvavio10 and lanvavio2 under chosen AdConfig flags. It reads the outcome
 * from the latest dialog, the layout height and child count of ad slots, and the messages logged
 * under tag v. Each test starts from AppTestBase's cleared config, so only the flags set here are
 * on. Ad loads fail in this setting, as the logged failures show, and the tests check the path
 * each failure leads to.
 */
package com.lanvavio.beamng_ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.a_2;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ads.AdConfig;
import n5.d_2;

/** AdController picks its path by the AdConfig flags, on the screens that call it. */
public class AdControllerTest extends AppTestBase {

    static boolean logged(String message) {
        // Compares the whole message text with every entry logged under tag v so far.
        return ShadowLog.getLogsForTag("v").stream().anyMatch(item -> item.msg.equals(message));
    }

    /** lanvavio1's settings tap with interstitialReady goes through showInterstitialOrProceed. */
    lanvavio1 tapThroughTheInterstitial() {
        // Without interstitialReady the tap would not take the interstitial path; the network
        // flags stay as each caller set them beforehand.
        AdConfig.interstitialReady = true;
        lanvavio1 screen = start(lanvavio1.class);
        click(screen, R.id.settingsafterparamaitre);
        assertEquals("lanvavio8", next(screen));
        return screen;
    }

    @Test
    public void interstitialWithNeitherNetworkStartsTheScreenAndStays() {
        lanvavio1 screen = tapThroughTheInterstitial();
        // With neither network on, no loading dialog exists and the screen only starts the next
        // one without finishing.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void admobInterstitialFallsBackThroughThreeUnitsBehindTheLoadingDialog() {
        AdConfig.useAdmobAds = true;
        lanvavio1 screen = tapThroughTheInterstitial();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog carrying R.id.loading is the loading dialog, and it is already dismissed once
        // the chain has ended.
        assertTrue(loading.findViewById(R.id.loading) != null && !loading.isShowing());
        // Each of the three interstitial units is tried only after the one before has failed;
        // after the third, the screen moves on and finishes.
        assertTrue(logged("failed to load inters 1") && logged("failed to load inters 2") && logged("failed to load inters 3"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unityInterstitialWhenAdmobIsOff() {
        AdConfig.useUnityAds = true;
        lanvavio1 screen = tapThroughTheInterstitial();
        // A dialog was shown and dismissed on the Unity path, and no admob interstitial was
        // attempted, since showIntersAdmb was never logged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(logged("showIntersAdmb"));
        assertTrue(screen.isFinishing());
    }

    /** lanvavio10's bottom slot goes through showTemplateAdByMode. */
    lanvavio10 guideScreen() {
        guides(1);
        // lanvavio10 reads its row from the static lanvavio5.guideList, so that list is filled
        // from the guides first; the copy keeps later changes to secondItems out of it.
        lanvavio5.guideList = new java.util.ArrayList<>(AdConfig.secondItems);
        return start(lanvavio10.class);
    }

    @Test
    public void templateModes() {
        AdConfig.useAdmobAds = true;
        for (String mode : new String[]{"b", "nb", "none"}) {
            AdConfig.templateAdMode = mode;
            lanvavio10 screen = guideScreen();
            ViewGroup banner = screen.findViewById(R.id.bannerguide);
            // Mode b puts one view into the banner container, while nb and none leave it empty;
            // the mode is the assertion message, so a failure names it.
            assertEquals(mode, mode.equals("b") ? 1 : 0, banner.getChildCount());
            // Only nb opens the native banner slot; b and none keep its height at 0.
            assertEquals(mode, !mode.equals("nb"), collapsed(screen.findViewById(R.id.nativebannerbannerguide)));
        }
        AdConfig.useAdmobAds = false;
        AdConfig.useUnityAds = true;
        lanvavio10 screen = guideScreen();
        // On the Unity path the banner container's first child is a Unity BannerView and the
        // native slot stays collapsed.
        assertTrue(((ViewGroup) screen.findViewById(R.id.bannerguide)).getChildAt(0) instanceof BannerView);
        assertTrue(collapsed(screen.findViewById(R.id.nativebannerbannerguide)));
    }

    /** lanvavio1's slot goes through showNativeOrBanner and showAdByScreenConfig. */
    lanvavio1 nativeSlot(String mode) {
        // Chained assignment turns on both admob and ads in general, which the native slot path
        // needs.
        AdConfig.useAdmobAds = AdConfig.adsEnabled = true;
        AdConfig.nativeAdMode = mode;
        return start(lanvavio1.class);
    }

    @Test
    public void nativeModes() {
        // mix picks one of the two at random; it runs first, while the log holds only its own tries.
        lanvavio1 screen = nativeSlot("mix");
        // Whichever branch mix took, the slot is collapsed exactly when the plain native unit 1
        // failed.
        assertEquals(logged("failed to load showNativeAdmb AdmbNative1"), collapsed(screen.findViewById(R.id.nativebanneradmbparamaiter)));
        // Exactly one of the two loaders was tried, never both and never neither.
        assertTrue(logged("failed to load showNativeAdmb AdmbNative1") != logged("failed to load showNativeAdmbTemplate AdmbNative1"));

        screen = nativeSlot("none");
        assertTrue(collapsed(screen.findViewById(R.id.nativebanneradmbparamaiter)));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.native_left)).getChildCount());

        screen = nativeSlot("nb");
        assertFalse(collapsed(screen.findViewById(R.id.nativebanneradmbparamaiter)));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.native_left)).getChildCount());

        // Offered through d_2 before the n screen starts; that screen shows it in native_left, and
        // the d, b and h results fill the headline, body and rating views.
        d_2.offer(new a_2() {
            @Override
            public String d() {
                return "Headline";
            }

            @Override
            public String b() {
                return "Body";
            }

            @Override
            public Double h() {
                return 4.0;
            }
        });
        screen = nativeSlot("n");
        assertTrue(collapsed(screen.findViewById(R.id.nativebanneradmbparamaiter)));
        NativeAdView ad = (NativeAdView) ((ViewGroup) screen.findViewById(R.id.native_left)).getChildAt(0);
        assertEquals("Headline", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Body", ((TextView) ad.getBodyView()).getText().toString());
        assertEquals(4.0f, ((RatingBar) ad.findViewById(R.id.ad_stars)).getRating(), 0);
        // The call-to-action button is hidden but keeps its space, while the icon is removed from
        // layout entirely.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_call_to_action).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
    }

    @Test
    public void nativeChainTriesThreeUnitsThenLeavesTheSlot() {
        lanvavio1 screen = nativeSlot("n");
        // With nothing offered, mode n tries units up to AdmbNative3 and leaves native_left
        // without a child.
        assertTrue(logged("failed to load showNativeAdmb AdmbNative3"));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.native_left)).getChildCount());
    }

    @Test
    public void failedOpenAdSwitchesToUnity() {
        guides(1);
        // With only-open set, lanvavio2 asks for an open ad; its failure dismisses the dialog and
        // swaps the flags from admob to Unity.
        AdConfig.useAdmobAds = AdConfig.showOnlyOpen = true;
        start(lanvavio2.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AdConfig.useUnityAds);
        assertFalse(AdConfig.useAdmobAds || AdConfig.showOnlyOpen);
    }

    @Test
    public void nativeSlotsFollowNativeCount() {
        AdConfig.useAdmobAds = true;
        AdConfig.nativeAdMode = "nb";
        for (int count = 0; count <= 2; count++) {
            // lastIndex takes 0, 1 and 2 in turn: the middle slot opens from 1 on, and the guide
            // slot only at 2, the first value where both are open.
            AdConfig.lastIndex = count;
            lanvavio10 screen = guideScreen();
            assertEquals(count == 0, collapsed(screen.findViewById(R.id.nativebanneradmbmiddle)));
            assertEquals(count < 2, collapsed(screen.findViewById(R.id.nativebanneradmbguide)));
        }
    }
}
