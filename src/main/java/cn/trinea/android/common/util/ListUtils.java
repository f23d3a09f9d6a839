package cn.trinea.android.common.util;

import java.util.List;

/**
 * Null-safe list size.
 */
public class ListUtils {

    /** The number of elements, 0 for null. */
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
