package com.tellerel.sdk2.init;

import android.app.Application;
import android.content.Context;

public class KyzhSdk {
    public static Context Kyzhcontext;

    public static void init(Application application) {
        Kyzhcontext = application;
    }
}
