package com.valtatia.ylxl.enterprise.customer.application;

/**
 * Process-wide state of the older information screens: whether an article detail is open and the
 * collect state it last reported.
 */
public class AppState {

    private static final AppState instance = new AppState();

    private boolean inDetail;
    private boolean collectResult;

    public static AppState getInstance() {
        return instance;
    }

    public void setInDetail(boolean inDetail) {
        this.inDetail = inDetail;
    }

    /**
     * The collect state is wanted while an article detail is open.
     */
    public boolean needCollectResult() {
        return inDetail;
    }

    public void setCollectResult(boolean collectResult) {
        this.collectResult = collectResult;
    }
}
