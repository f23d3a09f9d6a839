// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry:
// holds the HTTP method that HttpUtils.send is asked to use.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET
    }
}
