/*
 * Plays AdConfig.videoUrl in an ExoPlayer bound to the layout's PlayerView, with ad slots chosen
 * by AdConfig.lastIndex and two animated buttons leading to lanvavio5 and lanvavio3. onCreate
 * builds the player, looks up the fullscreen icon inside the PlayerView, attaches PlayerListener,
 * then loads the video. onPause and onResume pause and restart it, and onDestroy releases it and
 * clears the field. The isFullscreen flag links toggleFullscreen to onBackPressed, so back first
 * leaves fullscreen and only a later press leaves the screen. PlayerListener drives the spinner
 * and finishes the activity when playback ends or an HTTP source error occurs.
 */
package com.lanvavio.beamng_ios;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ads.AdConfig;
import ads.AdController;
import toast.MessageFactory;

/**
 * Video screen that plays the stream at AdConfig.videoUrl, with buttons to the guide list and
 * the start screen.
 */
public class lanvavio4 extends AppCompatActivity implements OnUserEarnedRewardListener {

    RelativeLayout nativeBannerLayout, nativeVideoLayout;
    TextView infoText, finishedText;
    PlayerView playerView;
    SimpleExoPlayer player;
    ProgressBar loadingSpinner;
    ImageView fullscreenIcon;
    /**
     * Starts false to match the portrait inline layout. Only toggleFullscreen changes it, and
     * onBackPressed reads it to choose between leaving fullscreen and leaving the screen.
     */
    boolean isFullscreen = false;
    LottieAnimationView tipsButton, playButton;
    TemplateView nativeBannerAd, nativeVideoAd;
    AdController adController;
    FrameLayout playerContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        tipsButton = findViewById(R.id.tips);
        playButton = findViewById(R.id.play);
        infoText = findViewById(R.id.txt);
        nativeBannerLayout = findViewById(R.id.nativebannervideo);
        finishedText = findViewById(R.id.finished);
        nativeVideoLayout = findViewById(R.id.nativevideo1);
        nativeBannerAd = findViewById(R.id.nativebanneradmbvideo);
        nativeVideoAd = findViewById(R.id.nativebanneradmbvideo1);
        playerContainer = findViewById(R.id.exolayout);


        // Keeps the display on while this window is visible, so the screen timeout does not cut
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingSpinner = findViewById(R.id.spinnerVideoDetails);
        playerView = findViewById(R.id.videoFullScreenPlayer);

        tipsButton.setAnimation(AdConfig.randomResourceId(AdConfig.tutorialAnimationIds));
        playButton.setAnimation(AdConfig.randomResourceId(AdConfig.playAnimationIds));


        tipsButton.setOnClickListener(this::openGuideList);
        playButton.setOnClickListener(this::openStart);

        // Must run before addListener and loadVideo, which both use the player field. loadVideo
        // then finds it non-null and reuses it instead of building another.
        initPlayer();
        // The icon belongs to the PlayerView's controller layout, so it is looked up on playerView
        // rather than on the activity.
        fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);

        player.addListener(new PlayerListener());

        loadVideo();

        // Both text views route through onBackPressed, so in fullscreen they only leave
        // fullscreen.
        infoText.setOnClickListener(this::goBack);
        finishedText.setOnClickListener(this::onVideoFinished);
        fullscreenIcon.setOnClickListener(this::toggleFullscreen);

        // Unlike the other screens, this controller gets the application context as its first
        // argument.
        adController = new AdController(getApplicationContext(), this);

        // Case by case: lastIndex 0 hides both slots, 1 fills only the video slot and hides the
        // banner slot, and 2 or 3 fill both. Any other value matches no case and leaves both slots
        // as laid out.
        switch (AdConfig.lastIndex) {
            case 0:
                hideAd(nativeBannerAd);
                hideAd(nativeVideoAd);
                break;
            case 1:
                adController.showNativeOrBanner(nativeVideoLayout, nativeVideoAd);
                hideAd(nativeBannerAd);
                break;
            case 2:
            case 3:
                adController.showNativeOrBanner(nativeBannerLayout, nativeBannerAd);
                adController.showNativeOrBanner(nativeVideoLayout, nativeVideoAd);
                break;
        }
    }

    /**
     * Called once from onCreate. After releasePlayer has cleared the field, loadVideo builds the
     * replacement itself.
     */
    private void initPlayer() {
        // Create a new ExoPlayer instance
        player = new SimpleExoPlayer.Builder(this).build();

        // Bind ExoPlayer to PlayerView
        playerView.setPlayer(player);
    }

    /**
     * On the direct path this screen stays in the back stack, so back from the guide list returns
     * to the video.
     */
    private void openGuideList(View view) {
        Intent intent = new Intent(getApplicationContext(), lanvavio5.class);

        if (AdConfig.interstitialReady) {
            adController.showInterstitialOrProceed(true, true, intent);
        } else {
            startActivity(intent);
        }

    }

    /**
     * Same routing as openGuideList, with the start screen as the target.
     */
    private void openStart(View view) {
        Intent intent = new Intent(getApplicationContext(), lanvavio3.class);

        if (AdConfig.interstitialReady) {
            adController.showInterstitialOrProceed(true, true, intent);
        } else {
            startActivity(intent);
        }

    }

    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * Shows the message, then goes through onBackPressed, so in fullscreen this tap only leaves
     * fullscreen.
     */
    private void onVideoFinished(View view) {
        MessageFactory.make(getApplicationContext(), "Hope You Understand The Video").show();

        onBackPressed();
    }

    /**
     * The view argument is never read, which lets onBackPressed pass null. Leaving restores the
     * visible system UI, the action bar, portrait and a short inline player. Entering hides the
     * status and navigation bars in immersive sticky mode, hides the action bar, locks landscape
     * and stretches the player to its parent.
     */
    private void toggleFullscreen(View view) {
        if (isFullscreen) {
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));

            // Show the status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            // Show the action bar if available
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }

            // Set activity to portrait mode
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Restore PlayerView to its non-fullscreen dimensions
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            // The cast needs playerView's parent to be a FrameLayout, otherwise it throws
            // ClassCastException. The 300 is raw pixels, since LayoutParams sizes are pixels, so
            // the inline height changes in dp across screen densities.
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = 300;
            playerView.setLayoutParams(layoutParams);

            isFullscreen = false;
        } else {
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));

            // Hide the status and navigation bars
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // Hide the action bar
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            // Set activity to landscape mode
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // Set PlayerView to match parent dimensions for fullscreen
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(layoutParams);

            // The flag is set before the open ad request, so a back press while the ad is pending
            // is already treated as fullscreen.
            isFullscreen = true;

            // Entering fullscreen also requests an open ad with false when either flag is set.
            if (AdConfig.useAdmobAds | AdConfig.showOnlyOpen) {
                adController.showOpenAd(false);
            }
        }
    }

    /**
     * Clearing the field lets loadVideo detect a released player and rebuild it. The null check
     * makes a second call do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    void hideAd(TemplateView templateView) {
        ViewGroup.LayoutParams layoutParams = templateView.getLayoutParams();
        layoutParams.height = 0;
        templateView.setLayoutParams(layoutParams);
    }


    /**
     * Nothing loads when videoUrl is null. A released player is rebuilt and bound to the view
     * before media is set.
     */
    void loadVideo() {
        // Create a MediaItem with the video URI
        String videoUri = AdConfig.videoUrl;

        if (videoUri != null) {

            MediaItem mediaItem = MediaItem.fromUri(videoUri);

            if (player == null) {
                // Create a new ExoPlayer instance
                player = new SimpleExoPlayer.Builder(this).build();

                // Bind ExoPlayer to PlayerView
                playerView.setPlayer(player);
            }

            // Set the media item and prepare the player
            player.setMediaItem(mediaItem);
            // prepare starts loading. The buffering and ready states that PlayerListener receives
            // from it drive the spinner.
            player.prepare();

            // Start playback
            player.play();

        }
    }

    /**
     * Each playback state maps to a UI step. ExoPlayer also falls back to idle after a playback
     * error, so failures that do not finish the screen still show the restart message.
     */
    private class PlayerListener implements Player.EventListener {

        @Override
        public void onPlaybackStateChanged(int i) {
            switch (i) {

                // The spinner only reacts here and in the buffering case, so it stays visible
                // until the first ready state arrives.
                case 3: // ready
                    loadingSpinner.setVisibility(View.GONE);

                    Log.d("statestate", "STATE_READY");
                    break;
                case 2: // buffering

                    Log.d("statestate", "STATE_BUFFERING");

                    loadingSpinner.setVisibility(View.VISIBLE);

                    break;
                case 4: // ended

                    MessageFactory.make(getApplicationContext(), "End").show();
                    // Finishing on end skips the open ad request that the back path makes.
                    finish();
                    break;
                case 1: // idle
                    Log.d("statestate", "STATE_IDLE");
                    MessageFactory.make(getApplicationContext(), "Not Working Restart The App").show();
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // type 0: error from the media source
            if (error.type == 0) {
                // Only HTTP source failures finish the screen. Other source errors and other error
                // types are not acted on here.
                IOException cause = error.getSourceException();
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    Log.d("onPlayerError", "An HTTP error occurred");



                    Log.d("onPlayerError", ((HttpDataSource.HttpDataSourceException) cause).getMessage() + " " + error.getMessage());
                    finish();
                }
            }
        }

    }

    /**
     * In fullscreen, back leaves it as the icon does (portrait, the bars and the inline player come
     * back) and keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            // Exit fullscreen mode first
            toggleFullscreen(null);

        } else {
            // Exit activity
            if (AdConfig.useAdmobAds | AdConfig.showOnlyOpen) {
                // The single | evaluates both flags. The open ad is requested with true only when
                // onBackOpenAds is also set, and the screen is left either way.
                if (AdConfig.onBackOpenAds) {
                    adController.showOpenAd(true);
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the ExoPlayer resources
        releasePlayer();
    }

    /**
     * player is used without a null check. It is non-null from onCreate until releasePlayer in
     * onDestroy, and onPause always comes before onDestroy.
     */
    @Override
    protected void onPause() {
        // Pause the player when the activity is paused
        player.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resume the player when the activity is resumed
        if (!player.isPlaying()) {
            // Restarts only when not already playing; on first start the play() in loadVideo has
            // usually already begun it.
            player.play();
        }
        super.onResume();
    }

    /**
     * The reward callback is implemented with no action.
     */
    @Override
    public void onUserEarnedReward(RewardItem item) {
    }
}
