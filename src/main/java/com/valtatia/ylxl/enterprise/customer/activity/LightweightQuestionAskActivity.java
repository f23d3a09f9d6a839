/*
 * Collects gender, birth date and a question description for a consulting order, submits them, and
 * then opens the chat for the created question. The order bean comes from AppCache on a fresh
 * start. After recreation it comes from the JSON that onSaveInstanceState stored, which initPage
 * reads before calling the base initPage. bindListeners builds the gender and birth pickers and
 * prefills them from the logged-in user's info. initData keeps a live count of the description
 * against a 200-character limit. submit checks the fields in a fixed order and sends a
 * SubmitQuestionRequest. Its callback moves on to ChatActivity on success and leaves the form open
 * with a toast otherwise.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.LightConsultingAvailableOrderBean;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.SubmitQuestionRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.JsonUtils;
import glong.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p/>
 * Description:请完善信息页
 */
public class LightweightQuestionAskActivity extends BaseActivity {

    private TextView genderText;
    private TextView birthText;
    private TextView briefCountText;
    private EditText briefEdit;

    private WheelItemDialog genderDialog;
    private WheelDatePickerDialog birthDialog;

    private LightConsultingAvailableOrderBean orderBean;
    /**
     * Bundle key under which onSaveInstanceState stores the order as JSON.
     */
    private static final String KEY_ORDER = "order";
    /**
     * JSON of the order taken from saved state, or null on a fresh start; bindListeners prefers it
     * over AppCache.
     */
    private String savedOrderJson;

    /**
     * The bean is passed through the static AppCache.lightConsultingOrder, not intent extras.
     * bindListeners takes it and clears the field, so each start hands over one bean; a recreated
     * form gets it back from its saved state.
     */
    public static void start(BaseActivity activity, LightConsultingAvailableOrderBean bean) {
        Intent intent = new Intent(activity, LightweightQuestionAskActivity.class);
        AppCache.lightConsultingOrder = bean;
        activity.startActivity(intent);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so savedOrderJson stays null and the order is taken
        // from AppCache.
        savedOrderJson = savedInstanceState != null ? savedInstanceState.getString(KEY_ORDER) : null;
        super.initPage(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_lightweight_question_ask);
        genderText = ViewUtils.findView(this, R.id.tv_lightweightAsk_gender);
        birthText = ViewUtils.findView(this, R.id.tv_lightweightAsk_birth);
        // The gender row, the birth row and the commit button are bound as click targets;
        // onClickEvent tells them apart by id.
        ViewUtils.findViewBindActivity(this, R.id.ll_lightweightAsk_gender);
        ViewUtils.findViewBindActivity(this, R.id.ll_lightweightAsk_birth);
        ViewUtils.findViewBindActivity(this, R.id.bt_lightweightAsk_commit);
        briefCountText = ViewUtils.findView(this, R.id.tv_lightweightAsk_briefNum);
        briefEdit = ViewUtils.findView(this, R.id.et_lightweightAsk_brief);
        AppTitle appTitle = ViewUtils.findView(this, R.id.mAppTitle);
        appTitle.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void bindListeners() {
        // The order is read once and the cache field is cleared, so a later launch cannot pick up
        // this order again. A recreated form reads it from the state onSaveInstanceState kept.
        orderBean = savedOrderJson != null ? JsonUtils.fromJson(savedOrderJson, LightConsultingAvailableOrderBean.class) : AppCache.lightConsultingOrder;
        AppCache.lightConsultingOrder = null;

        genderDialog = new WheelItemDialog(this);
        // Two options are offered, built from Sex ids 0 and 1.
        ArrayList<WheelItemDialog.WheelItem> genders = new ArrayList<>(2);
        genders.add(new Sex(0));
        genders.add(new Sex(1));
        genderDialog.setItems(genders);
        genderDialog.setConfirmListener(new WheelItemDialog.OnItemConfirmListener() {
            @Override
            public void onItemConfirm(WheelItemDialog.WheelItem item) {
                // Only the display text is kept; submit turns it back into an id by building a Sex
                // from that string.
                genderText.setText(item.getValueString());
            }
        });

        birthDialog = new WheelDatePickerDialog(this);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Selectable years run from 1900 up to the current year.
        birthDialog.setYearRange(1900, calendar.get(Calendar.YEAR));
        birthDialog.setListener(new WheelDatePickerDialog.DateSelectListener() {
            @Override
            public boolean onDateSelected(String sdf) {
                // A date is accepted only if it lies before the current moment. Otherwise the
                // method returns false, a toast is shown and birthText is left unchanged.
                if (birthDialog.getSelectedTimeMillis() < System.currentTimeMillis()) {
                    birthText.setText(sdf);
                    return true;
                } else {
                    showToast("选择日期无效");
                    return false;
                }
            }
        });

        Integer sex = database.getLoginUser().userInfo.sex;
        // -10001 marks an unset sex, so only a real stored value prefills the label and moves the
        // picker.
        if (null != sex && -10001 != sex) {
            genderText.setText(new Sex(sex).getValueString());
            genderDialog.selectItem(sex);
        }
        Long birth = database.getLoginUser().userInfo.birthDate;
        // The same rule applies to the birth date. A null or -10001 value leaves the field empty,
        // and the user must pick a date before submit will pass.
        if (null != birth && -10001 != birth) {
            birthText.setText(DateUtils2.dateFormat.format(birth));
            birthDialog.setDate(new Date(birth));
        }
    }

    @Override
    protected void initData() {
        briefEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: 205 characters show "205/200" in red, while 200 or fewer use the normal
                // text colour. Input is not cut off, so submit checks the length again.
                int length = editable.length();

                // A fixed locale keeps the counter digits formatted the same way on every device.
                briefCountText.setText(String.format(Locale.CHINA, "%d/200", length));
                if (length > 200) {
                    briefCountText.setTextColor(Color.RED);
                } else {
                    briefCountText.setTextColor(getResources().getColor(R.color.appTextNormal));
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_lightweightAsk_gender:
                genderDialog.show();
                break;
            case R.id.ll_lightweightAsk_birth:
                birthDialog.show();
                break;
            case R.id.bt_lightweightAsk_commit:
                submit();
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no order there is nothing to store, and a recreated form would then find the cache
        // field already cleared by bindListeners.
        if (orderBean != null) {
            outState.putString(KEY_ORDER, JsonUtils.toJson(orderBean));
        }
    }

    private void submit() {
        int userId = database.getUserId();
        int enterpriseId = database.getLoginUser().enterpriseId;

        // The order id comes from the bean handed over by start or restored from saved state.
        long orderId = orderBean.orderId;

        String birth = birthText.getText().toString();
        // A label that Sex maps to -10001 counts as no gender chosen and is caught by the first
        // check below.
        int sexId = new Sex(genderText.getText().toString()).getId();
        String brief = briefEdit.getText().toString();

        // Checks run in the order gender, birth date, then length, and only the first failing one
        // is reported.
        if (-10001 == sexId) {
            showToast("请填写性别");
        } else if (TextUtils.isEmpty(birth)) {
            showToast("请填写出生日期");
        } else if (brief.length() > 200) {
            showToast("问题描述过长");
        } else {
            sendRequest(new SubmitQuestionRequest(userId, enterpriseId, orderId, birth, sexId, brief)
                    .setCallback(submitCallback), true, null, false);
        }
    }

    private ResultListener<SubmitQuestionRequest.SubmitQuestionResponse> submitCallback =
            new ResultListener<SubmitQuestionRequest.SubmitQuestionResponse>() {
                @Override
                public void onResult(boolean success, SubmitQuestionRequest.SubmitQuestionResponse response) {
                    dismissLoading();
                    if (success && response.isSuccess()) {
                        showToast("提交成功");
                        // The returned question is converted with change() and handed to
                        // ChatActivity, and the form closes so Back does not return to it.
                        ChatActivity.startWithQuestion(LightweightQuestionAskActivity.this, response.question.change());
                        finish();
                    } else {
                        // On failure the form stays open with its input intact, so the user can
                        // submit again.
                        showToast(response.message);
                    }
                }
            };
}
