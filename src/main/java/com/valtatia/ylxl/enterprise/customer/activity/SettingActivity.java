/*
 * Runs a settings screen with a do-not-disturb toggle saved through database, links to the gesture
 * and modify password screens, a cache clear that shows the current picture-cache size, and
 * logout. Views given this as their click listener are handled by id in onClickEvent, while the
 * title's left button finishes the screen through onLeftClick. Cache clearing and logout each go
 * through a confirm dialog whose OK handler does the work.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ToggleButton;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StorageDir;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle.OnLeftClickListener;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.PersonalCenterItem;

import java.io.File;

public class SettingActivity extends BaseActivity implements OnLeftClickListener {

  private AppTitle titleBar;

  private ToggleButton dndToggle;
  private PersonalCenterItem gesturePasswordItem;
  private PersonalCenterItem modifyPasswordItem;
  private PersonalCenterItem cleanCacheItem;
  /**
   * Created on first use and then reused; its buttons and body are set again each time it opens.
   */
  private CustomAlertDialog cacheDialog;

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_setting);

    titleBar = (AppTitle) findViewById(R.id.mAppTitle);

    dndToggle = (ToggleButton) findViewById(R.id.personalcenter_tb_DND);
    gesturePasswordItem = (PersonalCenterItem) findViewById(R.id.personalcenter_item_gesturePassword);
    modifyPasswordItem = (PersonalCenterItem) findViewById(R.id.personalcenter_item_modifyPassword);
    cleanCacheItem = (PersonalCenterItem) findViewById(R.id.personalcenter_item_cleanCache);
    // The logout button is wired here rather than in bindListeners, but to the same click handler.
    findViewById(R.id.personalcenter_bt_logout).setOnClickListener(this);
  }

  @Override
  protected void bindListeners() {
    titleBar.setOnTitleLeftClickListener(this);
    
    dndToggle.setOnClickListener(this);
    gesturePasswordItem.setOnClickListener(this);
    modifyPasswordItem.setOnClickListener(this);
    cleanCacheItem.setOnClickListener(this);
  }
  
  @Override
  protected void initData() {
    // The toggle starts from the saved setting.
    dndToggle.setChecked(database.getDndEnabled());
  }

  @Override
  protected void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.personalcenter_tb_DND:
        // A ToggleButton flips its checked state before the click reaches this code, so isChecked
        // is already the new value to save.
        if (dndToggle.isChecked()) {
          database.setDndEnabled(true);
          AnalyticsEvents.trackWuraoOn(this);
          showToast("勿扰开启");
        } else {
          database.setDndEnabled(false);
          AnalyticsEvents.trackWuraoOff(this);
          showToast("勿扰关闭");
        }
        break;
      case R.id.personalcenter_item_gesturePassword:
        startActivity(new Intent(this, GesturePasswordActivity.class));
        break;
      case R.id.personalcenter_item_modifyPassword:
        startActivity(new Intent(this, ModifyPasswordActivity.class));
        break;
      case R.id.personalcenter_item_cleanCache:
        if (cacheDialog == null) {
          cacheDialog = new CustomAlertDialog(this);
        }
        cacheDialog.setOkButton(new OnClickListener() {

          @Override
          public void onClick(View v) {
            cacheDialog.dismiss();
            CacheDao.clearCache();
            ImageLoaderManager.getInstance(SettingActivity.this).getImageLoader().clearDiskCache();
            showToast("清理完成");
          }
        }, "确定");
        cacheDialog.setCancelButton(new OnClickListener() {

          @Override
          public void onClick(View v) {
            cacheDialog.dismiss();
          }
        }, "取消");
        // The size is recomputed on every open, so it includes files written since the last time.
        cacheDialog.setBody("清理缓存(" + calculateCacheSize() + ")");
        cacheDialog.show();
        break;
      case R.id.personalcenter_bt_logout:
        showLogoutDialog();
        break;

      default:
        break;
    }

  }

  /**
   * Sums the entries directly inside the picture dir and formats the total with integer division.
   * Example: 5,000,000 bytes is below 1024 * 1024 * 1024 and gives 5,000,000 / 1,048,576 = 4, so
   * "4M". Anything under 1024 bytes gives "0k".
   */
  private String calculateCacheSize() {
    File cacheDir = new File(StorageDir.PIC.toString());
    String ssize = "0k";
    if (!cacheDir.exists()) {
      ssize = "0k";
    } else {
      long bytes = 0;
      // file.length() of a subdirectory is not the size of its contents, so only top-level files
      // count toward the total.
      for (File file : cacheDir.listFiles()) {
        bytes += file.length();
      }
      if (bytes < 1024) {
        ssize = "0k";
      } else if (bytes < 1024 * 1024) {
        ssize = bytes / 1024 + "K";
      } else if (bytes < 1024 * 1024 * 1024) {
        ssize = bytes / (1024 * 1024) + "M";
      } else {
        ssize = bytes / (1024 * 1024 * 1024) + "G";
      }
    }
    return ssize;
  }

  @Override
  public void onLeftClick() {
    finish();
  }

  private void showLogoutDialog() {
    final CustomAlertDialog dialog = new CustomAlertDialog(this);
    dialog.setBody(getString(R.string.center_fragment_logout));
    dialog.setOkButton(new OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
        AnalyticsEvents.trackLogoutCancel(SettingActivity.this);
        // Logs out and opens login, then finishes this screen so Back does not return to settings.
        MyApplication.getInstance().logout(false);
        LoginActivity.start(SettingActivity.this);
        SettingActivity.this.finish();
      }
    }, getString(R.string.dialog_confirm));
    dialog.setCancelButton(new OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
        AnalyticsEvents.trackLogoutConfirm(SettingActivity.this);
      }
    }, getString(R.string.dialog_cancel));
    dialog.show();
  }
}
