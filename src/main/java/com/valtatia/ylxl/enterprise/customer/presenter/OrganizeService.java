package com.valtatia.ylxl.enterprise.customer.presenter;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.entity.OrganizeEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OrganizationListRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

import glong.util.JsonUtils;

/**
 * Pages through a department's organization items (GET_ORGANIZATION_DATA) for the older
 * organization list, handing each page on in the older OrganizeEntity shape.
 */
public class OrganizeService {
    private static OrganizeService instance;

    public static synchronized OrganizeService getInstance(Context context) {
        if (instance == null) {
            instance = new OrganizeService();
        }
        return instance;
    }

    /** The text shown as the time of the last refresh. */
    public String getLastUpdateTime() {
        return DateUtils2.formatNow();
    }

    public void loadOrganizations(final OrganizeView view, String page, String depId) {
        final int pageNumber = Integer.parseInt(page);
        new OrganizationListRequest(Long.parseLong(depId), pageNumber).setCallback(new JsonRequest.ResultListener<OrganizationListRequest.OrganizationListResponse>() {
            @Override
            public void onResult(boolean completed, OrganizationListRequest.OrganizationListResponse result) {
                if (completed && result.isSuccess()) {
                    try {
                        // data.result holds the items with the same id, title, brif and createTime fields.
                        JSONObject data = new JSONObject().put("result", new JSONArray(JsonUtils.toJson(result.list)));
                        OrganizeEntity entity = JsonUtils.fromJson(new JSONObject().put("data", data).toString(), OrganizeEntity.class);
                        view.onOrganizeLoaded(entity, result.totalCount, pageNumber);
                    } catch (Exception e) {
                        view.onError(e.getMessage());
                    }
                } else {
                    view.onError(result.message);
                }
            }
        }).enqueue();
    }
}
