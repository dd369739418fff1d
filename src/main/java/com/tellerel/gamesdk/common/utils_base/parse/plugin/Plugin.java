package com.tellerel.gamesdk.common.utils_base.parse.plugin;

/**
 * 插件基类，由 PluginParser 按 assets/plugin.json 创建
 */
public abstract class Plugin {

    protected synchronized void initPlugin() {
    }
}
