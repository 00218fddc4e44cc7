package com.lanvavio.beamng_ios;

import java.util.TimerTask;

/**
 * A TimerTask whose run does nothing, so scheduling it has no effect.
 */
class EmptyTimerTask extends TimerTask {
    @Override
    public void run() {
        // Kosong — tidak melakukan apa-apa
    }
}
