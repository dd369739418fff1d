/*
 * Network callback that unwraps a login response and forwards the result. The raw response is
 * parsed as a BaseInfo envelope; on code "1" its data field is decoded with CryptoUtil, parsed as
 * an SdkLoginBean and handed to the wrapped callback. Any other outcome reaches the wrapped
 * callback as a failure with this class's own codes (1004, 1206 or 1202), and the server's codes
 * are not passed on.
 */
package com.tellerel.gamesdk.manager.account;

import android.text.TextUtils;
import android.util.Log;

import com.tellerel.gamesdk.bean.BaseInfo;
import com.tellerel.gamesdk.bean.SdkLoginBean;
import com.tellerel.gamesdk.common.cache.BaseCache;
import com.google.gson.Gson;
import com.tellerel.gamesdk.common.utils_base.net.callback.NetCallback;
import com.tellerel.gamesdk.common.utils_base.util.CryptoUtil;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;
import com.tellerel.gamesdk.common.utils_ui.ToastUtil;

class LoginParseCallback implements NetCallback {
    final NetCallback callback;
    final AccountManager sdk;
    LoginParseCallback(AccountManager sdk, NetCallback callback) {
        this.sdk=sdk;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        Gson gson = new Gson();
        try {
            LogUtil.log(response.toString());
            final BaseInfo info = gson.fromJson(response.toString(), BaseInfo.class);
            // TextUtils.equals returns false when either side is null, so a missing code takes the
            // failure branch. Only the exact string "1" counts as success.
            if (TextUtils.equals(info.getCode(), "1")) {
                String data = CryptoUtil.decode(info.getData());
                SdkLoginBean infoBean = gson.fromJson(data, SdkLoginBean.class);
                LogUtil.log(data);
                callback.onSuccess(infoBean);
            } else {
                // The user sees the server's message in a toast. The caller gets only the fixed
                // code 1004.
                ToastUtil.show(BaseCache.getInstance().getContext(), info.getMessage());
                callback.onFailure(1004, "参数错误");
            }
        } catch (Exception e) {
            ToastUtil.show(BaseCache.getInstance().getContext(), "NET_DATA_EXCEPTION");
            callback.onFailure(1206, "解析错误");
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // The transport's code and message are only logged. The caller always sees 1202.
        Log.e("AccountManager", "onFailure: "+code+"---"+msg);
        callback.onFailure(1202, "访问失败");
    }
}
