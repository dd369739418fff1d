/*
 * Restores backslash-u escapes to characters, and joins a map into key=value pairs separated by &,
 * either URL-encoded in map order or raw in sorted key order. The query builders append to the
 * caller's StringBuilder, so any text already in it stays in front of the pairs.
 */
package com.tellerel.gamesdk.common.utils_base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StringUtils {
    /**
     * 将字符串中的 \\uXXXX 转义还原为字符
     */
    public static String decodeUnicode(String str) {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        int len = str.length();
        while (i < len) {
            if (i < len - 5 && "\\u".equals(str.substring(i, i + 2)) && str.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(str.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }
    /**
     * 生成URL编码的请求字符串
     */
    public static String buildQuery(StringBuilder sb, Map<String, ?> params) {
        if (params == null || params.size() == 0) {
            return sb.toString();
        }

        Set<String> keys = params.keySet();
        String key = null;
        try {
            boolean first = true;
            for (Object obj : keys) {
                key = obj.toString();
                if (!first) {
                    sb.append("&");
                }
                first = false;

                Object value = params.get(key);
                // Keys and values are URL-encoded as UTF-8, so a space becomes + and & becomes
                // %26, and a null value gives "key=". Pairs follow the map's iteration order.
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=");
                sb.append((value != null ? URLEncoder.encode(value.toString(), "UTF-8") : ""));

            }
        } catch (UnsupportedEncodingException e) {
            return sb.toString();
        }
        return sb.toString();
    }

    /***
     * 参数排序
     */
    public static String buildSortedQuery(StringBuilder sb, HashMap<String, Object> params) {

        // Unlike buildQuery, an empty or null map returns an empty string rather than the
        // builder's existing text.
        if (params == null || params.size() == 0) {
            return "";
        }

        Set<String> keys = params.keySet();
        ArrayList<String> paramsList = new ArrayList<String>(keys);
        Collections.sort(paramsList);
        String key = null;
        String result = "";
        try {
            boolean first = true;
            for (Object str : paramsList) {

                key = str.toString();
                if (!first) {
                    sb.append("&");
                }
                first = false;
                Object value = params.get(key);
                // Keys are sorted in natural String order, and keys and values are appended
                // without URL encoding: {b=2, a=1} yields a=1&b=2.
                sb.append(key).append("=");
                sb.append((value != null ? value.toString() : ""));
            }
            result = sb.toString();
        } catch (Exception e) {
        }

        return result;
    }
}
