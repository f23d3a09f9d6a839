/*
 * Runs the professional-test screen: a banner carousel above a grid of scales, both filled from
 * PingListPresenter results. A pull-down asks for page 1 and replaces everything, while a pull-up
 * asks for the page after pageNumber and appends it. The isRefreshing flag set before each request
 * tells onDataLoaded and onError which case they are finishing. Tapping a banner checks login and
 * the user's birth date and sex, then records a visit. When VisitService answers through
 * onCollectChanged, DScaleTestActivity opens with the values saved at tap time. The layout lives
 * inside a ContentDialog that onCreateView builds and returns.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.a.DataCache;
import com.valtatia.ylxl.enterprise.customer.activity.DScaleTestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ModifyRecordActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.adapter.ListAdapter;
import com.valtatia.ylxl.enterprise.customer.e.PingListView;
import com.valtatia.ylxl.enterprise.customer.e.VisitCallback;
import com.valtatia.ylxl.enterprise.customer.e.VisitService;
import com.valtatia.ylxl.enterprise.customer.entity.TestCenterMainBannerEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestCenterScaleItemEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestZhuanYeCePing1Entity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.presenter.PingListPresenter;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.BannerView;
import com.valtatia.ylxl.enterprise.customer.widget.BannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业测评. 量表fragment
 */
public class ZhuanYeTestFragment extends Fragment implements
        VisitCallback, PingListView, PullToRefreshView.HeaderRefreshListener,PullToRefreshView.FooterRefreshListener, BannerListener {

    /**
     * Total scale count from the last response; bindScaleList compares it with the loaded count to
     * decide whether pull-up is allowed.
     */
    private int totalCount = 0;

    /**
     * Read once when the fragment object is constructed and sent as the first argument of every
     * loadPage call; nothing here updates it after a later login.
     */
    int regionId = AppPreferences.getInstance().getUserId();

    private PullToRefreshView refreshView;

    private boolean isCollected;

    private List<TestCenterScaleItemEntity> scaleItems;

    private ListAdapter<TestCenterScaleItemEntity> scaleAdapter;
    // 轮播图管理类
    private BannerView bannerView;

    private int pageNumber = 1;

    AppPreferences userStore;

    private ContentDialog dialog;

    private PingListPresenter scaleService;

    VisitService visitService;

    ListDataHelper locationService;
    
    TestZhuanYeCePing1Entity testData;
    //用于标记是否点击了banner
    boolean bannerClicked;
    //量表id
    int scaleId;
    //被点击的量表的intro
    String scaleIntro;
    //量表类型
    int typeId;

	private GridView gridView;
	
	private ArrayList<TestCenterScaleItemEntity> scaleList;

	/**
	 * Starts true, so a response that no pull-up preceded takes the replace path in onDataLoaded.
	 */
	private boolean isRefreshing = true;

    /**
     * The views belong to the dialog, so onCreateView must set its content view before calling
     * this.
     */
    private void initViews() {
    	gridView = (GridView) dialog.findViewById(R.id.gv_psy_container);
    	refreshView = (PullToRefreshView) dialog.findViewById(R.id.ptrv_psyTest_refresh);
    	
    	bannerView = new BannerView(getActivity(), 140);
    	((FrameLayout) dialog.findViewById(R.id.CviewPager_psyTest)).addView(bannerView.getView());
    	bannerView.setListener(this);
    	
    	// 设置下拉刷新
        refreshView.setPullDown(true);
        // Pull-up stays off until bindScaleList finds that fewer scales are loaded than the total.
        refreshView.setPullUp(false);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        // Requested last, after the listeners and the banner are set up.
        refreshView.headerRefreshing();
    }
    
    //量表列表
    private void bindScaleList() {
	   // If the total cannot be read, the previous totalCount is kept, which is 0 before any
	   // successful read.
	   try {
		   totalCount = testData.getScales().getTotalCount();
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
	   // Pull-up is allowed only while fewer scales are loaded than the total: 20 loaded of 45
	   // turns it on, and 45 of 45 turns it off.
	   refreshView.setPullUp(testData.getScales().getList().size() < totalCount);
	   scaleItems = testData.getScales().getList();
	   // A new adapter is built over the current list each time, both after a refresh and after an
	   // appended page.
	   scaleAdapter = new ListAdapter<TestCenterScaleItemEntity>(getActivity(), scaleItems, bannerAdapter);
	   gridView.setAdapter(scaleAdapter);
    }

    /**
     * Row listener for the scale grid, handed to every adapter made in bindScaleList.
     */
    AdapterItemListener<TestCenterScaleItemEntity> bannerAdapter = new ScaleItemListener(this);
	
    
	@Override
	public void onBannerClick(int position) {

		// A user id of -1 is treated as not logged in, and the user is sent to LoginActivity
		// instead.
		if (AppPreferences.getInstance().getUserId() == -1) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		
       Long birth = userStore.getLoginUser().userInfo.birthDate;
       String birthDate = birth == null ? null : DateUtils2.formatDate(birth);
       Integer sexValue = userStore.getLoginUser().userInfo.sex;
       // A missing sex becomes -1, so the check below fails when either the birth date or the sex
       // is absent.
       int sex = sexValue == null ? -1 : sexValue;

       if (!TextUtils.isEmpty(birthDate) && sex != -1) {
    	   // These values are stored because the test screen opens later, in onCollectChanged,
    	   // when the visit reply arrives; position indexes the same pictures list that supplied
    	   // the banner URLs.
    	   bannerClicked = true;
    	   typeId = testData.getTypeId();
    	   scaleId = testData.getPictures().get(position).getScaleId();
    	   scaleIntro = testData.getPictures().get(position).getScaleIntro();
    	   visitService.recordVisit(testData.getPictures().get(position).getId(), 2, this);
    	   MobclickAgent.onEvent(getActivity(), "main_test_professScrollTap");

       }else{
           //没有录入个人档案信息，需要用户录入信息
           Toast.makeText(getActivity(), R.string.record_not_null, Toast.LENGTH_SHORT).show();
           startActivity(new Intent(getActivity(), ModifyRecordActivity.class));
       }
	}
	

	@SuppressLint("NewApi")
	@Override
	public void onDataLoaded(TestZhuanYeCePing1Entity data) {
		// Results arriving after the fragment has left its activity (removed or destroyed) are dropped.
		if (!isAdded()) {
			return;
		}
		
		//代表刷新
		if (isRefreshing) {
			// The replace path resets paging, keeps the whole response in testData and copies its
			// scales into a fresh scaleList, to which later pages are appended.
			pageNumber = 1;
			testData = data;
			scaleList = new ArrayList<TestCenterScaleItemEntity>();
	       ArrayList<String> bannerList = new ArrayList<String>();
	       for (TestCenterMainBannerEntity entity : data.getPictures()) {
	           bannerList.add(entity.getUrl());
	       }
	       scaleList.addAll(data.getScales().getList());
	       //缓存数据
	       DataCache dataCache = DataCache.getInstance();
	       // The copied list is also put in DataCache, registered under TestCenterScaleItemEntity.
	       dataCache.setEntityClass(TestCenterScaleItemEntity.class);
	       dataCache.put(scaleList);
	       
	       // Banner URLs are added in picture order, so banner position n matches
	       // getPictures().get(n) in onBannerClick.
	       bannerView.setData(bannerList);
           bannerView.startPlay();
	       bindScaleList();
			
			refreshView.onHeaderRefreshComplete(scaleService.getLastUpdated());
			return;
		}
		
		//上拉加载更多
		List<TestCenterScaleItemEntity> list = data.getScales().getList();
		// Appending needs scaleList and testData from an earlier refresh. Writing the merged list
		// back into testData lets bindScaleList count every loaded scale against the total.
		scaleList.addAll(list);
		testData.getScales().setList(scaleList);
		// The page number comes from the response, so the next onFooterRefresh asks for the page
		// after it.
		pageNumber = data.getScales().getPageNumber();
		bindScaleList();
		refreshView.resetFooter();
		
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header refresh reloads from page 1, and a footer refresh appends the next page.
		isRefreshing = true;
		// Always asks for page 1; pageNumber itself is reset only when the response arrives.
		scaleService.loadPage(regionId, 1, this);
	}

	@Override
	public void onError(String msg) {
		if (!isAdded()) {
			return;
		}

		// The kind of refresh that sent the failed request picks the indicator to reset, as in onDataLoaded.
		if (isRefreshing) {
			refreshView.resetHeader();
		} else {
			refreshView.resetFooter();
		}

		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		
	}



	@Override
	public void onCollectChanged(int what) {
		// A banner's reply arriving after the fragment has left its activity opens nothing.
		if (!isAdded()) {
			return;
		}

		// 1 means the scale is collected and any other value means it is not.
		if (what == 1) {
			isCollected = true;
		} else {
			isCollected = false;
		}
		
		// isBannerClick is sent as true, and typeId, scaleId and scaleIntro are the values saved
		// in onBannerClick.
		Intent intent = new Intent(getActivity(), DScaleTestActivity.class);
		intent.putExtra("isCollect", isCollected);
		intent.putExtra("typeId", typeId);
		intent.putExtra("scaleID", scaleId);
		intent.putExtra("scaleIntro", scaleIntro);
		intent.putExtra("isBannerClick", true);
		startActivity(intent);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		isRefreshing = false;
		// pageNumber moves only in onDataLoaded, so after page 2 this asks for 3, and after a
		// failed request it asks for the same page again.
		scaleService.loadPage(regionId, pageNumber + 1,this);
	}

	@Override
	public void showMessage(String msg) {
		if (!isAdded()) {
			return;
		}
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	MobclickAgent.onEvent(getActivity(), "main_test_professTap");
        // The ContentDialog serves as the fragment's view. The services are fetched before
        // initViews, so they are set before that method requests the first refresh.
        dialog = new ContentDialog(getActivity(), false);
        dialog.setContentView(R.layout.zhuanye_layout);

        // 数据存储
        userStore = AppPreferences.getInstance();
        // 数据服务
        scaleService = PingListPresenter.getInstance(getActivity());
        visitService = VisitService.getInstance(getActivity());
        locationService = ListDataHelper.getInstance(getActivity());

        initViews();

        return dialog;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	// The carousel plays only while the fragment is shown.
    	if (hidden) {
    		bannerView.stopPlay();
    	}else{
    		bannerView.startPlay();
    	}
    }

}
