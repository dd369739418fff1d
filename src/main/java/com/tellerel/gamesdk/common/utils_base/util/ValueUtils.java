package com.tellerel.gamesdk.common.utils_base.util;

public class ValueUtils {

    public static boolean isEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static Long[] boxLongArray(long[] arr) {
        Long[] result = new Long[arr.length];
        for (int i = 0; i < arr.length; i++) {
            result[i] = arr[i];
        }
        return result;
    }

    public static Integer[] boxIntArray(int[] arr) {
        Integer[] result = new Integer[arr.length];
        for (int i = 0; i < arr.length; i++) {
            result[i] = arr[i];
        }
        return result;
    }
}
