/*
 * Shows the signed-in user's messages in a pull-to-refresh list, loading them page by page,
 * deleting one on long press and clearing all from the title's right button. Every server call
 * goes through sendRequest with one of three ResultListener fields, and each listener updates the
 * shared adapter and views when the response arrives. currentPage is owned by loadCallback, which
 * copies it from each page response, and onFooterRefresh reads it to ask for the next page. When
 * the adapter ends up empty, the list is hidden and the empty image and text are shown instead.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.NewMessageAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserMessagesBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.ClearUseMessageRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ClearUseMessageRequest.ClearUseMessageResponse;
import com.valtatia.ylxl.enterprise.customer.net.request2.DeleteMessageRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.DeleteMessageRequest.DeleteMessageResponse;
import com.valtatia.ylxl.enterprise.customer.net.request2.UserMessageListRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.UserMessageListRequest.UserMessageListParser;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

public class MessageActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, AppTitle.OnRightClickListener , PullToRefreshView.FooterRefreshListener,
		PullToRefreshView.HeaderRefreshListener {

	
	/**
	 * Last page number the server returned; starts at 1 and is only overwritten by a successful
	 * list response.
	 */
	private int currentPage = 1;
	
	private PullToRefreshView refreshView;
	
	private AppTitle title;
	
	private NewMessageAdapter messageAdapter;

	private ImageView emptyImageView;
	
	private TextView emptyTextView;
	
	@Override
	protected void initViews()  {
		setContentView(R.layout.activity_message);
		this.title = (AppTitle) this.findViewById(R.id.mAppTitle);
		ListView listView = (ListView) this.findViewById(R.id.mListView);
		// The adapter starts with no items; every later change to its contents goes through the
		// three callbacks below.
		listView.setAdapter(messageAdapter  = new NewMessageAdapter(this, null));
		refreshView = (PullToRefreshView) this.findViewById(R.id.mprtv);
		this.emptyImageView = (ImageView) findViewById(R.id.iv_organized);
		this.emptyTextView = (TextView) findViewById(R.id.tv_empty);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void bindListeners() {
		title.setTitleContent("我的消息");
		AnalyticsEvents.trackNoticeCenterClick(this);
		refreshView.setPullDown(true);
		// Pull-up stays off until loadCallback learns that more items exist than are loaded.
		refreshView.setPullUp(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// Puts the view into its header-refresh state on entry; the header listener registered
		// above is onHeaderRefresh, which requests page 1.
		refreshView.headerRefreshing();
		title.setTitleTextRightAndVisible("清空", true);
		title.setOnTitleRightClickListener(this);
	}

	@Override
	protected void initData() {
		this.title.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
		
	}
	
	
	/**
	 * 清空消息对话框
	 */
	private void showClearDialog() {
			final CustomAlertDialog dialog = new CustomAlertDialog(this); 
			dialog.setTitle("温馨提示");
		    dialog.setBody("确定要清空?");
		    dialog.setOkButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AnalyticsEvents.trackNoticeCleanClick(MessageActivity.this);
					MessageActivity.this.showLoading("清空中");
					dialog.dismiss();
					// The dialog is closed before the request is sent, and the loading indicator
					// stays up until clearCallback dismisses it.
					sendRequest(new ClearUseMessageRequest(MessageActivity.this.database.getUserId()).setCallback(clearCallback));
				}
			}, "确定");
		    
		    dialog.setCancelButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}, "取消");
		    
		    dialog.show();
		
	}

	
	// ==========================回调==============================
	private ResultListener<ClearUseMessageResponse> clearCallback = new ResultListener<ClearUseMessageRequest.ClearUseMessageResponse>() {

		// On success this empties the list and shows the empty state, then closes the page; on
		// failure it only shows the server's message.
		public void onResult(boolean success, ClearUseMessageResponse result) {
			MessageActivity.this.dismissLoading();
			if (success && result.isSuccess()) {
				messageAdapter.clearMessages();
				refreshView.setVisibility(View.GONE);
				emptyImageView.setVisibility(View.VISIBLE);
				emptyTextView.setVisibility(View.VISIBLE);
				MessageActivity.this.finish();
			} else {
				MessageActivity.this.showToast(result.message);
			}
		};

	};
	
	
	private ResultListener<UserMessageListParser> loadCallback = new ResultListener<UserMessageListParser>() {

		public void onResult(boolean success, UserMessageListParser result) {
			// A page number of 1 replaces the list and ends the header refresh, and any other page
			// is appended and resets the footer. Pull-up stays enabled only while fewer items are
			// loaded than the total. For example, with 20 loaded out of 35, pull-up is on; after
			// page 2 adds 15 more, 35 is not below 35, so it turns off.
			if (success && result.isSuccess()) {
				MessageActivity.this.currentPage = result.pageNumber;
				if (1 == MessageActivity.this.currentPage) {
					messageAdapter.replaceItems(result.userMessages.getData());
					refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
				} else {
					messageAdapter.appendItems(result.userMessages.getData());
					refreshView.resetFooter();
				}
				if (messageAdapter.getCount() == 0) {
					refreshView.setVisibility(View.GONE);
					emptyImageView.setVisibility(View.VISIBLE);
					emptyTextView.setVisibility(View.VISIBLE);
				}
				refreshView.setPullUp(messageAdapter.getCount() < result.userMessages.getTotalCount());
			} else {
				// Uses the failed response's page number to decide which refresh indicator to
				// reset.
				if (1 == result.pageNumber) {
					refreshView.resetHeader();
				} else {
					refreshView.resetFooter();
				}
				MessageActivity.this.showToast(result.message);
			}
		}
	};
	
	
	private ResultListener<DeleteMessageResponse> deleteCallback = new ResultListener<DeleteMessageRequest.DeleteMessageResponse>() {

		@Override
		public void onResult(boolean success, DeleteMessageResponse result) {
			MessageActivity.this.dismissLoading();
			if (success && result.isSuccess()) {
				// Removes the entry named by the response's messageType, then switches to the
				// empty state if that was the last message.
				messageAdapter.removeMessage(result.messageType);
				if (messageAdapter.getCount() == 0) {
					refreshView.setVisibility(View.GONE);
					emptyImageView.setVisibility(View.VISIBLE);
					emptyTextView.setVisibility(View.VISIBLE);
				}
			} else {
				showToast(result.message);
			}
		}
	};
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Always asks for page 1, and its response replaces the whole list.
		sendRequest(new UserMessageListRequest(database.getUserId(),1).setCallback(loadCallback), false, null, true);
	}

	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the page after the last one received; loadCallback then stores that page's
		// number as currentPage.
		sendRequest(new UserMessageListRequest(database.getUserId(),this.currentPage + 1).setCallback(loadCallback), false, null, true);
	}

	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle("温馨提示");
		dialog.setBody("确定要删除？");
		dialog.setOkButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsEvents.trackNoticeDeleteClick(MessageActivity.this);
				dialog.dismiss();
				// Looks the item up by the captured position only when the user confirms. That
				// position is also passed to the request.
				sendRequest(new DeleteMessageRequest(((UserMessagesBean.MessageList) messageAdapter.getItem(position)).getMsgId(), MessageActivity.this.database.getUserId(), position).setCallback(deleteCallback));
			}
		}, "删除");

		dialog.setCancelButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, "取消");

		dialog.show();
		// Returning true marks the long press as consumed.
		return true;
	}

	@Override
	public void onRightClick() {
		showClearDialog();
	}

	
}
