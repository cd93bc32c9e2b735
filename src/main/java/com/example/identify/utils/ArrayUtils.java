package com.example.identify.utils;

/**
 * Non-instantiable holder for neighbour lookups in arrays.
 */
public class ArrayUtils
{
    private ArrayUtils()
    {
        // Throws even when the constructor is called by reflection, so no instance can ever exist.
        throw new AssertionError();
    }

    /**
     * 数组是否为空.
     *
     * @param <V> the value type
     * @param source the source
     * @return true, if is empty
     */
    public static <V> boolean isEmpty(V[] source)
    {
        return source == null || source.length == 0;
    }

    /**
     * 得到前一个 V difference数组.
     *
     * @param <V> the value type
     * @param source V数组
     * @param currentValue 当前值
     * @param denfaultValue 默认返回值
     * @param isCycle 是否循环查找
     * @return the last
     */
    public static <V> V getLast(V[] source, V currentValue, V denfaultValue, boolean isCycle)
    {
        if (isEmpty(source)) {
            return denfaultValue;
        }
        // Only the first element equal to currentValue counts. With duplicates, later matches are
        // ignored.
        int mIndex = -1;
        for (int i = 0; i < source.length; i++) {
            // Equality goes through ObjectUtils.isEquals, so null elements and a null currentValue
            // are compared without throwing.
            if (ObjectUtils.isEquals(currentValue, source[i])) {
                mIndex = i;
                break;
            }
        }
        // A value that is not in the array yields the default rather than an exception.
        if (mIndex == -1) {
            return denfaultValue;
        }
        if (mIndex == 0) {
            // With isCycle, the first element's predecessor wraps to the last. For {a,b,c} and a,
            // this gives c. A one-element array returns that element itself.
            if (isCycle) {
                return source[source.length - 1];
            } else {
                return denfaultValue;
            }
        } else {
            return source[mIndex - 1];
        }
    }

    /**
     * 得到后一个 V difference数组.
     *
     * @param <V> the value type
     * @param source V数组
     * @param currentValue 当前值
     * @param denfaultValue 默认返回值
     * @param isCycle 是否循环查找
     * @return the next
     */
    public static <V> V getNext(V[] source, V currentValue, V denfaultValue, boolean isCycle)
    {
        if (isEmpty(source)) {
            return denfaultValue;
        }
        int mIndex = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(currentValue, source[i])) {
                mIndex = i;
                break;
            }
        }
        if (mIndex == -1) {
            return denfaultValue;
        }
        // With isCycle, the last element's successor wraps to the first. For {a,b,c} and c, this
        // gives a.
        if (mIndex == source.length - 1) {
            if (isCycle) {
                return source[0];
            } else {
                return denfaultValue;
            }
        } else {
            return source[mIndex + 1];
        }
    }

    /**
     * 得到前一个 V  difference数组(默认返回值为null).
     *
     * @param <V> the value type
     * @param source V数组
     * @param currentValue 当前值
     * @param isCycle 是否循环查找
     * @return the last
     */
    public static <V> V getLast(V[] source, V currentValue, boolean isCycle)
    {
        return getLast(source, currentValue, null, isCycle);
    }

    /**
     * 得到后一个 V  difference数组(默认返回值为null).
     *
     * @param <V> the value type
     * @param source V数组
     * @param currentValue 当前值
     * @param isCycle 是否循环查找
     * @return the next
     */
    public static <V> V getNext(V[] source, V currentValue, boolean isCycle)
    {
        return getNext(source, currentValue, null, isCycle);
    }

    /**
     * 得到前一个 long difference数组.
     *
     * @param source long数组
     * @param currentValue 当前值
     * @param denfaultValue 默认返回值
     * @param isCycle 是否循环查找
     * @return the last
     * @throws IllegalArgumentException 数组长度为0时
     */
    public static long getLast(long[] source, long currentValue, long denfaultValue, boolean isCycle)
    {
        // Unlike the object version, an empty primitive array throws instead of returning the
        // default. A null array throws a NullPointerException here.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        } else {
            // The primitive array is boxed so that the generic search can be reused. The boxed
            // result is unboxed back to long on return.
            return getLast(ObjectUtils.transformLongArray(source), currentValue, denfaultValue, isCycle);
        }
    }

    /**
     * 得到后一个 long difference数组.
     *
     * @param source long数组
     * @param currentValue 当前值
     * @param denfaultValue 默认返回值
     * @param isCycle 是否循环查找
     * @return the next
     */
    public static long getNext(long[] source, long currentValue, long denfaultValue, boolean isCycle)
    {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        } else {
            return getNext(ObjectUtils.transformLongArray(source), currentValue, denfaultValue, isCycle);
        }
    }

    /**
     * 得到前一个 int difference数组.
     *
     * @param source int数组
     * @param currentValue 当前值
     * @param denfaultValue 默认返回值
     * @param isCycle 是否循环查找
     * @return the last
     */
    public static int getLast(int[] source, int currentValue, int denfaultValue, boolean isCycle)
    {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        } else {
            return getLast(ObjectUtils.transformIntArray(source), currentValue, denfaultValue, isCycle);
        }
    }

    /**
     * 得到后一个 int difference数组.
     *
     * @param source int数组
     * @param currentValue 当前值
     * @param denfaultValue 默认返回值
     * @param isCycle 是否循环查找
     * @return the next
     */
    public static int getNext(int[] source, int currentValue, int denfaultValue, boolean isCycle)
    {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        } else {
            return getNext(ObjectUtils.transformIntArray(source), currentValue, denfaultValue, isCycle);
        }
    }

}
