package com.tellerel.sdk2.init;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.parse.plugin.PluginParser;
import com.tellerel.gamesdk.common.utils_base.util.StringUtils;
import com.tellerel.gamesdk.plugin.alipay.AlipayPlugin;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.utils.RequestUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.floatwindow.FloatWindowManager;
import app.network.ApiClient;
import app.network.ApiPaths;
import app.sdk.account.AccountApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 快游渠道 SDK 入口：初始化、试玩登录、注销、支付、角色上报
 */
public class KyzhLib {
    private static Activity activity;
    private static String loginKey;
    private static String payKey;
    private static LogoutListener changeAccountListener;

    public static void init(Activity activity, String appId, String loginKey, String payKey,
                            boolean landscape, boolean debug, InitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.error();
            return;
        }
        KyzhLib.activity = activity;
        KyzhLib.loginKey = loginKey;
        KyzhLib.payKey = payKey;
        AppConfig.appId = appId;
        AppConfig.debugMode = debug;
        AppConfig.initialized = true;
        listener.success();
    }

    /**
     * 点击悬浮球切换账号时：注销并通知此监听
     */
    public static void setChangeAccountListener(LogoutListener listener) {
        changeAccountListener = listener;
    }

    /**
     * 用设备号试玩登录，成功后显示悬浮球
     */
    public static void startLogin(final AccountListener listener) {
        String imei = ApiClient.getDeviceId(KyzhSdk.Kyzhcontext);
        String time = RequestUtils.getTime();
        Map<String, String> map = new HashMap<>();
        map.put("appid", AppConfig.appId);
        map.put("imei", imei);
        map.put("time", time);
        map.put("sign", RequestUtils.md5(AppConfig.appId + imei + time + loginKey));
        String aesString = RequestUtils.aesEcb(JSONObject.toJSONString(map));
        ApiClient.createApiService().postData(ApiPaths.shiwanPath, aesString, AppConfig.phone).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                if (response.body() == null) {
                    listener.error("登录失败,请稍后重试");
                    return;
                }
                if (response.body().code != 1) {
                    listener.error(response.body().message);
                    return;
                }
                JSONObject user = JSONObject.parseObject(RequestUtils.aesEcbDecode(response.body().data));
                if (user == null) {
                    listener.error("登录数据解析失败");
                    return;
                }
                AppConfig.userId = user.getString("uid");
                AppConfig.nickname = user.getString("username");
                AppConfig.loggedIn = true;
                FloatWindowManager.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logOut(changeAccountListener);
                    }
                });
                FloatWindowManager.ensureFloatWindow(activity);
                listener.success(AppConfig.userId, user.getString("token"));
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                listener.error(t.toString());
            }
        });
    }

    public static void logOut(LogoutListener listener) {
        AppConfig.userId = null;
        AppConfig.nickname = null;
        AppConfig.loggedIn = false;
        FloatWindowManager.closeFloatWindow();
        if (listener != null) {
            listener.success();
        }
    }

    /**
     * 用聚合插件中的支付宝支付订单
     */
    public static void startPay(Activity activity, String orderId, String serverId, String money, String roleId,
                                String ext, final PayListener listener) {
        if (TextUtils.isEmpty(AppConfig.userId)) {
            listener.error("请先登录");
            return;
        }
        AppConfig.orderId = orderId;
        HashMap<String, Object> order = new HashMap<>();
        order.put("out_trade_no", orderId);
        order.put("total_amount", money);
        order.put("server_id", serverId);
        order.put("role_id", roleId);
        order.put("uid", AppConfig.userId);
        order.put("ext", ext);
        order.put("sign", RequestUtils.md5(orderId + money + AppConfig.userId + payKey));
        HashMap<String, Object> params = new HashMap<>();
        params.put("payment_info", StringUtils.buildQuery(new StringBuilder(), order));
        AlipayPlugin plugin = (AlipayPlugin) PluginParser.getInstance(activity).getPlugin("alipay");
        plugin.alipay(activity, params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                listener.success(String.valueOf(result));
            }

            @Override
            public void onFailure(int status, String message) {
                listener.error(message);
            }
        });
    }

    public static void pushRoleInfo(String roleName, String roleId, String level, String power, String serverId,
                                    String serverName, GuestLoginListener listener) {
        AppConfig.roleName = roleName;
        AppConfig.roleId = roleId;
        AppConfig.serverName = serverName;
        AccountApi.uploadRoleInfo(AppConfig.userId, roleName, roleId, level, power, serverId, serverName, listener);
    }
}
