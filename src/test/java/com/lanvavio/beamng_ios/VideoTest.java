/*
 * Starts lanvavio4 under Robolectric and checks the player, the loading spinner, the toasts,
 * fullscreen switching and the buttons that open other screens. A Backend only serves the video
 * file. serveTheApp is never called here, and AdConfig.videoUrl is set before start. Playback ends
 * and errors arrive later, so those tests wait with until(video::isFinishing).
 */
package com.lanvavio.beamng_ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ads.AdConfig;
import backend.Backend;

/** The video screen plays the guide data's video from the backend stand-in. */
public class VideoTest extends AppTestBase {

    @Test
    public void playsTheVideoToTheEndThenCloses() throws Exception {
        backend = new Backend("stubs/data");
        // url only builds the address from the bound port, and it is set before start so the
        // screen finds it when it opens.
        AdConfig.videoUrl = backend.url("video.mp4");
        lanvavio4 video = start(lanvavio4.class);
        // Playback state 2 is ExoPlayer's STATE_BUFFERING, so this check holds whether or not
        // playback has begun yet.
        assertTrue(video.player.isPlaying() || video.player.getPlaybackState() == 2);
        assertEquals(View.VISIBLE, video.loadingSpinner.getVisibility());
        // The screen closes once playback reaches its end, which is why the spinner is gone
        // afterwards.
        until(video::isFinishing);
        assertEquals("End", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, video.loadingSpinner.getVisibility());
    }

    @Test
    public void anHttpErrorClosesTheScreen() throws Exception {
        backend = new Backend("stubs/data");
        // The server answers 404 for any name that is not a regular file in its folder, and that
        // HTTP error is what closes the screen.
        AdConfig.videoUrl = backend.url("missing.mp4");
        lanvavio4 video = start(lanvavio4.class);
        until(video::isFinishing);
        assertEquals("Not Working Restart The App", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullscreenHidesTheBarsAndBackLeavesItFirst() {
        lanvavio4 video = start(lanvavio4.class);
        click(video, R.id.exo_fullscreen_icon);
        assertFalse(video.getSupportActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // A second click leaves fullscreen, bringing back the action bar and a player height of
        // 300.
        click(video, R.id.exo_fullscreen_icon);
        assertTrue(video.getSupportActionBar().isShowing());
        assertEquals(300, video.playerView.getLayoutParams().height);

        click(video, R.id.exo_fullscreen_icon);
        // Back while in fullscreen only leaves fullscreen and goes back to portrait, and the
        // screen stays open.
        video.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
        click(video, R.id.finished);
        assertEquals("Hope You Understand The Video", ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
    }

    @Test
    public void tipsAndPlayOpenTheirScreens() {
        lanvavio4 video = start(lanvavio4.class);
        click(video, R.id.tips);
        // next gives the name of the screen that the click started.
        assertEquals("lanvavio5", next(video));
        click(video, R.id.play);
        assertEquals("lanvavio3", next(video));
    }
}
