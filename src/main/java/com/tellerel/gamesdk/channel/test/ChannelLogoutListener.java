/*
 * Bridges the SDK logout listener to a ResultCallback. Success delegates to
 * TestChannelSDK.logoutOnSuccess, while failure reports Channel.SWITCH_ACCOUNT_FAIL straight to
 * the callback without going through the SDK object.
 */
package com.tellerel.gamesdk.channel.test;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.parse.channel.Channel;
import com.tellerel.sdk2.listener.LogoutListener;

class ChannelLogoutListener implements LogoutListener {
    final TestChannelSDK sdk;
    final ResultCallback callback;

    ChannelLogoutListener(TestChannelSDK sdk, ResultCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }


    @Override
    public void success() {
        sdk.logoutOnSuccess(callback);

    }

    @Override
    public void error(String s) {

        // The null check lets logout run without a caller callback; the SDK's error text s is
        // dropped.
        if (callback != null)
            callback.onFailure(Channel.SWITCH_ACCOUNT_FAIL, "channel switchAccount error");
    }
}
