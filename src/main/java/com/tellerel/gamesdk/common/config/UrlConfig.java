/*
 * Keeps the API base URL, taking the host stored in BaseCache when updateBaseUrl runs and
 * otherwise keeping the built-in default.
 */
package com.tellerel.gamesdk.common.config;

import android.text.TextUtils;

import com.tellerel.gamesdk.common.cache.BaseCache;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;

/**
 * 服务器地址管理
 */
public class UrlConfig {

    private static final String TAG = "UrlConfig";
    private static String baseUrl = "https://www.baidu.com/";
    private static String apiUrl;

    public static String getApiUrl() {
        return apiUrl;
    }

    public static void updateBaseUrl() {
        // apiUrl stays null until this method has run once, and BaseCache must be initialized
        // first or getInstance throws.
        String apiHost = BaseCache.getInstance().getApiHost();
        if (!TextUtils.isEmpty(apiHost)) {
            baseUrl = apiHost;
        }
        apiUrl = baseUrl;
        LogUtil.info(TAG, apiUrl);
    }

    public static String buildUrl(String baseUrl, String configUrl) {
        return "";
    }

}
