/*
 * Shows an enterprise's usage statistics for a date range and a set of departments, and opens
 * detail screens from them. initData sets a default range ending today, then loadStatistics sends
 * the statistics and warning-count requests while the department list is fetched alongside.
 * refreshHeader turns the departments flagged isSelected into the header text and the
 * departmentIds filter that every later request and detail screen uses. The title's right button
 * opens DataCenterSelectTimeActivity with the same department objects; on return, onActivityResult
 * takes the new dates, clears departmentIds so the header is rebuilt from the edited flags, and
 * reloads.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.DataCenterDepartmentsRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.UserManageRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.WarningCountRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.DataCenterDepartment;
import com.valtatia.ylxl.enterprise.customer.net.bean.StatisticsDataBean;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.stats.StatisticsUrl;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

import cn.trinea.android.common.util.CollectionUtil;

public class DataCenterActivity extends BaseActivity {

    private AppTitle titleBar;
    private TextView registerCountText, evaluationPeopleText, evaluationCountText, consultPeopleText, consultCountText,
            infoPeopleText, infoCountText, listenPeopleText, listenCountText, coursePeopleText, courseCountText;
    private LinearLayout warningLayout, allReportLayout, entryLayout, statisticsLayout;
    private TextView entryCountText;
    private TextView warningCountText;

    private TextView timeText;
    private TextView departmentText;

    private ArrayList<DataCenterDepartment> departments;
    private String departmentIds;
    private String startDate, endDate;

    private StatisticsDataBean statistics;


    /**
     * Serves two requests: the untagged background fetch from initData, and the fetch tagged
     * "filter" from the title button. Both store the list and rebuild the header, but only the
     * "filter" one opens the selector.
     */
    private JsonRequest.ResultListener<DataCenterDepartmentsRequest.DataCenterDepartmentsResponse> departmentCallback = new JsonRequest.ResultListener<DataCenterDepartmentsRequest.DataCenterDepartmentsResponse>() {
        @Override
        public void onResult(boolean success, DataCenterDepartmentsRequest.DataCenterDepartmentsResponse response) {
            if (success && response.isSuccess()) {
                departments = response.departments;
                refreshHeader();
                if ("filter".equals(response.tag)) {
                    dismissLoading();
                    DataCenterSelectTimeActivity.launch(DataCenterActivity.this, startDate, endDate, departments);
                }
            } else if (getCurrentRequest() instanceof DataCenterDepartmentsRequest) {
                dismissLoading();
            }
        }
    };

    private JsonRequest.ResultListener<WarningCountRequest.WarningCountResponse> warningCallback = new JsonRequest.ResultListener<WarningCountRequest.WarningCountResponse>() {

        @Override
        public void onResult(boolean isSuccess, WarningCountRequest.WarningCountResponse response) {
            if (isSuccess && response.isSuccess()) {
                // A count of 3 shows as "3个预警"; on failure the text stays empty because
                // loadStatistics cleared it.
                warningCountText.setText(response.warningCount + "个预警");
            }

        }
    };
    /**
     * This response decides which module sections are shown. A failure shows the server message
     * and closes the screen, because there are no statistics to display.
     */
    private JsonRequest.ResultListener<UserManageRequest.UserManageResponse> statisticsCallback = new JsonRequest.ResultListener<UserManageRequest.UserManageResponse>() {
        @Override
        public void onResult(boolean success, UserManageRequest.UserManageResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                statistics = response.statistics;
                // Every section is hidden first, so a reload for a new range never keeps a section
                // from the previous response; only model codes in the list turn sections back on,
                // and unknown codes are ignored.
                warningLayout.setVisibility(View.GONE);
                allReportLayout.setVisibility(View.GONE);
                entryLayout.setVisibility(View.GONE);
                statisticsLayout.setVisibility(View.GONE);
                if (statistics.getData().getModels() != null) {

                    for (StatisticsDataBean.DataBean.ModelsBean model : statistics.getData().getModels()) {
                        switch (model.getModelCode()) {
                            case "STATISTICS":
                                statisticsLayout.setVisibility(View.VISIBLE);

                                break;
                            case "COLLECTIVE":
                                allReportLayout.setVisibility(View.VISIBLE);

                                break;
                            case "WARNING":
                                warningLayout.setVisibility(View.VISIBLE);

                                break;
                            case "ENTRYTEST":
                                entryLayout.setVisibility(View.VISIBLE);
                                // The entry count is set only when its module is present; for
                                // example, 5 shows as "5份报告".
                                entryCountText.setText(statistics.getData().getRuzhiCount() + "份报告");
                                break;
                        }

                    }

                }

                registerCountText.setText(statistics.getData().getRegist() + "人");
                // People counts go in full-width parentheses and totals take "次"; for example, 12
                // users and 30 uses show as "（12人）" and "30次".
                evaluationPeopleText.setText("（" + statistics.getData().getEvaluation_userCount() + "人）");
                evaluationCountText.setText(statistics.getData().getEvaluation_total() + "次");

                consultPeopleText.setText("（" + statistics.getData().getConsultation_userCount() + "人）");
                consultCountText.setText(statistics.getData().getConsultation_total() + "次");

                infoPeopleText.setText("（" + statistics.getData().getInfo_userCount() + "人）");
                infoCountText.setText(statistics.getData().getInfo_total() + " 次");

                listenPeopleText.setText("（" + statistics.getData().getListen_userCount() + "人）");
                listenCountText.setText(statistics.getData().getListen_total() + "次");

                coursePeopleText.setText("（" + statistics.getData().getCourse_userCount() + "人）");
                courseCountText.setText(statistics.getData().getCourse_total() + "次");
                // Refreshes the date text; the department part is rebuilt only if departmentIds is
                // still null at this point.
                refreshHeader();

            } else {
                showToast(response.message);
                finish();
            }
        }
    };

    private AppTitle.OnTitleClickListener titleListener = new AppTitle.OnTitleClickListener() {

        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {
            // When no department list is held yet, it is fetched with the "filter" tag, so
            // departmentCallback opens the selector once the list arrives; otherwise the selector
            // opens at once.
            if (CollectionUtil.size(departments) == 0) {
                sendRequest(new DataCenterDepartmentsRequest(database.getUserId(), "filter")
                                .setCallback(departmentCallback)
                );
            } else {
                DataCenterSelectTimeActivity.launch(DataCenterActivity.this, startDate, endDate, departments);
            }
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_data_center);
        titleBar = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
        registerCountText = (TextView) ViewUtils.findView(this, R.id.tv_registerCount);
        evaluationPeopleText = (TextView) ViewUtils.findView(this, R.id.tv_doScalePeopleCount);
        evaluationCountText = (TextView) ViewUtils.findView(this, R.id.tv_doScaleCount);
        consultPeopleText = (TextView) ViewUtils.findView(this, R.id.tv_doConsultPeopleCount);
        consultCountText = (TextView) ViewUtils.findView(this, R.id.tv_doConsultCount);
        infoPeopleText = (TextView) ViewUtils.findView(this, R.id.tv_readInfoPeopleCount);
        infoCountText = (TextView) ViewUtils.findView(this, R.id.tv_readInfoCount);
        listenPeopleText = (TextView) ViewUtils.findView(this, R.id.tv_doFMPeopleCount);
        listenCountText = (TextView) ViewUtils.findView(this, R.id.tv_doFMCount);
        coursePeopleText = (TextView) ViewUtils.findView(this, R.id.tv_doCoursePeopleCount);
        courseCountText = (TextView) ViewUtils.findView(this, R.id.tv_doCourseCount);
        warningLayout = (LinearLayout) ViewUtils.findViewBindActivity(this, R.id.ll_warning);
        allReportLayout = (LinearLayout) ViewUtils.findViewBindActivity(this, R.id.ll_allReport);
        entryLayout = (LinearLayout) ViewUtils.findViewBindActivity(this, R.id.ll_entry);
        statisticsLayout = (LinearLayout) ViewUtils.findViewBindActivity(this, R.id.ll_statistics);
        entryCountText = (TextView) ViewUtils.findView(this, R.id.tv_entryCount);
        warningCountText = (TextView) ViewUtils.findView(this, R.id.tv_warningCount);

        ViewUtils.findViewBindActivity(this, R.id.ll_doScaleCount);
        ViewUtils.findViewBindActivity(this, R.id.ll_doConsultCount);
        ViewUtils.findViewBindActivity(this, R.id.ll_readInfoCount);
        ViewUtils.findViewBindActivity(this, R.id.ll_doFMCount);
        ViewUtils.findViewBindActivity(this, R.id.ll_doCourseCount);
        timeText = (TextView) ViewUtils.findView(this, R.id.tv_time);
        departmentText = (TextView) ViewUtils.findView(this, R.id.tv_department);
    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Marks the data center as read before loading, then starts the statistics request before the
     * department list has arrived, so the first load goes out with departmentIds still null.
     */
    @Override
    protected void initData() {
        database.setDataCenterUnread(false);
        titleBar.setOnTitleLeftClickListener(titleListener);
        titleBar.setOnTitleRightClickListener(titleListener);
        initDateRange();
        loadStatistics();
        // The null tag makes departmentCallback only fill the header and keeps it from opening the
        // selector.
        sendRequest(new DataCenterDepartmentsRequest(database.getUserId(), null).setCallback(departmentCallback), false, null, true);
    }

    /**
     * Sets the default range to one month ending today. Calendar.add clamps the day of month when
     * the earlier month is shorter, so the start can fall on that month's last day.
     */
    private void initDateRange() {
        Calendar calendar = Calendar.getInstance();
        endDate = DateUtils2.dateFormat.format(calendar.getTimeInMillis());
        calendar.add(Calendar.MONTH, -1);
        startDate = DateUtils2.dateFormat.format(calendar.getTimeInMillis());
    }


    /**
     * Cancelling the loading dialog while the statistics request is current closes the screen,
     * since nothing could be shown; cancelling any other request only cancels it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (getCurrentRequest() instanceof UserManageRequest) {
            super.onCancel(dialog);
            finish();
        } else {
            super.onCancel(dialog);
        }
    }

    /**
     * Both requests use the current departmentIds, startDate and endDate, so those fields must be
     * set first, as onActivityResult does.
     */
    private void loadStatistics() {
        sendRequest(new UserManageRequest(database.getUserId(), 1, departmentIds, startDate,
                        endDate)
                        .setCallback(statisticsCallback)
        );
        // Clears the previous warning count, so an old value isn't shown while the new request
        // runs or after it fails.
        warningCountText.setText(null);
        sendRequest(new WarningCountRequest(database.getUserId(), database.getLoginUser().enterpriseId,
                        departmentIds, startDate, endDate)
        .setCallback(warningCallback),false,null,true);
    }

    /**
     * The module rows open their detail screens with the current filter. Each count row opens its
     * report only when both its total and its user count are non-zero; otherwise a toast asks for
     * another time range.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_warning://预警
                AnalyticsEvents.trackDataWarningClick(this);
                YuJingActivity.start(this, departmentIds, startDate, endDate, 1, getString(R.string.xinliyujing));
                break;
            case R.id.ll_allReport://统一报告
                AnalyticsEvents.trackDataAnalysisClick(this);
                XinLiCePingActivity.launch(this, departmentIds, startDate, endDate, 2, getString(R.string.xinliceping));
                break;
            case R.id.ll_entry://入职
                EntryTestActivity.start(this, departmentIds, startDate, endDate);
                break;

            case R.id.ll_doScaleCount://测评统计
                // The assessment row opens one screen with two report URLs, one for the
                // professional type and one for the interest type.
                if (statistics.getData().getEvaluation_total() != 0 && statistics.getData().getEvaluation_userCount() != 0) {
                    Data_CePingActivity.start(this,
                            StatisticsUrl.buildStatisticsUrl(database.getUserId(), AppCache.StatisticsType.ProfessionalAssessment,
                                    departmentIds, startDate, endDate),
                            StatisticsUrl.buildStatisticsUrl(database.getUserId(), AppCache.StatisticsType.InterestAssessment,
                                    departmentIds, startDate, endDate));
                } else {
                    showToast("使用人数为0，请重新选择时间");
                }

                break;
            case R.id.ll_doConsultCount://咨询统计
                if (statistics.getData().getConsultation_total() != 0 && statistics.getData().getConsultation_userCount() != 0) {
                    // The consultation row passes two URLs as well, one for the serious type and
                    // one for the light type.
                    Data_ZiXunActivity.start(this,
                            StatisticsUrl.buildStatisticsUrl(database.getUserId(), AppCache.StatisticsType.SeriousConsulting,
                                    departmentIds, startDate, endDate),
                            StatisticsUrl.buildStatisticsUrl(database.getUserId(), AppCache.StatisticsType.LightConsulting,
                                    departmentIds, startDate, endDate));
                } else {
                    showToast("使用人数为0，请重新选择时间");
                }
                break;

            case R.id.ll_readInfoCount://资讯统计
                if (statistics.getData().getInfo_total() != 0 && statistics.getData().getInfo_userCount() != 0) {
                    // Information, radio and course reports all open through openReport with their
                    // own statistics type.
                    openReport(AppCache.StatisticsType.Info);
                } else {
                    showToast("使用人数为0，请重新选择时间");
                }
                break;
            case R.id.ll_doFMCount://电台统计
                if (statistics.getData().getListen_total() != 0 && statistics.getData().getListen_userCount() != 0) {
                    AnalyticsEvents.trackDataListenClick(this);
                    openReport(AppCache.StatisticsType.LightMusic);
                } else {
                    showToast("使用人数为0，请重新选择时间");
                }
                break;

            case R.id.ll_doCourseCount://微课
                // The course row checks the user count before the total; since both must be
                // non-zero, the order has no effect.
                if (statistics.getData().getCourse_userCount() != 0 && statistics.getData().getCourse_total() != 0) {
                    AnalyticsEvents.trackDataCenterWeicourseClick(this);
                    openReport(AppCache.StatisticsType.WeiCourseVideo);
                } else {
                    showToast("使用人数为0，请重新选择时间");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the header only when the list is loaded and departmentIds is null, so the ids are
     * worked out once per filter change. For example, selected departments A (id 3) and B (id 7)
     * give the text "A,B" and the ids "3,7". With none selected, both are empty strings, and
     * departmentIds becomes "" rather than null.
     */
    private void refreshHeader() {
        if (departments != null && departmentIds == null) {
            StringBuilder remark = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            for (DataCenterDepartment department : departments) {
                if (department.isSelected) {
                    remark.append(department.getDeptName()).append(",");
                    ids.append(department.getDeptId()).append(",");
                }
            }
            // Both builders are appended to together, so they are empty or non-empty together; the
            // guard keeps deleteCharAt from running on an empty builder.
            if (remark.length() > 0) {
                remark.deleteCharAt(remark.length() - 1);
                ids.deleteCharAt(ids.length() - 1);
            }
            departmentText.setText(remark.toString());
            departmentIds = ids.toString();
        }
        // The date text is always refreshed, for example "startDate--endDate", whether or not the
        // department part was rebuilt.
        timeText.setText(startDate + "--" + endDate);
    }


    /**
     * Opens the web report for one statistics type, with the URL built from the user and the
     * current department and date filter.
     */
    private void openReport(AppCache.StatisticsType type) {

        MyWebViewActivity.start(this, StatisticsUrl.buildStatisticsUrl(database.getUserId(), type, departmentIds, startDate, endDate),
                null, true, null, null, null, 0, true, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // parseResult returns null unless this is the selector's request code with data, so other
        // results are ignored here.
        if (RESULT_OK == resultCode) {
            DataCenterSelectTimeActivity.SelectTimeResult result = DataCenterSelectTimeActivity.parseResult(requestCode, resultCode, data);
            if (result != null) {
                startDate = result.startDate;
                endDate = result.endDate;
                // The selector writes its department choices into the isSelected flags of the
                // shared objects, and the intent carries only the dates. Clearing departmentIds
                // makes refreshHeader read those flags again before loadStatistics uses the new
                // ids.
                departmentIds = null;
                refreshHeader();
                loadStatistics();
            }
        }
    }


}
