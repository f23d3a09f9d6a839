/*
 * Fetches the option list of one type and builds UserExtendOptionBean entries by hand instead of
 * through JsonUtils. The option type is both sent as the "type" param and stored in the response,
 * where it picks the parsing shape. Type 1 reads a two-level array whose inner entries are linked
 * to their outer entry, and types 2 and 3 read a flat array of id/value pairs. Any other type
 * yields an empty list on success.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserExtendOptionBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserExtendOptionRequest extends JsonRequest {

    public UserExtendOptionRequest(int optionType) {
        super(ApiEndpoint.GET_USER_EXTEND_OPTION, new UserExtendOptionResponse(optionType));
        params.add(new Param("type", optionType));
    }

    public static class UserExtendOptionResponse extends JsonResult {

        /**
         * Chooses the parse branch, so it must describe the same shape the server returns for this
         * type.
         */
        public int optionType;
        public ArrayList<UserExtendOptionBean> options;

        public UserExtendOptionResponse(int optionType) {
            this.optionType = optionType;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public UserExtendOptionResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    // Created before the switch, so a successful parse leaves a non-null list,
                    // which is empty for types no case handles.
                    options = new ArrayList<>();
                    // Read before the switch, so a missing or non-array "data" throws even for a
                    // type no case handles.
                    JSONArray jsonArray = json.getJSONArray("data");
                    int length;
                    switch (optionType) {
                        case 1:
                            // Nested entries: each child item keeps a reference to its parent
                            for (int i = 0; i < jsonArray.length(); i++) {
                                json = jsonArray.getJSONObject(i);
                                // Only the inner entries are added to options, and an outer bean
                                // is reachable only through its children's parent reference. An
                                // outer entry with an empty "provinces" array therefore drops out
                                // entirely. For example,
                                // [{id:1,value:"A",provinces:[{id:10,...},{id:11,...}]}] gives two
                                // options, both with parent A.
                                UserExtendOptionBean cityBean = new UserExtendOptionBean(json.getLong("id"), json.getString("value"));
                                JSONArray provinceJsonArray = json.getJSONArray("provinces");
                                for (int j = 0; j < provinceJsonArray.length(); j++) {
                                    json = provinceJsonArray.getJSONObject(j);
                                    UserExtendOptionBean provinceBean = new UserExtendOptionBean(json.getLong("id"), json.getString("value"), cityBean);
                                    options.add(provinceBean);
                                }
                            }
                            break;
                        case 2:
                        case 3:
                            // Length is read once up front, since the loop does not change the
                            // array.
                            length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                json = jsonArray.getJSONObject(i);
                                UserExtendOptionBean optionBean = new UserExtendOptionBean(json.getLong("id"), json.getString("value"));
                                options.add(optionBean);
                            }
                            break;
                    }
                }

                return this;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

}
