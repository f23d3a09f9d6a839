/*
 * Shows one information catalog as a pull-to-refresh list whose header row is a banner image with
 * a caption. The catalog id and name come from the fragment arguments, and loadInfoList requests a
 * page for that catalog, while bindBanner fills the header. Tapping a row records a visit through
 * VisitService, and the reply arrives in onCollectChanged, which opens the detail activity with
 * request code 1001. onActivityResult then copies the returned collect flag onto the banner or the
 * tapped row and redraws the list.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.ZiXunXiangQingActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.InfoListAdapter;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.e.VisitCallback;
import com.valtatia.ylxl.enterprise.customer.e.VisitService;
import com.valtatia.ylxl.enterprise.customer.entity.InformationEntity;
import com.valtatia.ylxl.enterprise.customer.entity.InformationbannersEntity;
import com.valtatia.ylxl.enterprise.customer.net.request2.InformationRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯的fragment
 */
public class ZXFragment extends Fragment implements 
		View.OnClickListener ,AdapterView.OnItemClickListener,VisitCallback,
		PullToRefreshView.HeaderRefreshListener,PullToRefreshView.FooterRefreshListener{
	
	/**
	 * Keeps the banner for onActivityResult; a null banner leaves the header unfilled and turns
	 * pull-up off.
	 */
	void bindBanner(InformationbannersEntity banner) {
		this.banner = banner;
		if (banner == null) {
			refreshView.setPullUp(false);
			return;
		}

		// 设置banner和文字
		imageLoader.displayImage(banner.getPicUrl(), bannerImage, displayOptions);
		bannerImage.setOnClickListener(new BannerClickListener(this, banner));
		bannerTitle.setText(banner.getBrief());
	}

	/**
	 * Throws NumberFormatException when the catalogid argument is missing or not a decimal number.
	 * Results go to InfoListCallback, which is given this fragment.
	 */
	private void loadInfoList() {
		new InformationRequest(userId, Long.parseLong(catalogId), pageNumber)
				.setCallback(new InfoListCallback(this)).enqueue();
	}


	/**
	 * The bundle is read in onCreate under the keys "catalogid" and "catalogname".
	 */
	public static ZXFragment newInstance(Bundle args) {
		ZXFragment fragment = new ZXFragment();

		fragment.setArguments(args);

		return fragment;
	}

	ListView listView;
	// 轮播图 放在listview头部
	private ImageView bannerImage;
	private TextView bannerTitle;
	// 装载列表数据的容器
	List<InformationEntity> infoList;
	private int userId;
	private String catalogId;
	String catalogName;
	//当前请求的页码
	int pageNumber;
	//一共多少页
	int totalCount;
	/**
	 * Last banner passed to bindBanner; onActivityResult writes the returned collect flag to it
	 * when the detail screen was opened from the banner.
	 */
	private InformationbannersEntity banner;
	//标识banner的点击事件
	boolean isBannerClicked;
	
	//当前选中项
	private InformationEntity selectedInfo;
	
	//用于记录访问
	VisitService visitService;
	

	//刷新视图
	PullToRefreshView refreshView;

	//图片加载逻辑
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	//adapter
	InfoListAdapter infoAdapter;
	//详情界面
	String detailUrl;
	//当前栏目名称
	String currentCatalogName;
	//当前的内容id
	long infoId;
	//被点击项是否收藏
	private boolean isCollected;

	/**
	 * Runs after onCreateView, so these pull settings replace the ones made there: the end state
	 * allows pull-down and disallows pull-up.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView.setOnItemClickListener(this);
		refreshView.setPullDown(true);
		refreshView.setPullUp(false);
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		// Requested only after both refresh listeners are attached.
		refreshView.headerRefreshing();
		
		//统计页面
		AnalyticsEvents.trackDailyColumnSelect(getActivity() ,catalogName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the request code openDetail uses, so only results from the detail screen are
		// handled. The result Intent must carry extras, because getExtras() returns null otherwise
		// and the lookup fails.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

			// 如果是轮播图的详情跳转
			if (isBannerClicked) {
				banner.setIsCollect(data.getExtras().getBoolean("iscollect"));
			} else {
				// 列表项的详情引起的跳转
				selectedInfo.setVisit(selectedInfo.getVisit() + 1);

				selectedInfo.setIsCollect(data.getExtras().getBoolean(
						"iscollect"));
			}
			
			// On the list path the row selected in onItemClick has by now gained one visit and
			// taken the returned collect flag, so the adapter is told to redraw.
			infoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		visitService = VisitService.getInstance(getActivity());

		imageLoader = ImageLoaderManager.getInstance(getActivity()).getImageLoader();
		displayOptions = ImageLoaderManager.getInstance(getActivity()).getZxOptions();

		userId = AppPreferences.getInstance().getUserId();

		catalogId = getArguments().getString("catalogid");
		catalogName = getArguments().getString("catalogname");

		pageNumber = 1;

		infoList = new ArrayList<InformationEntity>();
	}

	/**
	 * Inflated without a parent, and the banner layout is added as the list's first header, which
	 * shifts every data row one position down in onItemClick.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zx, null);

		refreshView = (PullToRefreshView) view.findViewById(R.id.zxfragment_refresh);
		// These pull settings are overwritten in onActivityCreated.
		refreshView.setPullDown(false);
		refreshView.setPullUp(true);
		
		listView = (ListView) view.findViewById(R.id.zxfragment_list);

		View banner = inflater.inflate(R.layout.item_zx_banner, null);
		bannerImage = (ImageView) banner.findViewById(R.id.zxbanner_img);
		bannerTitle = (TextView) banner.findViewById(R.id.zxbanner_title);
		listView.addHeaderView(banner);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		//position为0则是轮播图点击
		if (position == 0) {
			return;
		}
		
		// Tells onActivityResult that the coming result belongs to a list row rather than the
		// banner.
		isBannerClicked = false;
		
		// Position 0 is the header added in onCreateView, so a row's position is one past its
		// infoList index: position 3 reads infoList.get(2).
		selectedInfo = infoList.get(position - 1);
		AnalyticsEvents.trackDailyArticleSelect(getActivity() , catalogName, selectedInfo.getName());
		// The url and id are kept because the detail screen opens later, from onCollectChanged,
		// once the visit reply arrives.
		detailUrl = selectedInfo.getUrl();
		infoId = selectedInfo.getId();
		currentCatalogName = catalogName;
		
		visitService.recordVisit(infoId, 1, this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void openDetail(String url, boolean isCollect, int contentId,
			String title) {
		Intent intent = new Intent(getActivity(), ZiXunXiangQingActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("iscollect", isCollect);
		intent.putExtra("contentid", contentId);
		intent.putExtra("title", title);
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadInfoList();
	}

	@Override
	public void onCollectChanged(int what) {
		// A value of 1 means the item is collected and any other value means it is not; the stored
		// id is narrowed from long to int for the Intent.
		if (what == 1) {
			isCollected = true;
		} else {
			isCollected = false;
		}
		
		openDetail(detailUrl, isCollected , (int)infoId, catalogName);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pulling up requests the next page (InfoListCallback leaves it in pageNumber) and keeps the
		// rows already loaded.
		loadInfoList();
	}

	/**
	 * Shows, as a toast, messages delivered through VisitCallback.
	 */
	@Override
	public void showMessage(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

}
