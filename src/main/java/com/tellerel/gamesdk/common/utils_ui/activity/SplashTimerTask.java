/*
 * A timer-thread task that forwards each tick to the activity's UI thread, since views may only be
 * touched there.
 */
package com.tellerel.gamesdk.common.utils_ui.activity;

import java.util.Timer;
import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

    final SplashActivity activity;
    final Timer timer;

    SplashTimerTask(SplashActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new SplashImageRunnable(this));
    }

}
