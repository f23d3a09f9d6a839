package com.valtatia.ylxl.enterprise.customer.net;

import com.google.gson.Gson;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * A request of the older test screens, sent through the current request classes: the params go to
 * a current endpoint and the reply's value under key (usually "data"; null for the whole reply) is
 * read into the entity type the older screen expects. That value stays null on failure.
 */
public class DataRequest<T> extends JsonRequest {

    /**
     * params are key, value pairs.
     */
    public DataRequest(ApiEndpoint endpoint, String key, Type type, Object... params) {
        super(endpoint, new DataResponse<T>(key, type));
        for (int i = 0; i + 1 < params.length; i += 2) {
            this.params.add(new BaseRequest.Param((String) params[i], params[i + 1]));
        }
    }

    /**
     * For DYNAMIC_URL_GET: the full address to ask.
     */
    public DataRequest<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public static class DataResponse<T> extends JsonRequest.JsonResult {
        public T data;
        private final String key;
        private final Type type;

        DataResponse(String key, Type type) {
            this.key = key;
            this.type = type;
        }

        @Override
        public JsonRequest.JsonResult parseBody(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess() && key == null) {
                    data = new Gson().fromJson(body, type);
                } else if (isSuccess() && json.has(key)) {
                    data = new Gson().fromJson(json.getString(key), type);
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
