package com.tellerel.gamesdk.common.utils_base.util;

import java.util.Map;

public class MapUtil {

    /**
     * 取值并转为字符串，没有该键时返回 ""
     */
    public static String getString(Map<String, ?> map, String key) {
        if (map == null || map.get(key) == null) {
            return "";
        }
        return String.valueOf(map.get(key));
    }
}
