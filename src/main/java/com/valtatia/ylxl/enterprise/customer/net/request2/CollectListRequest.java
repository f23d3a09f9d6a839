/*
 * Requests one page of a user's collected items for one content category and parses the reply into
 * a list whose element type depends on that category. The StatisticsType given to the constructor
 * does two jobs. It picks the numeric type parameter sent to the server, and, stored in the
 * response, it picks the bean class used to deserialize data.list. The page number is also kept in
 * the response, so callers can match a reply to the page they asked for.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.SongEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.InfoListDataBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseListDataBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ZhuanYeCePingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;
import glong.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CollectListRequest extends JsonRequest {

    public CollectListRequest(long userId, StatisticsType statisticsType, int pageNumber) {
        super(ApiEndpoint.GET_MY_COLLECT_LIST, new CollectListResponse(statisticsType, pageNumber));
        params.add(new Param("userId", userId));
        params.add(new Param("pageNum", pageNumber));
        // Category codes sent to the server: Info 1, ProfessionalAssessment 2, LightMusic 4,
        // WeiCourseVideo 5. Any other StatisticsType adds no type parameter.
        switch (statisticsType) {
            case Info:
                params.add(new Param("type", 1));
                break;
            case ProfessionalAssessment:
                params.add(new Param("type", 2));
                break;
            case LightMusic:
                params.add(new Param("type", 4));
                break;
            case WeiCourseVideo:
                params.add(new Param("type", 5));
                break;
        }
    }

    public static class CollectListResponse extends JsonResult {
        public int totalCount;
        /**
         * Raw List because its element type is chosen at parse time; callers must cast to the bean
         * that matches type, e.g. SongEntity for LightMusic.
         */
        public List list;

        public StatisticsType type;
        public int pageNum;

        public CollectListResponse(StatisticsType type, int pageNumber) {
            this.type = type;
            this.pageNum = pageNumber;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public CollectListResponse parseResponse(String body) {
            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                if (isSuccess()) {
                    // totalCount and list come from the nested data object; a missing data,
                    // totalCount or list key throws and is rethrown below.
                    jo = jo.getJSONObject("data");
                    totalCount = jo.getInt("totalCount");
                    // Must match the category used for the request so the element class fits what
                    // the server sent; for a category not listed here, list stays null.
                    switch (type) {
                        case Info: // 资讯
                            this.list = JsonUtils.fromJson(jo.getString("list"), new TypeToken<ArrayList<InfoListDataBean.Informations>>() {
                            });
                            break;
                        case LightMusic:
                            this.list = JsonUtils.fromJson(jo.getString("list"), new TypeToken<ArrayList<SongEntity>>() {
                            });
                            break;
                        case ProfessionalAssessment:// 专业测评
                            this.list = JsonUtils.fromJson(jo.getString("list"), new TypeToken<ArrayList<ZhuanYeCePingBean.ListBean>>() {
                            });
                            break;
                        case WeiCourseVideo:
                            this.list = JsonUtils.fromJson(jo.getString("list"), new TypeToken<ArrayList<WeiCourseListDataBean>>() {
                            });
                            break;
                    }
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
