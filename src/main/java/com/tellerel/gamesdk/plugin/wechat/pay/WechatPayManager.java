/*
 * A process-wide WeChat payment manager, created lazily in getInstance with double-checked locking
 * on the class. onResume writes an info log under the shared tag.
 */
package com.tellerel.gamesdk.plugin.wechat.pay;

import android.content.Context;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;

import java.util.Map;

public class WechatPayManager {

    /**
     * The field is volatile so other threads never see a partly built instance through the
     * unlocked first check.
     */
    private static volatile WechatPayManager instance;
    public static String tag = "WechatPay";


    private WechatPayManager() {
    }

    public static WechatPayManager getInstance() {
        if (instance == null) {
            synchronized (WechatPayManager.class) {
                if (instance == null) {
                    instance = new WechatPayManager();
                }
            }
        }
        return instance;
    }


    /**
     * 微信支付
     *
     * @param context  上下文
     * @param params   支付参数
     * @param callback ResultCallBack 回调接口
     */
    public void pay(Context context, Map<String, Object> params, ResultCallback callback) {
    }


    /**
     * Writes one info line, "onResume", under the tag "WechatPay".
     */
    public void onResume(Context context) {
        LogUtil.info(tag, "onResume");
    }


}
