/*
 * Runnable posted to the UI thread at the end of init. It sets the initialized flag first, so
 * isInitialized() already returns true when the callback's onSuccess(null) runs.
 */
package com.tellerel.gamesdk.manager.sdk;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;

class InitSuccessTask implements Runnable {
    final ResultCallback callback;
    final SdkManager sdk;
    InitSuccessTask(SdkManager sdk,ResultCallback callback) {
        this.sdk=sdk;
        this.callback = callback;
    }

    @Override
    public void run() {
        sdk.setInitialized(true);
        callback.onSuccess(null);
    }
}
