/*
 * Shows the product to be bought and pays for it through WeChat Pay. The product object arrives
 * through the static AppCache.product slot, which bindListeners reads and then clears; the order
 * id and doctor name arrive as intent extras. Tapping pay checks that WeChat Pay is supported and
 * requests a payment order. The app then either starts the WeChat payment or, when the server does
 * not ask for payment, goes straight to success. The WeChat result comes back as a
 * WX_PAYFOR_RESULT event on EventBus, registered in bindListeners and removed in onDestroy. Either
 * success path reports the order to the server and opens PayForSuccessActivity.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.PayOrderRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.DynamicUrlPostRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProductBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.wxapi.WXPayEntryActivity;

import glong.event.EventBus;
import glong.util.ViewUtils;

/**
 * 购买产品、支付界面
 */

public class PayForProductActivity extends BaseActivity implements AppTitle.OnLeftClickListener {

    private AppTitle titleBar;
    private TextView nameAndTypeText; //项目名称、收费性质
    private TextView priceText; //收费价格
    private ImageView payIcon; //支付方式图标
    private TextView payWayName; //支付方式名称
    private TextView payWayHint; //支付方式提示
    private Button pickButton; //选择按钮

    private String doctorName;
    /**
     * Filled from AppCache in bindListeners; it stays null if the activity was not opened through
     * start, and initData then closes the screen.
     */
    private ProductBean product = null;

    /**
     * Holds the launcher's order id at first, or -10001 if none was given; orderListener replaces
     * it with the id the server returns, which navigateToSuccess reports.
     */
    private long orderId = -10000 - 1;

    /**
     * The product is not put in the intent but parked in AppCache.product for the new screen to
     * pick up, so the slot holds one pending product at a time.
     */
    public static void start(BaseActivity activity, ProductBean product, long orderId, String doctorName) {
        Intent intent = new Intent(activity, PayForProductActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("doctorName", doctorName);
        AppCache.product = product;
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pay_for_product);

        titleBar = ViewUtils.findView(this, R.id.appTitle_payForProduct);
        nameAndTypeText = ViewUtils.findView(this, R.id.tv_payForProduct_nameAndType);
        priceText = ViewUtils.findView(this, R.id.tv_payForProduct_realPrice);
        // The pay button is not kept in a field; onClickEvent handles its clicks by id.
        ViewUtils.findViewBindActivity(this, R.id.bt_payForProduct_pay);
        payIcon = ViewUtils.findView(this, R.id.iv_viewPayforProductWay_icon);
        payWayName = ViewUtils.findView(this, R.id.tv_viewPayforProductWay_name);
        payWayHint = ViewUtils.findView(this, R.id.tv_viewPayforProductWay_hint);
        pickButton = ViewUtils.findView(this, R.id.bt_viewPayforProductWay_pick);
    }

    @Override
    protected void bindListeners() {
        product = AppCache.product;
        // Clearing the shared slot right after reading it keeps a later launch from picking up
        // this product.
        AppCache.product = null;

        doctorName = getIntent().getStringExtra("doctorName");
        orderId = getIntent().getLongExtra("orderId", -10000 - 1);

        EventBus.getInstance().register("WX_PAYFOR_RESULT", payResultListener);
    }

    /**
     * 微信支付回调
     */
    private EventBus.EventListener payResultListener = new EventBus.EventListener() {
        @Override
        public void onEvent(String eventName, Object... data) {
            dismissLoading();
            // The event payload must be a Boolean success flag followed by a String message; any
            // other shape fails at these casts.
            boolean success = (boolean) data[0];
            String message = (String) data[1];
            if (success) {
                navigateToSuccess();
            } else {
                showToast(message);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from calling back into a finished activity.
        EventBus.getInstance().unregister("WX_PAYFOR_RESULT", payResultListener);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        titleBar.setOnTitleLeftClickListener(this);
        if (null == product) {
            showToast("程序出现错误！");
            finish();
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(doctorName);
            builder.append(" — ");
            // Only the span from here to the end, the product name, is painted gray; the doctor
            // name and separator keep the default color.
            int start = builder.length();
            builder.append(product.getProductName());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff666666);
            builder.setSpan(colorSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameAndTypeText.setText(builder);

            // The product amount is turned into a string, passed through TextHelper.centsToYuan
            // and prefixed with the yuan sign.
            priceText.setText("￥" + TextHelper.centsToYuan(String.valueOf(product.getAmount())));
            payIcon.setImageResource(R.drawable.icon_weixintubiao);
            payWayName.setText("微信支付");
            payWayHint.setText("推荐已安装微信5.0及以上版本的用户使用");
            // WeChat is the only payment method shown, so its pick button is displayed as
            // selected.
            pickButton.setSelected(true);

        }
    }

    @Override
    protected void onClickEvent(View v) {
        int vId = v.getId();
        if (vId == R.id.bt_payForProduct_pay) {
            if (WXPayEntryActivity.isWXPaySupported(PayForProductActivity.this)) {
                // Product type 802 creates the order from the user and enterprise ids; every other
                // type uses the order id and consult product id instead.
                switch (product.getProductType()) {
                    case 802:
                        sendRequest(new PayOrderRequest(
                                database.getUserId(),
                                database.getLoginUser().enterpriseId
                        ).setCallback(orderListener), true, "正在生成订单...", false);
                        break;
                    default:
                        sendRequest(new PayOrderRequest(
                                orderId,
                                product.getConsultProductId(),
                                database.getUserId()
                        ).setCallback(orderListener), true, "正在生成订单...", false);
                }

            } else {
                showToast("您尚未安装微信，或者安装的微信的版本过低");
            }
            return;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * Loading is dismissed here only on failure; on success it stays up until the payment event
     * arrives or the success screen opens.
     */
    private JsonRequest.ResultListener<PayOrderRequest.PayOrderResponse> orderListener //
            = new JsonRequest.ResultListener<PayOrderRequest.PayOrderResponse>() {
        @Override
        public void onResult(boolean success, final PayOrderRequest.PayOrderResponse data) {
            if (success && data.isSuccess()) {
                if (data.payParameters == null) {
                    showToast("数据获取失败！");
                    finish();
                } else {
                    /**
                     * 生成支付订单后，isPay 不为 1 则直接回调成功
                     */
                    orderId = data.payParameters.getOrderId();
                    // The server's order id has already replaced the intent's value, so both
                    // branches report the server id.
                    if (data.payParameters.getIsPay() == 1) {
                        WXPayEntryActivity.startPay(PayForProductActivity.this, data.payParameters);
                    } else {
                        navigateToSuccess();
                    }
                }
            } else {
                dismissLoading();
                showToast(data.message);
            }
        }
    };

    /**
     * Sends the success report without waiting for a reply, opens the success screen for this
     * product type, then closes this screen.
     */
    private void navigateToSuccess() {

        //将支付成功通知服务器
        new DynamicUrlPostRequest("http://pay.example:9600/v3_7/enPaySuccess", orderId).enqueue();
        PayForSuccessActivity.start(this, product.getProductType());
        finish();
    }
}
