package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.TestHistoryEntity;

import java.util.ArrayList;

/**
 * Told the outcome of TestHistoryPresenter.loadTestHistory: page 1 replaces the history, later
 * pages are appended; or the load failed.
 */
public interface TestCenterView {
    void showHistory(ArrayList<TestHistoryEntity> history, int pageIndex, int pageCount);

    void appendHistory(ArrayList<TestHistoryEntity> history, int pageIndex, int pageCount);

    void loadData();

    void onLoadFail(String e);
}
