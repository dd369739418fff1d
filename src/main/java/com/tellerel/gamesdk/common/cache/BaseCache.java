/*
 * Holds one process-wide key/value store for SDK settings, created once by initialize with the
 * Application and fetched afterwards through getInstance, which throws a RuntimeException until
 * initialize has run. Values go in through put and come out through get. The typed getters cast
 * the stored value to String, so a non-String value under one of those keys raises
 * ClassCastException. getChannelId falls back to "1" when no channel is stored, and getDeviceId
 * asks DeviceHelper using the stored Application's context.
 */
package com.tellerel.gamesdk.common.cache;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tellerel.gamesdk.common.core.config.ConfigKeys;
import com.tellerel.gamesdk.common.utils_base.frame.device.DeviceHelper;
import com.tellerel.gamesdk.common.utils_base.frame.device.model.DeviceInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class BaseCache {

    private static final String TAG = "BaseCache";
    /**
     * Marked volatile so the double-checked locking in initialize hands other threads a fully
     * constructed instance.
     */
    private static volatile BaseCache instance;
    private ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
    private ReentrantLock lock = new ReentrantLock();
    private Application application;

    public Context getContext() {
        return application;
    }

    private BaseCache(Application application) {
        this.application = application;
    }

    public static BaseCache getInstance() {
        if (instance == null) {
            throw new RuntimeException("get(Context) never called");
        }
        return instance;
    }

    public static BaseCache initialize(Application application) {
        if (instance == null) {
            synchronized (BaseCache.class) {
                // Second check inside the lock: a later initialize call keeps the first
                // Application and ignores its argument.
                if (instance == null) {
                    instance = new BaseCache(application);
                }
            }
        }
        return instance;
    }

    public void put(String key, Object value) {
        // Null values are dropped, so putting null never clears a key; ConcurrentHashMap would
        // reject a null value anyway.
        if (value == null) {
            return;
        }
        lock.lock();
        values.put(key, value);
        lock.unlock();
    }

    public Object get(String key) {
        lock.lock();
        Object t = values.get(key);
        lock.unlock();
        return t;
    }

    public String getGameId() {
        return (String) get("game_id");
    }

    public String getGameName() {
        return (String) get("game_name");
    }

    public String getGameKey() {
        return (String) get("game_key");
    }

    public String getChannelId() {
        if (!TextUtils.isEmpty((String) get(ConfigKeys.CHANNEL_ID))){
            return (String) get(ConfigKeys.CHANNEL_ID);
        }
        return "1";
    }

    public String getAppId() {
        return (String) get(ConfigKeys.APP_ID);
    }

    public String getAppKey() {
        return (String) get(ConfigKeys.APP_KEY);
    }

    public String getDeviceId() {
        DeviceInfo info = DeviceHelper.getDeviceInfo(getContext().getApplicationContext());
        if (info == null) {
            return "1";
        } else {
            return info.getId();
        }
    }

    public String getApiHost() {
        return (String) get(ConfigKeys.API_HOST);
    }

    public String getLogHost() {
        return (String) get(ConfigKeys.LOG_HOST);
    }

    public String getPayHost() {
        return (String) get(ConfigKeys.PAY_HOST);
    }
}
