/*
 * Makes the user fill in birthday and gender before going on. launchIfMissing opens this page when
 * either stored value is null or -10001. Here the back key and the title's back button do nothing,
 * and the page finishes itself only after a successful save. Two wheel dialogs write the chosen
 * sex and birth date into fields that submit checks and sends in a SaveUserInfoRequest. The
 * completion callback copies the returned values into the cached login user, persists it and
 * switches to MainActivity.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveUserInfoRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 创建个人档案
 */
public class CreatePersonalFileActivity extends BaseActivity {

    private TextView birthView;
    private TextView genderView;

    private WheelItemDialog sexDialog;
    private WheelDatePickerDialog birthDialog;
    private Sex sex;
    private String birthDate;

    /**
     * 生日或性别未填写时打开本页面并返回 true
     */
    public static boolean launchIfMissing(BaseActivity activity, Long birthDate, Integer sex) {
        // Either value missing triggers the launch. For example, birthDate -10001L with sex 0
        // still opens the page and returns true. A real date with sex 1 returns false and starts
        // nothing.
        if (birthDate == null || sex == null || -10001L == birthDate || -10001 == sex) {
            activity.startActivity(new Intent(activity, CreatePersonalFileActivity.class));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_create_personal_file);
        birthView = ViewUtils.findView(this, R.id.tv_createPersonalFile_birth);
        genderView = ViewUtils.findView(this, R.id.tv_createPersonalFile_gender);
        // The two row containers are bound to the activity's click handling, so their taps reach
        // onClickEvent by id.
        ViewUtils.findViewBindActivity(this, R.id.ll_createPersonalFile_birth);
        ViewUtils.findViewBindActivity(this, R.id.ll_createPersonalFile_gender);
        AppTitle title = ViewUtils.findView(this, R.id.mAppTitle);
        title.setOnTitleClickListener(new AppTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // onBackPressed below is empty, so this button does nothing either, and submit on
                // the right button is the way forward.
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                submit();
            }
        });
    }

    /**
     * 禁止响应返回键
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void bindListeners() {
        sexDialog = new WheelItemDialog(this);
        ArrayList<WheelItemDialog.WheelItem> sexItems = new ArrayList<>(2);
        // Only Sex instances go into the list, which is what makes the cast in the confirm
        // listener valid.
        sexItems.add(new Sex(0));
        sexItems.add(new Sex(1));
        sexDialog.setItems(sexItems);
        sexDialog.setConfirmListener(new WheelItemDialog.OnItemConfirmListener() {
            @Override
            public void onItemConfirm(WheelItemDialog.WheelItem item) {
                genderView.setText(item.getValueString());
                // The selected item is kept in the field that submit reads; the label text is only
                // for display.
                sex = (Sex) item;
            }
        });

        birthDialog = new WheelDatePickerDialog(this);
        Calendar pickerCalendar = Calendar.getInstance();
        pickerCalendar.setTimeInMillis(System.currentTimeMillis());
        // Years run from 1900 through the current calendar year. Later days within this year are
        // filtered out by the listener below.
        birthDialog.setYearRange(1900, pickerCalendar.get(Calendar.YEAR));
        birthDialog.setListener(new WheelDatePickerDialog.DateSelectListener() {
            @Override
            public boolean onDateSelected(String date) {
                // A selection is accepted only if its time is strictly before now, so a date later
                // in the current year gets a toast and false is returned to the dialog. An
                // accepted date string is stored as it is and sent unchanged by submit.
                if (birthDialog.getSelectedTimeMillis() < System.currentTimeMillis()) {
                    birthView.setText(date);
                    birthDate = date;
                    return true;
                } else {
                    showToast("选择日期无效");
                    return false;
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_createPersonalFile_birth:
                birthDialog.show();
                break;
            case R.id.ll_createPersonalFile_gender:
                sexDialog.show();
                break;
        }
    }

    private void submit() {
        // Birthday is checked before sex, so with both missing only the birthday toast appears.
        // Nothing is sent until both are set.
        if (TextUtils.isEmpty(birthDate)) {
            showToast("请填写生日");
        } else if (sex == null) {
            showToast("请填写性别");
        } else {
            AnalyticsEvents.trackPersonalCenterEditSave(this);
            // The request carries the user id, the sex id and the birth string, with every other
            // argument null. The loading state opened with the committing text is dismissed at the
            // start of onComplete.
            sendRequest(new SaveUserInfoRequest(database.getUserId(), Integer.valueOf(sex.getId()), birthDate, null, null, null, null, null, null).setCallback(saveCallback), true, getString(R.string.committing), false);
        }
    }

    private FileRequest.TransferListener<SaveUserInfoRequest.SaveUserInfoResponse> saveCallback = new FileRequest.TransferListener<SaveUserInfoRequest.SaveUserInfoResponse>() {
        @Override
        public void onChunk(int index, long completedBytesInChunk) {
        }

        @Override
        public void onChunkProgress(int index, long completedBytesInChunk, long bytesTotalInChunk) {
        }

        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onComplete(boolean isSuccess, SaveUserInfoRequest.SaveUserInfoResponse result) {
            dismissLoading();
            if (isSuccess && result.isSuccess()) {
                LoginBean loginBean = database.getLoginUser();
                // Only fields the response actually supplies overwrite the cached user. For a
                // response with sex 1, a null birth and an empty logo, only sex changes. The birth
                // string is converted to millis, the numeric form that launchIfMissing checks.
                if (!TextUtils.isEmpty(result.logo)) loginBean.userInfo.logo = result.logo;
                if (result.sex != null) loginBean.userInfo.sex = result.sex;
                if (result.birth != null)
                    loginBean.userInfo.birthDate = DateUtils2.parseDateToMillis(result.birth);
                // The cached user is persisted before navigating, so later checks of the stored
                // birth and sex see the new values.
                database.saveLoginUser();

                showToast("保存成功");
                // Opens MainActivity with argument 0 and closes this page; this is the only place
                // the page finishes itself.
                MainActivity.start(CreatePersonalFileActivity.this, 0);
                finish();
            } else {
                showToast(result.message);
            }
        }
    };
}
