/*
 * Base for network requests, holding key/value params, a target url, an endpoint type with a typed
 * config, and a callback. enqueue submits the request to RequestManager only while no okhttp3 Call
 * is attached. The call field is read and written only through the synchronized getCall and
 * setCall, so isExecuting reflects whether a call is currently set. cancel stops any live call,
 * clears it, drops the callback and flags the request, so getCallback returns null afterwards.
 * toJsonString turns the params into a JSON object string.
 */
package com.valtatia.ylxl.enterprise.customer.net.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<R extends RequestConfig, T extends Payload> {

    /** 用于标记作废请求 */
    private boolean canceled = false;

    /** 请求时附加参数 */
    protected ArrayList<Param> params;

    /** 请求的目标URL地址 */
    protected String url;

    /** 请求返回结果接收接口 */
    private T callback;

    /** api请求接口的类型 */
    private ApiEndpoint requestType;

    /** api请求的配置参数 */
    private R requestConfig;

    /** 当前执行中的网络调用 */
    private okhttp3.Call call;

    /**
     * 是否已作废
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Also drops the callback, so getCallback returns null from then on.
     */
    void markCanceled() {
        canceled = true;
        callback = null;
    }

    public final void cancel() {
        // The call is read once through the synchronized getter, so the same reference is both
        // checked for null and cancelled even if another thread resets the field in between.
        final okhttp3.Call ringtoneCall = getCall();
        if (ringtoneCall != null) {
            ringtoneCall.cancel();
        }
        callback = null;
        this.clearCall();
        markCanceled();
    }

    final synchronized okhttp3.Call getCall() {
        return call;
    }

    final synchronized void setCall(final okhttp3.Call value) {
        call = value;
    }

    final void clearCall() {
        setCall(null);
    }

    /**
     * A request counts as executing exactly while a call is attached; enqueue checks this so a
     * running request is not submitted a second time.
     */
    public final boolean isExecuting() {
        return getCall() != null;
    }

    /**
     * 将请求的参数转化为Json格式
     *
     * @return Json的字符串格式
     */
    public final String toJsonString() throws JSONException {
        // The JSONObject is created lazily on the first param, so a null or empty list yields the
        // literal "{}". A later param with a key already present replaces the earlier value.
        JSONObject json = null;
        if (params != null) {
            for (Param param : params) {
                if (json == null) {
                    json = new JSONObject();
                }
                json.put(param.key, param.value);
            }
        }
        return json == null ? "{}" : json.toString();
    }
    /**
     * 提取全参数
     */
    public final List<Param> getParams() {
        return params;
    }

    /**
     * 构造函数
     */
    protected BaseRequest() {
        // Starts with an empty, non-null list, so subclasses can add params and toJsonString can
        // iterate without a null check.
        this.params = new ArrayList<Param>(5);
    }

    /**
     * 设置请求接口类型和配置信息
     */
    protected final void setConfig(ApiEndpoint requestType, R requestConfig) {
        this.requestType = requestType;
        this.requestConfig = requestConfig;
    }

    /**
     * 构造函数
     */
    protected BaseRequest(ApiEndpoint requestType, R requestConfig) {
        // Runs the no-argument constructor first so params exists before the config is set.
        this();
        this.setConfig(requestType, requestConfig);
    }

    /**
     * 设置回调接口
     *
     * @param callback 网络数据接收接口。
     * @return 当前对象本身
     */
    public BaseRequest setCallback(T callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 未在执行时将本请求提交执行
     *
     * @return 当前对象本身
     */
    public final BaseRequest enqueue() {
        if (!isExecuting()) {
            RequestManager.getInstance().execute(this);
        }
        return this;
    }

    /**
     * 请求参数类。
     */
    public static final class Param {
        public String key;
        public Object value;

        public Param(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            // For example, key "id" with value 7 prints as id=7.
            return key + "=" + value;
        }
    }

    ApiEndpoint getRequestType() {
        return requestType;
    }

    R getRequestConfig() {
        return requestConfig;
    }

    T getCallback() {
        return callback;
    }
}
