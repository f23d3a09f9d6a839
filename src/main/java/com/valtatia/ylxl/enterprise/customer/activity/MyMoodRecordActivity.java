/*
 * Shows the signed-in user's mood records as a paged list with pull-down refresh and pull-up
 * loading, plus a title-bar button that opens the mood curve in MyWebViewActivity. Both refresh
 * gestures send a MoodListRequest whose reply goes to the shared responseCallback. That callback
 * uses the returned page number to decide whether to replace or append the adapter's items and
 * whether more pages remain. pageIndex and hasNoData carry state from the last reply into the next
 * footer request and the curve button. initViews sets the views and userId, bindListeners sets
 * titleBar, and initData uses titleBar, so they must run in that order.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ListBaseAdapter;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.entity.MoodRecordBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.MoodListRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

/**
 * 情绪记录
 *
 */
public class MyMoodRecordActivity extends BaseActivity implements
		PullToRefreshView.FooterRefreshListener,PullToRefreshView.HeaderRefreshListener {

	private AppTitle titleBar;
	private ListView listView;
	private MoodRecordAdapter adapter;
	private ImageView emptyImage;
	private TextView emptyText;
	private PullToRefreshView refreshView;
	/**
	 * Holds the last page number reported by the server, not a count of requests; a footer load
	 * asks for pageIndex + 1, so after page 2 arrives the next request is for page 3.
	 */
	private int pageIndex = 1;
	/**
	 * True when the last successful reply said there was no data; before any reply it is false, so
	 * the curve button opens the curve page.
	 */
	private boolean hasNoData;
	private int userId;

	/**
	 * 设置layout
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_mymoodrecord);
		refreshView = (PullToRefreshView) findViewById(R.id.mprtv);
		listView = (ListView) findViewById(R.id.mListView);
		adapter = new MoodRecordAdapter(this);
		listView.setAdapter(adapter);
		emptyImage = (ImageView)findViewById(R.id.iv_organized);
		emptyText = (TextView)findViewById(R.id.tv_empty);
        // Read once here; every list request and the curve link use this id.
        userId = database.getUserId();
	}

	@Override
	protected void bindListeners() {
		// Pull-up starts off and is turned on only by a reply whose total exceeds the rows already
		// shown.
		refreshView.setPullDown(true);
		refreshView.setPullUp(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		titleBar = (AppTitle)findViewById(R.id.mAppTitle);
		// Starts in the refreshing state; onHeaderRefresh is the only method here that requests
		// page 1.
		refreshView.headerRefreshing();
		AnalyticsEvents.trackMoodViewRecord(this);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void initData() {
		titleBar.setTitleTextRightAndVisible("情绪曲线",true);
		titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		titleBar.setOnTitleRightClickListener(new AppTitle.OnRightClickListener() {
			@Override
			public void onRightClick() {
				StringBuilder builder = new StringBuilder();
				// With no data the button opens a placeholder page instead of the curve, whose
				// link carries userId in a JSON-like query parameter.
				if (hasNoData) {
					builder.append("http://h5.example:9600/noDataPage");
				} else {
					builder.append("http://h5.example:9600/v3_3/getMoodCurve?json={'userId':")
							.append(userId).append("}");
				}
				String url = builder.toString();
				// Opens the page with the HTML title, in-page back and close navigation on, source
				// id 0 (so no comment bar) and no share or side link.
				MyWebViewActivity.start(MyMoodRecordActivity.this, url, null, true, null, null, null, 0,true,null);
				AnalyticsEvents.trackMoodViewCurve(MyMoodRecordActivity.this);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {}

	private JsonRequest.ResultListener<MoodListRequest.MoodListResponse> responseCallback = new JsonRequest.ResultListener<MoodListRequest.MoodListResponse>() {

		@Override
		public void onResult(boolean successful, MoodListRequest.MoodListResponse r) {
			// The page number comes from the reply, so any reply that reports page 1 replaces the
			// list rather than appending to it.
			if (successful && r.isSuccess()) {
				hasNoData = !r.hasData;
				pageIndex = r.pageNum;
				if (1 == pageIndex) {
					adapter.replaceItems(r.records);
					refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
				} else {
					adapter.appendItems(r.records);
					refreshView.resetFooter();
				}
				// Keeps pull-up on only while rows remain: with 20 rows shown and a total of 45 it
				// stays on; once 45 are shown it goes off.
				refreshView.setPullUp(adapter.getCount() < r.totalCount);
			} else {
				// Either kind of failure, transport or the server's own flag, shows the server
				// message and closes the screen.
				showToast(r.message);
				finish();
			}
            // Runs after both branches; when the adapter holds no rows, the list is swapped for
            // the empty image and text.
            if (adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }
		}
	};

	// 加载更多数据接口
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the page after the last one received and routes the reply to the same callback
		// as a refresh.
		sendRequest(new MoodListRequest(userId, pageIndex + 1).setCallback(responseCallback), false, null, true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Always restarts from page 1, so the callback replaces the adapter's items.
		sendRequest(new MoodListRequest(userId, 1).setCallback(responseCallback), false, null, true);
	}

	/**
	 * Binds MoodRecordBean rows to item_moodrecord views, reusing recycled rows through a
	 * MoodRecordViewHolder kept in each view's tag.
	 */
	private class MoodRecordAdapter extends ListBaseAdapter<MoodRecordBean> {

		MoodRecordAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			MoodRecordViewHolder holder;
			// A null view means a new row must be inflated and its child views looked up once;
			// otherwise the holder saved in the tag is reused.
			if (view == null) {
				holder = new MoodRecordViewHolder();
				view = LayoutInflater.from(MyMoodRecordActivity.this).inflate(R.layout.item_moodrecord, parent, false);
				holder.titleView = (TextView)view.findViewById(R.id.tv_month);
				holder.timeView = (TextView)view.findViewById(R.id.tv_time);
				holder.expressionView = (TextView)view.findViewById(R.id.tv_mood_expresion);
				// 赋值
				holder.reasonView = (TextView)view.findViewById(R.id.tv_moodreason);
				holder.pictureView = ((ImageView) view.findViewById(R.id.tv_picture));
				view.setTag(holder);
			} else {
				holder = (MoodRecordViewHolder) view.getTag();
			}
			MoodRecordBean item = (MoodRecordBean) getItem(position);
			ImageLoaderManager.getInstance(MyMoodRecordActivity.this).getImageLoader().displayImage(item.getFaceUrl(),
					holder.pictureView, ImageLoaderManager.getInstance(MyMoodRecordActivity.this).getTintOptions());
			// The date line and the time line are both formatted from the same creation time.
			String date = DateUtils2.formatMonthDay(item.getCreateTime());
			String time = DateUtils2.formatTime(item.getCreateTime());

			holder.titleView.setText(date);
			holder.timeView.setText(time);
			String content = "情绪表现：" + item.getFace();
			SpannableString spannableString = new SpannableString(content);
			StyleSpan subSpan = new StyleSpan(Typeface.BOLD);
			// The bold span covers characters 0 to 5, exactly the five-character label, so only
			// the label is bold; the size span covers the whole text.
			spannableString.setSpan(subSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp16));
			spannableString.setSpan(sizeSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.expressionView.setText(spannableString);
			// The cause line is built only when a cause is present. Visibility is set on both
			// paths because a recycled row may still carry the previous row's state.
			if (!TextUtils.isEmpty(item.getCause())) {
				String content2 = "情绪原因：" + item.getCause();
				SpannableString spannableString2 = new SpannableString(content2);
				StyleSpan subSpan2 = new StyleSpan(Typeface.BOLD);
				spannableString2.setSpan(subSpan2, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp16));
				spannableString2.setSpan(sizeSpan2, 0, content2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.reasonView.setText(spannableString2);
				holder.reasonView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the row's layout space when there is no cause.
				holder.reasonView.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}

	/**
	 * Caches one row's child views so getView does not look them up again.
	 */
	class MoodRecordViewHolder{
		TextView titleView;
		TextView timeView;
		TextView expressionView;
		TextView reasonView;
		ImageView pictureView;
	}

}
