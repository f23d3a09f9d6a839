/*
 * Launch screen that stores any incoming deep link in AppCache, makes sure the fixed permission
 * set is granted, and then routes onward. bindListeners parses the link and either requests
 * permissions or calls navigateNext. onRequestPermissionsResult checks again and either navigates
 * or shows a blocking dialog. navigateNext waits 1.5 seconds, then picks the guide, login,
 * profile-completion or main screen and finishes the splash.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;

import glong.util.Permission;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private CustomAlertDialog dialog;
    /**
     * Every entry must be granted before navigation starts; being short of even one triggers a
     * request or the exit/settings dialog.
     */
    private Permission[] permissions = {Permission.CAMERA, Permission.MICROPHONE, Permission.LOCATION,Permission.STORAGE,Permission.PHONE};

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void bindListeners() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // If parsing fails, the error is only logged and AppCache.splashType keeps
                // whatever value it already had; the debug log below runs either way.
                AppCache.splashType = new DeepLinkData(uri);
            } catch (Exception e) {
                Logger.logErrorWithTag("SplashActivity", e);
            }
            Logger.logDebug("SplashActivity", "uri=" + uri.toString());
        }
        if (!Permission.hasPermissions(this, permissions)){
            Permission.requestPermissions(this, permissions);
        } else {
            navigateNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes that Permission.isSettingsRequest accepts are handled here; any other
        // result is ignored and the splash stays on screen.
        if(Permission.isSettingsRequest(requestCode)){
            Permission.onRequestResult(permissions, grantResults);
            // Here the parameter permissions holds the answered subset, while this.permissions is
            // the full required set checked again.
            if(Permission.hasPermissions(this, this.permissions)) {
                navigateNext();
            } else {
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {
        // The dialog is built once and shown again on later denials; both of its buttons finish
        // the activity.
        if(dialog == null) {
            dialog = new CustomAlertDialog(this);
            dialog.setCancelable(false);
            dialog.setBody("为了更好的提供服务，需要您授权应用访问您的设备");
            dialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            }, "退出");
            dialog.setOkButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity finishes right after opening settings, so the app has to be
                    // relaunched once the user grants access there.
                    Permission.openAppSettings(SplashActivity.this);
                    dialog.dismiss();
                    finish();
                }
            }, "去设置");
        }
        dialog.show();
    }

    private void navigateNext() {
        // The posted task always ends in finish(), so the splash is closed whichever screen is
        // started.
        MyApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stored version that differs from the running version code logs the user out
                // and clears the cache before showing the guide.
                if (database.getLocalVersion() != MyApplication.getInstance().getVersionCode()) {
                    MyApplication.getInstance().logout(false);
                    CacheDao.clearCache();
                    // 版本升级
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                } else {
                    if (!database.isPutGuide()) {
                        // 引导页显示
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    } else {
                        // A stored base URL other than the fixed one logs the user out and
                        // overwrites the URL, which drops a session saved for a different server.
                        String serverHost = database.getCurrentBaseUrl();
                        if (!"http://www.server.example:9600".equals(serverHost)) {
                            MyApplication.getInstance().logout(false);
                            database.setCurrentBaseUrl("http://www.server.example:9600");
                        }

                        LoginBean bean = database.getLoginUser();
                        // Short-circuit order matters here: bean fields are read only after
                        // isLoggedIn is true, and the department id must be non-null and above 0.
                        if (!database.isLoggedIn() || bean.departmentId == null || bean.departmentId <= 0) {// 未登录或部门为null或小于等于0
                            LoginActivity.start(SplashActivity.this);
                        } else {
                            // 判断信息是否有缺失
                            boolean isMissInfo = CreatePersonalFileActivity.launchIfMissing(
                                    SplashActivity.this, bean.userInfo.birthDate, bean.userInfo.sex);
                            // A true result leaves navigation to launchIfMissing; only a false
                            // result opens MainActivity with argument 0.
                            if (!isMissInfo) {
                                // 完整
                                MainActivity.start(SplashActivity.this, 0);
                            }
                        }
                    }
                }
                finish();
            }
        }, 1500);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickEvent(View v) {
    }

    /**
     * Parses a link whose host is dot-separated and whose query is JSON text. For host
     * "x.homepage", host becomes "x" and pageType becomes HOMEPAGE. A host with fewer than two
     * segments, a null host, a query that is not a JSON object, or a missing "token" or "appId"
     * key all throw.
     */
    public static class DeepLinkData {
        private PageType pageType;
        private String host;
        private String token,appId;

        public DeepLinkData(Uri uri) throws Exception {
            try {
                String host = uri.getHost();
                String[] args = host.split("\\.");
                this.host = args[0];
                pageType = PageType.fromValue(args[1]);
                JSONObject jsonObject = new JSONObject(uri.getQuery());
                token = jsonObject.getString("token");
                appId = jsonObject.getString("appId");
            } catch (Exception e) {
                // Every parsing failure is rethrown wrapped in a checked Exception, which the
                // caller catches and logs.
                throw new Exception(e);
            }
        }

        public PageType getPageType() {
            return pageType;
        }

        public String getToken() {
            return token;
        }

        public String getAppId() {
            return appId;
        }

        public enum PageType {
            HOMEPAGE("homepage");

            private String value;

            PageType(String value) {
                this.value = value;
            }

            /**
             * Returns null for an unknown segment, so an unrecognised page name gives a null
             * pageType without throwing.
             */
            public static PageType fromValue(String value) {
                for (PageType pageType : PageType.values()) {
                    if (pageType.value.equals(value)) {
                        return pageType;
                    }
                }
                return null;
            }
        }
    }

}
