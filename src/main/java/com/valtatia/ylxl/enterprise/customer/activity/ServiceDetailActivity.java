/*
 * Shows one consultation product passed in the intent and sends the buy button to the matching
 * booking screen. initPage sets the layout, injects the annotated views, reads the extras, then
 * fills the views. refreshView uses the isenpay and isChange extras and the product's enterprise
 * usable flag to decide whether the user pays personally. That isSelfPay flag drives both the
 * price shown and what onClickEvent forwards. Product type 2 goes to TuWenYuYueActivity, and types
 * 7 and 8 go to ReservationActivity.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoEntity;
import com.valtatia.ylxl.enterprise.customer.entity.ProductEntity;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

public class ServiceDetailActivity extends BaseActivity implements AppTitle.OnLeftClickListener{

    @ViewInject(R.id.appTitle_serviceDetail)        /*标题栏*/
    private AppTitle         titleBar;
    @ViewInject(R.id.iv_serviceDetail_logo)         /*服务图标*/
    private ImageView        logoImage;
    @ViewInject(R.id.tv_serviceDetail_brief)        /*服务简介*/
    private TextView         briefText;
    @ViewInject(R.id.tv_serviceDetail_name)         /*服务名称*/
    private TextView         nameText;
    @ViewInject(R.id.tv_serviceDetail_zhouekou)     /*服务价格*/
    private TextView         priceText;
    @ViewInject(R.id.bt_serviceDetail_buy)          /*立即购买按钮*/
    private Button           buyButton;
    @ViewInject(R.id.ll_serviceDetail_bg)           /*图片背景*/
    private LinearLayout     bgLayout;
    @ViewInject(R.id.tv_serviceDetail_amount)       /*服务价格*/
    private TextView         amountText;
    @ViewInject(R.id.rl_serviceDetail_amount)       /*原价布局*/
    private FrameLayout      amountLayout;


    private Context          context;
    private ProductEntity    product;
    private DoctorInfoEntity consult;
    private String           doctorName;


    /**
     * Background colours per product type; refreshView applies the ones matching types 2, 7 and 8.
     */
    private int colorTuwen  = Color.parseColor("#8ABDAE");
    private int colorInquiry= Color.parseColor("#CF7C5A");
    private int colorPhone  = Color.parseColor("#98788D");
    private int colorOffline= Color.parseColor("#FC8076");

    /**
     * Set only in refreshView and forwarded by onClickEvent; it stays false, meaning the
     * enterprise price, when no branch there matches.
     */
    private boolean isSelfPay = false;      /*是否需要自费支付，默认为企业付款*/
    /**
     * Holds the isenpay extra; it is -10001 when the extra is absent, and that value matches none
     * of refreshView's branches.
     */
    private int     payFlag   = -10001;


    /**
     * Holds the isChange extra, -10001 when absent; only 0 and 1 are acted on, and only when
     * payFlag is 1 and the product has no usable enterprise chance.
     */
    private int isChange;

    /**
     * The older hook order: layout and view injection, data from the intent, then the views.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set before ViewUtils.inject, which resolves the @ViewInject ids
        // against it; injection in turn must run before initData, which uses buyButton.
        initView();
        ViewUtils.inject(this);
        initData();
        refreshView();
    }

    protected void initView() {
        setContentView(R.layout.activity_service_detail);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        context  = this;

        product  = (ProductEntity)getIntent().getSerializableExtra("product");          /*产品*/
        consult  = (DoctorInfoEntity)getIntent().getSerializableExtra("consult");       /*医生*/
        doctorName = getIntent().getStringExtra("doctorName");                          /*医生姓名*/
        payFlag = getIntent().getIntExtra("isenpay",-10001);                            /* 判断有无体验机会，   0：无体验机会，自费购买
                                                                                                            1：有体验机会，体验/购买*/
        isChange =  getIntent().getIntExtra("isChange",-10001);


        // Attaching the doctor here lets later screens read it back from the serialized product
        // through getConsult, as TuWenYuYueActivity does when paying.
        product.setConsult(consult);                                                    /*把医生对象封装到产品里面去*/
        // The activity itself is the listener; onClickEvent below handles the buy button's id.
        buyButton.setOnClickListener(this);
    }

    protected void refreshView() {
        titleBar.setOnTitleLeftClickListener(this);

        if(product == null){
            showToast("程序出现错误！！！");
            finish();
        }else{
            nameText.setText(product.getProductName());                                /*服务名称*/
            briefText.setText(product.getBrief());                                     /*服务简介*/

            Logger.logInfo("-----isenpay"+payFlag+"-----isChange"+isChange+"----是否有可用小时数"+product.getEnterpriseUsable());
            // Example: isenpay 1, enterprise usable 0 and isChange 1 give self-pay with the text
            // 购买; isChange 0 instead greys out and disables the button as 免费; any other isChange
            // leaves both the button text and isSelfPay untouched.
            if(payFlag == 1 && product.getEnterpriseUsable() == 0){         //体验机会使用完了
                if(isChange == 0){
                    buyButton.setBackgroundResource(R.drawable.rect_gray);
                    buyButton.setClickable(false);
                    buyButton.setText("免费");
                }else if(isChange == 1){
                    isSelfPay = true;
                    buyButton.setText("购买");
                }
            }else if(payFlag == 1 && product.getEnterpriseUsable() == 1){  //有未被使用的体验机会
                isSelfPay = false;
                buyButton.setText("免费");
            }else if(payFlag == 0){        //不是体验用户
                isSelfPay = true;
                buyButton.setText("购买");
            }

            // Self-pay shows only the full amount. Enterprise pay also reveals the original-price
            // layout holding that amount and puts the enterprise price in the main field. Both
            // values pass through TextHelper.centsToYuan as strings.
            if(isSelfPay){                          /*显示自费的价格*/
                priceText.setText("￥" + TextHelper.centsToYuan(String.valueOf(product.getAmount())));  /*价格*/
            }else{                                  /*显示企业付款的价格和原价*/
                amountText.setText("￥" + TextHelper.centsToYuan(String.valueOf(product.getAmount())));  /*原价*/
                amountLayout.setVisibility(View.VISIBLE);
                priceText.setText("￥" + TextHelper.centsToYuan(String.valueOf(product.getEnterprisePrice())));/*企业价格*/
            }

            /*产品分类*/
            switch (product.getProductType()){
                // Only types 2, 7 and 8 set a colour and an icon; any other type keeps the
                // layout's defaults.
                case 2:
                    bgLayout.setBackgroundColor(colorTuwen);
                    logoImage.setImageResource(R.drawable.tuwenzixun);
                    break;
                case 7:
                    bgLayout.setBackgroundColor(colorPhone);
                    logoImage.setImageResource(R.drawable.dianhuayuyue);
                    break;
                case 8:
                    bgLayout.setBackgroundColor(colorOffline);
                    logoImage.setImageResource(R.drawable.xianxiayuyue);
                    break;
            }
        }
    }

    @Override
    protected void onClickEvent(View view) {
        Logger.logInfo("-----isenpay"+payFlag+"-----isChange"+isChange+"----是否有可用小时数"+product.getEnterpriseUsable());
        switch (view.getId()) {
            // A product type other than 2, 7 or 8 does nothing when the button is tapped.
            case R.id.bt_serviceDetail_buy:         /*立即购买按钮,需要判断购买的服务*/
                switch (product.getProductType()){
                    case 2:                         /*图文咨询*/
                        // The chat booking screen also receives payFlag and isChange, which it
                        // uses to decide whether to show warnings.
                        TuWenYuYueActivity.start(ServiceDetailActivity.this,isSelfPay,product,payFlag,isChange);
                        break;
                    case 7:                         /*电话预约*/
                    case 8:                         /*线下预约*/
                        // Both reservation types share one screen; isMyOneSelfPay is the same
                        // extra key that TuWenYuYueActivity.start writes.
                        Intent intent = new Intent(context,ReservationActivity.class);
                        intent.putExtra("product",product);                     /*产品*/
                        intent.putExtra("doctorName",doctorName);               /*医生姓名*/
                        intent.putExtra("isMyOneSelfPay",isSelfPay);            /*是否需要自费支付*/
                        startActivity(intent);                                  /*跳转到预约页面*/
                        break;
                }
                break;
        }
    }
}
