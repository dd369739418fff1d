package com.tellerel.gamesdk.bean;

/**
 * 聚合服务器登录校验返回的用户信息
 */
public class SdkLoginBean {
    private String user_uid;
    private String name;
    private String token;
    private String pi;
    private String idcard;

    public String getUser_uid() {
        return user_uid;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getPi() {
        return pi;
    }

    public String getIdcard() {
        return idcard;
    }
}
