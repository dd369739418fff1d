/*
 * Second step of project initialization: it receives the result of SdkManager.login. For a
 * ConfigInfo, it starts the channel with the app id and the login and pay keys, passing a
 * ChannelInitCallback for the next step. Failures go to the caller's callback, held by
 * ProjectInitCallback.
 */
package com.tellerel.gamesdk.project;

import android.util.Log;

import com.tellerel.gamesdk.bean.ConfigInfo;
import com.tellerel.gamesdk.common.utils_base.net.callback.NetCallback;
import com.tellerel.gamesdk.manager.sdk.SdkManager;

import java.util.HashMap;

class ConfigCallback implements NetCallback {

    final ProjectInitCallback parent;

    ConfigCallback(ProjectInitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // A result of any other type is ignored, and neither callback fires.
            if (result instanceof ConfigInfo) {
                ConfigInfo configInfo = (ConfigInfo) result;
                HashMap<String, Object> params = new HashMap<>();
                Log.e(parent.project.TAG, "onSuccess: " + configInfo.getAppid());
                params.put("gameid", configInfo.getAppid());
                params.put("gamekey", configInfo.getLogin_key());
                params.put("paykey", configInfo.getPay_key());
                // 用获取到的配置初始化渠道
                parent.project.channel.init(parent.activity, params, new ChannelInitCallback(this));
            }
        }catch (Exception e){
            // Any exception, including one from channel.init, clears the initialized flag. It then
            // reports code 1001 with the exception message appended.
            SdkManager.getInstance().setInitialized(false);
            parent.callback.onFailure(1001,"配置获取失败"+e.getMessage());
        }

    }

    /**
     * Passes the network error code and message through to the caller's callback unchanged.
     */
    @Override
    public void onFailure(int code, String error) {
        // 初始化失败
        parent.callback.onFailure(code, error);
    }

}
