/*
 * First step of the switch-account chain, run by the dialog's confirm button: it logs the current
 * account out, and the logout listener then opens a new login, reaching back here for sdk and
 * callback.
 */
package com.tellerel.gamesdk.channel.test;

import android.content.DialogInterface;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.sdk2.init.KyzhLib;

class SwitchAccountClickListener implements
        DialogInterface.OnClickListener {
    final TestChannelSDK sdk;
    final ResultCallback callback;

    SwitchAccountClickListener(TestChannelSDK sdk, ResultCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KyzhLib.logOut(new SwitchAccountLogoutListener(this));

    }
}
