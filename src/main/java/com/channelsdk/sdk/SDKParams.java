package com.channelsdk.sdk;

import com.tellerel.gamesdk.common.cache.SdkInfoLoader;

/**
 * assets/SDKInfo.json 中的游戏参数
 */
public class SDKParams {
    private final SdkInfoLoader loader;

    SDKParams(SdkInfoLoader loader) {
        this.loader = loader;
    }

    /**
     * 参数值，没有时返回 ""
     */
    public String getString(String key) {
        return loader.get(key);
    }
}
