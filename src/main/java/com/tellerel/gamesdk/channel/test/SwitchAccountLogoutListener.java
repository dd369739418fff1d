/*
 * Middle step of the switch-account chain: a successful logout starts a fresh library login
 * handled by SwitchAccountLoginListener, and a failed logout ends the switch with
 * switchAccountOnFail.
 */
package com.tellerel.gamesdk.channel.test;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.LogoutListener;

class SwitchAccountLogoutListener implements LogoutListener {
    final SwitchAccountClickListener parent;

    SwitchAccountLogoutListener(SwitchAccountClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void success() {

        KyzhLib.startLogin(new SwitchAccountLoginListener(this));

    }

    @Override
    public void error(String s) {
        parent.sdk.switchAccountOnFail(s, parent.callback);
    }
}
