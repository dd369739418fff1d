/*
 * Positive-button handler for the login dialog: tapping it reports a successful login whose
 * payload is a JSON object with the single field sid set to testID, passed to loginOnSuccess.
 */
package com.tellerel.gamesdk.channel.test;

import android.content.DialogInterface;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginConfirmClickListener implements
        DialogInterface.OnClickListener {
    final TestChannelSDK sdk;
    final ResultCallback callback;

    LoginConfirmClickListener(TestChannelSDK sdk, ResultCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("sid", "testID");
        } catch (JSONException e) {
            // A failed put is only printed, and the object, possibly empty, is still sent on.
            e.printStackTrace();
        }
        sdk.loginOnSuccess(jo.toString(), callback);
    }
}
