package com.tellerel.gamesdk.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.tellerel.gamesdk.common.utils_base.util.LogUtil;
import com.tellerel.gamesdk.common.utils_base.util.MapUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads key/value pairs from the SDKInfo.json asset and copies them into BaseCache.
 */
public class SdkInfoLoader {

    private static volatile SdkInfoLoader instance;
    private Context context;
    private static String fileName = "SDKInfo.json";
    private static HashMap<String, Object> configMap = new HashMap<>();
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    /**
     * Merging happens in the constructor, so BaseCache.initialize must run before the first
     * getInstance, or merge throws.
     */
    private SdkInfoLoader(Context context) {
        this.context = context;
        merge(fileName, parseJson(fileName));
    }

    /**
     * Only the first caller's context is kept, as its application context.
     */
    public static SdkInfoLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkInfoLoader.class) {
                if (instance == null) {
                    instance = new SdkInfoLoader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String get(String key) {
        return MapUtil.getString(configMap, key);
    }

    /**
     * configMap is static and putAll overwrites, so a later merge wins for a repeated key. Each
     * key reaches BaseCache through get(key), read back from configMap.
     */
    public void merge(String source, HashMap<String, String> hashMap) {
        LogUtil.info(source + "=" + hashMap.toString());
        if (hashMap != null) {
            configMap.putAll(hashMap);
            Set<String> keySet = hashMap.keySet();
            for (String key : keySet) {
                BaseCache.getInstance().put(key, get(key));
            }
        }
    }

    private HashMap<String, String> parseJson(String fileName) {
        HashMap<String, String> hashMap = new HashMap<>();
        String content = readAsset(fileName);
        LogUtil.debug(fileName + " = " + content);
        // A missing, unreadable or empty asset gives an empty map, so nothing is merged.
        if (!content.equals("")) {
            try {
                JSONObject object = new JSONObject(content);
                Iterator iter = object.keys();
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    // If a value can't be read as a string, parsing stops there and only the pairs
                    // read before it are kept.
                    String value = object.getString(key);
                    hashMap.put(key, value);
                }
            } catch (JSONException e) {
                LogUtil.warn(e.toString());
            }
        }
        return hashMap;
    }

    /**
     * Each asset is read at most once. A failed read is cached as "" and never retried.
     */
    private synchronized String readAsset(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String content = cache.get(fileName);
        if (content == null) {
            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                inputStream = context.getAssets().open(fileName);
                byte[] data = new byte[1024];
                int read = inputStream.read(data);

                outputStream = new ByteArrayOutputStream(1024);
                // read returns -1 at end of stream; the loop also stops on 0.
                while (read > 0) {
                    outputStream.write(data, 0, read);
                    read = inputStream.read(data);
                }
                // Decodes with the platform default charset.
                content = outputStream.toString();
                cache.put(fileName, content);
            } catch (IOException e) {
                LogUtil.error(e.toString());
                cache.put(fileName, "");
                return "";
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return content;
    }

}
