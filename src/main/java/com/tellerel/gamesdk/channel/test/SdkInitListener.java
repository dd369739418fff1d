/*
 * Reports the library init started in TestChannelSDK.init: success defers to initOnSuccess, and
 * failure sends code 1507 with a fixed message when a callback was given, since error carries no
 * detail.
 */
package com.tellerel.gamesdk.channel.test;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.sdk2.listener.InitListener;

class SdkInitListener implements InitListener {
    final TestChannelSDK sdk;
    final ResultCallback callback;

    SdkInitListener(TestChannelSDK sdk, ResultCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void success() {
        sdk.initOnSuccess(callback);
    }

    @Override
    public void error() {
        if (callback != null) {
            callback.onFailure(1507, "渠道初始化失败");
        }
    }
}
