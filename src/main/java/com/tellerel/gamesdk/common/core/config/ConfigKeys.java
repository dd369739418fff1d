package com.tellerel.gamesdk.common.core.config;

/**
 * SDKInfo.json 中的配置键
 */
public class ConfigKeys {
    public static final String CHANNEL_ID = "ChannelID";
    public static final String APP_ID = "AppID";
    public static final String APP_KEY = "AppKey";
    public static final String API_HOST = "ApiHost";
    public static final String LOG_HOST = "LogHost";
    public static final String PAY_HOST = "PayHost";
}
