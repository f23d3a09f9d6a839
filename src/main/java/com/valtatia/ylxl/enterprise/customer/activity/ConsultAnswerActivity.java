/*
 * Collects gender, birthday and a symptom for a question to a counsellor and submits them through
 * ConsultBookPresenter. initViews reads the launch extras and the logged-in user, binds the views,
 * prefills gender and birthday from the stored profile and wires the listeners. initData shows the
 * fee line when the question is paid. The symptom arrives from ChooseSympotmActivity through
 * onActivityResult, gender from a WheelItemDialog and birthday from a WheelDatePickerDialog. The
 * right title button validates the three fields and submits, and onQuestionSubmitted then opens
 * payment or chat and closes this screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.c.ConsultBookPresenter;
import com.valtatia.ylxl.enterprise.customer.c.ConsultCallback;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoEntity;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProductBean;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * client门户--问答页面
 */
public class ConsultAnswerActivity extends BaseActivity implements ConsultCallback, WheelItemDialog.OnItemConfirmListener, WheelDatePickerDialog.DateSelectListener, AppTitle.OnLeftClickListener, AppTitle.OnRightClickListener {
    private AppTitle titleBar;
    private TextView genderText;
    private TextView birthdayText;
    private LinearLayout symptomChooseLayout;
    private TextView chooseSymptomText;
    private LinearLayout mySymptomLayout;
    private ImageView symptomIcon;
    private TextView symptomText;
    private LinearLayout payLayout;
    private TextView payText;
    private ArrayList<WheelItemDialog.WheelItem> genderOptions;
    private WheelItemDialog genderDialog;
    private WheelDatePickerDialog birthdayDialog;
    // 接收选择的生日，性别
    private String birthday;
    /**
     * 0 is male and 1 is female, matching the Sex ids used in showGenderPicker and onItemConfirm.
     * The value is -10001 when the profile has no sex and nothing has been picked yet.
     */
    private int gender;
    private ConsultBookPresenter requestManager;
    /**
     * These ids come from the launch extras and are passed unchanged to submitQuestion; any extra
     * the caller did not set reads back as -1.
     */
    private int questionType;
    private int questionId;
    private long orderId;
    private int isFree;
    private double price;
    private int tryoutId;
    private int accountId;
    private String chatId;
    private int userId;
    /**
     * The same code is used to start ChooseSympotmActivity and to recognise its result in
     * onActivityResult.
     */
    private int symptomRequestCode = 0;
    private int symptomId;
    private int consultId;

    /**
     * The question form for a consult with the counsellor; free 1 means the question is paid.
     */
    public static void start(Context context, DoctorInfoEntity consult, int questionType, int free, long tryoutId, boolean isChange) {
        // tryoutId is narrowed to int so that getIntExtra in readIntentExtras can read it back.
        // Extras this method does not write, such as price, orderId and questionId, read back as
        // -1.
        Intent intent = new Intent(context, ConsultAnswerActivity.class);
        intent.putExtra("consultId", consult.getId());
        intent.putExtra("questionType", questionType);
        intent.putExtra("free", free);
        intent.putExtra("tryoutId", (int) tryoutId);
        intent.putExtra("huanxin", consult.getHuanxin());
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        // Each intent read defaults to -1 when the extra is absent. accountId and userId come from
        // the logged-in user in database, so a login must be stored before this screen opens.
        isFree = getIntent().getIntExtra("free", -1);
        price = getIntent().getDoubleExtra("price", -1);
        consultId = getIntent().getIntExtra("consultId", -1);
        tryoutId = getIntent().getIntExtra("tryoutId", -1);
        orderId = getIntent().getLongExtra("orderId", -1);
        questionType = getIntent().getIntExtra("questionType", -1);
        questionId = getIntent().getIntExtra("questionId", -1);
        chatId = getIntent().getStringExtra("huanxin");
        accountId = database.getLoginUser().enterpriseId;
        userId = database.getUserId();
    }

    /**
     * 加载用户默认信息
     */
    private void loadUserInfo() {
        // -10001 is treated as "no stored value", and the field is left as it is.
        // The login keeps no value as null, which the older session read as -10001.
        LoginBean.UserInfoBean userInfo = database.getLoginUser().userInfo;
        // A stored birth date is shown through DateUtils2.formatDate. A stored sex of 1 shows 女,
        // and any other stored value shows 男.
        long birthday = null == userInfo.birthDate ? -10001 : userInfo.birthDate;
        gender = null == userInfo.sex ? -10001 : userInfo.sex;
        if (birthday != -10001) {
            birthdayText.setText(DateUtils2.formatDate(birthday));
        }
        if (gender != -10001) {
            genderText.setText(gender == 1 ? "女" : "男");
        }
        // When no birthday was written, the label gets the placeholder that showBirthdayPicker and
        // onRightClick compare against.
        if (TextUtils.isEmpty(birthdayText.getText().toString().trim())) {
            birthdayText.setText("请选择生日");
        }
    }

    /**
     * 给控件初始化监听
     */
    private void initListeners() {
        titleBar.setOnTitleLeftClickListener(this);
        titleBar.setOnTitleRightClickListener(this);
        genderText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        symptomIcon.setOnClickListener(this);
        chooseSymptomText.setOnClickListener(this);
        // onRightClick uses requestManager, so it relies on initListeners having run from
        // initViews.
        requestManager = ConsultBookPresenter.getInstance();
    }

    /**
     * 跳转到选择我的症状页面
     */
    private void openSymptomChooser() {
        Intent intent = new Intent(this, ChooseSympotmActivity.class);
        // The chosen symptom comes back through onActivityResult, matched by symptomRequestCode.
        startActivityForResult(intent, symptomRequestCode);
    }

    /**
     * 生日选择器
     */
    private void showBirthdayPicker() {
        // No dialog is built or shown once the activity is finishing. The date dialog is created
        // once and reused, with years from 1900 up to the year before the current one.
        if (!isFinishing()) {
            if (birthdayDialog == null) {
                birthdayDialog = new WheelDatePickerDialog(ConsultAnswerActivity.this);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                birthdayDialog.setYearRange(1900, calendar.get(Calendar.YEAR) - 1);
                birthdayDialog.setListener(this);
            }
            Date date = null;
            try {
                // The placeholder opens the picker on today. Otherwise the label is parsed as
                // yyyy-MM-dd; if parsing fails, the exception is swallowed and date stays null
                // when it is passed to setDate.
                if ("请选择生日".equals(birthdayText.getText().toString().trim())) {
                    date = new Date();
                } else {
                    date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(birthdayText.getText().toString().trim());
                }
            } catch (Exception e) {
            }
            birthdayDialog.setDate(date);
            birthdayDialog.show();
        }
    }

    /**
     * 性别选择器
     */
    private void showGenderPicker() {
        ensureGenderDialog();
        // The two options are built on first use only. Ids 0 and 1 follow the same male/female
        // mapping that onItemConfirm applies.
        if (genderOptions == null) {
            genderOptions = new ArrayList<>(2);
            genderOptions.add(new Sex(0));
            genderOptions.add(new Sex(1));
        }
        genderDialog.setItems(genderOptions);
        // Row 0 is preselected only when the label is exactly 男, so both the placeholder and 女
        // preselect row 1.
        genderDialog.selectItem(("男".equals(genderText.getText().toString())) ? 0 : 1);
        genderDialog.show();
    }

    private void ensureGenderDialog() {
        if (!isFinishing() && genderDialog == null) {
            genderDialog = new WheelItemDialog(ConsultAnswerActivity.this);
            genderDialog.setConfirmListener(this);
        }
    }

    @Override
    public void onItemConfirm(WheelItemDialog.WheelItem option) {
        // The Sex id is stored as gender, which is the value submitQuestion later receives.
        genderText.setText(((Sex) option).getId() == 0 ? getString(R.string.male) : getString(R.string.female));
        this.gender = ((Sex) option).getId();
        MobclickAgent.onEvent(this, "consult_gender");
    }

    @Override
    public void onQuestionSubmitted(QuestionEntity question) {
        dismissLoading();
        // When isFree is 1, the question is sold as a product whose amount is price truncated to
        // int, in the same unit that initData divides by 100 for display. Both branches close this
        // screen afterwards.
        if (isFree == 1) {
            // The payment page takes the question as a product of that price.
            ProductBean product = new ProductBean();
            product.setProductName("在线咨询");
            product.setAmount((int) price);
            PayForProductActivity.start(this, product, question.getOrderId(), "在线咨询");
        } else {
            Logger.logDebug("问题---------------", "症状:" + question.getBrief() + "症状id" + question.getSymptomType() + "问题id" + question.getQuestionId());
            ChatActivity.startWithQuestion(this, question);
        }
        finish();
    }

    @Override
    public void onSubmitError(String error) {
        dismissLoading();
        showToast(error);
    }

    @Override
    public void onRightClick() {
        // The checks run in order (gender, birthday, symptom), and the first failure shows a toast
        // and submits nothing. birthday is re-read from the label, so a date prefilled from the
        // profile is sent even if the picker was never opened.
        if (genderText.getText().toString().trim().equals("请选择性别")) {
            showToast("请填写性别");
        } else if (birthdayText.getText().toString().trim().equals("请选择生日")) {
            showToast("请填写生日");
        } else if (TextUtils.isEmpty(symptomText.getText().toString().trim())) {
            showToast("请选择您的心理症状");
        } else {
            String symptoText = symptomText.getText().toString().trim();
            birthday = birthdayText.getText().toString().trim();
            MobclickAgent.onEvent(this, "consult_symptomSubmit", symptoText);
            requestManager.submitQuestion(symptoText, accountId, birthday, gender, symptomId, consultId, tryoutId, userId, orderId, questionType, isFree, questionId, this);
            // The loading dialog is dismissed by onQuestionSubmitted or onSubmitError.
            showLoading(getString(R.string.loading));
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_consultanswer);
        readIntentExtras();
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        genderText = (TextView) findViewById(R.id.tv_choosegenner);
        birthdayText = (TextView) findViewById(R.id.tv_agechoose);
        symptomChooseLayout = (LinearLayout) findViewById(R.id.ll_choosesymptom);
        chooseSymptomText = (TextView) findViewById(R.id.tv_choosesymptom);
        mySymptomLayout = (LinearLayout) findViewById(R.id.ll_mysymptom);
        symptomIcon = (ImageView) findViewById(R.id.iv_symptomchoose);
        symptomText = (TextView) findViewById(R.id.tv_symptomtext);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        payText = (TextView) findViewById(R.id.tv_paytext);
        // loadUserInfo writes to genderText and birthdayText, so it must come after the
        // findViewById calls.
        loadUserInfo();
        initListeners();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public boolean onDateSelected(String birthday) {
        // The label is what onRightClick submits, so it is updated along with the field.
        birthdayText.setText(birthday);
        this.birthday = birthday;
        MobclickAgent.onEvent(this, "consult_birthday");
        return true;
    }

    @Override
    protected void initData() {
        if (isFree == 1) {
            //设置为付费
            payLayout.setVisibility(View.VISIBLE);
            // The string round trip keeps the displayed amount short. For example, price 1990
            // gives 19.9, and new BigDecimal("19.9") prints as 19.9 rather than the double's full
            // binary expansion.
            BigDecimal bigDecimal = new BigDecimal(price / 100 + "");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("您已经选择付费咨询,本次咨询费用为" + bigDecimal + "元");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(56, 202, 141));
            // The fixed prefix is 17 characters long, so indexes 17 to 21 colour the four
            // characters right after it, for example "19.9" when price is 1990.
            stringBuilder.setSpan(redSpan, 17, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payText.setText(stringBuilder);

        }
    }

    protected void setListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser only puts data into its result through its confirm button, so a screen
        // closed with Back or the left button returns null data and changes nothing here. A
        // missing id reads as -1. The chooser row is hidden and the chosen symptom row is shown
        // instead.
        if (symptomRequestCode == requestCode && data != null) {
            String symptoText = data.getStringExtra("symptoText");
            symptomId = data.getIntExtra("sysptoId", -1);
            mySymptomLayout.setVisibility(View.VISIBLE);
            symptomChooseLayout.setVisibility(View.GONE);
            symptomText.setText(symptoText);
            MobclickAgent.onEvent(this, "consult_symptomChoose", symptoText);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        // The symptom text and the symptom icon both open the same chooser.
        switch (v.getId()) {
            case R.id.tv_choosegenner:
                showGenderPicker();
                break;
            case R.id.tv_agechoose:
                showBirthdayPicker();
                break;
            case R.id.tv_choosesymptom:
                openSymptomChooser();
                break;
            case R.id.iv_symptomchoose:
                openSymptomChooser();
                break;
        }
    }
}
