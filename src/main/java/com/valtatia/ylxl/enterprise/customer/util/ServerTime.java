/*
 * Keeps server time as an offset from the device clock. setServerTime records and persists the
 * offset, and now() adds it to the local clock. Each now() call first runs refreshOffset, which
 * loads the persisted offset on first use and starts a background fetch once the last sync is over
 * a minute old. Fetches are asynchronous, so a call to now() uses whatever offset is known at that
 * moment.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ServerTimeRequest;

public class ServerTime {

    /**
     * -1 marks an offset not yet loaded, and now() and the fetch fallback then add nothing to the
     * local clock.
     */
    private static long offsetMillis = -1;
    /**
     * Device time of the last setServerTime. While it is still 0, the one-minute check in
     * refreshOffset is exceeded.
     */
    private static long lastSyncTime = 0;

    /**
     * 自定义callback，获取服务器时间
     */
    public interface TimeCallback {
        void onTimeReceived(long serverTime);
    }

    /**
     * 设置服务器时间
     *
     * @param serverTime
     */
    public static void setServerTime(long serverTime) {
        lastSyncTime = System.currentTimeMillis();
        // Example: a server time of 1,000,500 against a local 1,000,000 gives 500, and a later
        // local reading of 2,000,000 makes now() return 2,000,500.
        offsetMillis = serverTime - System.currentTimeMillis();
        Logger.logVerbose("UtilTime", "服务器时间:" + serverTime + "___与本地时间差：" + offsetMillis);
        // 将服务器时间与本地时间差保存
        AppPreferences.getInstance().setLong("sharedpreference_serverTime", offsetMillis);
    }

    /**
     * 刷新服务器时间和本地时间差，保证准确性
     */
    private static void refreshOffset() {
        if (-1 != offsetMillis && Math.abs(System.currentTimeMillis() - lastSyncTime) > 60 * 1000) {
            fetchServerTime(null); // 距离上次获取时间超过1分钟，再次获取服务器时间
        } else if (-1 == offsetMillis) { // 填充本地时间差缓存
            // 将保存的服务器时间与本地时间差读取出来
            offsetMillis = AppPreferences.getInstance().getLong("sharedpreference_serverTime");
            fetchServerTime(null);
        }
    }

    /**
     * 获取服务器当前时间
     */
    public static long now() {
        refreshOffset();
        long realTime = System.currentTimeMillis();
        return realTime + (-1 == offsetMillis ? 0 : offsetMillis);
    }

    /**
     * 获取服务器时间
     */
    public static void fetchServerTime(final TimeCallback callback) {
        new ServerTimeRequest(null)
                .setCallback(new JsonRequest.ResultListener<ServerTimeRequest.ServerTimeResponse>() {
                    @Override
                    public void onResult(boolean completed, ServerTimeRequest.ServerTimeResponse result) {
                        if (completed) {
                            long serverTime = Long.valueOf(result.serverTime);
                            setServerTime(serverTime);
                            if (callback != null) {
                                callback.onTimeReceived(serverTime);
                            }
                        } else {
                            if (callback != null) { // 请求时间失败，用本地时间
                                // On failure the caller still gets a time, computed like now() but
                                // without starting another refresh.
                                callback.onTimeReceived(System.currentTimeMillis() + (-1 == offsetMillis ? 0 : offsetMillis));
                            }
                        }
                    }
                })
                .enqueue();
    }
}
