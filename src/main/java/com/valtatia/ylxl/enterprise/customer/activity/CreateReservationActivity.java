/*
 * Collects the details for booking a consultation product and submits them. The product arrives
 * through the static AppCache.product instead of the Intent, and initViews takes it and clears it.
 * The Intent carries the doctor name, an optional question type as JSON, and either isSelf or
 * bookId, depending on the start method. initData prefills gender and birth date into labels that
 * submit later reads back, while time and question type come from PaiQiActivity and
 * QuestionTypeSelectedActivity through onActivityResult. submit validates in a fixed order and
 * picks BookingRequest for product types 7 and 8, or SeriousConsultingReservationRequest for type
 * 2; each callback then opens payment or the success page.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.InputValidator;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.BookingRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SeriousConsultingReservationRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProductBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

/**
 * 填写预约信息
 */
public class CreateReservationActivity extends BaseActivity {

    private WheelItemDialog genderDialog;
    private WheelDatePickerDialog birthDialog;

    private ProductBean product;
    private TextView timeView;
    private TextView symptomView;
    private EditText briefEdit;
    private TextView briefNumView;
    private TextView genderView;
    private TextView birthView;
    private EditText phoneEdit;

    /**
     * Comes either from the questionType extra or from QuestionTypeSelectedActivity. While it is
     * null, the symptom row stays clickable and submit stops at the question-type check.
     */
    private QuestionTypeSelectedActivity.QuestionTypeResult questionType;
    /**
     * Set only from a PaiQiActivity result. While it is null, submit has no time and stops at the
     * time check.
     */
    private PaiQiActivity.PaiQiResult paiQiInfo;
    /**
     * Defaults to true and is overwritten only when the Intent has an isSelf extra, which
     * startWithSelf supplies and startWithBook does not. It sets isProxy in submit and decides
     * whether the callbacks open payment.
     */
    private Boolean isSelf = true;
    /**
     * Stays -10001 unless the page is started through startWithBook. bookCallback treats any other
     * value as a resubmission, and the value is sent as it is in both request types.
     */
    private long bookId = -10001;
    private String doctorName;

    public static void startWithSelf(BaseActivity activity, QuestionTypeSelectedActivity.QuestionTypeResult ret, ProductBean product, String doctorName, boolean isSelf) {
        Intent intent = new Intent(activity, CreateReservationActivity.class);
        if (ret != null) intent.putExtra("questionType", ret.toJsonString());
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("isSelf", isSelf);
        // The product is handed over through a static slot, not the Intent. The new page reads and
        // clears it, so each launch sets it again right before starting.
        AppCache.product = product;
        activity.startActivity(intent);
    }

    public static void startWithBook(BaseActivity activity, QuestionTypeSelectedActivity.QuestionTypeResult ret, ProductBean product, String doctorName, long bookId) {
        Intent intent = new Intent(activity, CreateReservationActivity.class);
        if (ret != null) intent.putExtra("questionType", ret.toJsonString());
        intent.putExtra("doctorName", doctorName);
        // No isSelf extra is written here, so a booking launch keeps isSelf at its default of
        // true.
        intent.putExtra("bookId", bookId);
        AppCache.product = product;
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_create_reservation);
        product = AppCache.product;
        // Clearing the slot makes the handoff one-shot: a launch that skips the start methods
        // finds null and the page finishes.
        AppCache.product = null;
        if (product == null) {
            finish();
        }
        doctorName = getIntent().getStringExtra("doctorName");
        if (getIntent().hasExtra("isSelf")) {
            isSelf = getIntent().getBooleanExtra("isSelf", false);
        }
        if (getIntent().hasExtra("bookId")) {
            bookId = getIntent().getLongExtra("bookId", -10001);
        }

        AppTitle title = ViewUtils.findView(this, R.id.mAppTitle);
        title.setOnTitleClickListener(new AppTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                submit();
            }
        });

        String productTypeStr = null;
        String tipStr = null;
        // A null product maps to 0 so the switch can run. Types 2, 8 and 7 set the title word and
        // the tip text; any other type leaves both null.
        switch (product == null ? 0 : product.getProductType()) {
            case 2: // 图文
                productTypeStr = "图文";
                tipStr = "图文咨询由您发起，具体在“我的咨询”-“预约”中找到此预约单，即可发起。记得准时赴约呦！";
                break;
            case 8: // 面对面
                productTypeStr = "面对面";
                tipStr = "咨询师将尽快联系您，确认详细咨询地址，请耐心等待。";
                break;
            case 7: // 电话
                productTypeStr = "电话";
                tipStr = "为了保证咨询通话质量，电话咨询将采用手机号码直接拨打方式，您为接听方。记得及时接听咨询师来电呦。";
                break;
        }
        title.setTitleContent(productTypeStr + "咨询预约");

        TextView tips = ViewUtils.findView(this, R.id.tv_createReservation_tips);
        tips.setText(tipStr);

        // The time row is bound to the activity's clicks by id, and the gender and birth rows are
        // bound the same way below. The symptom row gets its listener only in bindListeners, which
        // relies on the views found here.
        timeView = ViewUtils.findViewBindActivity(this, R.id.tv_createReservation_time);
        symptomView = ViewUtils.findView(this, R.id.tv_createReservation_symptom);
        briefEdit = ViewUtils.findView(this, R.id.et_createReservation_brief);
        briefNumView = ViewUtils.findView(this, R.id.tv_createReservation_briefNum);
        genderView = ViewUtils.findView(this, R.id.tv_createReservation_gender);
        birthView = ViewUtils.findView(this, R.id.tv_createReservation_birth);
        phoneEdit = ViewUtils.findView(this, R.id.et_createReservation_phone);
        ViewUtils.findViewBindActivity(this, R.id.ll_createReservation_gender);
        ViewUtils.findViewBindActivity(this, R.id.ll_createReservation_birth);
    }

    @Override
    protected void bindListeners() {
        // A JSON parse failure is swallowed and leaves questionType null, which then takes the
        // clickable-symptom branch below.
        if (getIntent().hasExtra("questionType")) {
            try {
                this.questionType = new QuestionTypeSelectedActivity.QuestionTypeResult(getIntent().getStringExtra("questionType"));
            } catch (JSONException e) {

            }
        }
        // A preset question type hides the select indicator and leaves the symptom view without a
        // click listener, so it cannot be changed here.
        if (questionType != null) {
            ViewUtils.findView(this, R.id.v_createReservation_select).setVisibility(View.INVISIBLE);
            symptomView.setText(questionType.name);
        } else {
            symptomView.setOnClickListener(this);
        }

        // The phone field is prefilled from the cached login user and stays editable; submit reads
        // whatever it holds.
        phoneEdit.setText(database.getLoginUser().userInfo.mobile);
    }

    @Override
    protected void initData() {
        genderDialog = new WheelItemDialog(this);
        ArrayList<WheelItemDialog.WheelItem> sexItems = new ArrayList<>(2);
        sexItems.add(new Sex(0));
        sexItems.add(new Sex(1));
        genderDialog.setItems(sexItems);
        // Unlike the profile page, the picked item is not stored; only the label changes, and
        // submit later converts that text back with Sex(String).
        genderDialog.setConfirmListener(new WheelItemDialog.OnItemConfirmListener() {
            @Override
            public void onItemConfirm(WheelItemDialog.WheelItem item) {
                genderView.setText(item.getValueString());
            }
        });

        birthDialog = new WheelDatePickerDialog(this);
        Calendar pickerCalendar = Calendar.getInstance();
        pickerCalendar.setTimeInMillis(System.currentTimeMillis());
        birthDialog.setYearRange(1900, pickerCalendar.get(Calendar.YEAR));
        birthDialog.setListener(new WheelDatePickerDialog.DateSelectListener() {
            @Override
            public boolean onDateSelected(String date) {
                // Only moments strictly before now are accepted. The label alone holds the result,
                // which submit sends as the birth string.
                if (birthDialog.getSelectedTimeMillis() < System.currentTimeMillis()) {
                    birthView.setText(date);
                    return true;
                } else {
                    showToast("选择日期无效");
                    return false;
                }
            }
        });

        briefEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length first, and deleting the excess triggers this
                // watcher again on the shortened text. For example, pasting 250 characters shows
                // 250/200; then delete(200, 250) leaves 200 characters and the label ends at
                // 200/200.
                int number = s.length();
                briefNumView.setText(String.format(Locale.CHINA, "%d/200", number));
                if (number > 200) {
                    s.delete(200, number);
                }
            }
        });

        LoginBean.UserInfoBean userInfoBean = database.getLoginUser().userInfo;
        Integer sex = userInfoBean.sex;
        // A stored value of -10001 counts as unset, the same rule launchIfMissing applies. A set
        // value fills the label and preselects the dialog.
        if (sex != null && -10001 != sex) {
            genderView.setText(new Sex(sex.intValue()).getValueString());
            genderDialog.selectItem(sex.intValue());
        }
        Long birth = userInfoBean.birthDate;
        if (birth != null && -10001L != birth) {
            // The label then holds the text formatted by DateUtils2.dateFormat, and submit sends
            // that text as the birth.
            birthView.setText(DateUtils2.dateFormat.format(birth));
            birthDialog.setDate(new Date(birth));
        }

        timeView.requestFocus();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_createReservation_time:
                // PaiQiActivity receives the consult id and the product type; its result is
                // handled in onActivityResult.
                PaiQiActivity.start(this, product.getConsultId(), product.getProductType());
                break;
            case R.id.tv_createReservation_symptom:
                QuestionTypeSelectedActivity.startForResult(this);
                break;
            case R.id.ll_createReservation_gender:
                genderDialog.show();
                break;
            case R.id.ll_createReservation_birth:
                birthDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each helper matches its own request and result codes, so at most one branch applies. A
        // pick that does not return OK leaves the earlier choice unchanged.
        if (QuestionTypeSelectedActivity.isResultOk(requestCode, resultCode)) {
            QuestionTypeSelectedActivity.QuestionTypeResult ret = QuestionTypeSelectedActivity.parseResult(data);
            this.questionType = ret;
            symptomView.setText(ret.name);
        } else if (PaiQiActivity.isResultOk(requestCode, resultCode)) {
            PaiQiActivity.PaiQiResult ret = PaiQiActivity.parseResult(data);
            this.paiQiInfo = ret;
            // The result's name is both shown and later sent as the time, and its id becomes
            // prefererMedicaltimeId.
            timeView.setText(ret.resultName);
        }
    }

    private void submit() {
        // The login's user id is sent as clientId and its enterpriseId as userId.
        int clientId = database.getUserId();
        int userId = database.getLoginUser().enterpriseId;
        int type = product.getProductType();
        long detailId = product.getConsultId();
        int productId = product.getConsultProductId();
        String time = null;
        if (paiQiInfo != null) {
            time = paiQiInfo.resultName;
        }
        int prefererMedicaltimeId = -10001;
        if (paiQiInfo != null) {
            prefererMedicaltimeId = paiQiInfo.resultId;
        }
        String birth = birthView.getText().toString();
        // Gender is recovered from the label text, so a text that Sex maps to -10001 fails the
        // first check below.
        int gender = new Sex(genderView.getText().toString()).getId();
        int consultReasonId = -10001;
        if (questionType != null) {
            consultReasonId = questionType.id;
        }
        // A self booking sends isProxy 0; any other booking sends 1.
        int isProxy = isSelf ? 0 : 1;
        String issueDescription = briefEdit.getText().toString();
        String mobile = phoneEdit.getText().toString();
        // Checks run in this order and only the first failure is shown. A missing time blocks the
        // request, so a sent request always has both resultName and resultId from paiQiInfo.
        if (-10001 == gender) {
            showToast("请填写性别");
        } else if (TextUtils.isEmpty(birth)) {
            showToast("请填写出生日期");
        } else if (TextUtils.isEmpty(time)) {
            showToast("请选择预约时间");
        } else if (issueDescription.length() > 200) {
            showToast("问题描述过长");
        } else if (-10001 == consultReasonId) {
            showToast("请选择您的问题类型");
        } else if (!InputValidator.isPhoneNumber(mobile)) {
            showToast("手机号格式有误");
        } else {
            // Types 7 and 8 go out as a BookingRequest that also carries detailId, and type 2 uses
            // SeriousConsultingReservationRequest without it. Any other type passes validation but
            // sends nothing.
            switch (type) {
                case 7:   // 电话
                case 8: { // 面对面
                    sendRequest(new BookingRequest(clientId, bookId, productId, isProxy, mobile, time, userId, prefererMedicaltimeId, birth, gender, consultReasonId, issueDescription, detailId).setCallback(bookCallback), true, getString(R.string.committing), false);
                    break;
                }
                case 2: { // 图文
                    sendRequest(new SeriousConsultingReservationRequest(clientId, bookId, productId, isProxy, mobile, time, userId, prefererMedicaltimeId, birth, gender, consultReasonId, issueDescription).setCallback(reservationCallback), true, getString(R.string.committing), false);
                    break;
                }
            }
        }
    }

    private JsonRequest.ResultListener<SeriousConsultingReservationRequest.ReservationDetailResponse> reservationCallback = new JsonRequest.ResultListener<SeriousConsultingReservationRequest.ReservationDetailResponse>() {
        @Override
        public void onResult(boolean isSuccess, SeriousConsultingReservationRequest.ReservationDetailResponse response) {
            dismissLoading();
            if (isSuccess && response.isSuccess()) {
                // When the response sets isAgain, its message is shown and the page closes without
                // opening payment.
                if (response.isAgain) {
                    showToast(response.message);
                    finish();
                } else {
                    // Otherwise a self booking goes to payment with the returned reservation's
                    // order id, and a proxy booking goes to the success page; neither path calls
                    // finish here.
                    if ((isSelf)) {
                        PayForProductActivity.start(CreateReservationActivity.this, product, response.reservation.getOrderid(), doctorName);
                    } else {
                        PayForSuccessActivity.start(CreateReservationActivity.this, product.getProductType());
                    }
                }
            } else {
                showToast(response.message);
            }
        }
    };

    private JsonRequest.ResultListener<BookingRequest.BookingOrderResponse> bookCallback = new JsonRequest.ResultListener<BookingRequest.BookingOrderResponse>() {
        @Override
        public void onResult(boolean isSuccess, BookingRequest.BookingOrderResponse response) {
            dismissLoading();
            if (isSuccess && response.isSuccess()) {
                // A bookId other than -10001 can only come from startWithBook. That path logs a
                // resubmit event, shows the success page and closes, whatever isSelf holds.
                if (-10001L != bookId) {
                    AnalyticsEvents.trackAppointmentResubmit(CreateReservationActivity.this);
                    showToast("成功预约!");
                    PayForSuccessActivity.start(CreateReservationActivity.this, product.getProductType());
                    finish();
                } else {
                    // A new booking logs a submit event. A self booking then pays using the
                    // orderId from the response, and a proxy booking goes straight to the success
                    // page.
                    AnalyticsEvents.trackAppointmentSubmit(CreateReservationActivity.this);
                    if (isSelf) {
                        PayForProductActivity.start(CreateReservationActivity.this, product, response.orderId, doctorName);
                    } else {
                        PayForSuccessActivity.start(CreateReservationActivity.this, product.getProductType());
                    }
                }
            } else {
                showToast(response.message);
            }
        }
    };
}
