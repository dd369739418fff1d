/*
 * Application subclass that starts the Kyzh SDK with the application object when the process is
 * created, before the base onCreate runs.
 */
package com.tellerel.gamesdk.channel.application;

import android.app.Application;
import android.content.Context;

import com.tellerel.sdk2.init.KyzhSdk;

public class ChannelApplication extends Application {
    public ChannelApplication() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        KyzhSdk.init(this);
        super.onCreate();

    }

    public ChannelApplication(int i) {
    }
}
