package com.channelsdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tellerel.gamesdk.common.cache.BaseCache;
import com.tellerel.gamesdk.common.cache.SdkInfoLoader;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.parse.channel.Channel;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;
import com.tellerel.gamesdk.common.utils_base.parse.project.ProjectParser;
import com.tellerel.gamesdk.manager.sdk.SdkManager;
import com.tellerel.gamesdk.project.JuHeProject;

/**
 * 游戏接入入口：初始化聚合项目，把各项结果转成游戏的回调码
 */
public class _65SDK {
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 2;
    public static final int LOGIN_SUCCESS = 4;
    public static final int LOGIN_FAIL = 5;
    public static final int LOGOUT_SUCCESS = 8;
    public static final int PAY_SUCCESS = 10;
    public static final int PAY_FAIL = 11;
    public static final int EXIT_CONFIRMED = 34;
    public static final int EXIT_NO_DIALOG = 42;
    public static final int SWITCH_ACCOUNT_SUCCESS = 35;

    private static _65SDK instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private I65SDKListener listener;
    private Activity context;
    private SDKParams sdkParams;
    private JuHeProject project;
    private boolean initialized;

    private _65SDK() {
    }

    public static synchronized _65SDK getInstance() {
        if (instance == null) {
            instance = new _65SDK();
        }
        return instance;
    }

    public void setSDKListener(I65SDKListener listener) {
        this.listener = listener;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public Activity getContext() {
        return context;
    }

    public JuHeProject getProject() {
        return project;
    }

    public void init(Activity activity) {
        context = activity;
        initialized = false;
        SdkManager.getInstance().initCore(activity.getApplication(), activity, true);
        BaseCache.initialize(activity.getApplication());
        sdkParams = new SDKParams(SdkInfoLoader.getInstance(activity));
        project = (JuHeProject) ProjectParser.getInstance(activity).getProject();
        project.init(activity, sdkParams.getString("GameID"), sdkParams.getString("GameKey"),
                sdkParams.getString("PayKey"), new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        initialized = true;
                        onResult(INIT_SUCCESS, "init success");
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        onResult(INIT_FAIL, message);
                    }
                });
    }

    /**
     * 在主线程把结果码交给游戏的回调
     */
    public void onResult(final int code, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                switch (code) {
                    case INIT_SUCCESS:
                    case INIT_FAIL:
                        listener.onInitResult(code, msg);
                        break;
                    case LOGIN_SUCCESS:
                    case LOGIN_FAIL:
                        listener.onLoginResult(code, msg);
                        break;
                    case LOGOUT_SUCCESS:
                        listener.onLogoutResult(code, msg);
                        break;
                    case SWITCH_ACCOUNT_SUCCESS:
                        listener.onSwitchAccount(code, msg);
                        break;
                    case PAY_SUCCESS:
                    case PAY_FAIL:
                        listener.onPayResult(code, msg);
                        break;
                    case EXIT_CONFIRMED:
                    case EXIT_NO_DIALOG:
                        listener.onExit(code, msg);
                        break;
                    default:
                        listener.onResult(code, msg);
                }
            }
        });
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 初始化成功后的渠道，之前为 null
     */
    private Channel channel() {
        return initialized ? ChannelManager.getInstance().getChannel() : null;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        if (channel() != null) {
            channel().onCreate(activity, savedInstanceState);
        }
    }

    public void onStart() {
        if (channel() != null) {
            channel().onStart(context);
        }
    }

    public void onRestart() {
        if (channel() != null) {
            channel().onRestart(context);
        }
    }

    public void onResume() {
        if (channel() != null) {
            channel().onResume(context);
        }
    }

    public void onPause() {
        if (channel() != null) {
            channel().onPause(context);
        }
    }

    public void onStop() {
        if (channel() != null) {
            channel().onStop(context);
        }
    }

    public void onDestroy() {
        if (channel() != null) {
            channel().onDestroy(context);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (channel() != null) {
            channel().onActivityResult(context, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent, Activity activity) {
        if (channel() != null) {
            channel().onNewIntent(activity, intent);
        }
    }

    /**
     * 渠道的生命周期没有配置变化回调，无需转发
     */
    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
    }
}
