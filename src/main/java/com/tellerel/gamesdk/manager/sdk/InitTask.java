/*
 * Background part of SDK startup, run on SdkManager's handler thread so the UI thread is not
 * blocked. It sets up BaseCache with the application context and stores the game id, key and pay
 * values. It then loads SDK info, the SharedPreferences cache and the plugin config and refreshes
 * the base URL. Finally it hands off to the UI thread through notifyInitSuccess.
 */
package com.tellerel.gamesdk.manager.sdk;

import android.app.Activity;

import com.tellerel.gamesdk.common.cache.BaseCache;
import com.tellerel.gamesdk.common.cache.SdkInfoLoader;
import com.tellerel.gamesdk.common.cache.SpCache;
import com.tellerel.gamesdk.common.config.UrlConfig;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.parse.plugin.PluginParser;

class InitTask implements Runnable {
    final Activity activity;
    final String gameId;
    final String gameKey;
    final String pay;
    final ResultCallback callback;
    final SdkManager sdk;
    InitTask(SdkManager sdk,Activity activity, String gameId, String gameKey, String pay, ResultCallback callback) {
        this.sdk=sdk;
        this.activity = activity;
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.pay = pay;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The cache is initialized before any getInstance() call below. The application context is
        // used instead of the activity.
        BaseCache.initialize(activity.getApplication());
        // These keys are read later by SdkManager.login to build and sign its request.
        BaseCache.getInstance().put("game_id", gameId);
        BaseCache.getInstance().put("game_key", gameKey);
        BaseCache.getInstance().put("game_pay", pay);
        //缓存初始化
        SdkInfoLoader.getInstance(activity.getApplication());
        new SpCache(activity).init();
        PluginParser.getInstance(activity).parse();
        UrlConfig.updateBaseUrl();
        // The final call, made only after every setup step has returned. Any exception thrown
        // earlier ends run() before the callback is reached.
        sdk.notifyInitSuccess(activity, callback);
    }
}
