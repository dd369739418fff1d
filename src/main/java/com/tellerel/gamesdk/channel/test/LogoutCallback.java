/*
 * Registered by TestChannelSDK.login as the library's change-account listener, so an account
 * change raised by the library is reported as a logout through logoutOnSuccess or logoutOnFail
 * with the login callback.
 */
package com.tellerel.gamesdk.channel.test;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.sdk2.listener.LogoutListener;

class LogoutCallback implements
        LogoutListener {
    final TestChannelSDK sdk;
    final ResultCallback callback;

    LogoutCallback(TestChannelSDK sdk, ResultCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void success() {
        sdk.logoutOnSuccess(callback);
    }

    @Override
    public void error(String msg) {
        sdk.logoutOnFail(msg, callback);
    }
}
