package com.tellerel.gamesdk.project;

import android.app.Activity;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.parse.channel.Channel;
import com.tellerel.gamesdk.common.utils_base.parse.project.Project;
import com.tellerel.gamesdk.manager.sdk.SdkManager;
import com.tellerel.gamesdk.purchase.PurchaseManager;

import java.util.HashMap;

/**
 * 聚合项目：游戏接口到渠道的转接
 */
public class JuHeProject extends Project {
    final String TAG = getClass().getSimpleName();
    Channel channel;

    public void init(Activity activity, String gameId, String gameKey, String payKey, ResultCallback callback) {
        SdkManager.getInstance().initGame(activity, gameId, gameKey, payKey, new ProjectInitCallback(this, activity, callback));
    }

    public void login(Activity activity, ResultCallback callback) {
        channel.login(activity, new HashMap<String, Object>(), callback);
    }

    public void switchAccount(Activity activity, ResultCallback callback) {
        channel.switchAccount(activity, callback);
    }

    public void logout(Activity activity, ResultCallback callback) {
        channel.logout(activity, callback);
    }

    /**
     * 先在聚合服务器下单，再用订单号调渠道支付
     */
    public void pay(final Activity activity, final HashMap<String, Object> params, final ResultCallback callback) {
        PurchaseManager.getInstance().pay(activity, params, new ResultCallback() {
            @Override
            public void onSuccess(Object oid) {
                params.put("orderId", oid);
                channel.pay(activity, params, callback);
            }

            @Override
            public void onFailure(int status, String message) {
                callback.onFailure(status, message);
            }
        });
    }

    public void exit(Activity activity, ResultCallback callback) {
        channel.exit(activity, callback);
    }

    public void reportData(Activity activity, HashMap<String, Object> params) {
        channel.reportData(activity, params);
    }
}
