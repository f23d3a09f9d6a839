/*
 * Introduces the lightweight consulting service and asks the server for the user's order, then
 * offers either purchase or direct questioning. initData styles part of the tips text and sends a
 * HasNoUsedOrderRequest. Its callback stores the order, sets the price and the button label, and
 * reveals the button row only on success. A buy click goes to payment for a paid order. Otherwise
 * it opens LightweightQuestionAskActivity, asking for confirmation first when the order already
 * has questions. Cancelling the order lookup closes the screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;
import com.valtatia.ylxl.enterprise.customer.dialog.AgainAskDialog;
import com.valtatia.ylxl.enterprise.customer.entity.LightConsultingAvailableOrderBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.HasNoUsedOrderRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProductBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

public class LightweightQuestionBriefActivity extends BaseActivity {

    private Button buyButton;
    private LinearLayout buttonLayout;
    private TextView priceText;

    private AgainAskDialog confirmDialog;

    private LightConsultingAvailableOrderBean orderBean;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, LightweightQuestionBriefActivity.class));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_lightweight_question_brief);
        priceText = ViewUtils.findView(this, R.id.tv_lightweightBrief_price);
        buyButton = ViewUtils.findViewBindActivity(this, R.id.bt_lightweightBrief_buy);
        buttonLayout = ViewUtils.findView(this, R.id.ll_lightweightBrief_bts);
    }

    @Override
    protected void bindListeners() {
        AppTitle appTitle = ViewUtils.findView(this, R.id.mAppTitle);
        appTitle.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });

    }
    @Override
    protected void initData() {
        TextView tipsText = ViewUtils.findView(this, R.id.tv_lightweightBrief_tips);
        SpannableString ss = new SpannableString(tipsText.getText());
        // Characters from index 7 up to, but not including, 21 of the layout's tips text become
        // bold and 1.2 times larger. The range requires that text to be at least 21 characters
        // long, or setSpan throws.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 7, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1.2f), 7, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(ss);

        sendRequest(
                new HasNoUsedOrderRequest(database.getUserId(), database.getLoginUser().enterpriseId)
                        .setCallback(detailCallback));
    }

    private ResultListener<HasNoUsedOrderRequest.HasNoUsedOrderResponse> detailCallback =
            new ResultListener<HasNoUsedOrderRequest.HasNoUsedOrderResponse>() {
                @Override
                public void onResult(boolean success, HasNoUsedOrderRequest.HasNoUsedOrderResponse response) {
                    dismissLoading();
                    if (success && response.isSuccess()) {
                        // orderBean is set only here, and onClickEvent reads it when the buy
                        // button is pressed.
                        orderBean = response.order;
                        // free equal to 1 with hasNoUsed not equal to 1 is the paid case, where
                        // the price in cents is converted to yuan and shown with a purchase label.
                        // Every other combination hides the price. onClickEvent repeats this same
                        // test, so the two must change together.
                        if (1 == response.order.free && 1 != response.order.hasNoUsed) {
                            priceText.setText(TextHelper.centsToYuan(String.valueOf(response.order.price)) + "元/次");
                            buyButton.setText("购买服务");
                        } else {
                            //无须支付,跳过
                            priceText.setVisibility(View.GONE);
                            buyButton.setText("马上咨询");
                        }
                        // The button row is made visible only here, after orderBean has been set,
                        // and stays hidden when the request fails.
                        buttonLayout.setVisibility(View.VISIBLE);
                    } else {
                        showToast(response.message);
                    }
                }
            };

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only cancelling the order lookup closes the screen; cancelling any other request just
        // runs the base handling.
        if(getCurrentRequest() instanceof HasNoUsedOrderRequest){
            super.onCancel(dialog);
            finish();
        }else{
            super.onCancel(dialog);
        }
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.bt_lightweightBrief_buy:
                // This is the same test as in detailCallback, so the button label and the action
                // it triggers agree.
                if (1 == orderBean.free && 1 != orderBean.hasNoUsed) {
                    //需要支付
                    ProductBean product = new ProductBean();
                    // The payment product takes its amount from the order price, and this screen
                    // closes once the payment screen is started.
                    product.setProductType(802);
                    product.setProductName("心事轻聊");
                    product.setAmount(orderBean.price);

                    PayForProductActivity.start(this,product,-10001,"在线咨询");
                    finish();
                } else {
                    //无须支付,跳过
                    if (orderBean.questionCount > 0) {
                        // The dialog is built once and reused on later clicks. Its listener reads
                        // orderBean at confirm time, so it picks up the current order.
                        if (null == confirmDialog) {
                            confirmDialog = new AgainAskDialog(this);
                            confirmDialog.setListener(new AgainAskDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    LightweightQuestionAskActivity.start(LightweightQuestionBriefActivity.this, orderBean);
                                    finish();
                                }
                            });
                        }
                        confirmDialog.show();
                    } else {
                        LightweightQuestionAskActivity.start(this, orderBean);
                        finish();
                    }
                }
                break;

        }
    }
}
