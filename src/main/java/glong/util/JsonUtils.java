/*
 * Converts between Java objects and JSON text with Gson, returning a fallback instead of throwing.
 * toJson builds a new Gson per call from its options and, on a serialization error, logs it and
 * returns empty array or object text chosen by the object's kind. The one-argument toJson
 * serializes nulls, with no pretty printing, version or explicit type. The fromJson forms return
 * null for null or empty text and log and return null when parsing fails.
 */
package glong.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Json数据和Java对象的转换工具
 */
public class JsonUtils {
    public static final Double VERSION_1_0 = 1.0d;
    public static final Double VERSION_1_1 = 1.1d;
    public static final Double VERSION_1_2 = 1.2d;

    /**
     * 根据指定的数据类型，序列化和反序列数据以适应不同的使用环境
     */
    public static String toJson(Object obj, Type type, boolean prettyPrinting,
                                Double version, String datePattern, boolean serializeNulls) {
        // A null object yields the empty object text rather than "null".
        String r = "{}";
        if (obj != null) {
            GsonBuilder builder = new GsonBuilder();

            if (prettyPrinting) {
                builder.setPrettyPrinting();
            }
            if (version != null) {
                // Gson then leaves out members whose @Since version is newer than this value; the
                // constants above are values meant for this argument.
                builder.setVersion(version);
            }
            if (JsonUtils.isEmpty(datePattern)) {
                // Without a pattern, dates are written with seconds and milliseconds.
                datePattern = "yyyy-MM-dd HH:mm:ss SSS";
            }
            builder.setDateFormat(datePattern);
            if (serializeNulls) {
                builder.serializeNulls();
            }

            Gson gson = builder.create();
            try {
                if (type != null) {
                    r = gson.toJson(obj, type);
                } else {
                    r = gson.toJson(obj);
                }
            } catch (Exception e) {
                Log.e("UtilJson", "toJson", e);
                // Collections, iterators, enumerations and arrays fall back to "[]"; everything
                // else falls back to "{}".
                if (obj instanceof Collection || obj instanceof Iterator
                        || obj instanceof Enumeration || obj.getClass().isArray()) {
                    r = "[]";
                } else {
                    r = "{}";
                }
            }
        }

        return r;
    }

    /**
     * 不做格式化，只生成java对象内容对应的JSON数据内容
     *
     * @return 返回JSON文本内容
     */
    public static String toJson(Object obj) {
        return toJson(obj, null, false, null, null, true);
    }

    /**
     * 单纯的Json转Object
     */
    public static <T> T fromJson(String jsonString, TypeToken<T> typeToken, String datePattern) {
        T t = null;

        if (!JsonUtils.isEmpty(jsonString)) {
            GsonBuilder builder = new GsonBuilder();

            if (JsonUtils.isEmpty(datePattern)) {
            }

            Gson gson = builder.create();
            try {
                // The TypeToken carries full generic types such as a list of a given element type,
                // which a plain Class cannot express.
                t = gson.fromJson(jsonString, typeToken.getType());
            } catch (Exception e) {
                Log.e("UtilJson", "fromJson", e);
            }
        }

        return t;
    }

    public static <T> T fromJson(String jsonString, TypeToken<T> typeToken) {
        return fromJson(jsonString, typeToken, null);
    }

    public static <T> T fromJson(String jsonString, Class<T> t_root, String datePattern) {
        T t = null;

        if (!JsonUtils.isEmpty(jsonString)) {
            GsonBuilder builder = new GsonBuilder();

            if (JsonUtils.isEmpty(datePattern)) {
            }

            Gson gson = builder.create();
            try {
                // Returns null on failure, so callers cannot tell bad JSON from empty input.
                t = gson.fromJson(jsonString, t_root);
            } catch (Exception e) {
                Log.e("UtilJson", "fromJson", e);
            }
        }

        return t;
    }

    public static <T> T fromJson(String jsonString, Class<T> t_root) {
        return fromJson(jsonString, t_root, null);
    }

    public static boolean isEmpty(String text) {
        // Only null and the zero-length string count as empty; whitespace does not.
        return text == null || "".equals(text);
    }
}
