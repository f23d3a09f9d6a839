/*
 * Hosts two MyAskItemFragment tabs (indexes 0 and 1) in one container, switched by two buttons
 * with underlines. When no user is logged in, updateLoginState replaces them with a
 * MyAskItemFragment created with index 3 and hides the tab bar. selectTab should run only after
 * updateLoginState returns true. The fragment registers with ChatSession in onActivityCreated and
 * unregisters in onDestroy. It passes each changed question to the tab that getTabIndex picks for
 * it.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.chat.ChatSession;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

/**
 * 我的咨询界面 负责切换咨询列表Fragment
 */
public class MyAskFragment  extends BaseFragment implements View.OnClickListener,
		ChatSession.QuestionListener {
	private View rootView; 
	/**
	 * -1 means no tab is shown. It is set back to -1 on logout so the next selectTab resets every
	 * button.
	 */
	private int selectedIndex = -1;
	private int freeColor = Color.parseColor("#ff7043");
	private int noUseColor = Color.parseColor("#999999");
	
	private MyAskItemFragment loginPromptFragment;
	private LinearLayout filterGroup;
	private View allLine;  
	/** 问题界面Tab */
	private MyAskItemFragment[] fragments = new MyAskItemFragment[2];
	/** 选中界面下划线 */
	private View[] lines = new View[2];
	/** Tab按钮 */
	private Button[] buttons = new Button[2];

	/**
	 * Both tab fragments are created once here and reused on every switch.
	 */
	public MyAskFragment() {

		for (int i = 0; i < fragments.length; i++) {
			fragments[i] = MyAskItemFragment.newInstance(i);
			
		}

	}


	/**
	 * 点击选项
	 * 
	 * @param index
	 */
	private void selectTab(int index) {
		// Selecting the current tab again does nothing.
		if (index != selectedIndex) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			// Coming from a tab, only that tab is reset and hidden. With no previous tab, every
			// button and underline is reset.
			if (selectedIndex != -1) {

				buttons[selectedIndex].setClickable(true);
				buttons[selectedIndex].setTextColor(noUseColor);
				
				lines[selectedIndex].setVisibility(View.INVISIBLE);

				transaction.hide(fragments[selectedIndex]);
			} else {
				for (int i = 0; i < buttons.length; i++) {
					buttons[i].setClickable(true);
					buttons[i].setTextColor(noUseColor);
					
					lines[i].setVisibility(View.INVISIBLE);
				}
			}

			buttons[index].setTextColor(freeColor);
			// The selected button is made unclickable so tapping it again fires nothing.
			buttons[index].setClickable(false);
			lines[index].setVisibility(View.VISIBLE);
			// A tab is added to the container the first time and only shown or hidden after that.
			if (!fragments[index].isAdded()) {
				transaction.add(R.id.fl_fragmentMyAsk_content, fragments[index]);
			}
			transaction.show(fragments[index]);
			transaction.commit();

			selectedIndex = index;

		}
	}

	/**
	 * 检查登陆状态
	 * 
	 * @return
	 */
	private boolean updateLoginState() {
		// 已登录
		if (database.getUserId() != -1) {
			
			// A user id other than -1 counts as logged in, so the tab bar is shown.
			filterGroup.setVisibility(View.VISIBLE);
			allLine.setVisibility(View.VISIBLE);
			
			// After login, the login-prompt fragment is removed and cleared.
			if (loginPromptFragment != null && loginPromptFragment.isAdded()) {
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.remove(loginPromptFragment);
				transaction.commit();
				loginPromptFragment = null;
			}

		} else {
			// The prompt is created once per logged-out period. Any added tab fragments are
			// removed so only the prompt fills the container.
			if (loginPromptFragment == null) {
				loginPromptFragment = MyAskItemFragment.newInstance(3);
				
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				for (MyAskItemFragment fragment : fragments) {
					if (fragment.isAdded()) {
						transaction.remove(fragment);
					}
				}
				if (!loginPromptFragment.isAdded()) {
					transaction.add(R.id.fl_fragmentMyAsk_content,
							loginPromptFragment);
				}
				transaction.show(loginPromptFragment);
				transaction.commit();
			}

			filterGroup.setVisibility(View.GONE);
			allLine.setVisibility(View.GONE);
			// Resetting the index makes selectTab rebuild the tab state after the next login.
			selectedIndex = -1;
			return false;
		}
		return true;
	}

	@Override
	public void onQuestionChanged(QuestionEntity question) {
		// For example, type 5 maps to tab 0, type 7 to tab 1, and type 2 gives -1 and is ignored.
		int tab = getTabIndex(question);
		// 不属于任何Tab的问题不处理
		if (tab < 0) {
			return;
		}
		MyAskItemFragment askFragment = fragments[tab];
		System.out.println("问题来啦===========");
		// A tab that was never added has no view to update, so it is skipped.
		if (askFragment.isAdded()) {
			askFragment.updateQuestion(question);
		}
	}

	public int getTabIndex(QuestionEntity question) {
		int result;
		switch (question.getQuestionType()) {
		case 0:
		case 4:
		case 5:
		case 6:
			result = 0;
			break;

		case 1:
		case 7:
			result = 1;
			break;

		default:
			result = -1;
			break;
		}

		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first tab is selected only when a user is logged in.
		if (updateLoginState()) {
			selectTab(0);
		}
		ChatSession.addListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_fragmentMyAsk_free:

			selectTab(0);
			break;

		case R.id.bt_fragmentMyAsk_noUse:
			selectTab(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 这个方法用来选择对应的布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AnalyticsEvents.trackMyConsultClick(this.getActivity());
		// The inflated view is cached, so later onCreateView calls return it without inflating or
		// binding again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_myask, null);
			// AppTitle sets itself up when inflated.
			AppTitle ahv = (AppTitle) rootView
					.findViewById(R.id.ah_myask_free_list);
			ahv.setTitleContent(getString(R.string.my_ask));
			
			filterGroup = (LinearLayout) rootView
					.findViewById(R.id.ll_fragmentMyAsk_group);
			allLine = rootView
					.findViewById(R.id.line_fragmentMyAsk_all);
			lines[0] = rootView
					.findViewById(R.id.line_fragmentMyAsk_free);
			lines[1] = rootView
					.findViewById(R.id.line_fragmentMyAsk_noUse);
			buttons[0] = (Button) rootView
					.findViewById(R.id.bt_fragmentMyAsk_free);
			buttons[1] = (Button) rootView
					.findViewById(R.id.bt_fragmentMyAsk_noUse);

			for (int i = 0; i < buttons.length; i++) {
				buttons[i].setOnClickListener(this);
			}

			return rootView;
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Unregisters the listener added in onActivityCreated.
		ChatSession.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			if (updateLoginState()) {
				// Restores the last tab, or tab 0 if none was selected. If that tab is already
				// shown, selectTab leaves it unchanged.
				selectTab(selectedIndex == -1 ? 0 : selectedIndex);
			}
		}

	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
