/*
 * Shows a counsellor's profile screen for the consultId passed in the launching Intent. It loads
 * one homepage record with DoctorHomepageRequest and, in homepageCallback, fills in the header
 * image, the blurred background, the texts, the skill labels, a pager of purchasable products and
 * the evaluation list. The record is kept in homepageInfo, and the click handlers, the product
 * adapter and its view holders all read it afterwards. A follow toggle sends FellowRequest, and
 * isFollowed changes only from the responses. The title bar fades in as the page scrolls, and a
 * strip of product titles slides and fades with the product pager through AlphaPageTransformer.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.DoctorEvaluationAdapter;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.BitmapUtils;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.DoctorHomepageRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.FellowRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.DoctorHomepageInfoBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProductBean;
import com.valtatia.ylxl.enterprise.customer.widget.MyViewPager;
import com.valtatia.ylxl.enterprise.customer.widget.ObservableScrollView;
import com.valtatia.ylxl.enterprise.customer.widget.ScrollViewWithListView;

import java.util.ArrayList;

import org.json.JSONException;

import glong.util.ViewUtils;
import cn.trinea.android.common.util.CollectionUtil;
import cn.trinea.android.common.util.RecyclingPagerAdapter;

public class DoctorDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, ObservableScrollView.ScrollViewListener {

    private ImageButton backButton;
    private ImageView followIcon;
    private RelativeLayout titleLayout;
    private ObservableScrollView scrollView;
    private TextView titleText;
    private FrameLayout contentLayout;
    /**
     * Scroll distance in pixels over which the title bar fades in, set once in initData from the
     * measured title height plus 100.
     */
    private int headerHeight;
    private LinearLayout backgroundLayout;

    private ImageView iconView;
    private TextView nameText;
    private TextView descriptionText;
    private LinearLayout goodAtLayout;
    private TextView briefText;
    private TextView degreeText;
    private TextView areaText;
    private TextView seriousText;
    private LinearLayout evaluateLayout;
    private ImageView expandIcon;
    private TextView expandText;
    private LinearLayout expandLayout;
    /**
     * True while the description shows all its lines and false while it is capped at three;
     * onClickEvent flips it.
     */
    private boolean expanded;

    /**
     * Counsellor id read from the Intent; it is -10001 when the extra is missing, and it is sent
     * with both the homepage and the follow requests.
     */
    private long consultId;

    /**
     * Follow state of the current user; set from the homepage response, then updated only by
     * successful follow responses.
     */
    private boolean isFollowed = false;

    /**
     * Homepage data from the last successful load; it stays null until homepageCallback runs, and
     * clicks, the adapter and the view holders all dereference it.
     */
    private DoctorHomepageInfoBean homepageInfo;
    private BaseActivity activity;
    private FrameLayout productTitleLayout;
    private MyViewPager productPager;
    private FrameLayout productLayout;

    /**
     * Optional question type carried through to CreateReservationActivity; it stays null if the
     * extra is absent or fails to parse.
     */
    private QuestionTypeSelectedActivity.QuestionTypeResult questionType;

    @Override
    protected void initViews() {
        // The layout must be set before any lookup; the findViewBindActivity calls also register
        // this activity for clicks on those views, which onClickEvent handles.
        setContentView(R.layout.activity_doctor_detail);
        descriptionText = (TextView) ViewUtils.findView(this, R.id.expandable_text);
        goodAtLayout =(LinearLayout) ViewUtils.findView(this,R.id.ll_doctorDetial_goodat);
        seriousText = (TextView) ViewUtils.findView(this,R.id.tv_serious);
        evaluateLayout = (LinearLayout) ViewUtils.findView(this,R.id.ll_doctorDetail_evaluate);

        evaluateListView = (ScrollViewWithListView) ViewUtils.findView(this,R.id.mListViewEvalute);
        iconView = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_icon);
        nameText = (TextView) ViewUtils.findView(this, R.id.tv_name);
        briefText = (TextView) ViewUtils.findView(this, R.id.tv_brief);
        degreeText = (TextView) ViewUtils.findView(this, R.id.tv_jibie);
        areaText = (TextView) ViewUtils.findView(this, R.id.tv_arrea);
        backButton = (ImageButton) ViewUtils.findViewBindActivity(this, R.id.fanhui);
        followIcon = (ImageView) ViewUtils.findViewBindActivity(this, R.id.guanzhu);
        titleLayout = (RelativeLayout) ViewUtils.findView(this, R.id.rl_title);
        scrollView = (ObservableScrollView) ViewUtils.findView(this, R.id.scrooView);
        titleText = (TextView) ViewUtils.findView(this, R.id.title_content);
        contentLayout = (FrameLayout) ViewUtils.findView(this, R.id.fl_doctial);
        expandIcon = (ImageView) ViewUtils.findViewBindActivity(this, R.id.expand_collapse);
        expandText = (TextView) ViewUtils.findView(this, R.id.tv_expand_collapse);
        expandLayout = (LinearLayout) ViewUtils.findViewBindActivity(this, R.id.ll_expand);
        backgroundLayout = (LinearLayout) ViewUtils.findView(this, R.id.ll_doctorDetail_bg);
        productTitleLayout = (FrameLayout) ViewUtils.findView(this, R.id.fl_doctorDetail_productTitle);
        productPager = (MyViewPager) ViewUtils.findView(this, R.id.vp_doctorDetail_productContent);
        productLayout = (FrameLayout) ViewUtils.findView(this, R.id.fl_doctorDetail_product);

        // The result is not kept; the call is made only so that taps on the evaluation row reach
        // onClickEvent.
        ViewUtils.findViewBindActivity(this, R.id.rl_doctorDetailEvaluation);

    }


    /**
     * Opens the screen for a counsellor; with CLEAR_TOP, an instance already in the task has the
     * activities above it cleared.
     */
    public static void start(Context context, long consultId) {
        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("consultId", consultId);
        context.startActivity(intent);
    }

    public static void start(Context context, long consultId, QuestionTypeSelectedActivity.QuestionTypeResult questionType) {
        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("consultId", consultId);
        // The question type travels as a JSON string because it is not a parcelable extra;
        // bindListeners rebuilds it from that string.
        if (questionType != null) {
            intent.putExtra("questionType", questionType.toJsonString());
        }
        context.startActivity(intent);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The content is made visible only after a successful homepage response, so cancelling
        // that load closes the screen; cancelling any other request only dismisses the dialog.
        if (getCurrentRequest() instanceof DoctorHomepageRequest) {
            super.onCancel(dialog);
            finish();
        } else {
            super.onCancel(dialog);
        }
    }

    @Override
    protected void bindListeners() {
        activity = this;

        // Reads the launch extras first because the homepage request below needs consultId.
        consultId = getIntent().getLongExtra("consultId", -10001);
        if (getIntent().hasExtra("questionType")) {
            try {
                questionType = new QuestionTypeSelectedActivity.QuestionTypeResult(getIntent().getStringExtra("questionType"));
            } catch (JSONException ignore) {
            }
        }

        setPageChangeListener();

        // The transformer keeps the product title strip in step with the pages as they are
        // dragged.
        productPager.setPageTransformer(true, new AlphaPageTransformer());

        sendRequest(new DoctorHomepageRequest(database.getUserId(),
                database.getLoginUser().enterpriseId, consultId).setCallback(homepageCallback));
    }

    @Override
    protected void initData() {

        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call means the title height is measured only
                // once, after the first layout pass.
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // With the added 100 the fade distance is never below 100, so onScrolled never
                // divides by zero.
                headerHeight = titleLayout.getHeight() + 100;

                // The scroll listener is attached only now so that onScrolled never runs with
                // headerHeight still zero.
                scrollView.setScrollViewListener(DoctorDetailActivity.this);

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_expand:
                if (!expanded) {
                    // Clearing the minimum and lifting the maximum lets the text grow to its full
                    // line count.
                    descriptionText.setMinLines(0);
                    descriptionText.setMaxLines(Integer.MAX_VALUE);
                    expandIcon.setImageResource(R.drawable.ic_collapse_large_holo_light);
                    expandText.setText("收起全部");
                    expanded = true;
                } else {
                    // setLines fixes the height at exactly three lines, which returns the text to
                    // its collapsed state.
                    descriptionText.setLines(3);
                    expandIcon.setImageResource(R.drawable.ic_expand_large_holo_light);
                    expandText.setText("查看全部");
                    expanded = false;
                }
                break;
            case R.id.rl_doctorDetailEvaluation:
                AnalyticsEvents.trackConsultEvaluateOpen(this,homepageInfo.getConsult().getRealName());

                Intent intent = new Intent(activity, UserEvaluationActivity.class);
                intent.putExtra("consultId",homepageInfo.getConsult().getId());
                startActivity(intent);
                break;
            case R.id.iv_icon:
                // The counsellor's full profile text (DoctorPersonalInfoDetailActivity reads it from "ENTITY").
                if (homepageInfo != null) {
                    startActivity(new Intent(activity, DoctorPersonalInfoDetailActivity.class).putExtra("ENTITY", homepageInfo.getConsult()));
                }
                break;
            case R.id.fanhui:
                finish();
                break;
            case R.id.guanzhu:
                // Asks for the opposite of the current state; isFollowed is not changed here, but
                // only when followCallback gets a successful reply.
                sendRequest(new FellowRequest(database.getUserId(), consultId,
                        !isFollowed).setCallback(followCallback));
                // The follow event is tracked only when the tap asks to follow, not when it asks
                // to unfollow.
                if(!isFollowed){
                    AnalyticsEvents.trackConsultFellow(this,homepageInfo.getConsult().getRealName());
                }
                break;
        }
    }

    private JsonRequest.ResultListener<DoctorHomepageRequest.DoctorHomepageResponse>
            homepageCallback = new JsonRequest.ResultListener<DoctorHomepageRequest.DoctorHomepageResponse>() {
        @Override
        public void onResult(boolean success, DoctorHomepageRequest.DoctorHomepageResponse response) {
            dismissLoading();
            // A failed transport or a server-side failure both show the response message and close
            // the screen.
            if (success && response.isSuccess()) {
                contentLayout.setVisibility(View.VISIBLE);
                homepageInfo = response.homepage;
                if (homepageInfo == null) {
                    showToast("程序异常 ， 没有请求到数据");
                    finish();
                } else {

                    ImageLoaderManager instance = ImageLoaderManager.getInstance(activity);
                    // The consultId is appended as a query parameter to the logo URL; once the
                    // bitmap arrives it is set on the icon and a blurred copy becomes the page
                    // background.
                    instance.getImageLoader().displayImage(homepageInfo.getConsult().getLogo() + "?consultId=" + consultId, iconView,
                            instance.getDocOptions(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    ((ImageView) view).setImageBitmap(bitmap);
                                    // Passes 12 to BitmapUtils.blurBitmap and wraps the result as
                                    // a drawable for the background layout.
                                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.blurBitmap(DoctorDetailActivity.this, bitmap, 12)));
                                }
                            }
                    );

                    nameText.setText(homepageInfo.getConsult().getRealName());
                    areaText.setText(homepageInfo.getConsult().getCity());
                    briefText.setText(homepageInfo.getConsult().getBrief());
                    if (!TextUtils.isEmpty(homepageInfo.getConsult().getDescript())) {
                        descriptionText.setText(homepageInfo.getConsult().getDescript());
                        // More than three lines shows the expand control and caps the text at
                        // three lines; fewer lines hide the control because nothing is cut off.
                        if (descriptionText.getLineCount() > 3) {
                            expandLayout.setVisibility(View.VISIBLE);
                            expandIcon.setImageResource(R.drawable.ic_expand_large_holo_light);
                            expandText.setText("查看全部");
                            expandLayout.setVisibility(View.VISIBLE);
                            descriptionText.setMaxLines(3);
                        } else {
                            expandLayout.setVisibility(View.GONE);
                        }
                    } else {
                        descriptionText.setVisibility(View.GONE);
                        expandLayout.setVisibility(View.GONE);
                    }
                    // Sets the initial icon and the isFollowed flag that the follow click toggles
                    // against.
                    if (homepageInfo.isFellow()) {
                        followIcon.setBackgroundResource(R.drawable.guanzhu);
                        isFollowed = true;
                    } else {
                        followIcon.setBackgroundResource(R.drawable.guanzhu1);
                        isFollowed = false;
                    }
                    addGoodAtViews(homepageInfo);

                    degreeText.setText(homepageInfo.getConsult().getDegreeString());

                    //页面显示
                    String display = homepageInfo.getDisplay();
                    // Only the second comma-separated field of the display string is used; for
                    // example "x,2" gives 2 and shows the products.
                    int isshow = Integer.parseInt(display.split(",")[1]);
                    switch (isshow) {
                        case 0:
                        case 1:
                            // For 0 or 1 the shared product list is emptied and the product block
                            // and the text above it are hidden; any value other than 0, 1 or 2
                            // leaves the views as they are.
                            homepageInfo.getProductList().clear();
                            productLayout.setVisibility(View.GONE);
                            seriousText.setVisibility(View.GONE);
                            break;
                        case 2:
                            productLayout.setVisibility(View.VISIBLE);
                            // The adapter keeps the same list that homepageInfo holds, and the
                            // view holders index into that list by page position.
                            productPager.setAdapter(new ProductPagerAdapter(homepageInfo.getProductList()));
                            break;
                    }
                    // A null evaluation list hides the whole evaluation section, while any list,
                    // even an empty one, is given to the adapter.
                    if (homepageInfo.getEvaluates() != null) {
                        DoctorEvaluationAdapter adapter = new DoctorEvaluationAdapter(homepageInfo.getEvaluates(), activity);
                        evaluateListView.setAdapter(adapter);

                    } else {
                        evaluateLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                showToast(response.message);
                finish();
            }
        }
    };
    /**
     * List of evaluations filled by homepageCallback; it is declared here but assigned in
     * initViews.
     */
    private ScrollViewWithListView evaluateListView;


    /**
     * Lays the counsellor's labels out in rows of inflated views, filling the TextView children of
     * each row from left to right.
     */
    private void addGoodAtViews(DoctorHomepageInfoBean healerBean) {
        ArrayList<String> labels = healerBean.getConsultType();
        if (labels != null && !labels.isEmpty()){
            // The row count is a ceiling division by three; for example 7 labels give 7 / 3 = 2
            // with a remainder of 1, so there are 3 rows.
            int rows = labels.size() / 3;
            if (labels.size() % 3 != 0) {
                rows += 1;
            }
            int labelSize = labels.size();
            int labelIndex = 0;
            for (int i = 0 ; i < rows ; i++) {
                View view = View.inflate(this,R.layout.layout_doctor_detail_goodat, null);
                ViewGroup v = (ViewGroup) view;
                for (int j = 0 ; j < v.getChildCount() ; j++) {
                    TextView textView = (TextView) v.getChildAt(j);
                    // Once the labels run out, the remaining children in the last row are left
                    // untouched; with 7 labels only the first child of the third row is filled.
                    if (labelIndex < labelSize) {
                        textView.setText(labels.get(labelIndex++));
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                goodAtLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // There are three bands: at the top the bar is transparent with a white back icon, inside
        // headerHeight it fades in, and past that it is fully opaque.
        if (y <= 0) {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleText.setTextColor(getResources().getColor(R.color.transparent));
            backButton.setImageResource(R.drawable.ic_back_white);
        } else if (y > 0 && y <= headerHeight) {
            // Alpha grows linearly with the scroll; with headerHeight 250 and y 125, it is 125 /
            // 250 * 255 = 127.5, truncated to 127.
            float alpha = (float) y / headerHeight * 255;
            backButton.setImageResource(R.drawable.fanhui);
            titleLayout.setBackgroundColor(Color.argb((int) alpha, 239, 236, 231));
            titleText.setTextColor(Color.argb((int) alpha, 0, 0, 0));
            titleText.setText("咨询师详情");
        } else {
            // The back icon is not set in this band, so it keeps the dark icon set while the
            // scroll passed through the middle band.
            titleLayout.setBackgroundColor(Color.argb(255, 239, 236, 231));
            titleText.setTextColor(Color.argb(255, 0, 0, 0));
            titleText.setText("咨询师详情");
        }
    }

    /**
     * Binds one product per page and also creates the matching title view in productTitleLayout,
     * whose child index equals the page position.
     */
    private class ProductPagerAdapter extends RecyclingPagerAdapter {

        ArrayList<ProductBean> products;

        public ProductPagerAdapter(ArrayList<ProductBean> products) {
            this.products = products;
        }

        @Override
        public int getCount() {
            // The page count comes from CollectionUtil.size over the list that was passed in.
            return CollectionUtil.size(products);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ProductViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(DoctorDetailActivity.this).inflate(R.layout.item_product_content, container, false);
                holder = new ProductViewHolder();
                convertView.setTag(holder);

                holder.icon = (ImageView) ViewUtils.findView(convertView, R.id.iv_itemProduct_icon);
                holder.brief = (TextView) ViewUtils.findView(convertView, R.id.tv_itemProduct_brief);
                holder.count = (TextView) ViewUtils.findView(convertView, R.id.tv_itemProduct_count);
                holder.price = (TextView) ViewUtils.findView(convertView, R.id.tv_itemProduct_price);
                holder.hasPay = (TextView) ViewUtils.findView(convertView,R.id.tv_itemProduct_hasPay);
                holder.star = (TextView) ViewUtils.findView(convertView,R.id.tv_itemProduct_star);
                holder.payButton = (Button) ViewUtils.findView(convertView,R.id.bt_itemProduct_pay);
                // Each holder is its own click listener, so a recycled view keeps working once its
                // position field is updated.
                holder.payButton.setOnClickListener(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            // Updated on every bind because a recycled view can hold a different page; the click
            // handler and the transformer both read it.
            holder.position = position;

            final ProductBean product = products.get(position);

            TextView titleTextView;
            // A title is created the first time a position at or past the current child count is
            // bound; later binds of that position reuse the child at the same index.
            if (position >= productTitleLayout.getChildCount()) {
                titleTextView = (TextView) LayoutInflater.from(DoctorDetailActivity.this)
                        .inflate(R.layout.view_tv_product_title, productTitleLayout,false);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                productTitleLayout.addView(titleTextView, layoutParams);

                // New titles start shifted right by half the strip width and dimmed to 0.4; for a
                // 1000 px strip that is 500 px, until the transformer moves them.
                titleTextView.setTranslationX(productTitleLayout.getWidth() >> 1);
                titleTextView.setAlpha(0.4f);
            } else {
                titleTextView = (TextView) productTitleLayout.getChildAt(position);
            }

            titleTextView.setText(product.getProductName());
            holder.brief.setText(product.getBrief());
            holder.count.setText(String.valueOf(product.getCount()));
            holder.star.setText(String.valueOf(product.getOverall()));
            // The amount goes through TextHelper.centsToYuan and is framed with a currency sign
            // and a per-session suffix.
            holder.price.setText("￥" + TextHelper.centsToYuan(String.valueOf(product.getAmount())) + "/次");

            //可使用的套餐:1可以使用
            int enterpriseUsable = product.getEnterpriseUsable();
            //是否可以续购，1可以
            int isChange = homepageInfo.getIsChange();
            //商家是否开启了免费，1开启
            int isenpay = homepageInfo.getIsenpay();
            // The button state is decided in order: an isSwitch of 2 disables it first; then, with
            // isenpay at 1, a usable product enables booking; otherwise isChange decides whether
            // buying is allowed.
            if(product.getIsSwitch() == 2){
                holder.hasPay.setVisibility(View.GONE);
                holder.payButton.setAlpha(0.4f);
                holder.payButton.setClickable(false);
                holder.payButton.setText("立即购买");
            } else if(isenpay == 1){
                if(enterpriseUsable == 1){
                    //还有机会使用，可以免费使用
                    holder.hasPay.setVisibility(View.VISIBLE);

                    holder.payButton.setAlpha(1.0f);
                    holder.payButton.setClickable(true);
                    holder.payButton.setText("马上预约");
                } else if(isChange == 1) {
                    //机会已用完,可以续购
                    holder.hasPay.setVisibility(View.GONE);

                    holder.payButton.setAlpha(1.0f);
                    holder.payButton.setClickable(true);
                    holder.payButton.setText("立即购买");
                } else {
                    //机会已用完,不可以续购
                    holder.hasPay.setVisibility(View.GONE);

                    holder.payButton.setAlpha(0.4f);
                    holder.payButton.setClickable(false);
                    holder.payButton.setText("立即购买");
                }
            } else if(isChange == 1) {
                //非免费套餐,可以续购
                holder.hasPay.setVisibility(View.GONE);

                holder.payButton.setAlpha(1.0f);
                holder.payButton.setClickable(true);
                holder.payButton.setText("立即购买");
            } else {
                //非免费套餐,不可以续购
                holder.hasPay.setVisibility(View.GONE);

                holder.payButton.setAlpha(0.4f);
                holder.payButton.setClickable(false);
                holder.payButton.setText("立即购买");
            }

            // Only product types 2, 7 and 8 set an icon; any other type keeps whatever image the
            // view already had.
            switch (product.getProductType()) {
                case 2:
                    holder.icon.setImageResource(R.drawable.tuwenzixun_fuwu1);
                    break;
                case 7:
                    holder.icon.setImageResource(R.drawable.dianhuayuyue_fuwu1);
                    break;
                case 8:
                    holder.icon.setImageResource(R.drawable.xianxiayuyue_fuwu1);
                    break;
            }

            return convertView;
        }

        /**
         * Holds the page's views and its current position, and on a pay click picks the
         * reservation path from the same flags that getView used.
         */
        class ProductViewHolder implements View.OnClickListener{
            ImageView icon;
            TextView brief;
            TextView count;
            TextView star;
            TextView price;
            TextView hasPay;
            Button payButton;
            int position;

            @Override
            public void onClick(View v) {
                // Reads from homepageInfo's product list, which is the list the adapter was built
                // with, so the position indexes the same item.
                ProductBean bean = homepageInfo.getProductList().get(position);
               // The isSwitch check is repeated here, so an isSwitch of 2 shows a message and
               // never starts a reservation.
               if(bean.getIsSwitch() == 2){
                   showToast(getString(R.string.no_work_no_pay));
               } else if(homepageInfo.getIsenpay() == 1 && bean.getEnterpriseUsable() == 1) {
                   //商家开启了免费业务分配  并且套餐可以使用
                   switch (bean.getProductType()){
                       // Types 2, 7 and 8 all start a reservation with false as the last argument,
                       // while any other type does nothing on this path.
                       case 2:
                           CreateReservationActivity.startWithSelf(activity, questionType, bean,
                                   homepageInfo.getConsult().getRealName(), false);
                           break;
                       case 7:
                       case 8:
                           CreateReservationActivity.startWithSelf(activity, questionType, bean,
                                   homepageInfo.getConsult().getRealName(), false);
                           break;
                   }
                } else {
                   //否则购买套餐
                   CreateReservationActivity.startWithSelf(activity, questionType, bean,
                           homepageInfo.getConsult().getRealName(), true);
               }
            }
        }

    }

    private JsonRequest.ResultListener<FellowRequest.FellowResponse>
            followCallback = new JsonRequest.ResultListener<FellowRequest.FellowResponse>() {
        @Override
        public void onResult(boolean success, FellowRequest.FellowResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                // The reply's adding flag, not the value that was sent, decides the icon and the
                // new isFollowed state.
                if (response.adding) {
                    showToast("关注成功");
                    followIcon.setBackgroundResource(R.drawable.guanzhu);
                    isFollowed = true;
                } else {
                    showToast("取消关注");
                    followIcon.setBackgroundResource(R.drawable.guanzhu1);
                    isFollowed = false;
                }
            } else {
                showToast(response.message);
            }
        }
    };


    /**
     * Moves and fades each page's title so that the centred page has its title fully opaque and
     * near the middle, while its neighbours are dimmed.
     */
    public class AlphaPageTransformer implements ViewPager.PageTransformer {

        private final int screenWidth;
        private final int halfWidth;

        public AlphaPageTransformer() {
            screenWidth = DisplayUtils.getScreenWidth();
            // Half the screen width; for example 1080 gives 540, the title's shift per page of
            // offset.
            halfWidth = screenWidth >> 1;
        }

        @Override
        public void transformPage(View view, float position) {
            // The page view's tag is the holder set in getView, and its position selects the title
            // child to adjust.
            ProductPagerAdapter.ProductViewHolder holder = (ProductPagerAdapter.ProductViewHolder) view.getTag();
            TextView titleTextView = (TextView) productTitleLayout.getChildAt(holder.position);

            // Beyond two pages away, on either side, the title is hidden; between one and two
            // pages away it stays at 0.4.
            if (position < -1) {
                if (position <= -2) {
                    titleTextView.setAlpha(0);
                } else {
                    titleTextView.setAlpha(0.4f);
                }
            } else if (position <= 0) {
                // Within one page, alpha is 0.4 plus 0.6 times the closeness; at -0.5 that is 0.4
                // + 0.5 * 0.6 = 0.7, and the title sits at 540 * -0.5 = -270 px.
                titleTextView.setAlpha(0.4f + (position + 1) * 0.6f);
                titleTextView.setX(halfWidth * position);
            } else if (position <= 1) {
                // Mirrors the left side: at 0.25 the alpha is 0.4 + 0.75 * 0.6 = 0.85, and at 1 it
                // falls back to 0.4.
                titleTextView.setAlpha(0.4f + (1 - position) * 0.6f);
                titleTextView.setX(halfWidth * position);
            } else if (position >= 2) {
                titleTextView.setAlpha(0);
            } else {
                // Reached only for positions strictly between 1 and 2.
                titleTextView.setAlpha(0.4f);
            }
        }
    }

    /**
     * After a page is selected, dims the titles on each side of it to 0.4, checking the child
     * count so that a title not yet created is skipped.
     */
    private void setPageChangeListener() {
        productPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 has no left neighbour, and the upper bound keeps the lookup inside
                // the titles created so far.
                if (position > 0 && position < productTitleLayout.getChildCount()) {
                    productTitleLayout.getChildAt(position - 1).setAlpha(0.4f);
                }

                if (position + 1 < productTitleLayout.getChildCount()) {
                    productTitleLayout.getChildAt(position + 1).setAlpha(0.4f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
