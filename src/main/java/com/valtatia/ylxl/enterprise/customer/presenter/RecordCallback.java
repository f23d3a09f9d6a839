package com.valtatia.ylxl.enterprise.customer.presenter;

/**
 * Told how a secrecy change sent by RecordPresenter.commitSecrecy ended.
 */
public interface RecordCallback {
    void toggleSecrecy(boolean isOpened);

    void onCommitFail(String e);
}
