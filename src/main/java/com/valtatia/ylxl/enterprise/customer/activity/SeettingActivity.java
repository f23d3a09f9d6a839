/*
 * Settings screen with a do-not-disturb toggle, gesture password, password change and cache
 * clearing. initViews binds the title bar, the toggle and three items. initData registers this
 * activity as their click listener and sets the toggle from the stored do-not-disturb value.
 * onClickEvent handles each view by id: the toggle writes its new state, logs an analytics event
 * and toasts. The two password items open their screens, and the cache item empties the cache,
 * files and image caches before confirming with a toast.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StorageDir;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PersonalCenterItem;

import java.io.File;

import glong.util.FileUtils;

public class SeettingActivity extends BaseActivity implements AppTitle.OnLeftClickListener {

    private AppTitle titleBar;
    private ToggleButton dndToggle;
    private PersonalCenterItem gesturePasswordItem, modifyPasswordItem, cleanCacheItem;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_seeting);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        dndToggle = (ToggleButton)findViewById(R.id.personalcenter_tb_DND);
        gesturePasswordItem = (PersonalCenterItem)findViewById(R.id.personalcenter_item_gesturePassword);
        modifyPasswordItem = (PersonalCenterItem)findViewById(R.id.personalcenter_item_modifyPassword);
        cleanCacheItem = (PersonalCenterItem)findViewById(R.id.personalcenter_item_cleanCache);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        titleBar.setOnTitleLeftClickListener(this);
        // Passing this as a View.OnClickListener relies on BaseActivity implementing that
        // interface. The title bar's back button goes through onLeftClick instead.
        dndToggle.setOnClickListener(this);
        gesturePasswordItem.setOnClickListener(this);
        modifyPasswordItem.setOnClickListener(this);
        cleanCacheItem.setOnClickListener(this);
        // The toggle is set from the stored value each time initData runs, so it shows the saved
        // state, not the layout default.
        dndToggle.setChecked(database.getDndEnabled());
    }

    @Override
    protected void onClickEvent(View v) {
        // There is no default case, so ids other than these four are ignored.
        switch (v.getId()) {
            //勿扰切换
            case R.id.personalcenter_tb_DND:
                // A ToggleButton flips its checked state before its click listener runs, so
                // isChecked here is the state the user just chose.
                if (dndToggle.isChecked()){
                    database.setDndEnabled(true);
                    AnalyticsEvents.trackWuraoOn(this);
                    Toast.makeText(this, "勿扰开启", Toast.LENGTH_SHORT).show();
                }else{
                    database.setDndEnabled(false);
                    AnalyticsEvents.trackWuraoOff(this);
                    Toast.makeText(this, "勿扰关闭", Toast.LENGTH_SHORT).show();
                }
                break;
            //手势密码
            case R.id.personalcenter_item_gesturePassword:
                startActivity(new Intent(this, GesturePasswordActivity.class));
                break;
            //修改密码
            case R.id.personalcenter_item_modifyPassword:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            //清理缓存
            case R.id.personalcenter_item_cleanCache:
                //----------清楚缓存 开始
                CacheDao.clearCache();
                // Deletes the files under the StorageDir.FILE path after the cache records are
                // cleared.
                FileUtils.delete(new File(StorageDir.FILE.toString()));
                // Both the image loader's memory cache and its disk cache are cleared, so images
                // load again from their sources.
                ImageLoaderManager.getInstance(SeettingActivity.this).getImageLoader().clearMemoryCache();
                ImageLoaderManager.getInstance(SeettingActivity.this).getImageLoader().clearDiskCache();
                //-----------清楚缓存 结束
                showToast("清理完成");
                break;
        }
    }
}
