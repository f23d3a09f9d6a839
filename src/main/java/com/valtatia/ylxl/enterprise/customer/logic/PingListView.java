package com.valtatia.ylxl.enterprise.customer.logic;

import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingListEntity;

/**
 * Told the outcome of PingListPresenter.loadList: one page of a fun-test type's scales, or an
 * error message.
 */
public interface PingListView {
    void showList(TestQuWeiCePingListEntity entity);

    void showError(String message);
}
