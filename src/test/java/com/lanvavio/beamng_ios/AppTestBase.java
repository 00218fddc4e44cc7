/*
 * Base for the screen tests. Before each test, every public AdConfig field is reset by reflection;
 * screens are built through Robolectric controllers, which are kept and torn down afterwards along
 * with any backend the test opened. Helpers fill the guide list, tap views and flush the main
 * looper, and read the next started screen. Others wait on work done on other threads, tell a
 * loaded picture from the placeholder, and open a loopback server that answers late.
 */
package com.lanvavio.beamng_ios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import ads.AdConfig;
import backend.Backend;
import model.GuideItem;

/**
 * Runs the screens under Robolectric. AdConfig's state is process-wide, so each test starts from
 * cleared values (strings as the app declares them); a test sets what the splash screen would have loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    final List<ActivityController<?>> controllers = new ArrayList<>();
    Backend backend;

    /** AdConfig's strings as the app declares them, read before any test changes them. */
    static final Map<Field, Object> declared = new HashMap<>();

    @Before
    public void clearConfig() throws Exception {
        // getFields lists only public fields, static ones included, so non-public AdConfig state
        // is not reset here.
        for (Field f : AdConfig.class.getFields()) {
            Class<?> t = f.getType();
            // The first test to meet a field records its value before that test changes anything;
            // later tests restore from this record.
            if (!declared.containsKey(f)) {
                declared.put(f, f.get(null));
            }
            // Final fields, int arrays and fields whose names start with encrypted keep their
            // values; all others are reset.
            if (!Modifier.isFinal(f.getModifiers()) && t != int[].class && !f.getName().startsWith("encrypted")) {
                // boolean and Boolean become false, int becomes 0, any List becomes a new empty
                // ArrayList, and every other type gets its recorded value back.
                f.set(null, t == boolean.class ? false : t == int.class ? 0 : t == Boolean.class ? false
                        : t == List.class ? new ArrayList<>() : declared.get(f));
            }
        }
        // Set after the loop so the template slot stays off unless a test picks a mode.
        AdConfig.templateAdMode = "none";
    }

    @After
    public void close() {
        // Taking each screen through pause, stop and destroy runs its teardown before the next
        // test.
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start, post-create, resume and visible; a null
        // intent gives it a default one.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(c);
        return c.get();
    }

    <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /** Guide rows as the splash screen loads them; their pictures are served when a backend runs. */
    void guides(int count) {
        for (int i = 0; i < count; i++) {
            GuideItem item = new GuideItem();
            item.setText("guide " + i);
            // Without a backend the address points at port 1 on localhost, so the picture load
            // fails and rows keep the placeholder.
            item.setImage(backend == null ? "http://localhost:1/none.png" : backend.url("red.png"));
            AdConfig.secondItems.add(item);
        }
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs what the tap posted to the main looper, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class of the screen started next, or null. */
    static String next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // getShortClassName begins with a dot for classes in the app package, so .lanvavio8
        // becomes lanvavio8.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName().substring(1);
    }

    /** Runs the main looper and the fake clock until the condition holds (other threads deliver to it). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Checks every 10 ms of real time and fails after 30 s; each pass also moves the fake
        // clock 50 ms so delayed posts come due.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Whether Glide has put a loaded picture, not the placeholder icon, into the view. */
    static boolean loaded(ImageView view) {
        // Compares intrinsic widths, so a picture exactly as wide as the icon would read as not
        // loaded.
        return view.getDrawable().getIntrinsicWidth() != view.getContext().getDrawable(R.drawable.icon).getIntrinsicWidth();
    }

    /**
     * A server on loopback that answers one request with a bare 200, but only after the given time;
     * answered is set as it answers. Returns its port.
     */
    static int slowServer(AtomicBoolean answered, long millis) throws Exception {
        // Port 0 picks a free port, and a backlog of 1 is enough for the single connection
        // accepted.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // try-with-resources closes the client and then the server after one answer, so later
            // connections are refused.
            try (ServerSocket s = server; Socket client = s.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // Reads header lines up to the empty line that ends the request head.
                while (!request.readLine().isEmpty()) {
                    // the request's head is read before the answer
                }
                Thread.sleep(millis);
                // Set after the wait and before any bytes go out, so a test that sees false knows
                // no answer has been sent.
                answered.set(true);
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return server.getLocalPort();
    }

    static boolean collapsed(View view) {
        // Only the layout height counts, not visibility, so a slot hidden some other way is not
        // collapsed here.
        return view.getLayoutParams().height == 0;
    }
}
