package cn.trinea.android.common.util;

import java.util.Collection;

/**
 * Null-safe collection size.
 */
public class CollectionUtils {

    /** The number of elements, 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
