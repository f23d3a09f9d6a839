package cn.trinea.android.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe sizes of collections and arrays.
 */
public class CollectionUtil {

    /** The number of elements, 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** The length of the array, 0 for null. */
    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /** Same as {@link #size(Collection)}. */
    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    /** The length of the array, 0 for null. */
    public static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /** A new list holding the elements from {@code from} (inclusive) to {@code to} (exclusive). */
    public static <T> ArrayList<T> subList(List<T> list, int from, int to) {
        return new ArrayList<T>(list.subList(from, to));
    }
}
