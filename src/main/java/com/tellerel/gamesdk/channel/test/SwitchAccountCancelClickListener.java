/*
 * Negative button of the switch-account dialog; tapping it only closes the dialog and reports
 * nothing to any callback.
 */
package com.tellerel.gamesdk.channel.test;

import android.content.DialogInterface;

class SwitchAccountCancelClickListener implements DialogInterface.OnClickListener {
    final TestChannelSDK sdk;

    SwitchAccountCancelClickListener(TestChannelSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
