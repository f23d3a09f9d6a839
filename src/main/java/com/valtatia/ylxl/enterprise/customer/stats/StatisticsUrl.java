/*
 * Builds the web addresses for the about page and for each category's statistics page. Parameters
 * go into a json query value written as a JSON object.
 */
package com.valtatia.ylxl.enterprise.customer.stats;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;

public class StatisticsUrl {

    /**
     * Built once when the class loads, so MyApplication's instance must exist by then. The version
     * is placed inside single-quoted JSON.
     */
    public static final String aboutUrl = "http://www.service.example:9600/about?json={'version':'" + MyApplication.getInstance().getVersionName() + "'}";

    public static String buildStatisticsUrl(long userId,AppCache.StatisticsType statisticsType,String deptIds,String startDate,String endDate) {
        StringBuilder sb = new StringBuilder("http://www.service.example:9600");
        switch (statisticsType){
            case Info:
                sb.append("/v3_3/infoStatistics");

                break;
            case WeiCourseVideo:
                sb.append("/v3_4/courseStatistics");
                break;
            case InterestAssessment:
                sb.append("/v3_3/interestTestStatistics");
                break;
            case ProfessionalAssessment:
                sb.append("/v3_3/specialtyTestStatistics");
                break;
            case LightMusic:
                sb.append("/v3_3/listenStatistics");
                break;
            case LightConsulting:
                sb.append("/v3_3/freeQuestionStatistics");
                break;
            case SeriousConsulting:
                sb.append("/v3_3/consultStatistics");
                break;
            // OverReport uses the same endpoint as ProfessionalAssessment.
            case OverReport:
                sb.append("/v3_3/specialtyTestStatistics");
                break;
        }

        sb.append("?json={\"userId\":").append(userId).append(",");
        // Dates get fixed times so that whole days are covered. Example: with start D and end E,
        // the range runs from D 00:00:00 to E 23:59:59, both end days included.
        sb.append("\"startTime\":\"").append(startDate).append(" 00:00:00\",");
        sb.append("\"endTime\":\"").append(endDate).append(" 23:59:59\",");
        // deptIds is sent as a JSON string, not an array, exactly as passed in.
        sb.append("\"deptIds\":\"").append(deptIds).append("\"}");
        return sb.toString();
    }

}
