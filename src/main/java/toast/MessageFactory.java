/*
 * Builds toasts: make returns a plain short toast, and makeTimed wraps one in a Toast whose show
 * starts a countdown that re-shows the inner toast every second and cancels it when time runs out.
 */
package toast;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * Short messages shown as toasts.
 */
public class MessageFactory {

    public static Toast make(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * A toast lasts at most a few seconds, so show() shows it again every second until millis have
     * passed, then cancels it.
     */
    public static Toast makeTimed(Context context, String text, int millis) {
        Toast toast = make(context, text);
        return new Toast(context) {
            @Override
            public void show() {
                // For millis 5000, ticks come about a second apart and onFinish cancels at 5000
                // ms; ScreensTest checks the cancel lands between 4900 and 5100 ms. Each show call
                // starts a fresh timer.
                new CountDownTimer(millis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        toast.show();
                    }

                    @Override
                    public void onFinish() {
                        toast.cancel();
                    }
                }.start();
            }
        };
    }
}
