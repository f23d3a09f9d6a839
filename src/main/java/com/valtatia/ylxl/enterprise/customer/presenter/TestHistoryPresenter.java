/*
 * Enqueues one TestHistoryRequest per page and maps each assessment record to a TestHistoryEntity
 * of id, url and creation time. It works out the page count from the reply's total. Page 1 goes to
 * showHistory and refreshes lastUpdateTime; any other page goes to appendHistory.
 */
package com.valtatia.ylxl.enterprise.customer.presenter;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.entity.TestHistoryEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.TestHistoryRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

import java.util.ArrayList;

/**
 * Loads the past results of one scale (GET_TEST_HISTORY) for MyRecordTestCenterActivity.
 */
public class TestHistoryPresenter {

    /**
     * Records per page, as the screen counts them.
     */
    private static final int PAGE_SIZE = 15;

    private static TestHistoryPresenter instance;

    /**
     * Set at construction and moved forward only when a first page loads, not on later pages.
     */
    private String lastUpdateTime = DateUtils2.formatNow();

    public static synchronized TestHistoryPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new TestHistoryPresenter();
        }
        return instance;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void loadTestHistory(int scaleId, int userId, int pageIndex, final TestCenterView view) {
        new TestHistoryRequest(userId, scaleId, pageIndex)
                .setCallback(new JsonRequest.ResultListener<TestHistoryRequest.TestHistoryResponse>() {
                    @Override
                    public void onResult(boolean completed, TestHistoryRequest.TestHistoryResponse result) {
                        if (completed && result.isSuccess()) {
                            // A missing record list still gives an empty history, so the view is
                            // still told about the page.
                            ArrayList<TestHistoryEntity> history = new ArrayList<>();
                            if (result.assessmentRecords != null) {
                                for (UserHealthRecordBean.AssessmentRecord record : result.assessmentRecords) {
                                    history.add(new TestHistoryEntity(record.getId(), record.getUrl(), record.getCreateTime()));
                                }
                            }
                            // Rounds totalCount over PAGE_SIZE up: 31 records give (31 + 14) / 15
                            // = 3 pages, 30 give 2, and 0 give 0.
                            int pageCount = (result.totalCount + PAGE_SIZE - 1) / PAGE_SIZE;
                            // Decides by the page number in the reply, not the pageIndex that was
                            // requested.
                            if (result.pageNumber == 1) {
                                lastUpdateTime = DateUtils2.formatNow();
                                view.showHistory(history, result.pageNumber, pageCount);
                            } else {
                                view.appendHistory(history, result.pageNumber, pageCount);
                            }
                        } else {
                            view.onLoadFail(result.message);
                        }
                    }
                }).enqueue();
    }
}
