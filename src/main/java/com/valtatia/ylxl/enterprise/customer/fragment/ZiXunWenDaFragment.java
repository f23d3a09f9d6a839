/*
 * Shows the logged-in user's question list inside a ContentDialog, or a not-logged-in hint when
 * the stored user id is -1. The views are found in onCreateView, while the list and its adapter
 * are created in onActivityCreated. Each resume or change of hidden state sends pageIndex back to
 * 0. A LoadQuestionsTask then starts if a user is logged in and the fragment is visible.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.adapter.ListAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.QuestionDBEntity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯问答的fragment
 */
@SuppressLint("HandlerLeak")
public class ZiXunWenDaFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ContentDialog dialog;

	private ListView listView;
	// 装载列表数据的容器
	List<QuestionDBEntity> questionList;
	// 界面初始化
	private void initViews() {
		// Must run after the dialog's content view is set, since all three views are looked up in
		// it.
		listView = (ListView) dialog.findViewById(R.id.myask_free_list);
		notLoginView = (TextView) dialog.findViewById(R.id.myask_not_login);
		emptyView = dialog.findViewById(R.id.myask_empty);
	}

	Handler handler = new MyAskHandler(this);

	AppPreferences questionService;

	/**
	 * Mirrors the last onHiddenChanged value and is false until then, so the first onResume loads
	 * when a user is logged in.
	 */
	private boolean isHidden;

	ListAdapter<QuestionDBEntity> questionAdapter;

	AdapterItemListener<QuestionDBEntity> itemAdapter = new QuestionItemListener(this);
    
    //当前加载到第几页咨询记录
    int pageIndex;
    private int loadedUserId;
    
    //未登录提示
    private TextView notLoginView;
    
    private AppPreferences userStore;
    
    View emptyView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created here, after onCreateView has found listView, so the adapter can be attached at
		// once.
		questionList = new ArrayList<QuestionDBEntity>();

		questionAdapter = new ListAdapter<QuestionDBEntity>(getActivity(),
				questionList, itemAdapter);
		listView.setAdapter(questionAdapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userStore = AppPreferences.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		dialog = new ContentDialog(getActivity(), false);

		dialog.setContentView(R.layout.consult_layout);

		initViews();

		return dialog;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Paging restarts from the first page on every show or hide, but a load starts only when
		// the fragment becomes visible.
		pageIndex = 0;
		isHidden = hidden;

		if (userStore.getUserId() == -1) {
			// 未登录状态
			notLoginView.setVisibility(View.VISIBLE);
		} else {
			notLoginView.setVisibility(View.GONE);

			if (!isHidden) {
				new LoadQuestionsTask(this).execute();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onResume() {
		super.onResume();
		pageIndex = 0;
		// 做登录的重新加载
		if (userStore.getUserId() == -1) {
			// 未登录状态
			notLoginView.setVisibility(View.VISIBLE);
		} else {
			notLoginView.setVisibility(View.GONE);

			// Leaves loadedUserId at -1 after every logged-in resume.
			if (loadedUserId != -1) {
				loadedUserId = -1;
			}

			if (!isHidden) {
				new LoadQuestionsTask(this).execute();
			}
		}
	}

}
