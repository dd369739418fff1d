/*
 * Declares one callback per Activity lifecycle step, plus new-intent, activity-result and
 * permission-result events, each taking the Context first so a single implementer can receive all
 * of them.
 */
package com.tellerel.gamesdk.common.utils_base.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface ActivityLifecycle {
    void onCreate(Context activity, Bundle savedInstanceState);

    void onRestart(Context activity);

    void onStart(Context activity);

    void onNewIntent(Context activity, Intent intent);

    void onResume(Context activity);

    void onPause(Context activity);

    void onStop(Context activity);

    void onDestroy(Context activity);

    void onActivityResult(Context activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Context activity, int requestCode, String[] permissions, int[] grantResults);
}
