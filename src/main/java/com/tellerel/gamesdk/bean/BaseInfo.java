package com.tellerel.gamesdk.bean;

/**
 * 服务器通用返回：code 为 "1" 时 data 是加密后的业务数据
 */
public class BaseInfo {
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
