/*
 * Sends the enterprise lookup, information-save and login requests, and logs in to the IM service.
 * Each method builds a new request, adds a callback and enqueues it. The callback sends a complete
 * and successful reply to the view's success method, and anything else to its failure method with
 * the reply's message. The repository keeps no state apart from the lazily created shared
 * instance, so its methods can be called in any order.
 */
package com.valtatia.ylxl.enterprise.customer.logic;

import com.valtatia.ylxl.enterprise.customer.chat.ChatManager;
import com.valtatia.ylxl.enterprise.customer.chat.StatusListener;
import com.valtatia.ylxl.enterprise.customer.entity.GetCodeCompleteDeptEntity;
import com.valtatia.ylxl.enterprise.customer.hx.HuanxinListener;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CodeCompanyInfoRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.LoginRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SavePerfectInfoRequest;

import glong.util.JsonUtils;

/**
 * 企业ID服务. Written from its callers (PerfectInfoemationDeCodeActivity,
 * PerfectInformationDepidActivity and its ConfirmOkListener): each call sends the current request
 * for the job and hands the reply to the caller's view on the main thread.
 */
public class DeptRepository {
    /**
     * Created on first use and kept for the life of the process.
     */
    private static DeptRepository instance;

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized DeptRepository getInstance() {
        if (instance == null) {
            instance = new DeptRepository();
        }
        return instance;
    }

    /**
     * 根据企业代码查询企业和部门 (/v3_10/perfectInfoByDepIdForInput)
     */
    public void queryDeptByCode(String depCode, int userId, final DeptCodeView view) {
        // userId and depCode are passed to the request constructor in that order.
        new CodeCompanyInfoRequest(userId, depCode).setCallback(new JsonRequest.ResultListener<CodeCompanyInfoRequest.CodeCompanyInfoResponse>() {
            @Override
            public void onResult(boolean completed, CodeCompanyInfoRequest.CodeCompanyInfoResponse result) {
                // An incomplete request and a reply marked unsuccessful take the same error path.
                if (completed && result.isSuccess()) {
                    // CompanyInfoForBinding and GetCodeCompleteDeptEntity carry the same keys.
                    view.onDeptFound(JsonUtils.fromJson(JsonUtils.toJson(result.companyInfo), GetCodeCompleteDeptEntity.class));
                } else {
                    // The error text is the reply's own message. The result is read even when the
                    // request did not complete.
                    view.onDeptError(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * 保存完善的信息 (/savePerfectInfoForNewV)
     */
    public void bind(int openAuth, GetCodeCompleteDeptEntity dept, int userId, String position, String name, final DeptBindView view) {
        // The group, card, enterprise-user and department ids all come from the entity found by
        // queryDeptByCode, so that lookup has to succeed first.
        new SavePerfectInfoRequest(openAuth, dept.getGroupId(), dept.getCardid(), dept.getEnuserid(), dept.getDepid(), userId,
                position, name).setCallback(new JsonRequest.ResultListener<SavePerfectInfoRequest.SavePerfectInfoResponse>() {
            @Override
            public void onResult(boolean completed, SavePerfectInfoRequest.SavePerfectInfoResponse result) {
                if (completed && result.isSuccess()) {
                    view.onBindSucceeded(result.message);
                } else {
                    view.onBindFailed(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * 登录 (/v3_3/login): the login data is handed on as a {"status":true,"data":…} record.
     */
    public void login(String account, String password, final LoginView view) {
        new LoginRequest(account, password).setCallback(new JsonRequest.ResultListener<LoginRequest.LoginParser>() {
            @Override
            public void onResult(boolean completed, LoginRequest.LoginParser result) {
                if (completed && result.isSuccess()) {
                    // The login object is wrapped into a new JSON record. For example, login data
                    // {"a":1} gives {"status":true,"data":{"a":1}}.
                    view.onUserRecordLoaded("{\"status\":true,\"data\":" + JsonUtils.toJson(result.login) + "}");
                } else {
                    view.onRequestFailed(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * 登录环信 (IM)
     */
    public void registerHuanxin(String huanxin, final HuanxinListener listener) {
        // The IM account name is the value passed in.
        ChatManager.getInstance().login2(huanxin, "IM_PASSWORD_PLACEHOLDER", new StatusListener() {
            // ChatManager reports IM login success through onStart and failure through onSuccess.
            @Override
            public void onStart() {
                listener.onLoginSucceeded();
            }

            @Override
            public void onSuccess(String msg) {
                listener.onLoginFailed(-1, msg);
            }

            @Override
            public void onError(int err, String msg) {
            }
        });
    }
}
