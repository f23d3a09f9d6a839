// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), not served by any registry: the base
// of a response that WeChat hands back to the app's entry activity. The stand-in never makes one
// by itself: IWXAPI.handleIntent only passes on a response that was put into the Intent with
// toBundle (which only test code does).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    /** Result codes in errCode. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    static final String KEY_TYPE = "stub_wxresp_type";
    private static final String KEY_ERR_CODE = "stub_wxresp_err_code";
    private static final String KEY_ERR_STR = "stub_wxresp_err_str";
    private static final String KEY_TRANSACTION = "stub_wxresp_transaction";

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }

    /** The command type a bundle written by toBundle carries, or 0 if it carries no response. */
    public static int typeOf(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt(KEY_TYPE, 0);
    }
}
