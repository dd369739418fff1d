/*
 * Turns a successful SDK login into the JSON payload handed to TestChannelSDK.loginOnSuccess, and
 * forwards login errors unchanged to loginOnFail, both together with the game's callback.
 */
package com.tellerel.gamesdk.channel.test;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.sdk2.listener.AccountListener;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements AccountListener {
    final TestChannelSDK sdk;
    final ResultCallback callback;

    LoginCallback(TestChannelSDK sdk, ResultCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void success(final String kid, final String token) {
        JSONObject jo = new JSONObject();


        try {
            // Only kid is sent, as the user token; the token argument is not used, and the three
            // identity fields are sent as empty strings.
            jo.put("game_channel_user_token", kid);
            jo.put("game_channel_user_real_name", "");
            jo.put("game_channel_idcard", "");
            jo.put("game_channel_pi", "");
        } catch (JSONException e) {
            // If a put throws, the exception is only printed and whatever was added so far is
            // still forwarded.
            e.printStackTrace();
        }

        sdk.loginOnSuccess(jo.toString(), callback);

    }

    @Override
    public void error(String msg) {
        sdk.loginOnFail(msg, callback);
    }
}
