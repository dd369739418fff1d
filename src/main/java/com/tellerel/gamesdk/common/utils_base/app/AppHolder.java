/*
 * Keeps one Application for the whole process: init must be called first, and getInstance throws
 * RuntimeException until it has been.
 */
package com.tellerel.gamesdk.common.utils_base.app;

import android.app.Application;
import android.content.Context;

public class AppHolder {
    /**
     * volatile lets the double-checked locking in init publish a fully built holder to other
     * threads.
     */
    private static volatile AppHolder instance;
    private Application application;

    public Context getContext() {
        return application;
    }

    public Context getApplicationContext() {
        return application.getApplicationContext();
    }

    private AppHolder(Application application) {
        this.application = application;
    }

    public static AppHolder getInstance() {
        if (instance == null) {
            throw new RuntimeException("get(Context) never called");
        }
        return instance;
    }

    /**
     * Only the first call creates the holder; later calls, even with another Application, return
     * the existing one.
     */
    public static AppHolder init(Application application) {
        if (instance == null) {
            synchronized (AppHolder.class) {
                if (instance == null) {
                    instance = new AppHolder(application);
                }
            }
        }
        return instance;
    }

}
