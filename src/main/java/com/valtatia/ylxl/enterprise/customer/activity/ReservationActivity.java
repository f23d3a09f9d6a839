/*
 * Collects a booking request for a product and sends it through the ReservationRepository
 * singleton. initPage sets the layout, injects the annotated views, then reads the product, doctor
 * name, bookId and self-pay flag from the intent. It then fills the phone field and title by
 * product type and loads the selectable tags. Tags are laid out three per row and toggled into
 * selectedTags, and a date picked in PaiQiActivity sets scheduleId. On commit the text and tags
 * are merged and checked before reserve. onReserved then goes to payment or a success page for a
 * new booking, and toasts and closes for a rebooking.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.c.ConsultCallback2;
import com.valtatia.ylxl.enterprise.customer.c.ReservationRepository;
import com.valtatia.ylxl.enterprise.customer.c.ReservationTagCallback;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoEntity;
import com.valtatia.ylxl.enterprise.customer.entity.ProductEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProductBean;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.InputValidator;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

import glong.util.JsonUtils;

public class ReservationActivity extends BaseActivity implements ConsultCallback2,
        ReservationTagCallback, AppTitle.OnLeftClickListener {

    @ViewInject(R.id.appTitle_reservation)
    AppTitle titleBar;
    @ViewInject(R.id.tv_reservation_tip)
    private TextView tipView;
    @ViewInject(R.id.et_reservation_describe)
    private EditText describeInput;
    @ViewInject(R.id.et_reservation_phone)
    private EditText phoneInput;
    @ViewInject(R.id.ll_activityReservation_tag)
    private LinearLayout tagLayout;
    @ViewInject(R.id.tv_yuyueshijian)
    private TextView dateView;

    /**
     * Read from the "isMyOneSelfPay" extra, with false as the default. In onReserved it picks the
     * payment screen over the success page.
     */
    private boolean isSelfPay;
    /**
     * 0 marks a new booking; any other value is the booking being made again, and onReserved
     * handles it on its rebooking path.
     */
    private long bookId;
    /**
     * Set from the picker's "result_id". It stays 0 until a date is chosen, and is -10001 if the
     * result carries no id.
     */
    private int scheduleId;
    private Context context;
    private ProductEntity product;
    private String doctorName;
    private AppPreferences userManager;
    private ReservationRepository reservationRepository;
    private ArrayList<String> tags;
    /**
     * Package-private so the static TagClickListener can change it through its activity reference.
     * It holds tag texts in tap order, and that order is the order they join the description.
     */
    ArrayList<String> selectedTags = new ArrayList<String>();

    /**
     * From a product page: the counsellor's name travels as doctorName.
     */
    public static void start(Context context, ProductEntity product, DoctorInfoEntity consult, String comeFrom) {
        Intent intent = new Intent(context, ReservationActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("doctorName", consult.getRealName());
        context.startActivity(intent);
    }

    /**
     * A rebooking of bookId from the service records.
     */
    public static void start(Context context, ProductEntity product, ConsultEntity consult, String bookId, boolean isAgain) {
        Intent intent = new Intent(context, ReservationActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("doctorName", consult.getRealName());
        // bookId must be numeric, or parseLong throws NumberFormatException. A bookId of "0" is
        // read back as a new booking, not a rebooking.
        intent.putExtra("bookId", Long.parseLong(bookId));
        context.startActivity(intent);
    }

    /**
     * The older hook order: layout and view injection, data from the intent, then the listeners.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        initView();
        // Injection runs after setContentView so the @ViewInject fields and the @OnClick handler
        // find their views in this layout. initListener needs those fields filled.
        ViewUtils.inject(this);
        initData();
        initListener();
    }

    private void openDatePicker() {
        Intent intent = new Intent(this, PaiQiActivity.class);
        // Sent as a long, so the receiver must read "consultId" as a long extra.
        intent.putExtra("consultId", (long) product.getConsultId());
        intent.putExtra("productType", product.getProductType());
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onReserved(long orderId) {
        dismissLoading();
        // A zero bookId takes the new-booking path: payment or success page, and the screen stays
        // open. A non-zero bookId toasts and closes.
        if (0 == bookId) {
            AnalyticsEvents.trackAppointmentSubmit(this);
            if (isSelfPay) {
                // ProductBean reads the same product fields.
                PayForProductActivity.start(this, JsonUtils.fromJson(JsonUtils.toJson(product), ProductBean.class), orderId, doctorName);
            } else {
                // context was set to this activity in initData.
                Intent intent = new Intent(context, PayForSuccessActivity.class);
                intent.putExtra("type", product.getProductType());
                startActivity(intent);
            }
        } else {
            AnalyticsEvents.trackAppointmentResubmit(this);
            showToast("成功预约!");
            finish();
        }
    }

    @Override
    public void onTagsLoaded(ArrayList<String> tags) {
        dismissLoading();
        // A null or empty tag list leaves the tag area empty.
        if (null != tags && 0 != tags.size()) {
            this.tags = tags;
            CheckedTextView[] ctvs = null;
            // All tag views share one listener, which tells them apart by the view it is given.
            TagClickListener clickListener = new TagClickListener(this);
            for (int i = 0; i < tags.size(); i++) {
                // A new row is inflated whenever i is a multiple of 3. With 7 tags, rows start at
                // i = 0, 3 and 6, and only the first slot of the third row is filled. Slots not
                // reached keep the visibility the row layout gives them.
                int subIndex = i % 3;
                if (0 == subIndex) {
                    View view = View.inflate(this, R.layout.view_reservation_tag_item, null);
                    ctvs = new CheckedTextView[] {
                            (CheckedTextView) view.findViewById(R.id.ctv_viewReservationTagItem_0),
                            (CheckedTextView) view.findViewById(R.id.ctv_viewReservationTagItem_1),
                            (CheckedTextView) view.findViewById(R.id.ctv_viewReservationTagItem_2)};
                    tagLayout.addView(view, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                ctvs[subIndex].setText(tags.get(i));
                ctvs[subIndex].setVisibility(View.VISIBLE);
                ctvs[subIndex].setOnClickListener(clickListener);
            }
        }
    }

    protected void initView() {
        setContentView(R.layout.activity_reservation);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        context = this;
        userManager = AppPreferences.getInstance();
        reservationRepository = ReservationRepository.getInstance();
        product = (ProductEntity) getIntent().getSerializableExtra("product");
        isSelfPay = getIntent().getBooleanExtra("isMyOneSelfPay", false);
        bookId = getIntent().getLongExtra("bookId", 0);
        Logger.logDebug("ReservationActivity", bookId + "bookId");
        doctorName = getIntent().getStringExtra("doctorName");
        // A missing product or an empty doctor name shows a toast and closes the screen.
        if (null == product || TextUtils.isEmpty(doctorName)) {
            showToast("数据错误！");
            finish();
        }
    }

    protected void initListener() {
        // The phone field is pre-filled from the logged-in user, so a login user must exist.
        phoneInput.setText(userManager.getLoginUser().userInfo.mobile);
        titleBar.setOnTitleLeftClickListener(this);
        // Types 5 and 8 get the offline title and tip, and types 4 and 7 the phone ones. Any other
        // type keeps the layout's own text.
        if (5 == product.getProductType() || 8 == product.getProductType()) {
            titleBar.setTitleContent(getString(R.string.offline_reservation));
            tipView.setText(getString(R.string.xian_xia_yu_yue_ti_shi));
        }
        if (4 == product.getProductType() || 7 == product.getProductType()) {
            titleBar.setTitleContent(getString(R.string.phone_reservation));
            tipView.setText(getString(R.string.dian_hua_yu_yue_ti_shi));
        }
        showLoading(getString(R.string.loading));
        reservationRepository.loadTags(this);
    }

    @Override
    public void onReserveFailed(String errorStr) {
        dismissLoading();
        showToast(errorStr);
    }

    @Override
    public void onTagsFailed(String errorStr) {
        dismissLoading();
        showToast(errorStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker returns no data, for example on cancel, the shown date and scheduleId stay
        // as they were.
        if (0 == requestCode && null != data) {
            String selectdate = data.getStringExtra("result_name");
            scheduleId = data.getIntExtra("result_id", -10001);
            dateView.setText(selectdate);
        }
    }

    /**
     * Through injection, both buttons route their clicks to this method.
     */
    @OnClick({R.id.btn_choosedate, R.id.bt_reservation_commit})
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_choosedate:
                openDatePicker();
                break;
            case R.id.bt_reservation_commit:
                String describe = describeInput.getText().toString();
                String phone = phoneInput.getText().toString();
                String date = dateView.getText().toString();
                StringBuilder selectTag = new StringBuilder();
                for (String tag : selectedTags) {
                    selectTag.append(tag).append(",");
                }
                // Either a selected tag or typed text is enough to pass this first check.
                if (TextUtils.isEmpty(selectTag.toString()) && TextUtils.isEmpty(describe)) {
                    showToast("描述不能为空！");
                    break;
                }
                // The trailing comma is cut, so tags A and B give "A,B," and then "A,B". With typed
                // text, any tag string is appended after a comma.
                if (selectTag.length() > 0) {
                    selectTag.setLength(selectTag.length() - 1);
                }
                // Text "pain" with tags A and B gives "pain,A,B". No text gives "A,B", and no tags
                // gives "pain".
                describe = TextUtils.isEmpty(describe) ? selectTag.toString()
                        : selectTag.length() == 0 ? describe : describe + "," + selectTag.toString();
                if (TextUtils.isEmpty(describe)) {
                    showToast("描述不能为空！");
                } else if (describe.length() > 1000) {
                    showToast("描述不能大于1000字");
                } else if (TextUtils.isEmpty(date)) {
                    showToast("日期不能为空");
                } else if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                } else if (!InputValidator.isPhoneNumber(phone)) {
                    showToast("请输入正确的手机号码");
                } else {
                    showLoading(getString(R.string.net_status_connecting));
                    // The merged description is what gets sent, not the raw text field.
                    reservationRepository.reserve(product, describe, phone,
                            date, isSelfPay, bookId, scheduleId, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A tag tap toggles the tag and its text in selectedTags.
     */
    static class TagClickListener implements View.OnClickListener {
        private final ReservationActivity activity;

        TagClickListener(ReservationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            CheckedTextView tag = (CheckedTextView) v;
            // The tag is toggled before it is read, so isChecked reports the state after this tap.
            tag.toggle();
            String text = tag.getText().toString();
            if (tag.isChecked()) {
                activity.selectedTags.add(text);
            } else {
                // remove drops the first equal string, so two tags with the same text share
                // entries by text.
                activity.selectedTags.remove(text);
            }
        }
    }
}
