/*
 * Collects sex, birth date, symptom and schedule slot for a type 2 chat consultation and books it
 * through the shared ConsultBookPresenter, acting as its BookView callback. initView reads extras
 * that set the pay mode, the experience flags and an optional bookId marking a repeat booking.
 * refreshView prefills sex and birth date from the logged-in user. Symptom and schedule return
 * from child activities under request codes 0 and 1, sex and birth date from lazily built wheel
 * dialogs. submitOrder validates the labels and books; onOrderCreated sends self-payers to payment
 * and others to the success page.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.c.BookView;
import com.valtatia.ylxl.enterprise.customer.c.ConsultBookPresenter;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.ProductEntity;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;
import com.valtatia.ylxl.enterprise.customer.entity.TuWenYuYueEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProductBean;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import glong.util.JsonUtils;

/**
 * 图文预约
 */
public class    TuWenYuYueActivity extends BaseActivity
                                    implements
                                            BookView,
                                            WheelItemDialog.OnItemConfirmListener,
                                            WheelDatePickerDialog.DateSelectListener,
                                            AppTitle.OnLeftClickListener{
    /*控件*/
    private TextView    genderText;                 /*选择性别*/
    private TextView    birthdayText;               /*选择出生日期*/
    private TextView    symptomView;
    private TextView    dateText;                   /*选择预约时间*/
    private Button      chooseDateButton;           /*选择日期按钮*/
    private Button      commitButton;               /*提交订单*/
    /*标题栏*/
    private AppTitle mAppTitle;


    /*对话框*/
    private ArrayList<WheelItemDialog.WheelItem> genderOptions;
    private WheelItemDialog         genderDialog;
    private WheelDatePickerDialog   birthdayDialog;

    /**
     * 0 is male and 1 is female, set by refreshView or onItemConfirm; it keeps the int default 0
     * when neither has run.
     */
    private int genderValue;                        /*性别*/
    /**
     * submitOrder overwrites this with the trimmed birthday label text, so the label is what is
     * actually sent.
     */
    private String      birthday;                   /*生日*/
    private LinearLayout mySymptomLayout;
    private LinearLayout chooseSymptomLayout;
    private TextView     symptomTextView;          /*症状描述*/
    /**
     * Holds -1 when the chooser's result lacks the id.
     */
    private int          symptomId;               /*症状Id*/
    private ProductEntity product;                /*服务产品*/
    /**
     * Comes from the schedule result; -10001 when its id is missing.
     */
    private int           scheduleId;             /*日程Id*/
    private String       selectDate;              /*选择排期所返回的日期*/
    private ConsultBookPresenter bookService;    /*预约*/
    /**
     * Starts as the isenpay extra, but submitOrder overwrites it with 0 for self-pay and 1 for
     * enterprise pay, so onWarning sees the submitted value.
     */
    private int            payFlag;
    private String           symptomText;        /*症状描述*/
    /**
     * Holds -10001 when absent; submitOrder treats only a positive value as a repeat booking.
     */
    private int             bookId;             /*存在该标志表示为二次预约*/

    /**
     * Read from the isMyOneSelfPay extra; startWithBook does not set it, so that path books as
     * enterprise pay.
     */
    private boolean isSelfPay = false;   /*默认为企业支付*/
    private int     isChange;
    private ImageView symptomIcon;         /*选择症状*/

    /**
     * Repeat-booking entry point: isenpay and isChange are not passed, so both fields read -10001.
     */
    public static void startWithBook(Context context,ProductEntity product, int bookId) {
        Intent intent = new Intent(context, TuWenYuYueActivity.class);
        intent.putExtra("productEntity", product);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    /**
     * Entry point from ServiceDetailActivity; no bookId is passed, so it defaults to -10001 and
     * the booking counts as a first one.
     */
    public static void start(Context context,boolean isSelfPay,ProductEntity product,int payFlag,int isChange){
        Intent intent = new Intent(context,TuWenYuYueActivity.class);
        intent.putExtra("productEntity",product);
        intent.putExtra("isMyOneSelfPay",isSelfPay);    /* false:代表不需要自费支付，换言企业支付*/
        intent.putExtra("isenpay",payFlag);            /*这个判断体验次数匹配的标志*/
        intent.putExtra("isChange",isChange);
        context.startActivity(intent);
    }

    /**
     * The older hook order: views and extras, listeners, then the user's stored birth and sex.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        // initView finds the views and reads the extras that initData and refreshView rely on, so
        // this order is required.
        initView();
        initData();
        refreshView();
    }

    protected void initView() {
        setContentView(R.layout.activity_tu_wen_yu_yue);

        mAppTitle               = (AppTitle)findViewById(R.id.mAppTitle);
        genderText              = (TextView)findViewById(R.id.tv_choosegenner);     /*点击选择性别*/
        birthdayText            = (TextView) findViewById(R.id.tv_agechoose);       /*点击选择出生日期*/
        symptomView         = (TextView)findViewById(R.id.tv_choosesymptom);    /*点击选择症状*/
        dateText                = (TextView) findViewById(R.id.tv_yuyueshijian);    /*点击选择预约时间*/
        chooseDateButton        = (Button) findViewById(R.id.btn_choosedate);       /*点击选择预约时间*/
        commitButton            = (Button) findViewById(R.id.bt_commit_yuyue_order);/*点击提交订单*/
        symptomTextView         = (TextView)findViewById(R.id.tv_symptomtext);              /*症状描述*/
        mySymptomLayout         = (LinearLayout)findViewById(R.id.ll_mysymptom);            /*显示症状描述*/
        chooseSymptomLayout     = (LinearLayout)findViewById(R.id.ll_choosesymptom);        /*点击选择症状布局*/
        symptomIcon             = (ImageView)findViewById(R.id.iv_symptomchoose);           /*选择症状*/

        product                 = (ProductEntity)getIntent().getSerializableExtra("productEntity");        /*服务产品*/
        bookId                  = getIntent().getIntExtra("bookId",-10001);         /*存在该标志表示为二次预约*/
        isSelfPay               = getIntent().getBooleanExtra("isMyOneSelfPay",false);             /*是否自费*/
        payFlag                 = getIntent().getIntExtra("isenpay",-10001);
        isChange                = getIntent().getIntExtra("isChange",-10001);

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        mAppTitle.setOnTitleLeftClickListener(this);
        genderText.setOnClickListener(this);                    /*点击选择性别*/
        birthdayText.setOnClickListener(this);                  /*点击选择出生日期*/
        symptomView.setOnClickListener(this);                   /*点击选择心理症状*/
        chooseDateButton.setOnClickListener(this);              /*点击选择预约时间*/
        commitButton.setOnClickListener(this);                  /*点击提交订单*/
        symptomIcon.setOnClickListener(this);                   /*选择症状*/

        // Book results come back through this class's BookView methods, because submitOrder passes
        // this as the view.
        bookService             = ConsultBookPresenter.getInstance();                     /*预约*/

    }

    protected void refreshView() {
        // -10001 means the session holds no value (the login keeps it as null). The label then
        // keeps its placeholder text, which submitOrder checks for.
        LoginBean.UserInfoBean userInfo = database.getLoginUser().userInfo;
        long birth = null == userInfo.birthDate ? -10001L : userInfo.birthDate;                               /*获取生日时间*/
        int  gen   = null == userInfo.sex ? -10001 : userInfo.sex;                               /*获取咨询人的性别  0==男  1==女*/
        if(birth !=  -10001L){
            birthdayText.setText(DateUtils2.formatDate(birth));
        }
        if(gen != -10001){
            // Any stored value other than 1 is shown as 男.
            genderText.setText(gen == 1 ? "女" : "男");
            genderValue = gen;
        }
    }

    /**
     * 预约成功
     */
    @Override
    public void onBookSuccess(long id) {
        dismissLoading();
        showToast("预约成功");
    }



    @Override
    public boolean onDateSelected(String birthday) {
        // The label is what submitOrder later reads back as the birthday.
        this.birthdayText.setText(birthday);    /*显示生日*/
        this.birthday = birthday;               /*设置生日*/
        return true;
    }
    /**
     * 选择性别回调
     * @param option 选择的选项
     */
    @Override
    public void onItemConfirm(WheelItemDialog.WheelItem option) {
        // The ids match the Sex items built in showGenderPicker: 0 is male and 1 is female.
        genderText.setText(((Sex) option).getId() == 0 ? getString(R.string.male) : getString(R.string.female));    /*设置性别*/
        genderValue = ((Sex) option).getId();                                                                        /*获取性别*/
    }

    /**
     * 提交订单成功
     * @param entity 订单
     */
    @Override
    public void onOrderCreated(TuWenYuYueEntity entity){
        // The branch follows isSelfPay from the launching extra, not the rewritten payFlag. On the
        // path from ServiceDetailActivity, the consult used for the real name was attached there
        // before the product was serialized. The product is turned into a ProductBean by a JSON
        // round trip.
        if(isSelfPay) {                                         /*需要自费支付*/
            // ProductBean reads the same product fields.
            PayForProductActivity.start(this, JsonUtils.fromJson(JsonUtils.toJson(product), ProductBean.class), entity.getOrderid(), product.getConsult().getRealName());
        }else{
            PayForSuccessActivity.start(this, 2);               /*跳转到支付成功页面*/
        }
        dismissLoading();
    }

    /**
     * 网络异常
     */
    @Override
    public void onNetError(String error){
        dismissLoading();                        /*隐藏加载对话框*/
        showToast(error);                   /*弹出错误提示*/
    }

    /***
     * 错误信息
     */
    @Override
    public void onFatalError(String error){
        // The screen closes instead of leaving the form open for a retry.
        showToast(error);
        finish();
    }

    /**
     * 警告
     */
    @Override
    public void onWarning(String warning) {
        dismissLoading();
        // Warnings are silent only when payFlag and isChange are both 1. submitOrder sets payFlag
        // to 1 only for enterprise pay, so a self-payer arriving with isChange 1 still sees the
        // toast.
        if(payFlag == 1 && isChange == 1){
            return;
        }else{
            showToast(warning);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the request code and a non-null intent pick the branch; the extra keys read here
        // must match those the chooser returns.
        if( requestCode == 0 && intent != null){                /*提交症状*/
            String mySympto  = intent.getStringExtra("symptoText");
            symptomId           = intent.getIntExtra("sysptoId",-1);     /*获取症状Id*/

            // Swapping the layouts hides the chooser row and shows the chosen text, which
            // submitOrder checks is not empty.
            mySymptomLayout.setVisibility(View.VISIBLE);
            chooseSymptomLayout.setVisibility(View.GONE);
            symptomTextView.setText(mySympto);
        }else if((1 == requestCode) && (intent != null)){        /*预约时间*/
            // selectDate fills the date label that submitOrder requires, and both selectDate and
            // scheduleId are passed to book.
            selectDate       = intent.getStringExtra("result_name");
            scheduleId       = intent.getIntExtra("result_id", -10001);
            dateText.setText(selectDate);
        }
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.tv_choosegenner:                  /*选择性别*/
                showGenderPicker();
                break;
            case R.id.tv_agechoose:                     /*选择生日*/
                showBirthdayPicker();
                break;
            case R.id.tv_choosesymptom:                 /*心理症状*/
                openSymptomChooser();
                break;
            case R.id.iv_symptomchoose:
                openSymptomChooser();
                break;
            case R.id.btn_choosedate:                   /*选择排期*/
                openPaiQi();
                break;
            case R.id.bt_commit_yuyue_order:            /*提交预约订单*/
                submitOrder();
                break;
        }
    }

    /**
     * 打开排期页面
     */
    private void openPaiQi() {
        Intent intent = new Intent(this,PaiQiActivity.class);
        // productType is fixed at 2, the chat type this screen books; request code 1 sends the
        // result to the schedule branch of onActivityResult.
        intent.putExtra("consultId",(long) product.getConsultId());
        intent.putExtra("productType",2);
        startActivityForResult(intent,1);
    }

    /**
     * 打开症状选择页面
     */
    private void openSymptomChooser() {
        Intent intent = new Intent(this,ChooseSympotmActivity.class);
        // Request code 0 sends the chooser's result to the symptom branch of onActivityResult.
        startActivityForResult(intent,0);
    }

    /**
     * 显示生日选择对话框
     */
    private void showBirthdayPicker() {
        if (isFinishing()) {
            return;
        }

        // Built once and reused; years run from 1900 to the current calendar year minus one, so
        // the current year cannot be picked.
        if (birthdayDialog == null) {
            birthdayDialog = new WheelDatePickerDialog(this);    /*选择生日对话框*/
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            birthdayDialog.setYearRange(1900, calendar.get(Calendar.YEAR) - 1);
            birthdayDialog.setListener(this);
        }
        Date date = null;
        try {
            // Placeholder text opens the wheel at today; otherwise the label must parse as
            // yyyy-MM-dd, and a parse failure is swallowed so setDate receives null.
            if ("请选择出生日期".equals(birthdayText.getText().toString().trim())) {
                date = new Date();
            } else {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(birthdayText.getText().toString().trim());
            }
        } catch (Exception ignored) {
        }
        birthdayDialog.setDate(date);
        birthdayDialog.show();
    }

    /**
     * 显示性别选择对话框
     */
    private void showGenderPicker() {
        ensureGenderDialog();
        // Built once as Sex(0) then Sex(1), so a list index equals its sex id.
        if (genderOptions == null) {
            genderOptions = new ArrayList<>(2);
            genderOptions.add(new Sex(0));
            genderOptions.add(new Sex(1));
        }
        genderDialog.setItems(genderOptions);
        // Example: a label of 男 selects index 0, while 女 or the placeholder selects index 1.
        genderDialog.selectItem("男".equals(genderText.getText().toString()) ? 0 : 1);
        genderDialog.show();
    }

    /**
     * 确保性别选择对话框存在
     */
    private void ensureGenderDialog() {
        if (isFinishing()) {
            return;
        }

        // Reused across taps, so the confirm listener is set only once.
        if (genderDialog == null) {
            genderDialog = new WheelItemDialog(this);
            genderDialog.setConfirmListener(this);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Gender and birth date are validated by comparing their labels with the placeholder
        // texts, symptom and date by emptiness; the first failure shows a toast and returns before
        // any loading appears.
        if (genderText.getText().toString().equals("请选择性别")) {         /*选择性别*/
            showToast("请填写性别");
            return;
        }
        if (birthdayText.getText().toString().equals("请选择出生日期")) {   /*选择生日*/
            showToast("请填写出生日期");
            return;
        }
        birthday = birthdayText.getText().toString().trim();
        if(TextUtils.isEmpty(symptomTextView.getText().toString().trim())) { /*选择症状描述*/
            showToast("请选择您的心理症状");
            return;
        }

        symptomText = symptomTextView.getText().toString().trim();

        if(TextUtils.isEmpty(dateText.getText().toString().trim())){        /*选择预约日期*/
            showToast("请选择预约时间");
            return;
        }

        showLoading(getString(R.string.loading));
        // The intent's isenpay value is replaced here: the flag sent is 0 for self-pay and 1 for
        // enterprise pay.
        if(isSelfPay){                                      /*自费为0*/
            payFlag = 0;
        }else{                                              /*企业付款为1*/
            payFlag = 1;
        }


        // The resubmit event fires only for a positive bookId from startWithBook; the default
        // -10001 counts as a first booking.
        if(bookId > 0){
            AnalyticsEvents.trackAppointmentResubmit(this);
        }else{
            AnalyticsEvents.trackAppointmentSubmit(this);
        }
        // onBookSuccess, onOrderCreated, onNetError and onWarning dismiss the loading shown above;
        // onFatalError closes the screen.
        bookService.book(this,
                bookId ,                /*如果存在这个bookId为二次咨询，否则为首次咨询*/
                product.getConsultProductId(),
                payFlag,
                database.getUserId(),
                selectDate,
                database.getLoginUser().userInfo.name,
                scheduleId,
                birthday,
                genderValue,
                symptomId,
                this);
    }
}
