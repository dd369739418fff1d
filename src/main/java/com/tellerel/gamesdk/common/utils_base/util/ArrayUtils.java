/*
 * Finds the neighbour of a value in an array, before or after its first matching position, with
 * optional wrap-around at the ends. The generic overloads do the work: the variants without a
 * default pass null, and the int and long overloads reject empty arrays, box the input through
 * ValueUtils and delegate, so every path ends in the same linear scan.
 */
package com.tellerel.gamesdk.common.utils_base.util;

public class ArrayUtils {
    /**
     * Throwing here stops instantiation even through reflection, since the class only offers
     * static helpers.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(V[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * 上一个数，位于第一个时若循环取值则返回最后一个数，否则返回默认值
     *
     * @param defaultValue 默认值
     * @param bound        true 循环取值
     */
    public static <V> V findPrevious(V[] arr, V current, V defaultValue, boolean bound) {
        // Matching uses ValueUtils.isEquals and stops at the first hit, so with duplicates the
        // earliest one decides. Example with {1,2,3}: current 2 gives 1; current 1 gives 3 when
        // bound is true, otherwise defaultValue. A current value that is not in the array also
        // gives defaultValue, as does a null or empty array.
        V result = defaultValue;
        if (!isEmpty(arr)) {
            V previous = null;
            int index = -1;
            for (int i = 0; i < arr.length; i++) {
                if (ValueUtils.isEquals(current, arr[i])) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                if (index == 0) {
                    if (bound) {
                        previous = arr[arr.length - 1];
                        result = previous;
                    }
                } else {
                    previous = arr[index - 1];
                    result = previous;
                }
            }
        }
        return result;
    }

    /**
     * 下一个数，位于最后一个时若循环取值则返回第一个数，否则返回默认值
     *
     * @param defaultValue 默认值
     * @param bound        true 循环取值
     */
    public static <V> V findNext(V[] arr, V current, V defaultValue, boolean bound) {
        // Mirror of findPrevious: with {1,2,3}, current 2 gives 3, and current 3 gives 1 only when
        // bound is true; otherwise defaultValue is returned.
        V result = defaultValue;
        if (!isEmpty(arr)) {
            V next = null;
            int index = -1;
            for (int i = 0; i < arr.length; i++) {
                if (ValueUtils.isEquals(current, arr[i])) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                if (index == arr.length - 1) {
                    if (bound) {
                        next = arr[0];
                        result = next;
                    }
                } else {
                    next = arr[index + 1];
                    result = next;
                }
            }
        }
        return result;
    }

    /**
     * 上一个数，取不到则返回null
     *
     * @param bound true 循环取值
     */
    public static <V> V findPrevious(V[] arr, V current, boolean bound) {
        return findPrevious(arr, current, null, bound);
    }

    /**
     * 下一个数，取不到则返回null
     *
     * @param bound true 循环取值
     */
    public static <V> V findNext(V[] arr, V current, boolean bound) {
        return findNext(arr, current, null, bound);
    }

    public static long findPrevious(long[] arr, long current, long defaultValue, boolean bound) {
        // A null array fails here with NullPointerException before delegation; the result is
        // either an element of the array or defaultValue.
        if (arr.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Long result = findPrevious(ValueUtils.boxLongArray(arr), current, defaultValue, bound);
        return result;
    }


    public static long findNext(long[] arr, long current, long defaultValue, boolean bound) {
        if (arr.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Long result = findNext(ValueUtils.boxLongArray(arr), current, defaultValue, bound);
        return result;
    }


    public static int findPrevious(int[] arr, int current, int defaultValue, boolean bound) {
        if (arr.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Integer result = findPrevious(ValueUtils.boxIntArray(arr), current, defaultValue, bound);
        return result;
    }

    public static int findNext(int[] arr, int current, int defaultValue, boolean bound) {
        if (arr.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Integer result = findNext(ValueUtils.boxIntArray(arr), current, defaultValue, bound);
        return result;
    }

}
