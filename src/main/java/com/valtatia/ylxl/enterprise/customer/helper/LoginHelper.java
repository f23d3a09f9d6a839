/*
 * Logs a user in with a password or a deep-link token, then logs in to the Hyphenate IM client
 * before the session is stored and the next screen opens. Both entry points send a request whose
 * result reaches loginCallback. A successful user with a positive departmentId is kept in memory
 * and passed to ChatManager.login2; any other successful user is sent to
 * CompleteSweerYeardActivity. huanxinCallback ends the flow: onStart persists the user, sets the
 * push nickname, registers push and routes onward, while onSuccess clears the stored user and
 * reports an IM failure. The fields carry state between these asynchronous steps, so a second
 * login started before the first finishes overwrites them.
 */
package com.valtatia.ylxl.enterprise.customer.helper;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.CompleteSweerYeardActivity;
import com.valtatia.ylxl.enterprise.customer.activity.CreatePersonalFileActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SplashActivity;
import com.valtatia.ylxl.enterprise.customer.chat.ChatManager;
import com.valtatia.ylxl.enterprise.customer.chat.StatusListener;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.AutoLoginRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.LoginRequest;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.xg.XGHelper;

public class LoginHelper {
    private BaseActivity activity;
    /**
     * Read by loginCallback only on the path without a department; the IM completion path in
     * onStart finishes the activity whatever this holds.
     */
    private boolean finishAfterLogin = false;
    /**
     * Toast text shown after a completed IM login; nothing is shown when it is null or empty.
     */
    private String postLoginMessage;
    /**
     * Assigned by loginCallback and read later by huanxinCallback, so it must be set before any IM
     * callback fires.
     */
    private LoginBean user;


    public LoginHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The options are stored in fields before sending because the callbacks that use them run
     * later.
     */
    public void loginWithPassword(String mobile, String password, boolean finishAfterLogin, String postLoginMessage) {
        this.finishAfterLogin = finishAfterLogin;
        this.postLoginMessage = postLoginMessage;
        activity.sendRequest(new LoginRequest(mobile, password).
                setCallback(loginCallback), true, activity.getString(R.string.committing), false);
    }

    /**
     * Same flow as loginWithPassword, but the request carries the deep link's token and app id
     * instead of credentials.
     */
    public void loginWithSms(SplashActivity.DeepLinkData link, boolean finishAfterLogin, String postLoginMessage){
        this.finishAfterLogin = finishAfterLogin;
        this.postLoginMessage = postLoginMessage;
        activity.sendRequest(new AutoLoginRequest(link.getToken(), link.getAppId()).
                setCallback(loginCallback), true, "验证登录中...", false);
    }

    private JsonRequest.ResultListener<LoginRequest.LoginParser> loginCallback = new JsonRequest.ResultListener<LoginRequest.LoginParser>() {
        @Override
        public void onResult(boolean success, LoginRequest.LoginParser parser) {
            // A failed request and a response whose parser reports failure both fall to the else
            // branch, which shows parser.message.
            if (success && parser.isSuccess()) {
                user = parser.login;
                AppPreferences.getInstance().setLoginUserInMemory(user);
                // login huanxin IM
                if (null != user.departmentId && user.departmentId > 0) {
                    // 登录用户单独保存到内存中，完成IM登录后再保存到SP中
                    String userName = parser.login.huanxin;
                    // The IM account name comes from the response's huanxin field; the loading
                    // indicator stays up until huanxinCallback dismisses it.
                    Logger.logTagged(TAG, "huanxin:" + userName);
                    ChatManager.getInstance().login2(userName, "IM_PASSWORD_PLACEHOLDER", huanxinCallback);
                } else { // 必须选择单位
                    // Users without a positive departmentId skip the IM login; the user was put in
                    // memory above but is not persisted on this path.
                    activity.dismissLoading();
                    CompleteSweerYeardActivity.start(activity);
                    if (finishAfterLogin) {
                        activity.finish();
                    }
                }
            } else {
                activity.dismissLoading();
                activity.showToast(parser.message);
            }
        }
    };

    private static final String TAG = "UserLoginHelper";
    private StatusListener huanxinCallback = new StatusListener() {
        // In this listener onSuccess is the IM failure path: it clears the stored login user,
        // drops the loading indicator and leaves the activity open.
        @Override
        public void onSuccess(String s) {
            // IM login failed
            AppPreferences.getInstance().clearLoginUser();
            activity.dismissLoading();
            activity.showToast("HX登录失败");
            Logger.logTagged(TAG, "HX登录失败:" + s);
        }

        @Override
        public void onError(int i, String s) {
        }

        // onStart does the completion work, and every way through it ends with activity.finish().
        @Override
        public void onStart() {
            // 登录成功后做一些事情
            activity.dismissLoading();
            String mobile = null;
            try {
                mobile = user.userInfo.mobile;
                // The push nickname masks the mobile: characters 3 to 6 become xxxx, so an
                // 11-digit number keeps its first three and last four digits. A null mobile, a
                // null userInfo or a mobile shorter than three characters throws and is only
                // logged.
                StringBuilder sb = new StringBuilder(mobile);
                sb.replace(3, 7, "xxxx");
                EMClient.getInstance().pushManager().updatePushNickname(sb.toString());
            } catch (Exception e) {
                Logger.logErrorWithTag(TAG, e);
            }
            // The user is persisted only now, after the IM login, and its mobile is remembered as
            // the last user's.
            AppPreferences.getInstance().setLoginUser(user);
            AppPreferences.getInstance().setLastUserMobile(user.userInfo.mobile);
            XGHelper.registerPush(mobile + "".trim());
            // MainActivity opens only when launchIfMissing returns false, a result that depends on
            // the profile's birthDate and sex.
            if(!CreatePersonalFileActivity.launchIfMissing(activity, user.userInfo.birthDate, user.userInfo.sex)) {
                MainActivity.start(activity, 0);
            }
            if(!TextUtils.isEmpty(postLoginMessage)){
                activity.showToast(postLoginMessage);
            }
            activity.finish();
        }
    };
}
