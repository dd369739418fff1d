package com.tellerel.gamesdk.common.utils_base.parse.plugin;

import android.content.Context;

import com.tellerel.gamesdk.common.utils_base.util.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

/**
 * 读取 assets/plugin.json（插件名 -> 类名），创建并初始化各插件
 */
public class PluginParser {
    private static final String FILE_NAME = "plugin.json";
    private static volatile PluginParser instance;
    private final Context context;
    private final HashMap<String, Plugin> plugins = new HashMap<>();

    private PluginParser(Context context) {
        this.context = context;
    }

    public static PluginParser getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginParser.class) {
                if (instance == null) {
                    instance = new PluginParser(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void parse() {
        try {
            String content;
            try (Scanner scanner = new Scanner(context.getAssets().open(FILE_NAME), "UTF-8")) {
                content = scanner.useDelimiter("\\A").next();
            }
            JSONObject object = new JSONObject(content);
            Iterator<String> names = object.keys();
            while (names.hasNext()) {
                String name = names.next();
                Plugin plugin = (Plugin) Class.forName(object.getString(name)).newInstance();
                plugin.initPlugin();
                plugins.put(name, plugin);
            }
        } catch (Exception e) {
            LogUtil.error("plugin parse error: " + e);
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
}
