/*
 * Shows symptom categories in a grid inside a ContentDialog. The cached list is reused when it was
 * fetched less than a day ago; otherwise the categories are requested from SymptomService.
 * onLoaded replaces the cache, records the fetch time and builds the grid adapter. onLoadFailed
 * ends the loading dialog and shows the error.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.a.DataCache;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.adapter.ListAdapter;
import com.valtatia.ylxl.enterprise.customer.e.SymptomCategoryListener;
import com.valtatia.ylxl.enterprise.customer.e.SymptomService;
import com.valtatia.ylxl.enterprise.customer.entity.SymptomCategoryEntity;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.widget.LoadingDialog;

import glong.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面
 */
@SuppressLint("NewApi")
public class FindFragment_oldFromV2_1 extends Fragment implements
		SymptomCategoryListener {

	/** 搜索关键词输入框 */
	EditText searchEdit;
	/** 症状容器 */
	private GridView gridView;
	/** 症状列表 */
	List<SymptomCategoryEntity> symptomCategories;
	/** 缓存帮助类 */
	ListDataHelper userHelper;
	/** 加载条 */
	private LoadingDialog loadingDialog;
	/** 列表适配器 */
	private ListAdapter<SymptomCategoryEntity> adapter;
	/** 配置类 */
	private PrefsHelper prefs;
	/** 症状服务 */
	private SymptomService symptomService;
	private ContentDialog contentDialog;
	/** 适配器监听 */
	@SuppressWarnings("unchecked")
	AdapterItemListener<SymptomCategoryEntity> symptomListener = new SymptomItemListener(
			this);

	/**
	 * 绑定监听器
	 */
	private void initSearchBox() {
		searchEdit.setImeOptions(3);
		searchEdit.setOnEditorActionListener(new SearchEditorListener(this));
	}

	/**
	 * 初始化
	 */
	private void initData() {
		userHelper = ListDataHelper.getInstance(getActivity());
		prefs = PrefsHelper.getInstance(getActivity());
		symptomService = SymptomService.getInstance(getActivity());
		searchEdit = (EditText) contentDialog
				.findViewById(R.id.et_fragmentFind_search);
		gridView = (GridView) contentDialog
				.findViewById(R.id.gv_fragmentFind_container);
		// 症状的缓存处理
		long updateTime = prefs.getLong("lastObtainSymptomCategoryDataTime");
		long now = System.currentTimeMillis();
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. Because of the short circuit, the cache is
		// read only when the saved time is recent; if it is stale, or loadCachedList returns null,
		// the list is requested again.
		if (now - updateTime > (24 * 60 * 60 * 1000)
				|| (symptomCategories = DataCache
						.getInstance().loadCachedList()) == null) {
			symptomService.requestCategories(this);
			// The loading dialog stays up until onLoaded or onLoadFailed dismisses it.
			showLoading(getString(R.string.loading));
		} else {
			adapter = new ListAdapter<SymptomCategoryEntity>(getActivity(),
					symptomCategories, symptomListener);
			gridView.setAdapter(adapter);

		}

	}

	/**
	 * 显示等待窗口
	 * 
	 * @param s
	 */
	final void showLoading(String s) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.showWithMessage(getString(R.string.loading));
	}

	/**
	 * 取消等待窗口
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 查询返回失败回调
	 */
	@Override
	public void onLoadFailed(String errorMsg) {
		dismissLoading();
		// The callback can arrive after the fragment has detached, when getActivity is null.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 查询症状列表的回调
	 */
	@Override
	public void onLoaded(ArrayList<SymptomCategoryEntity> result) {
		dismissLoading();
		DataCache cache = DataCache.getInstance();
		// All old entries are deleted before saving, so the cache holds only the latest result.
		cache.deleteAll(SymptomCategoryEntity.class);
		cache.saveAll(result);
		// Saved under the key that initData compares against the one-day limit.
		prefs.put("lastObtainSymptomCategoryDataTime",
				Long.valueOf(System.currentTimeMillis()));

		symptomCategories = result;
		adapter = new ListAdapter<SymptomCategoryEntity>(getActivity(),
				symptomCategories, symptomListener);
		gridView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentDialog = new ContentDialog(getActivity(), false);
		contentDialog.setContentView(R.layout.find_layout);

		// initData must run first, because it looks up searchEdit, which initSearchBox then
		// configures.
		initData();
		initSearchBox();

		return contentDialog;
	}

	@Override
	public void onDestroyView() {
		// Closes a loading dialog that is still open when the view goes away.
		dismissLoading();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the search box each time the fragment resumes.
		searchEdit.setText("");
	}

}
