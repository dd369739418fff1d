/*
 * Last step of the switch-account chain: builds the same login JSON as LoginCallback from kid and
 * reports it, or the error message, through switchAccountOnSuccess or switchAccountOnFail.
 */
package com.tellerel.gamesdk.channel.test;

import com.tellerel.sdk2.listener.AccountListener;

import org.json.JSONException;
import org.json.JSONObject;

class SwitchAccountLoginListener implements AccountListener {
    final SwitchAccountLogoutListener parent;

    SwitchAccountLoginListener(SwitchAccountLogoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void success(final String kid, final String token) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("game_channel_user_token", kid);

            jo.put("game_channel_user_real_name", "");
            jo.put("game_channel_idcard", "");
            jo.put("game_channel_pi", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // parent.parent is the SwitchAccountClickListener that began the chain; it holds the sdk
        // and the callback passed to switchAccount.
        parent.parent.sdk.switchAccountOnSuccess(jo.toString(), parent.parent.callback);
    }

    @Override
    public void error(String msg) {
        parent.parent.sdk.switchAccountOnFail(msg, parent.parent.callback);
    }
}
