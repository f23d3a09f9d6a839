/*
 * Writes JSON text by hand into a StringBuilder. kvStr emits a quoted key with a value only when
 * the value is non-null, and reports whether it wrote anything so the caller can decide on
 * separators. valueJson quotes Strings, writes Lists as bracketed comma-separated items, and
 * appends anything else via its string form.
 */
package com.valtatia.ylxl.enterprise.customer.net.request;

import java.util.List;

public class JsonHelper {

    /**
     * A null value appends nothing and returns false. For example, key "n" with value 3 appends
     * "n":3 and returns true.
     */
    protected static boolean kvStr(StringBuilder builder, String key, Object value) {
        boolean valueNotEmpty = value != null;
        if(valueNotEmpty) {
            builder.append("\"").append(key).append("\"").append(":");
            valueJson(builder, value);
        }
        return valueNotEmpty;
    }

    protected static void valueJson(StringBuilder builder, Object value) {
        if(value instanceof String) {
            builder.append("\"").append(value).append("\"");
        } else if (value instanceof List<?>) {
            builder.append("[");
            // Items are not handled recursively: only String items are quoted and all others are
            // appended as is, so a list of "a" and 1 becomes ["a",1].
            for (Object item : (List<?>) value) {
                if (item instanceof String) {
                    builder.append("\"").append(item).append("\"");
                } else {
                    builder.append(item);
                }
                builder.append(",");
            }
            // 去掉末尾多余的逗号，空列表时保留 "["
            if (!((List<?>) value).isEmpty()) {
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append("]");
        } else {
            builder.append(value);
        }
    }
}
