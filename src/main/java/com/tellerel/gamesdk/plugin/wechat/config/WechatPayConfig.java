/*
 * A lazily created, process-wide singleton that holds a static log tag. getInstance uses
 * double-checked locking on the class, and the volatile field publishes the instance safely.
 */
package com.tellerel.gamesdk.plugin.wechat.config;

public class WechatPayConfig {

    private static volatile WechatPayConfig instance;
    public static String tag = "WechatPay";



    private WechatPayConfig() {
    }

    public static WechatPayConfig getInstance() {
        if (instance == null) {
            synchronized (WechatPayConfig.class) {
                if (instance == null) {
                    instance = new WechatPayConfig();
                }
            }
        }
        return instance;
    }




}
