/*
 * Receives push service callbacks and acts on the JSON custom content of notifications. A click
 * with type 1 opens the data center screen. A click with type 0 opens an article whose statistics
 * source depends on infoType. A shown notification with type 1 marks the data center as unread and
 * broadcasts that on the main handler. Deleted notifications, text messages and unregister results
 * are only parsed or logged, and the tag and registration callbacks have empty bodies.
 */
package com.valtatia.ylxl.enterprise.customer.xg;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.valtatia.ylxl.enterprise.customer.activity.DataCenterActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyXinLiDayWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import glong.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送接收者
 *
 */
public class XGReceiver extends XGPushBaseReceiver {

    /**
     * Fetched once for each receiver instance.
     */
    private AppPreferences dataStore = AppPreferences.getInstance();
    /**
     * Holds the custom content of the latest clicked or shown notification; each callback
     * overwrites it before reading it.
     */
    private String customContent;

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        customContent = xgPushClickedResult.getCustomContent();

        // 通知打开点击
        if (xgPushClickedResult.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
                // Empty or missing content is skipped. A string that is not JSON, or a missing
                // key, throws JSONException, which is only logged.
                if (null != customContent && customContent.length() != 0) {
                    try {
                        JSONObject jObj = new JSONObject(customContent);
                        // Example payload {"type":0,"infoType":2,"articleId":7} opens article 7
                        // with One_Info; any other infoType keeps Info.
                        if (jObj.getInt("type") == 1) {
                            openDataCenter(context);
                        } else if (jObj.getInt("type") == 0) {
                            AppCache.StatisticsType sType = AppCache.StatisticsType.Info;
                            if (2 == jObj.getInt("infoType")) {
                                sType = AppCache.StatisticsType.One_Info;
                            }
                            // A missing articleId throws JSONException before the page opens, so
                            // nothing is shown.
                            openArticle(context, jObj.getInt("articleId"), sType);
                        }
                    } catch (JSONException e) {
                        Logger.logWarnWithThrowable("XGReceiver", e);
                    }
                }
        } else if (xgPushClickedResult.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
                if (null != customContent && customContent.length() != 0) {
                    try {
                        JSONObject jObj = new JSONObject(customContent);
                        if (jObj.getInt("type") == 1) {
                            jObj.getLong("time");
                        } else {
                            jObj.getInt("type");
                        }
                    } catch (JSONException e) {
                        Logger.logWarnWithThrowable("XGReceiver", e);
                    }
                }
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        customContent = xgPushShowedResult.getCustomContent();

        // 通知在通知栏显示回调
        if (null != context && null != xgPushShowedResult) {
                if (null != customContent && customContent.length() != 0) {
                    try {
                        JSONObject jObj = new JSONObject(customContent);
                        if (jObj.getInt("type") == 0) {

                        } else if (jObj.getInt("type") == 1) {
                            // The unread flag is saved before the event is sent, so a subscriber
                            // that reads it on receipt sees true.
                            dataStore.setDataCenterUnread(true);
                            // Dispatched with the handler from MyApplication.getMainHandler, so
                            // subscribers are invoked through that handler.
                            EventBus.getInstance().dispatch(MyApplication.getMainHandler(), "DATA_CENTER_UNREAD_MESSAGE");
                        }
                    } catch (JSONException e) {
                        Logger.logWarnWithThrowable("XGReceiver", e);
                    }
                }
        }
    }

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        String resultStr = "========" + xgPushTextMessage.getContent()
            + "====" + xgPushTextMessage.getTitle() + "====" + xgPushTextMessage.getCustomContent();

        Logger.logVerbose("XGReceiver", resultStr);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if(context != null) {
            // Error code 0 counts as success; any other code is appended to the failure message.
            Logger.logVerbose("XGReceiver", (errorCode == 0 ? "反注册" + "成功" : "反注册" + "失败" + errorCode));
        }
    }

    /**
     * 打开课程页面
     * @param context 上下文
     * @param articleId 课程Id
     */
    private void openArticle(Context context, int articleId, AppCache.StatisticsType mFromType) {
        // The two trailing arguments are passed as null; startInNewTask is used because a receiver
        // has no activity task of its own.
        MyXinLiDayWebViewActivity.startInNewTask(context, articleId, mFromType, null, null);
    }

    /**
     * 打开数据中心
     * @param context 上下文
     */
    private void openDataCenter(Context context) {
        Intent dataCenterIntent = new Intent(context, DataCenterActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an activity, such as this receiver's.
        dataCenterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dataCenterIntent);
    }
}
