/*
 * Five callbacks that a followed-counsellor list implements for ConsultCache.loadFellows: the
 * fellows, an empty result, two kinds of error, and loadData.
 */
package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;

import java.util.ArrayList;

/**
 * Receives the followed counsellors from ConsultCache.loadFellows.
 */
public interface FellowListView {
    void onDataEmpty();

    void loadData();

    void showError(String e);

    void showFellows(ArrayList<ConsultEntity> fellows);

    void onLoadFail(String e);
}
