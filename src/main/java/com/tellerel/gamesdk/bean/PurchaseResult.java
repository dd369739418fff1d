package com.tellerel.gamesdk.bean;

/**
 * 支付结果：状态与附带数据
 */
public class PurchaseResult {
    private final int status;
    private final Object data;

    public PurchaseResult(int status, Object data) {
        this.status = status;
        this.data = data;
    }
}
