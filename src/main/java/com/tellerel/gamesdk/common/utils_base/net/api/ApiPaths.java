package com.tellerel.gamesdk.common.utils_base.net.api;

/**
 * 聚合服务器接口路径，拼接在 sdk_url 之后
 */
public class ApiPaths {
    public static final String SDK_CONFIG = "sdk/config";
    public static final String LOGIN = "sdk/login";
    public static final String PAY = "sdk/pay";
}
