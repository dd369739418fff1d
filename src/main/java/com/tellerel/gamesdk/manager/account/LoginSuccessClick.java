/*
 * Dialog button handler that reports a successful login using a newly built AccountBean with fixed
 * values instead of any server data.
 */
package com.tellerel.gamesdk.manager.account;

import android.content.DialogInterface;

import com.tellerel.gamesdk.bean.AccountBean;

class LoginSuccessClick implements DialogInterface.OnClickListener {
    final AccountManager sdk;
    LoginSuccessClick(AccountManager sdk) {
        this.sdk=sdk;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A fresh bean is created on each click. Only the login state, token, user ID and user
        // name are set on it.
        AccountBean bean = new AccountBean();
        bean.setLoginState(true);
        bean.setUserToken("dasfkaf-SAFA-kfad");
        bean.setUserID("userID-123");
        bean.setUserName("测试用户");
        sdk.callback.onSuccess(bean);
    }
}
