package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;

import java.util.ArrayList;

/**
 * Receives the health record and the scales taken from RecordPresenter.loadRecord.
 */
public interface RecordView {
    void loadData();

    void showRecord(UserRecordEntity record, ArrayList<UserHealthRecordBean.ScalesBean> scales);

    void onLoadFail(String e);
}
