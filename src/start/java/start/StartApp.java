/*
 * Runs the app end to end under Robolectric against a local backend and prints what it reached
 * instead of asserting. The backend serves its folder, the splash screen is set up, a connectivity
 * broadcast is sent, and the main looper is idled until the splash starts another screen or eight
 * seconds pass. It then prints any toast or visible snackbar, the sizes of the lists AdConfig
 * holds, each more-app's title and package id, and the video address. Finally it sets up the
 * screen that was started and stops the backend.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.lanvavio.beamng_ios.lanvavio9;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ads.AdConfig;
import backend.Backend;
import model.MainItem;

/**
 * Starts the app with Robolectric as the device: serves the data folder that backend.data names
 * (stubs/data unless set), points the app at it, launches lanvavio9, sends the CONNECTIVITY_CHANGE
 * broadcast with the network up, and prints what it reaches. backend.stopped=true stops the server
 * first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend(System.getProperty("backend.data", "stubs/data"));
        backend.serveTheApp();
        // Boolean.getBoolean is true only when the system property reads true, so stopping is
        // opt-in; the app then meets a backend that no longer answers.
        if (Boolean.getBoolean("backend.stopped")) {
            backend.stop();
        }
        lanvavio9 splash = Robolectric.buildActivity(lanvavio9.class).setup().get();
        System.out.println("started: lanvavio9");
        // Sent only after setup has taken the splash through resume.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent next = null;
        // Polls every 20 ms for at most 8000 ms of real time; idling the main looper runs whatever
        // background work posted back, and the loop ends at the first started screen.
        for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("message: " + ShadowToast.getTextOfLatestToast());
        }
        // Looked up by the Material library's id in the splash window's view tree; null when no
        // snackbar was ever shown.
        TextView snackbar = splash.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (snackbar != null && snackbar.isShown()) {
            System.out.println("snackbar: " + snackbar.getText());
        }
        System.out.println("guide rows: " + AdConfig.secondItems.size());
        System.out.println("more items: " + AdConfig.firstItems.size());
        for (MainItem item : AdConfig.firstItems) {
            System.out.println("more item: " + item.getTitle() + " -> " + item.getPackageId());
        }
        System.out.println("video: " + AdConfig.videoUrl);
        if (next == null) {
            System.out.println("no screen opened");
        } else {
            // The started intent is replayed into its own class so that screen's setup runs too;
            // Class.forName throws if the component names a class that cannot be loaded.
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            System.out.println("opened: " + next.getComponent().getShortClassName());
        }
        // Stopped again at the end; with backend.stopped set, this is the second stop.
        backend.stop();
    }
}
