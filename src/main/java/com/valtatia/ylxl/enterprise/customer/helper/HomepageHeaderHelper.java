/*
 * Builds and drives the home page header shown as a RecyclerView item: the constructor inflates
 * the header layout and wires six shortcut tiles and an auto-playing banner to this object.
 * setData swaps in new banner entries and titles, then refreshViews fills two brief texts from the
 * titles, restarts the banner, and posts onDataChanged to the main handler. Tile taps in onClick
 * open a fixed screen chosen by view id. Banner taps in OnBannerClick either open a screen at once
 * or send a request through the activity, and the matching callback opens the screen when the
 * response arrives.
 */
package com.valtatia.ylxl.enterprise.customer.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorDetailActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartPlayActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyXinLiDayWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OneTestListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OneWebActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuWeiCePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WeiCourseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WeiCourseVideoNativeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.XinLiRiBaoActivity;
import com.valtatia.ylxl.enterprise.customer.activity.XinliConsulatsActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ZhuanYeCePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ZhuanYeScaleBriefActivity;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.HomePagerBannerEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CourseTypeRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ListenInfoByIdRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.QuWeiCePingByIdRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import java.util.ArrayList;
import java.util.List;

import glong.util.ViewUtils;

/**
 * Acts as its own view holder, tile click listener and banner click listener, so taps always read
 * the bannerBeans most recently stored by setData.
 */
public class HomepageHeaderHelper extends RecyclerView.ViewHolder implements View.OnClickListener, com.youth.banner.listener.OnBannerListener {

    private Banner banner;
    private TextView consultBriefText;
    private TextView testBriefText;
    /**
     * Read by index in refreshViews: index 2 feeds the consult brief and index 1 feeds the test
     * brief.
     */
    private List<String> bannerTitles;
    /**
     * Given to the banner as its images and indexed by banner position in OnBannerClick, so the
     * position of each entry must match what the banner shows.
     */
    private List<HomePagerBannerEntity> bannerBeans;

    /**
     * Serves as the context for intents, the sender for requests, and the owner of the loading and
     * toast UI used by the callbacks.
     */
    private BaseActivity activity;
    /**
     * Optional; when set, it is notified after each refresh that setData triggers.
     */
    private HeaderListener listener;

    public interface HeaderListener {
        public void onDataChanged();
    }

    public void setListener(HeaderListener l) {
        listener = l;
    }

    /**
     * The view is inflated with attachToRoot false because the RecyclerView attaches item views
     * itself; initViews must run after super so that itemView exists.
     */
    public HomepageHeaderHelper(BaseActivity activity, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.view_homepage_head, parent, false));
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // Each tile routes its click to onClick, which picks the target screen by view id.
        ViewUtils.findViewOnClick(itemView, R.id.ll_homepage_qPlay, this);
        ViewUtils.findViewOnClick(itemView, R.id.ll_homepage_readInfo, this);
        ViewUtils.findViewOnClick(itemView, R.id.ll_homepage_scaleVip, this);
        ViewUtils.findViewOnClick(itemView, R.id.ll_homepage_watchCourse, this);
        ViewUtils.findViewOnClick(itemView, R.id.ll_homepage_consult, this);
        ViewUtils.findViewOnClick(itemView, R.id.ll_homepage_test, this);

        consultBriefText = (TextView) ViewUtils.findView(itemView, R.id.tv_homepage_consultBrief);
        testBriefText = (TextView) ViewUtils.findView(itemView, R.id.tv_homepage_testBrief);
        banner = (Banner) ViewUtils.findView(itemView, R.id.banner_homepage);

        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.isAutoPlay(true);
        banner.setDelayTime(2000);
        banner.setBannerAnimation(Transformer.Default);
        banner.setOnBannerListener(this);
        // The banner passes each item of bannerBeans to this loader as path, so only
        // HomePagerBannerEntity values get an image loaded; any other value leaves the ImageView
        // as it is.
        banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (path instanceof HomePagerBannerEntity){
                    ImageLoaderManager manager = ImageLoaderManager.getInstance(context);
                    manager.getImageLoader().displayImage(((HomePagerBannerEntity)path).getImgUrl(), imageView, manager.getQuweiOptions());
                }
            }
        });
    }

    /**
     * The lists are compared by reference, not by content: passing the same list objects again
     * after changing them does not refresh, while a new object for either argument replaces both
     * and refreshes.
     */
    public void setData(List<HomePagerBannerEntity> bannerBeans, List<String> mBannerTitles) {
        if (this.bannerBeans != bannerBeans || this.bannerTitles != mBannerTitles) {
            this.bannerBeans = bannerBeans;
            this.bannerTitles = mBannerTitles;
            refreshViews();
        }
    }

    private void refreshViews() {
        // Texts and banner are guarded separately, so a bad titles list still lets the banner
        // restart; with a two-entry list, get(2) throws before get(1) runs, so neither text
        // changes and the error is only logged.
        try {
            consultBriefText.setText(bannerTitles.get(2));
            testBriefText.setText(bannerTitles.get(1));
        } catch (Exception e) {
            Logger.logErrorWithTag("HomepageHeaderHelper", e);
        }
        try {
            banner.setImages(bannerBeans);
            banner.start();
        } catch (Exception e) {
            Logger.logErrorWithTag("HomepageHeaderHelper", e);
        }
        // Posted rather than called directly, so the listener runs on a later turn of the main
        // loop after this refresh has returned.
        if (listener != null) {
            MyApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case starts one screen; only the scaleVip tile starts its screen without first
        // sending an analytics event, and ids outside these cases do nothing.
        switch (v.getId()) {
            case R.id.ll_homepage_scaleVip:
                intent = new Intent(activity, OneTestListActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ll_homepage_qPlay:
                AnalyticsEvents.trackPsychAdjustFunTest(activity);
                activity.startActivity(new Intent(activity, QuWeiCePingActivity.class));
                break;
            case R.id.ll_homepage_readInfo:
                AnalyticsEvents.trackDailyTap(activity);
                intent = new Intent(activity, XinLiRiBaoActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ll_homepage_watchCourse:
                AnalyticsEvents.trackMainWeicourseClick(activity);
                intent = new Intent(activity, WeiCourseActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ll_homepage_test:
                AnalyticsEvents.trackMainPsychTest(activity);
                intent = new Intent(activity, ZhuanYeCePingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ll_homepage_consult:
                AnalyticsEvents.trackMakeConsultClick(activity);
                intent = new Intent(activity, XinliConsulatsActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void OnBannerClick(int pos) {
        // pos indexes bannerBeans directly; a null entry is skipped without tracking or
        // navigation.
        HomePagerBannerEntity bannerBean = bannerBeans.get(pos);
        if (bannerBean != null) {
            AnalyticsEvents.trackBannerClick(activity);
            // Types 1 to 4 open a screen at once with the content id, and types 5 to 7 first send
            // a request whose callback opens the screen; any other type is tracked but does
            // nothing more.
            switch (bannerBean.getType()) {
                case 1:
                    DoctorDetailActivity.start(activity, bannerBean.getContentId());
                    break;
                case 2:
                    // One_Info is chosen only when getInfoType() is 2, otherwise Info; the collect
                    // flag passed on is true only when getCollect() is 1.
                    StatisticsType type = StatisticsType.Info;
                    if (2 == bannerBean.getInfoType()) {
                        type = StatisticsType.One_Info;
                    }
                    MyXinLiDayWebViewActivity.start(activity, bannerBean.getContentId(), type, bannerBean.getCollect() == 1, bannerBean.getForwardUrl());
                    break;
                case 3:
                    ZhuanYeScaleBriefActivity.start(activity, bannerBean.getContentId());
                    break;
                case 4:
                    // Opens the same screen as type 2 but is always tagged Info_AD.
                    MyXinLiDayWebViewActivity.start(activity, bannerBean.getContentId(), StatisticsType.Info_AD, bannerBean.getCollect() == 1, bannerBean.getForwardUrl());
                    break;
                case 5:
                    activity.sendRequest(new QuWeiCePingByIdRequest(bannerBean.getContentId()).setCallback(webCallback));
                    break;
                case 6:
                    // The course and listen requests also carry the user id stored in
                    // AppPreferences.
                    activity.sendRequest(new CourseTypeRequest(AppPreferences.getInstance().getUserId(), bannerBean.getContentId()).setCallback(courseCallback));
                    break;
                case 7:
                    activity.sendRequest(new ListenInfoByIdRequest(AppPreferences.getInstance().getUserId(), bannerBean.getContentId()).setCallback(songCallback));
                    break;
            }
        }
    }

    /**
     * Each callback first dismisses the activity's loading indicator, and on a failed call or an
     * unsuccessful result shows the result message and stops.
     */
    private JsonRequest.ResultListener<CourseTypeRequest.CourseTypeResponse> courseCallback = new JsonRequest.ResultListener<CourseTypeRequest.CourseTypeResponse>() {
        @Override
        public void onResult(boolean success, CourseTypeRequest.CourseTypeResponse result) {
            activity.dismissLoading();
            if (!success || !result.isSuccess()) {
                activity.showToast(result.message);
                return;
            }
            // Course type 2 opens the course url in the web screen; any other type opens the
            // native video screen by course id.
            if (2 == result.type) {
                OneWebActivity.start(activity, result.courseId, result.courseUrl, null,
                        StatisticsType.One_College);
            } else {
                WeiCourseVideoNativeActivity.launch(activity, result.courseId);
            }
        }
    };

    private JsonRequest.ResultListener<ListenInfoByIdRequest.ListenInfoByIdResponse> songCallback = new JsonRequest.ResultListener<ListenInfoByIdRequest.ListenInfoByIdResponse>() {
        @Override
        public void onResult(boolean success, ListenInfoByIdRequest.ListenInfoByIdResponse result) {
            activity.dismissLoading();
            if (!success || !result.isSuccess()) {
                activity.showToast(result.message);
                return;
            }
            // The player screen takes a list plus a start position, so the single song is wrapped
            // in a one-item list and played from position 0.
            ArrayList<Object> songEntitys = new ArrayList<>();
            songEntitys.add(result.song);
            Intent intent = new Intent(activity, ListenHeartPlayActivity.class);
            intent.putExtra("POSITION", 0);
            intent.putExtra("songEntitys", songEntitys);
            activity.startActivity(intent);
        }
    };
    private JsonRequest.ResultListener<QuWeiCePingByIdRequest.QuWeiCePingByIdResponse> webCallback = new JsonRequest.ResultListener<QuWeiCePingByIdRequest.QuWeiCePingByIdResponse>() {
        @Override
        public void onResult(boolean success, QuWeiCePingByIdRequest.QuWeiCePingByIdResponse result) {
            activity.dismissLoading();
            if (!success || !result.isSuccess()) {
                activity.showToast(result.message);
                return;
            }
            MyWebViewActivity.start(activity, result.webUrl, null, true, null, null, null, 0, false, null);
        }
    };
}
