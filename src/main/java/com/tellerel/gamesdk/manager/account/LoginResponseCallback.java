/*
 * Final step of a login: it copies the parsed SdkLoginBean fields into an AccountBean supplied at
 * construction and passes that bean to the AccountManager's callback. Failures are relayed with
 * code 1001 and the original message.
 */
package com.tellerel.gamesdk.manager.account;

import com.tellerel.gamesdk.bean.AccountBean;
import com.tellerel.gamesdk.bean.SdkLoginBean;
import com.tellerel.gamesdk.common.utils_base.net.callback.NetCallback;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;

class LoginResponseCallback implements NetCallback {
    final AccountManager sdk;
    final AccountBean bean;
    LoginResponseCallback(AccountManager sdk, AccountBean bean) {
        this.sdk = sdk;
        this.bean=bean;
    }

    @Override
    public void onSuccess(Object data) {
        LogUtil.debug("ceasd");
        // Data of any other type, including null, is dropped silently. Neither success nor failure
        // is reported.
        if (data instanceof SdkLoginBean) {
            LogUtil.debug("ceasd1");
            SdkLoginBean sdkLoginBean = (SdkLoginBean) data;
            LogUtil.debug("ceasd");
            // These setters write into the bean given to the constructor, so the caller's own
            // AccountBean instance is the one filled in and returned.
            bean.setUserID(sdkLoginBean.getUser_uid());
            LogUtil.debug("ceasd");
            bean.setUserName(sdkLoginBean.getName());
            LogUtil.debug("ceasd");
            bean.setUserToken(sdkLoginBean.getToken());
            LogUtil.debug("ceasd");
            bean.setPi(sdkLoginBean.getPi());
            LogUtil.debug("ceasd");
            bean.setIdcard(sdkLoginBean.getIdcard());
            LogUtil.debug("ceasd");
            LogUtil.debug("ceasd"+bean.toString());
            LogUtil.debug("ceasd2222");
            sdk.callback.onSuccess(bean);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // The incoming code is replaced by 1001, while the message is passed through unchanged.
        sdk.callback.onFailure(1001, msg);
    }
}
