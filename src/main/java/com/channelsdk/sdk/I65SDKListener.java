package com.channelsdk.sdk;

/**
 * 游戏接收 SDK 结果的回调，均在主线程调用
 */
public interface I65SDKListener {

    void onResult(int code, String msg);

    void onInitResult(int code, String msg);

    void onLoginResult(int code, String msg);

    void onLogoutResult(int code, String msg);

    void onSwitchAccount(int code, String msg);

    void onPayResult(int code, String msg);

    void onExit(int code, String msg);

    void onAntiAddiction(int code, String msg);
}
