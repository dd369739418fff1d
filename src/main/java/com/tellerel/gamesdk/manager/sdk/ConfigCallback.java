/*
 * Network callback for the SDK config request. It parses the BaseInfo envelope and, on code "1",
 * decodes the data field into a ConfigInfo. It stores the channel app id, login key and pay key in
 * the shared BaseCache and only then passes the ConfigInfo to the wrapped callback. Errors are
 * mapped to codes 1004 (server refused), 1206 (parse or decode failure) or 1202 (transport
 * failure).
 */
package com.tellerel.gamesdk.manager.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.tellerel.gamesdk.bean.BaseInfo;
import com.tellerel.gamesdk.bean.ConfigInfo;
import com.tellerel.gamesdk.common.cache.BaseCache;
import com.google.gson.Gson;
import com.tellerel.gamesdk.common.utils_base.net.callback.NetCallback;
import com.tellerel.gamesdk.common.utils_base.util.CryptoUtil;
import com.tellerel.gamesdk.common.utils_ui.ToastUtil;

class ConfigCallback implements NetCallback {
    final NetCallback callback;
    final SdkManager sdk;
    ConfigCallback(SdkManager sdk,NetCallback callback) {
        this.callback = callback;
        this.sdk=sdk;
    }

    @Override
    public void onSuccess(Object response) {
        Gson gson = new Gson();
        try {
            final BaseInfo info = gson.fromJson(response.toString(), BaseInfo.class);
            if (TextUtils.equals(info.getCode(), "1")) {
                String data = CryptoUtil.decode(info.getData());
                ConfigInfo infoBean = gson.fromJson(data, ConfigInfo.class);
                // The values are cached before the callback runs, so code reached from
                // callback.onSuccess can already read these keys from BaseCache.
                BaseCache.getInstance().put("game_channel_app_id", infoBean.getAppid());
                BaseCache.getInstance().put("game_channel_login", infoBean.getLogin_key());
                BaseCache.getInstance().put("game_channel_pay", infoBean.getPay_key());
                BaseCache.getInstance().put("", infoBean.getIs_login());
                BaseCache.getInstance().put("", infoBean.getIs_pay());
                callback.onSuccess(infoBean);
            } else {
                ToastUtil.show(BaseCache.getInstance().getContext(), info.getMessage());
                // Unlike the login parser, this message appends the server's code and message. For
                // example, code "0" with message "bad sign" gives "参数错误0bad sign".
                callback.onFailure(1004, "参数错误" + info.getCode() + info.getMessage());
            }
        } catch (Exception e) {
            ToastUtil.show(BaseCache.getInstance().getContext(), "NET_DATA_EXCEPTION" + e.getMessage());
            callback.onFailure(1206, "解析错误");
        }


    }

    @Override
    public void onFailure(int code, String msg) {
        // The log uses the manager's tag, which is its simple class name. The caller receives only
        // 1202, without the original code.
        Log.e(sdk.tag, "onFailure: " + code + "---" + msg);
        callback.onFailure(1202, "访问失败");
    }
}
