/*
 * Lets the user pick a coupon for one product and returns it to the caller as an activity result.
 * The product id comes in through the intent built by newIntent, and the user's coupons are
 * fetched once through ApiClient2, which calls back showCoupons or showError on this CouponView.
 * showCoupons splits the coupons into those that list the product and the rest, giving one
 * CouponListFragment to each tab, and selectTab switches between the tabs. Only the first list
 * reports picks, through returnSelectedCoupon, which sets RESULT_OK with the amount and detail id
 * and then finishes.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.e.ApiClient2;
import com.valtatia.ylxl.enterprise.customer.e.CouponView;
import com.valtatia.ylxl.enterprise.customer.entity.CouponEntity;
import com.valtatia.ylxl.enterprise.customer.fragment.CouponListFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.CouponSelectListener;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;

import java.util.ArrayList;

public class SelectCouponActivity extends BaseActivity implements CouponView,CouponSelectListener {

    private CouponListFragment[] couponFragments;
    private ApiClient2 api;

    private int unselectedColor = Color.parseColor("#333333"); //未选中
    private int selectedColor = Color.parseColor("#ff7043");//选中
    private Button[] tabButtons;
    private TextView titleView;//toolbar标题
    private ImageView backButton;//toolbar返回按钮
    private int productId;
    private boolean mDataLoaded;

    /**
     * Only the "productId" extra is set, and initData reads it back with 0 as the default when it
     * is absent.
     */
    public static Intent newIntent(Activity activity, int productId){
        Intent intent = new Intent(activity,SelectCouponActivity.class);
        intent.putExtra("productId",productId);
        return intent;
    }

    /**
     * Shows the fragment at position and hides every other added fragment in one transaction,
     * adding a fragment to the content frame the first time it is shown. The selected button takes
     * the highlight color and stops being clickable, so tapping the current tab again does
     * nothing, while the other buttons go back to the plain color.
     */
    private void selectTab(int position){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for(int i = 0; i < tabButtons.length; i++){
            if(position == i){
                tabButtons[i].setTextColor(selectedColor);
                tabButtons[i].setClickable(false);
                if(couponFragments[i].isAdded()){
                    ft.show(couponFragments[i]);
                }else {
                    ft.add(R.id.fl_activitySelectCoupon_centent,couponFragments[i]).show(couponFragments[i]);
                }
            }else{
                tabButtons[i].setTextColor(unselectedColor);
                tabButtons[i].setClickable(true);
                if(couponFragments[i].isAdded()){
                    ft.hide(couponFragments[i]);
                }
            }
        }
        ft.commit();
    }

    /**
     * The older hook order: the layout, then the data that initView reads (api, productId), then
     * the views.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        initLayout();
        initData();
        initView();
    }

    public void initLayout() {
        setContentView(R.layout.activity_select_coupon);
    }

    @Override
    public void initData() {
        mDataLoaded = true;
        // Set first so that leaving through back or the title button reports RESULT_CANCELED; only
        // returnSelectedCoupon replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        api = ApiClient2.getInstance();
        Intent intent = getIntent();
        productId = intent.getIntExtra("productId",0);
    }

    public void initView() {
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.coupon));//设置标题
        backButton = (ImageView)findViewById(R.id.ib_title_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        couponFragments = new CouponListFragment[2];
                tabButtons = new Button[2];

        tabButtons[0] = (Button)findViewById(R.id.bt_activitySelectCoupon_left);
        tabButtons[1] = (Button)findViewById(R.id.bt_activitySelectCoupon_right);

        // Index 0 holds the usable coupons and index 1 the unusable ones, which matches the split
        // in showCoupons and the left and right buttons.
        couponFragments[0] = CouponListFragment.newInstance(false);
        couponFragments[1] = CouponListFragment.newInstance(true);

        tabButtons[0].setOnClickListener(this);
        tabButtons[1].setOnClickListener(this);

        // Selecting before the fetch gives the first tab its fragment at once; setCoupons fills
        // the lists later.
        selectTab(0);

        // The reply arrives in showCoupons or showError, and each of them dismisses the loading
        // indicator shown on the next line.
        api.fetchCoupons(database.getUserId(),this);
        showLoading(getString(R.string.loading));

        // Only the usable list gets the listener, so coupons on the other tab cannot be returned.
        couponFragments[0].setOnCouponSelectListener(this);
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.bt_activitySelectCoupon_left:
                selectTab(0);
                break;
            case R.id.bt_activitySelectCoupon_right:
                selectTab(1);
                break;
            case R.id.ib_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String error) {
        dismissLoading();
        // The loading indicator is dismissed in either case; the toast is skipped once the screen
        // is closing.
        if(!isFinishing()){
            ToastUtil.showText(this,error);
        }
    }

    @Override
    public void showCoupons(ArrayList<CouponEntity> coupons) {
        dismissLoading();
        if(!isFinishing()) {
            ArrayList<CouponEntity> temp1 = new ArrayList<>();
            ArrayList<CouponEntity> temp2 = new ArrayList<>();
            for (CouponEntity entity : coupons) {
                // getProductIds is a comma list. For example, "12,15" with productId 15 is usable.
                // Integer.valueOf is unboxed for ==, so this compares values. A non-numeric or
                // empty token is skipped.
                String[] ids = entity.getProductIds().split(",");
                boolean suitable = false;
                for (String pid : ids) {
                    try {
                        if (Integer.valueOf(pid) == productId) {
                            suitable = true;
                            break;
                        }
                    } catch (NumberFormatException e) {
                        // not a product id; skip this token
                    }
                }
                // Example: with productId 15, coupons listing "12,15" and "7" give one usable and
                // one unusable coupon, so both tab labels are formatted with the count 1.
                if (suitable) {
                    temp1.add(entity);
                } else {
                    temp2.add(entity);
                }
            }
            tabButtons[0].setText(String.format(getString(R.string.keyongdaijinquan), temp1.size()));
            tabButtons[1].setText(String.format(getString(R.string.bukeyongdaijinquan), temp2.size()));
            couponFragments[0].setCoupons(temp1);
            couponFragments[1].setCoupons(temp2);
        }
    }

    @Override
    public void returnSelectedCoupon(CouponEntity entity) {
        // When the result is RESULT_OK, the caller reads "amount" and "detailid" from this intent.
        Intent intent = new Intent();
        intent.putExtra("amount",entity.getAmount());
        intent.putExtra("detailid",entity.getDetailId());
        setResult(RESULT_OK,intent);
        finish();
    }
}
