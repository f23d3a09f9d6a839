/*
 * Shows a carousel of test banners and a grid of test categories, both loaded through the shared
 * PingListPresenter. onCreateView builds the ContentDialog view, and initViews starts the load and
 * puts up a loading dialog. The presenter answers through onLoadSuccess or onLoadError, and both
 * close the dialog. Success stores the entity in testInfo, hands the picture URLs to the banner
 * and the category list to the grid. A banner click later reads testInfo to turn the clicked
 * position into a scale id. The banner scrolls only while the fragment is visible.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ScaleTestInterestActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.adapter.ListAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.TestCenterMainBannerEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePing1Entity;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePint2Entity;
import com.valtatia.ylxl.enterprise.customer.presenter.PingListPresenter;
import com.valtatia.ylxl.enterprise.customer.presenter.TestCallback;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.widget.BannerListener;
import com.valtatia.ylxl.enterprise.customer.widget.BannerView;
import com.valtatia.ylxl.enterprise.customer.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class QuWeiTestFragment extends Fragment implements TestCallback, BannerListener {
    private ContentDialog contentDialog;
    private GridView gridView;
    private PingListPresenter presenter;
    ListDataHelper listDataHelper ;
    /**
     * Set only in onLoadSuccess; onBannerClick indexes its pictures with the same position as the
     * URL list given to the banner.
     */
    private TestQuWeiCePing1Entity testInfo;
    private List<TestQuWeiCePint2Entity> items;
    private ListAdapter<TestQuWeiCePint2Entity> adapter;
    /**
     * Created when the field is initialised, holding this fragment; it handles taps on grid cells.
     */
    AdapterItemListener<TestQuWeiCePint2Entity> itemListener = new QuWeiItemHolder(this);
    private LoadingDialog loadingDialog;
    private BannerView bannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentDialog = new ContentDialog(getActivity(), false);
        contentDialog.setContentView(R.layout.quwei_layout);
        presenter = PingListPresenter.getInstance(getActivity());
        listDataHelper = ListDataHelper.getInstance(getActivity());
        initViews();
        return contentDialog;
    }
    private void initViews(){
        AnalyticsEvents.trackFunTestTap(getActivity());
        // The grid stays empty until onLoadSuccess gives it an adapter.
        gridView = (GridView) contentDialog.findViewById(R.id.gv_quwei_container);

        bannerView = new BannerView(getActivity(), 140);
        FrameLayout container = (FrameLayout) contentDialog.findViewById(R.id.CviewPager_quweiTest);
        // The banner's view goes inside the frame in the layout; clicks come back through
        // onBannerClick.
        container.addView(bannerView.getView());

        bannerView.setOnBannerClickListener(this);
        presenter.loadData(this);
        loadingDialog = new LoadingDialog(getActivity());
        // Stays up until onLoadSuccess or onLoadError dismisses it.
        loadingDialog.showWithMessage(getString(R.string.loading));
    }

    @Override
    public void onBannerClick(int position) {
        // A user id of -1 means no login, so the login screen opens instead of the test.
        if(AppPreferences.getInstance().getUserId() == -1){
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }else {
            AnalyticsEvents.trackBannerClick(getActivity());
            // The banner position is the index into entity.getPictures(), because the URL list was
            // built in the same order.
            ScaleTestInterestActivity.start(getActivity(), testInfo.getPictures().get(position)
                    .getScaleId());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onLoadSuccess(TestQuWeiCePing1Entity entity) {
        // Skips every view update once the fragment has left its activity (removed or destroyed).
        if(isAdded()){
            loadingDialog.dismiss();
            testInfo = entity;
            ArrayList<String> urlList = new ArrayList<>();
            // One URL per picture in list order, so banner position n shows picture n.
            for(TestCenterMainBannerEntity scale: entity.getPictures()) {
                urlList.add(scale.getUrl());
            }

            bannerView.setImageUrls(urlList);
            bannerView.startScroll();


            items = entity.getTypes();
            // The adapter wraps entity's list of types, and itemListener handles taps on its
            // cells.
            adapter = new ListAdapter<>(getActivity(), items, itemListener);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void onLoadError(String error) {
        // As onLoadSuccess: nothing is shown once the fragment has left its activity.
        if(isAdded()){
            loadingDialog.dismiss();
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Scrolling stops while the fragment is hidden and starts again when it is shown.
        if(hidden){
            bannerView.stopScroll();
        }else{
            bannerView.startScroll();
        }
    }


}
