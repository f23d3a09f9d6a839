package com.valtatia.ylxl.enterprise.customer.activity;

import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CollectRequest;

/**
 * Collect reply of ZiXunXiangQingActivity: the collect button, unclickable while the request ran,
 * takes taps again; on success it flips to the new state, otherwise the server's message is shown.
 */
class CollectCallback implements JsonRequest.ResultListener<CollectRequest.CollectResponse> {

    private final ZiXunXiangQingActivity activity;

    CollectCallback(ZiXunXiangQingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, CollectRequest.CollectResponse response) {
        activity.dismissLoading();
        activity.collectButton.setClickable(true);
        if (success && response.isSuccess()) {
            activity.collectButton.setSelected(response.status == 1);
        } else {
            activity.showToast(response.message);
        }
    }
}
