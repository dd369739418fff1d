/*
 * Relays the SDK payment result to the game's callback. Success passes the library's string
 * through unchanged, while every error becomes code 1001 with message cancel, after the raw text
 * is logged.
 */
package com.tellerel.gamesdk.channel.test;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;
import com.tellerel.sdk2.listener.PayListener;

class PayCallback implements PayListener {
    final TestChannelSDK sdk;
    final ResultCallback callback;

    PayCallback(TestChannelSDK sdk, ResultCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void success(String s) {
        LogUtil.d(sdk.TAG, "payresult success" + s);
        // callback is used without a null check, so pay must be given a non-null callback.
        callback.onSuccess(s);
    }

    @Override
    public void error(String s) {
        LogUtil.d(sdk.TAG, "payresult error" + s);
        callback.onFailure(1001, "cancel");
    }
}
