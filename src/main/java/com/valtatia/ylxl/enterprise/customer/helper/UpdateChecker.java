/*
 * Runs the app-version check and its follow-up dialogs for one activity. check sends a version
 * request, and isUse picks the path: 0 goes straight to the agreement prompt, 1 shows an optional
 * update dialog whose cancel leads to that prompt, and 2 shows a non-cancelable forced update
 * dialog. The prompt compares the server's agreement version with the one stored locally and asks
 * the user only if the server's is newer, saving it from either button. UpdateDialog downloads the
 * APK through a shared DownloadHelper and installs it when done. release cancels the request,
 * unregisters the downloader and drops the activity and callback.
 */
package com.valtatia.ylxl.enterprise.customer.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CheckUpdateRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DownloadHelper;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import glong.util.ViewUtils;

import java.util.ArrayList;

public class UpdateChecker {

  public interface UpdateCallback {
    void onCheckFinished();
  }

  private boolean showLatestToast = false;
  private CustomAlertDialog confirmDialog;
  private UpdateDialog updateDialog;
  private BaseActivity activity;
  private UpdateCallback callback;
  private DownloadHelper downloader;
  private CheckUpdateRequest versionRequest;

  public UpdateChecker(BaseActivity activity, UpdateCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  /**
   * Any request still in flight is cancelled and detached first, so only the latest result reaches
   * checkListener.
   */
  public void check(boolean showLatestToast) {
    if (versionRequest != null) {
      versionRequest.cancel();
      versionRequest.setCallback(null);
      versionRequest = null;
    }

    this.showLatestToast = showLatestToast;
    if (showLatestToast) {
      activity.showToast("正在检查新版本...");
    }

    String params = NetworkUtils.getVersionParam(activity);
    versionRequest = new CheckUpdateRequest(params);
    versionRequest.setCallback(checkListener).enqueue();
  }

  public void release() {
    if (downloader != null) {
      downloader.unregister();
      downloader = null;
    }
    if (versionRequest != null) {
      versionRequest.cancel();
      versionRequest.setCallback(null);
      versionRequest = null;
    }
    if (updateDialog != null && updateDialog.isShowing()) {
      updateDialog.dismiss();
      updateDialog = null;
    }
    // Activity and callback are cleared here, so the checker is not meant to be used again after
    // release.
    callback = null;
    activity = null;
  }

  private String downloadUrl;
  private String versionName;
  private int versionCode;
  private JsonRequest.ResultListener<CheckUpdateRequest.CheckUpdateParser> checkListener =
      new JsonRequest.ResultListener<CheckUpdateRequest.CheckUpdateParser>() {
        @Override
        public void onResult(boolean success, CheckUpdateRequest.CheckUpdateParser response) {
          // Cleared first because the request has finished and must not be cancelled again by
          // check or release.
          versionRequest = null;
          if (success && response.isSuccess()) {
            downloadUrl = response.url;
            versionName = response.verNum;
            // versionCode holds the server's agreement version, which promptPrivacyUpdate compares
            // against; it is not the app's version code.
            versionCode = response.protocolVer;
            switch (response.isUse) {
              case 0:
                promptPrivacyUpdate(versionCode);
                break;

              case 1://更新提醒
                // The dialog is created once and reused across checks, and only its version text
                // and cancelability are refreshed.
                if (updateDialog == null) {
                  updateDialog = new UpdateDialog(activity);
                }
                updateDialog.setVersionInfo(response.verNum, response.verTips)
                    .setCancelable(true);
                updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                  @Override
                  public void onCancel(DialogInterface dialog) {
                    promptPrivacyUpdate(versionCode);
                  }
                });
                updateDialog.show();
                break;

              // There is no cancel listener in this path, so the agreement prompt and
              // onCheckFinished are never reached from the forced path. An unknown isUse value
              // also ends without calling the callback.
              case 2://更新 强制更新
                if (updateDialog == null) {
                  updateDialog = new UpdateDialog(activity);
                }
                updateDialog.setVersionInfo(response.verNum, response.verTips)
                    .setCancelable(false);
                updateDialog.show();
                break;
              default:
                break;
            }
          } else {
            // Failure path: the server message is toasted only for a user-started check, and the
            // callback is told the check is finished.
            if (showLatestToast) {
              activity.showToast(response.message);
            }
            if (callback != null) {
              callback.onCheckFinished();
            }
          }
        }
      };

  private void promptPrivacyUpdate(final int userKnowVersion) {
    // Example: stored 2 and server 3 shows the dialog; stored 3 skips it, shows an optional toast
    // and finishes.
    if (UserDatabase.getInstance().getUserKnowProtocol() < userKnowVersion) {
      // Built only once, so both click listeners keep the userKnowVersion from the first call even
      // if a later check passes a different value.
      if (confirmDialog == null) {
        confirmDialog = new CustomAlertDialog(activity);
        confirmDialog.setCancelable(false);
        confirmDialog.setTitle("安然温馨提示");
        confirmDialog.setBody("我们注册协议更新了，关系到您的权益呦，推荐您可以看一看。");
        confirmDialog.setCancelButton(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                confirmDialog.dismiss();
                UserDatabase.getInstance().saveUserKnowProtocol(userKnowVersion);
                if (callback != null) {
                  callback.onCheckFinished();
                }
              }
            }, "关闭"
        );
        confirmDialog.setOkButton(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                confirmDialog.dismiss();
                UserDatabase.getInstance().saveUserKnowProtocol(userKnowVersion);
                if (callback != null) {
                  callback.onCheckFinished();
                }
                // The agreement page is opened after the version is saved and the callback has
                // run.
                MyWebViewActivity.start(
                    activity,
                    "http://www.service.example:9600/protocol",
                    null,
                    true,
                    null,
                    null,
                    null,
                    0,
                    true,
                    null
                );
              }
            }, "马上查看"
        );
      }
      confirmDialog.show();
    } else {
      if (showLatestToast) {
        activity.showToast(activity.getString(R.string.alert_already_last));
      }
      if (callback != null) {
        callback.onCheckFinished();
      }
    }
  }

  private class UpdateDialog extends Dialog implements View.OnClickListener {
    private ListView changeList;
    private TextView versionText;
    private Button updateButton;
    private String apkPath;
    /**
     * Switches the single button between starting a download and installing the finished APK.
     */
    private boolean downloadReady = false;

    UpdateDialog(@NonNull Context context) {
      super(context, R.style.custom_dialog);
      View mainView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null, false);
      // Sized to 80% of screen width and 66.6% of screen height; on 1080x1920 that is 864x1278
      // after truncation.
      setContentView(mainView, new ViewGroup.LayoutParams(
          (int) (NetworkUtils.getScreenWidth(context) * 0.8),
          (int) (NetworkUtils.getScreenHeight(context) * 0.666)
      ));

      changeList = ViewUtils.findView(mainView, R.id.lv_brief);
      versionText = ViewUtils.findView(mainView, R.id.tv_version);
      updateButton = ViewUtils.findViewOnClick(mainView, R.id.bt_update, this);
      updateButton.setSelected(true);
    }

    public UpdateDialog setVersionInfo(String version, ArrayList<String> briefs) {
      versionText.setText(version + "版本升级：");
      ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
          R.layout.view_update_dialog_tv,
          R.id.tv_brief,
          briefs);
      changeList.setAdapter(adapter);
      return this;
    }

    @Override
    public void onClick(View v) {
      if (downloadReady) {
        installApk();
      } else {
        startDownload();
      }
    }

    /**
     * Blocks cancel and further clicks while downloading. It works through the outer updateDialog
     * field, which refers to this same dialog.
     */
    private void startDownload() {
      updateDialog.setCancelable(false);
      updateDialog.updateButton.setClickable(false);
      updateDialog.updateButton.setSelected(false);
      updateDialog.updateButton.setText("正在下载...");

      // A single DownloadHelper is shared by the checker, so release can unregister it.
      if (downloader == null) {
        downloader = new DownloadHelper(activity);
        downloader.setListener(downloadListener);
      }
      // Dots in the version become underscores: version "2.3.1" gives "app_2_3_1.apk" appended to
      // the file storage directory.
      apkPath = AppCache.StorageDir.FILE.toString() + "app_" + versionName.replace(".", "_") + ".apk";
      downloader.enqueue(downloadUrl, apkPath, "安然新版本下载", versionName);
    }

    private void installApk() {
      downloader.install(apkPath, "com.valtatia.ylxl.enterprise.customer.provider");
    }

    /**
     * Success installs right away and leaves the button as an install retry. Failure re-enables
     * the button as a redownload. The dialog stays non-cancelable in both cases.
     */
    private DownloadHelper.DownloadListener downloadListener = new DownloadHelper.DownloadListener() {
      @Override
      public void onResult(boolean success) {
        downloadReady = success;
        //noinspection AndroidLintSetTextI18n
        if (success) {
          updateDialog.updateButton.setClickable(true);
          updateDialog.updateButton.setSelected(true);
          updateDialog.updateButton.setText("安装");
          installApk();
        } else {
          updateDialog.updateButton.setClickable(true);
          updateDialog.updateButton.setSelected(true);
          updateDialog.updateButton.setText("重新下载");
        }
      }
    };
  }
}
