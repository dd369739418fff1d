/*
 * Dialog button handler that reports a failed login to the AccountManager's callback as code 1001
 * with message "login fail", whichever button was pressed.
 */
package com.tellerel.gamesdk.manager.account;

import android.content.DialogInterface;

class LoginFailClick implements DialogInterface.OnClickListener {
    final AccountManager sdk;
    LoginFailClick(AccountManager sdk) {
        this.sdk=sdk;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        sdk.callback.onFailure(1001, "login fail");
    }
}
