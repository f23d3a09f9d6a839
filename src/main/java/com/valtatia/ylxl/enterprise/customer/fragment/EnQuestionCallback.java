package com.valtatia.ylxl.enterprise.customer.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of ClassifyFindFragment's enQuestion request: its "typeList" becomes the type choices,
 * after a first "全部" entry of value 0 (index 0 means no type filter). On failure the choices stay
 * as they were, so the type button keeps saying the server is busy until a load succeeds.
 */
class EnQuestionCallback extends RequestCallBack<String> {

    private final ClassifyFindFragment fragment;

    EnQuestionCallback(ClassifyFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONArray types = new JSONObject(responseInfo.result).getJSONArray("typeList");
            String[] names = new String[types.length() + 1];
            int[] values = new int[types.length() + 1];
            names[0] = "全部";
            for (int i = 0; i < types.length(); i++) {
                JSONObject type = types.getJSONObject(i);
                names[i + 1] = type.getString("name");
                values[i + 1] = type.getInt("id");
            }
            fragment.conditionValues = values;
            fragment.conditionNames = names;
        } catch (JSONException e) {
            Logger.logErrorWithTag("EnQuestionCallback", e);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.logWarnTagged("EnQuestionCallback", msg);
    }
}
