package com.tellerel.gamesdk.common.utils_base.parse.channel;

import android.content.Context;

import com.tellerel.gamesdk.common.utils_base.util.LogUtil;

import org.json.JSONObject;

import java.util.Scanner;

/**
 * 读取 assets/channel.json 中的渠道类，创建并初始化渠道
 */
public class ChannelParser {
    private static final String FILE_NAME = "channel.json";
    private static volatile ChannelParser instance;
    private final Context context;

    private ChannelParser(Context context) {
        this.context = context;
    }

    public static ChannelParser getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelParser.class) {
                if (instance == null) {
                    instance = new ChannelParser(context.getApplicationContext());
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
            String className = new JSONObject(content).getString("channel");
            Channel channel = (Channel) Class.forName(className).newInstance();
            channel.initChannel();
            ChannelManager.getInstance().setChannel(channel);
        } catch (Exception e) {
            LogUtil.error("channel parse error: " + e);
        }
    }
}
