/*
 * Reports the device as flagged when the build tags contain test-keys or any listed su or
 * Superuser path exists; the first match returns true, and with no match the result is false.
 */
package ads;

import android.os.Build;

import java.io.File;

/**
 * Tells a rooted device, on which the ads are turned off when the config's CheckR is on.
 */
public class DeviceCheck {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    public static boolean isFlagged() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
