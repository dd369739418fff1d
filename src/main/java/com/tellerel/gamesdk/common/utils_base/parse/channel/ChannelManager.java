package com.tellerel.gamesdk.common.utils_base.parse.channel;

public class ChannelManager {
    private static volatile ChannelManager instance;
    private Channel channel;

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    public Channel getChannel() {
        return channel;
    }

    void setChannel(Channel channel) {
        this.channel = channel;
    }
}
