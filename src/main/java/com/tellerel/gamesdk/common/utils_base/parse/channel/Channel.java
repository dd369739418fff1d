package com.tellerel.gamesdk.common.utils_base.parse.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellerel.gamesdk.bean.AccountBean;
import com.tellerel.gamesdk.common.utils_base.callback.ActivityLifecycle;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.manager.account.AccountManager;

import java.util.HashMap;

/**
 * 渠道基类：渠道 SDK 的接入点，结果通过 ResultCallback 回给聚合层。
 * 登录与切换账号成功时回调 AccountBean（登录状态 true），注销成功时回调登录状态为 false 的 AccountBean。
 */
public abstract class Channel implements ActivityLifecycle {
    public static final int LOGIN_FAIL = 1501;
    public static final int LOGOUT_FAIL = 1504;
    public static final int SWITCH_ACCOUNT_FAIL = 1505;
    public static final int NOT_EXIT_DIALOG = 1508;

    protected abstract void initChannel();

    public abstract String getChannelID();

    public abstract boolean isSupport(int function);

    public abstract void init(Context context, HashMap<String, Object> param, ResultCallback callback);

    public abstract void login(Context context, HashMap<String, Object> param, ResultCallback callback);

    public abstract void switchAccount(Context context, ResultCallback callback);

    public abstract void logout(Context context, ResultCallback callback);

    public abstract void pay(Context context, HashMap<String, Object> param, ResultCallback callback);

    public abstract void reportData(Context context, HashMap<String, Object> param);

    public abstract void exit(Context context, ResultCallback callback);

    public void initOnSuccess(ResultCallback callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * 渠道登录成功，到聚合服务器校验渠道登录信息
     */
    public void loginOnSuccess(String json, ResultCallback callback) {
        AccountManager.getInstance().login(json, callback);
    }

    public void loginOnFail(String msg, ResultCallback callback) {
        if (callback != null) {
            callback.onFailure(LOGIN_FAIL, msg);
        }
    }

    public void logoutOnSuccess(ResultCallback callback) {
        if (callback != null) {
            AccountBean bean = new AccountBean();
            bean.setLoginState(false);
            callback.onSuccess(bean);
        }
    }

    public void logoutOnFail(String msg, ResultCallback callback) {
        if (callback != null) {
            callback.onFailure(LOGOUT_FAIL, msg);
        }
    }

    public void switchAccountOnSuccess(String json, ResultCallback callback) {
        AccountManager.getInstance().login(json, callback);
    }

    public void switchAccountOnFail(String msg, ResultCallback callback) {
        if (callback != null) {
            callback.onFailure(SWITCH_ACCOUNT_FAIL, msg);
        }
    }

    /**
     * 渠道没有退出框，由游戏显示自己的退出确认
     */
    public void channelNotExitDialog(ResultCallback callback) {
        if (callback != null) {
            callback.onFailure(NOT_EXIT_DIALOG, "channel has no exit dialog");
        }
    }

    @Override
    public void onCreate(Context activity, Bundle savedInstanceState) {
    }

    @Override
    public void onRestart(Context activity) {
    }

    @Override
    public void onStart(Context activity) {
    }

    @Override
    public void onNewIntent(Context activity, Intent intent) {
    }

    @Override
    public void onResume(Context activity) {
    }

    @Override
    public void onPause(Context activity) {
    }

    @Override
    public void onStop(Context activity) {
    }

    @Override
    public void onDestroy(Context activity) {
    }

    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Context activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
