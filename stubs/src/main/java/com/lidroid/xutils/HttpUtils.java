// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry:
// send() really performs the request with java.net.HttpURLConnection on a background thread and
// reports onStart, onLoading and onSuccess/onFailure on the main looper. The body is handed over as a
// String (the only result type the callers ask for). No answer is cached: the cache expiry is kept only.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long currentCacheExpiry;

    public HttpUtils() {
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currentCacheExpiry) {
        this.currentCacheExpiry = currentCacheExpiry;
        return this;
    }

    /**
     * This returns nothing, unlike xUtils 2, whose send hands back an HttpHandler that can cancel
     * the request, so here a started request always runs to its end.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestCallBack<T> callBack) {
        if (callBack != null) {
            mainHandler.post(callBack::onStart);
        }
        EXECUTOR.execute(() -> perform(method, url, callBack));
    }

    @SuppressWarnings("unchecked")
    private <T> void perform(HttpRequest.HttpMethod method, String url, final RequestCallBack<T> callBack) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            final int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            final long total = connection.getContentLengthLong();
            byte[] bytes = readAll(in);
            final String body = new String(bytes, charsetOf(connection.getContentType()));
            final long read = bytes.length;
            if (callBack == null) {
                return;
            }
            if (code >= 300) {
                final String message = connection.getResponseMessage();
                mainHandler.post(() -> callBack.onFailure(new HttpException(code, message),
                        body.isEmpty() ? message : body));
                return;
            }
            mainHandler.post(() -> {
                // onLoading comes only once, after the whole body is read, with current equal to
                // the byte count, whereas xUtils 2 reports it repeatedly during the download; when
                // the server gives no length, total falls back to the bytes read.
                callBack.onLoading(total < 0 ? read : total, read, false);
                callBack.onSuccess(new ResponseInfo<T>((T) body, code));
            });
        } catch (final IOException | RuntimeException e) {
            if (callBack != null) {
                mainHandler.post(() -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        // an unknown charset falls back to UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
