/*
 * Fetches an image verification code and decodes it into a Bitmap, along with the token that
 * identifies it. A previous token is sent only when non-empty, and on success parse stores the
 * server's token and the decoded picture.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

/**
 * 图片校验码请求
 */
public class ImageVerifyCodeRequest extends JsonRequest {

    public ImageVerifyCodeRequest(String token) {
        super(ApiEndpoint.GET_IMAGE_VERIFY_CODE, new ImageVerifyCodeResponse());

        if (!TextUtils.isEmpty(token)){
            params.add(new Param("token", token));
        }
    }
    public static class ImageVerifyCodeResponse extends JsonResult {

        public String token;
        public Bitmap verifyImage;
        public ImageVerifyCodeResponse parse(String json){
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()){
                    // Both token and base64Img are read from the top level of the reply; a missing
                    // key throws and is rethrown unchecked.
                    token = jsonObject.getString("token");
                    String base64Code = jsonObject.getString("base64Img");
                    byte[] bytes = Base64.decode(base64Code, Base64.DEFAULT);
                    // BitmapFactory returns null when the decoded bytes are not an image it can
                    // read, so verifyImage can be null even after a successful reply.
                    verifyImage = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public JsonResult parseBody(String json) {
            return parse(json);
        }
    }
}
