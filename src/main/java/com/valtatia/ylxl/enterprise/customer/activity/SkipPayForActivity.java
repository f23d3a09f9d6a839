/*
 * Presents one product and routes the user on to payment, reservation or a trial. Callers go
 * through launch or launchFromConsult, which attach the consult and origin to the product and park
 * it in the static currentProduct. initData takes the product from there once and clears it, or
 * rebuilds it from the JSON that onSaveInstanceState stored. initView fills in the name, brief,
 * price, colors and icon by product type and shows either the buy panel or the trial panel. Clicks
 * route by product type to PayForProductActivity or ReservationActivity, and the trial button uses
 * the tryout id that ApiClient2 reports through setTryoutId.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.e.ApiClient2;
import com.valtatia.ylxl.enterprise.customer.e.TryoutView;
import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;
import com.valtatia.ylxl.enterprise.customer.entity.ProductEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProductBean;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.JsonUtils;

/**
 * Product detail screen shown before paying, reserving or trying a product. The product arrives
 * through the static currentProduct instead of the intent.
 */
public class SkipPayForActivity extends BaseActivity implements TryoutView {

    private ProductEntity product;
    private ApiClient2 api;

    /**
     * 0 means no id has been received yet and -1 means the product cannot be tried; any other
     * value is the id passed to ConsultAnswerActivity.
     */
    private long tryoutId = 0;
    private int colorType2 = Color.parseColor("#8ABDAE");
    private int colorType3 = Color.parseColor("#CF7C5A");
    private int colorType4 = Color.parseColor("#98788D");
    private int colorType5 = Color.parseColor("#FC8076");
    private Button buyButton;

    /**
     * Cleared in initView when the product reports enterprise usability 0; a purchase of type 7 or
     * 8 then shows a toast instead of reserving.
     */
    private boolean enterpriseUsable = true;
    private FrameLayout.LayoutParams buyLayoutParams;
    /**
     * Holds the product between launch and initData and is cleared as soon as it is read, so each
     * launch hands over one product.
     */
    private static ProductEntity currentProduct;
    private static final String KEY_PRODUCT = "product";
    private String savedProductJson;


    //跳入付款流程
    public static void launch(Context context, ProductEntity product, ConsultEntity entity, String comefrom){
        product.setConsult(entity);
        product.setComeFrom(comefrom);
        currentProduct = product;
        Intent intent = new Intent(context,SkipPayForActivity.class);
        context.startActivity(intent);
    }

    /**
     * Takes the same steps as launch, and likewise passes the product through the static field,
     * not through the intent.
     */
    public static void launchFromConsult(final Context context, final ProductEntity product,
                                               final ConsultEntity entity,final String comeFrom) {

        product.setConsult(entity);
        product.setComeFrom(comeFrom);
        currentProduct = product;
        Intent intent = new Intent(context,SkipPayForActivity.class);
        context.startActivity(intent);

    }

    /**
     * While no id has arrived, this fetches again behind a loading indicator, so a later tap after
     * setTryoutId uses the result. Any id other than 0 or -1 opens the consult answer screen with
     * type 5 and closes this one.
     */
    private void requestTryout(){
        if(tryoutId==0l){
            showLoading(getString(R.string.loading));
            api.fetchTryoutId(database.getUserId(),product.getConsultProductId(),this);
        }else if(tryoutId==-1l){
            ToastUtil.showResource(this,R.string.cannot_try);
        }else{
            ConsultAnswerActivity.start(this,product.getConsult(),5,0,tryoutId,false);
            this.finish();
        }
    }

    /**
     * The older hook order: layout, the product, then the views.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        initLayout();
        // Read before initData, which prefers this saved JSON over currentProduct, because the
        // first creation has already cleared the static field.
        savedProductJson = savedInstanceState != null ? savedInstanceState.getString(KEY_PRODUCT) : null;
        initData();
        initView();
    }

    public void initLayout() {
        setContentView(R.layout.activity_skip);
    }

    @Override
    public void setTryoutId(long tryoutId) {
        this.tryoutId = tryoutId;
    }

    @Override
    public void initData() {
        product = savedProductJson != null ? JsonUtils.fromJson(savedProductJson, ProductEntity.class) : currentProduct;
        // Cleared so the parked product is taken by this screen only.
        currentProduct = null;

        api = ApiClient2.getInstance();
    }

    public void initView() {
        AppTitle headerView = (AppTitle)findViewById(R.id.ah_activityProductInfo_head);
        headerView.setTitleContent(getString(R.string.service_datails));
        headerView.findViewById(R.id.title_ib_left).setOnClickListener(this);

        //设置产品名称
        ((TextView)findViewById(R.id.tv_activityProductInfo_name)).setText(product.getProductName());
        ((TextView)findViewById(R.id.tv_activityProductInfo_brief)).setText(product.getBrief());
        ((TextView)findViewById(R.id.tv_activityProductInfo_price)).setText("￥"+ String.valueOf(Math.round(product.getAmount()/100)));


        // isTryout 0 shows only the buy panel. 1 shows the trial panel and asks for the tryout id
        // at once, so requestTryout can use it once setTryoutId has run. Any other value shows
        // neither panel.
        if(product.getIsTryout()==0){
            findViewById(R.id.fl_activityProductInfo_buy).setVisibility(View.VISIBLE);

            findViewById(R.id.bt_activityProductInfo_buy).setOnClickListener(this);

        }else if(product.getIsTryout()==1){
            findViewById(R.id.fl_activityProductInfo_try).setVisibility(View.VISIBLE);
            findViewById(R.id.bt_activityProductInfo_tryBuy).setOnClickListener(this);
            findViewById(R.id.bt_activityProductInfo_trytry).setOnClickListener(this);

            api.fetchTryoutId(database.getUserId(),product.getConsultProductId(),this);
        }

        //背景颜色控制
        LinearLayout llbg = (LinearLayout)findViewById(R.id.ll_activityProductInfo_bg);
        ImageView fmbg = (ImageView) findViewById(R.id.iv_activityProductInfo_logo);
        buyButton = (Button)findViewById(R.id.bt_activityProductInfo_buy);
        // 400 pixels wide and centered; it is applied to the buy button for types 7 and 8 only.
        buyLayoutParams = new FrameLayout.LayoutParams(400,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL);
        //折扣價格视图
        FrameLayout zhekou = (FrameLayout) findViewById(R.id.rl_zhekoujiage);
        TextView zhekou_jiage = (TextView) findViewById(R.id.tv_zhekoujiage);
        TextView productPrice = (TextView) findViewById(R.id.tv_activityProductInfo_price);

        // Displayed prices are divided by 100 and rounded, so an amount of 12800 shows as "￥128".
        // Types 7 and 8 reuse the colors and icons of types 4 and 5, relabel the buy button and
        // show the enterprise price instead. Any other type keeps the layout defaults.
        switch (product.getProductType()){
            case 2://图文
                llbg.setBackgroundColor(colorType2);
                fmbg.setImageResource(R.drawable.icon_tuwenzixun_p);
                break;
            case 3://私人
                llbg.setBackgroundColor(colorType3);
                fmbg.setImageResource(R.drawable.icon_sirenyisheng_p);
                break;
            case 4://电话预约
                llbg.setBackgroundColor(colorType4);
                fmbg.setImageResource(R.drawable.icon_dianhuayuyue_p);
                break;
            case 5:
                llbg.setBackgroundColor(colorType5);
                fmbg.setImageResource(R.drawable.icon_xianxiayuyue_p);
                break;
            case 7://组织电话预约
                llbg.setBackgroundColor(colorType4);
                fmbg.setImageResource(R.drawable.icon_dianhuayuyue_p);
                buyButton.setText("组织用户免费购买");
                buyButton.setLayoutParams(buyLayoutParams);
                productPrice.setText("￥"+ Math.round(product.getEnterprisePrice()/100));
                break;
            case 8:
                llbg.setBackgroundColor(colorType5);
                fmbg.setImageResource(R.drawable.icon_xianxiayuyue_p);
                buyButton.setText("组织用户免费购买");
                buyButton.setLayoutParams(buyLayoutParams);
                productPrice.setText("￥"+ Math.round(product.getEnterprisePrice()/100));
        }

        //显示原价
        if(product.getIsDisplayAmount()==1&&product!=null){
            // Shows the discount frame with the full amount when the display flag is 1.
            zhekou.setVisibility(View.VISIBLE);
            zhekou_jiage.setVisibility(View.VISIBLE);
            zhekou_jiage.setText("￥" + Math.round(product.getAmount()/100));
        }

        //组织次数不可用时置灰购买按钮
        if(product.getEnterpriseUsable()==0&&product!=null) {
            // The button is only greyed and its click still reaches onClickEvent, where this flag
            // blocks the reservation for types 7 and 8 only.
            enterpriseUsable = false;
            buyButton.setBackgroundResource(R.drawable.rect_gray);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as JSON under "product" so that a recreated screen can rebuild it, since
        // currentProduct is null by then.
        if (product != null) {
            outState.putString(KEY_PRODUCT, JsonUtils.toJson(product));
        }
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.title_ib_left:
                this.finish();
                break;
            case R.id.bt_activityProductInfo_buy:
            case R.id.bt_activityProductInfo_tryBuy:
                // Types 2 and 3 go to payment, with the product converted to a ProductBean. Types
                // 4 and 5 go to reservation and keep this screen open. Types 7 and 8 go to
                // reservation and close this screen, or show a toast when enterprise use is
                // unavailable. Any other type does nothing.
                switch (product.getProductType()){
                    case 2:
                    case 3:
                        // ProductBean reads the same product fields.
                        PayForProductActivity.start(this,JsonUtils.fromJson(JsonUtils.toJson(product),ProductBean.class),product.getOrderId(),product.getConsult().getRealName());
                        break;
                    case 4:
                    case 5:
                        ReservationActivity.start(this, product, product.getConsult(), product.getComeFrom());
                        break;
                    case 7:
                    case 8:
                        if(enterpriseUsable) {
                            ReservationActivity.start(this, product, product.getConsult(), product.getComeFrom());
                            this.finish();
                            break;
                        } else{
                            ToastUtil.showText(this,"组织咨询剩余次数为0，未能成功预约");
                            break;
                        }
                }
                break;
            case R.id.bt_activityProductInfo_trytry:
                requestTryout();
                break;
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }
}
