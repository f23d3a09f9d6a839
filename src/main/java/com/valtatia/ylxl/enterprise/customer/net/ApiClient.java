package com.valtatia.ylxl.enterprise.customer.net;

import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

/**
 * Sends the requests built by TestRequestBuilder through the current request queue; the callback
 * gets the reply.
 */
public class ApiClient {

    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void send(JsonRequest request, JsonRequest.ResultListener callback) {
        request.setCallback(callback).enqueue();
    }
}
