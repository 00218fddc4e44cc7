/*
 * Runs lanvavio6 and lanvavio5 with guide and app entries placed in AdConfig, and checks where
 * taps lead. Grid cells open store pages when store links are on, and tips, videos and play are
 * tapped in an order that gates play. The overflow menu opens privacy and wraps mail and share in
 * choosers, and guide rows open lanvavio10 with the tapped index. The last test checks how two
 * offered a_2 objects are woven among ten guides.
 */
package com.lanvavio.beamng_ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.a_2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ads.AdConfig;
import backend.Backend;
import model.MainItem;
import n5.d_2;

/** The main menu with its grid of "more" apps, and the guide list. */
public class MainMenuTest extends AppTestBase {

    /**
     * Each id serves as both package id and title suffix, so the cell titled app org.two opens
     * org.two.
     */
    static void more(String... packageIds) {
        for (String id : packageIds) {
            MainItem item = new MainItem();
            item.setTitle("app " + id);
            item.setLink(id);
            AdConfig.firstItems.add(item);
        }
    }

    @Test
    public void gridOpensTheStorePageOfTheTappedAppUnderTheCover() throws Exception {
        backend = new Backend("stubs/data");
        guides(1);
        more("org.one", "org.two");
        AdConfig.storeLinksEnabled = true;
        lanvavio6 menu = start(lanvavio6.class);
        // Waits until the cover shows the backend's picture rather than the icon.
        until(() -> loaded(menu.findViewById(R.id.cover)));
        RecyclerView grid = menu.findViewById(R.id.recyclerViewMain);
        assertEquals(2, grid.getChildCount());
        TextView title = grid.getChildAt(1).findViewById(R.id.row_text);
        assertEquals("app org.two", title.getText().toString());
        grid.getChildAt(1).performClick();
        // The store address is the web details page with the tapped cell's id appended, so cell 1
        // opens org.two.
        assertEquals("https://play.google.com/store/apps/details?id=org.two", shadowOf(menu).getNextStartedActivity().getDataString());
        // The toolbar is the action bar, so it carries the menu.
        assertTrue(((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.privacy) != null);

        // The flag is read at tap time: turning it off on the same screen makes the next tap start
        // nothing.
        AdConfig.storeLinksEnabled = false;
        grid.getChildAt(0).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void playOpensOnlyAfterTipsAndVideos() {
        // All three flags on: play is gated, and the tips tap passes through the interstitial,
        // which fails at its third unit before lanvavio5 starts.
        AdConfig.playEnabled = AdConfig.interstitialReady = AdConfig.useAdmobAds = true;
        lanvavio6 menu = start(lanvavio6.class);
        click(menu, R.id.tips);
        assertEquals("lanvavio5", next(menu));
        assertTrue(AdControllerTest.logged("failed to load inters 3"));
        click(menu, R.id.play);
        // Only tips has been opened so far, so play shows the toast and starts nothing.
        assertEquals("You must finish all the tips and videos", ShadowToast.getTextOfLatestToast());
        assertNull(next(menu));
        click(menu, R.id.videos);
        assertEquals("lanvavio4", next(menu));
        click(menu, R.id.play);
        // Once tips and videos have both been opened, play leads to lanvavio3.
        assertEquals("lanvavio3", next(menu));

        AdConfig.playEnabled = false;
        click(menu, R.id.play);
        assertNull(next(menu));
        // With play off the tap shows no second toast, so the earlier one stays the only toast.
        assertEquals(1, ShadowToast.shownToastCount());

        // Back asks for the open ad when one is loaded; here it fails, which switches to Unity.
        AdConfig.onBackOpenAds = true;
        menu.onBackPressed();
        assertTrue(AdConfig.useUnityAds && menu.isFinishing());
    }

    @Test
    public void menuOpensPrivacyContactAndShare() throws Exception {
        backend = new Backend("stubs/data");
        AdConfig.privacyLink = backend.url("privacy.html");
        AdConfig.userId = "guide.support";
        lanvavio6 menu = start(lanvavio6.class);
        shadowOf(menu).clickMenuItem(R.id.privacy);
        assertEquals(AdConfig.privacyLink, shadowOf(menu).getNextStartedActivity().getDataString());
        shadowOf(menu).clickMenuItem(R.id.contactus);
        // Contact and share go through a chooser, so the real intent sits in EXTRA_INTENT.
        Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:guide.support@gmail.com", mail.getDataString());
        shadowOf(menu).clickMenuItem(R.id.share);
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the web store page of the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.lanvavio.beamng_ios", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void guideListOpensTheTappedGuide() throws Exception {
        guides(3);
        lanvavio5 list = start(lanvavio5.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(3, rows.getChildCount());
        String text = ((TextView) rows.getChildAt(1).findViewById(R.id.row_text)).getText().toString();
        rows.getChildAt(1).performClick();
        Intent guide = shadowOf(list).getNextStartedActivity();
        // Row 1 passes index 1 as idguide, and lanvavio10 started with that intent shows the same
        // row's text.
        assertEquals(1, guide.getIntExtra("idguide", -1));
        lanvavio10 screen = start(lanvavio10.class, guide);
        assertEquals(text, ((TextView) screen.findViewById(R.id.guide)).getText().toString());
        // The list screen has its own videos button, leading to lanvavio4.
        click(list, R.id.videos);
        assertEquals("lanvavio4", next(list));
    }

    @Test
    public void twoNativeAdsLandAtOneAndSevenAmongTenGuides() {
        guides(10);
        AdConfig.useAdmobAds = true;
        d_2.offer(new a_2() {
        });
        d_2.offer(new a_2() {
        });
        lanvavio5 list = start(lanvavio5.class);
        // Ten guides and two offered objects give twelve entries, the objects at indexes 1 and 7,
        // so one guide comes before them, five lie between and four follow.
        assertEquals(12, lanvavio5.guideList.size());
        for (int i = 0; i < 12; i++) {
            assertEquals("position " + i, i == 1 || i == 7, lanvavio5.guideList.get(i) instanceof a_2);
        }
        // The adapter holds the same twelve entries, so each ad takes a row of its own.
        assertEquals(12, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
