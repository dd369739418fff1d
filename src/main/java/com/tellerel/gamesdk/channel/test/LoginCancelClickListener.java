/*
 * Negative-button handler for the login dialog built in TestChannelSDK.showLoginView; tapping it
 * reports the fixed text "channel login fail" through loginOnFail to the stored callback.
 */
package com.tellerel.gamesdk.channel.test;

import android.content.DialogInterface;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;

class LoginCancelClickListener implements
        DialogInterface.OnClickListener {
    final TestChannelSDK sdk;
    final ResultCallback callback;

    LoginCancelClickListener(TestChannelSDK sdk, ResultCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        sdk.loginOnFail("channel login fail", callback);
    }
}
