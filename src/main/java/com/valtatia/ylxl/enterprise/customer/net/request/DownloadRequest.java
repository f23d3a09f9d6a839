/*
 * Request for downloading a file from a given url under the DYNAMIC_URL_DOWNLOAD endpoint. The
 * constructor packs the url and two extra values into a DownloadParams config, and Callback
 * methods receive that params object with each progress, success, completion or failure notice.
 */
package com.valtatia.ylxl.enterprise.customer.net.request;

/**
 * 文件下载专用请求器
 */
public class DownloadRequest extends BaseRequest<DownloadRequest.DownloadParams, DownloadRequest.Callback> {
    public interface Callback<T extends DownloadParams> extends Payload {
        void onProgress(long byteCount, T params);

        void onSuccess(T params);

        void onComplete(boolean failed, T params);

        void onFailure(long httpStatusCode, T params);
    }

    /**
     * 构建函数。
     * @param url 需要下载的文件地址。
     */
    public DownloadRequest(String url, String toBeDeleteCollapseKey, Object ciphertextTunnelTimeout) {
        // toBeDeleteCollapseKey becomes DownloadParams.label and ciphertextTunnelTimeout becomes
        // its data. The url is stored both in the config and in the base url field.
        super(ApiEndpoint.DYNAMIC_URL_DOWNLOAD, new DownloadParams(url, toBeDeleteCollapseKey, ciphertextTunnelTimeout));
        this.url = url;
    }

    /**
     * Only label is final; url, data and message can be changed after construction, and message
     * starts as the default connection-failure text.
     */
    public static class DownloadParams implements  RequestConfig {
        public final String label;

        public Object data;

        public String url;

        /** 错误提示语 */
        public String message = "无法连接服务器";

        public DownloadParams(String url, String label, Object data) {
            this.url = url;
            this.label = label;
            this.data = data;
        }
    }
}
