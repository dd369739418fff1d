/*
 * Singleton entry point that drives SDK startup and the channel config request. initCore parses
 * the project and channel data synchronously on the calling thread. initGame posts an InitTask to
 * a background HandlerThread; the task fills BaseCache and, through notifyInitSuccess, runs
 * InitSuccessTask on the UI thread, which sets the initialized flag and calls back. login reads
 * the game_id and game_key stored by that init, signs the parameters and sends the request, with
 * ConfigCallback handling the reply.
 */
package com.tellerel.gamesdk.manager.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tellerel.gamesdk.common.cache.BaseCache;
import com.tellerel.gamesdk.common.utils_base.app.AppHolder;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.net.HttpRequest;
import com.tellerel.gamesdk.common.utils_base.net.api.ApiPaths;
import com.tellerel.gamesdk.common.utils_base.net.callback.NetCallback;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelParser;
import com.tellerel.gamesdk.common.utils_base.parse.project.ProjectParser;
import com.tellerel.gamesdk.common.utils_base.util.CryptoUtil;
import com.tellerel.gamesdk.common.utils_base.util.LogUtil;

import java.util.HashMap;

public class SdkManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile SdkManager instance;
    private static boolean initialized = false;
    /**
     * Static and created lazily, so one background thread serves every initGame call, and repeated
     * inits run one after another in post order.
     */
    private static Handler handler;

    private SdkManager() {
    }

    /**
     * Both null checks are needed. The outer one avoids locking once the instance exists, and the
     * inner one stops two threads that both saw null from creating two instances.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Also used as the log tag by ConfigCallback in this package.
     */
    final String tag = getClass().getSimpleName();

    private void prepareActivity(Activity activity) {
    }

    /**
     * Besides the static field, the flag is mirrored into BaseCache under "is_init". This needs
     * BaseCache to be initialized, which InitTask does before this setter runs.
     */
    public void setInitialized(boolean initialized) {
        SdkManager.initialized = initialized;
        BaseCache.getInstance().put("is_init",initialized);
    }

    public boolean isInitialized() {
        return initialized;
    }
    //初始化
    public void initCore(Application application, Context context, boolean isDebug) {
        AppHolder.init(application);
        LogUtil.setDebug(isDebug);
        ProjectParser.getInstance(context).parse();
        ChannelParser.getInstance(context).parse();
    }
    public void initGame(final Activity activity, String gameId, String gameKey, String pay, final ResultCallback callback) {
        // The HandlerThread is started before its looper is used. Background priority keeps init
        // work from competing with the UI thread.
        if (handler == null) {
            HandlerThread thread = new HandlerThread("project_sdk_thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        Log.e(tag, "init: ");
        handler.post(new InitTask(this,activity, gameId, gameKey, pay, callback));
    }

    /**
     * Called from the background thread by InitTask. Success has to go through runOnUiThread so
     * the callback runs on the activity's main thread.
     */
    void notifyInitSuccess(final Activity activity, final ResultCallback callback) {
        // 通知初始化成功并更新UI
        activity.runOnUiThread(new InitSuccessTask(this,callback));
    }

    //**************************登录*********************************登录*******************************//
    public void login(String channelId, final NetCallback callback) {
        // Requires initGame to have stored game_id and game_key in BaseCache. The sign covers
        // gameId, channelId, time and gameKey concatenated in that order; for example gameId "10",
        // channelId "7", time "123" and key "k" give the input "107123k". The key itself is never
        // sent as a parameter.
        HashMap params = new HashMap<>();
        String time = CryptoUtil.timestamp();
        String gameId = BaseCache.getInstance().get("game_id").toString();
        String gameKey = BaseCache.getInstance().get("game_key").toString();
        String sign = CryptoUtil.sign(gameId + channelId + time + gameKey);
        params.put("appid", gameId);
        params.put("author", channelId);
        params.put("time", time);
        params.put("sign", sign);
        // The request is a GET to the SDK config path, and its reply goes through ConfigCallback.
        // The caller therefore receives a ConfigInfo after the channel keys have been cached.
        new HttpRequest.Builder()
                .url(BaseCache.getInstance().get("sdk_url").toString() + ApiPaths.SDK_CONFIG)
                .method("GET")
                .callback(new ConfigCallback(this,callback))
                .params(params)
                .build()
                .execute();
    }
}
