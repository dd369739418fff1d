package com.tellerel.gamesdk.bean;

/**
 * 聚合服务器下单返回的订单号
 */
public class SdkPayBean {
    private String oid;

    public String getOid() {
        return oid;
    }
}
