/*
 * Loads the content of a test scale for a catalogId and page. pageNum is both sent and stored on
 * the response. On success the full reply body is mapped onto a QuWeiScaleBean, the same way
 * HasNoUsedOrderRequest maps its order.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.QuWeiScaleBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

/**
 * 测评量表相关，获得量表内容。
 */
public class TestIntoScaleRequest extends JsonRequest {

    public TestIntoScaleRequest(long catalogId, int pageNum) {
        super(ApiEndpoint.GET_TEST_INTO_SCALE, new TestIntoScaleResponse(pageNum));
        params.add(new BaseRequest.Param("catalogId", catalogId));
        params.add(new BaseRequest.Param("pageNum", pageNum));

    }

    public static class TestIntoScaleResponse extends JsonResult {
        public QuWeiScaleBean scale;
        /**
         * Echo of the requested page number, set once in the constructor.
         */
        public int pageNum;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public TestIntoScaleResponse(int pageNum){
            this.pageNum = pageNum;
        }

        public TestIntoScaleResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.parseJson(jsonObject);
                if(this.isSuccess()){
                    // Maps the top-level body, so the bean reads keys that sit beside the status
                    // fields.
                    this.scale = JsonUtils.fromJson(body, QuWeiScaleBean.class);

                }
                return  this;

            } catch (Exception e) {
                // Any JSON or mapping failure is rethrown unchecked; scale keeps its prior value,
                // which is null for a fresh response.
                throw new RuntimeException(e);
            }
        }
    }
}
