/*
 * Runs one scale test as a pager that reveals its questions one at a time. Questions load from the
 * server into questions, and shownQuestions, which backs the pager, starts with the first
 * question. Each onAnswer call records an answer in answerMap and appends the next question to
 * shownQuestions. Paging back drops the newest shown question and any answer stored for it. One
 * shared dialog serves both quitting and submitting, with isQuit choosing what its OK does. A
 * submit posts answerMap as a JSON array and hands the reply to TestResultActivity, while a
 * separate collect request updates isCollect, which finish reports to AppState.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.AppState;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.entity.PostAnswer;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuestion;
import com.valtatia.ylxl.enterprise.customer.entity.TestResult;
import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.logic.OnAnswerListener;
import com.valtatia.ylxl.enterprise.customer.net.ApiClient;
import com.valtatia.ylxl.enterprise.customer.net.DataRequest;
import com.valtatia.ylxl.enterprise.customer.net.TestRequestBuilder;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CollectRequest;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.DurationScroller;
import com.valtatia.ylxl.enterprise.customer.widget.TestQuestionView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import glong.util.PrefsHelper;

/**
 * Receives answers from each TestQuestionView through OnAnswerListener and page changes from the
 * pager.
 */
public class TestActivity extends BaseActivity implements OnPageChangeListener, OnAnswerListener {
	ViewPager pager;
	TextView numberView;
	ProgressBar progressBar;
	private TextView titleView;
	private ImageButton backButton;
	ImageButton collectButton;
	private ImageView guideView;

	/**
	 * shownQuestions is always a prefix of questions, and after loading its size is currentIndex +
	 * 1.
	 */
	ArrayList<TestQuestion> questions, shownQuestions;
	TestAdapter adapter;
	/**
	 * Keyed by question id, so re-answering a question replaces its entry rather than adding one.
	 * HashMap iteration order is unspecified, so the submitted array is not in question order.
	 */
	private Map<Long, PostAnswer> answerMap;
	/**
	 * currentPage is 1-based and drives the counter and progress; currentIndex is the 0-based
	 * index of the newest revealed question.
	 */
	private int currentPage;
	int currentIndex;
	private boolean isShowCollect;
	private String scaleName;
	private long scaleID;
	private int mUserId;
	private int mTypeId;
	CustomAlertDialog dialog;
	/**
	 * isQuit decides the dialog's OK: true finishes the activity, false submits the answers.
	 */
	boolean isSubmitting, isCollect, isQuit;

	private long lastClickTime;// 上次点击的时间

	private ApiClient apiClient;
	private TestRequestBuilder builder;

	/**
	 * The older hook order: layout, data, views, listeners.
	 */
	@Override
	protected void initPage(Bundle savedInstanceState) {
		initLayout();
		initData();
		initView();
		initListener();
	}

	public void initLayout() {
		setContentView(R.layout.activity_test);
	}

	@Override
	public void initData() {
		questions = new ArrayList<TestQuestion>();
		shownQuestions = new ArrayList<TestQuestion>();
		answerMap = new HashMap<Long, PostAnswer>();
		apiClient = ApiClient.getInstance();
		builder = TestRequestBuilder.getInstance();

		// The user id is read once here for collect requests, while submitAnswers reads it from
		// the database again.
		mUserId = database.getUserId();
		// 标记测评执行中...
		AppState.getInstance().setInDetail(true);
	}

	public void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_back);
		collectButton = (ImageButton) findViewById(R.id.ib_title_right);

		pager = (ViewPager) findViewById(R.id.test_pager);
		numberView = (TextView) findViewById(R.id.test_num);
		progressBar = (ProgressBar) findViewById(R.id.test_progress);
		guideView = (ImageView) findViewById(R.id.test_guide);
	}

	public void initListener() {
		// All extras are read before loadTest uses scaleID; a missing scaleID or typeId defaults
		// to -1.
		isShowCollect = getIntent().getBooleanExtra("isShow", false);
		scaleName = getIntent().getStringExtra("scaleName");
		scaleID = getIntent().getLongExtra("scaleID", -1);
		mTypeId = getIntent().getIntExtra("typeId", -1);
		isCollect = getIntent().getBooleanExtra("isCollect", false);

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		if (isShowCollect) {
			collectButton.setVisibility(View.VISIBLE);
			collectButton.setOnClickListener(this);
			collectButton.setImageResource(R.drawable.selector_shoucang);
		}

		// The selected state is set even when the button stays hidden, so it always matches
		// isCollect.
		if (isCollect) {
			collectButton.setSelected(true);
		} else {
			collectButton.setSelected(false);
		}
		// 设置标题名称
		titleView.setText(scaleName);
		pager.setOnPageChangeListener(this);

		// 通过反射替换 ViewPager 的 Scroller 以调整翻页速度
		try {
			// If the field lookup or assignment throws, the exception is swallowed and the pager
			// keeps its stock scroller.
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			DurationScroller scroller = new DurationScroller(pager.getContext(), new AccelerateInterpolator());
			mScroller.set(pager, scroller);
			scroller.setDuration(300);
		} catch (Exception e) {
		}

		// The hastest flag is written as soon as the guide is shown, so the guide appears once
		// even if the test is left before it is tapped.
		if (!PrefsHelper.getInstance(this).getBoolean("hastest")) {
			guideView.setVisibility(View.VISIBLE);
			guideView.setOnClickListener(this);
			PrefsHelper.getInstance(this).put("hastest", true);
		}

		// Loading comes last because LoadTestCallback needs the pager, progress bar and lists
		// already set up.
		loadTest();
	}

	private void loadTest() {
		showLoading(getString(R.string.huoquceshi));
		// LoadTestCallback dismisses the loading indicator on both success and failure.
		apiClient.send(builder.buildTestRequest(scaleID), new LoadTestCallback(this));
	}

	@Override
	public void onAnswer(long questionId, long answerId, int mark, double usedtime) {
		if (answerMap.containsKey(questionId)) {
			PostAnswer oldAnswer = answerMap.get(questionId);
			oldAnswer.setAnswerID(answerId);
			oldAnswer.setMark(mark);
			if (currentIndex >= questions.size() && progressBar.getProgress() == questions.size()) {
				showDialog(getString(R.string.chakancepingjieguo));
			}
		} else {
			PostAnswer answer = new PostAnswer();
			answer.setAnswerID(answerId);
			answer.setQuestionID(questionId);
			answer.setMark(mark);
			answer.setTime(usedtime);
			answerMap.put(questionId, answer);
		}

		currentIndex++;
		if (currentIndex >= questions.size()) {
			currentIndex = questions.size() - 1;
			showDialog(getString(R.string.chakancepingjieguo));
			return;
		}

		// The adapter's getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds
		// the pages before setCurrentItem moves to the new last one.
		shownQuestions.add(questions.get(currentIndex));
		adapter.notifyDataSetChanged();
		pager.setCurrentItem(currentIndex);
	}

	@Override
	public void finish() {
		if (AppState.getInstance().needCollectResult()) {
			AppState.getInstance().setCollectResult(isCollect);
		}
		super.finish();
	}

	@Override
	public void onClickEvent(View v) {
		if (v == backButton) {
			isQuit = true;
			showDialog(getString(R.string.cepingtuichu));
		} else if (v == guideView) {
			guideView.setVisibility(View.GONE);
		} else if (v == collectButton) {
			if (System.currentTimeMillis() - lastClickTime > 1500) {
				lastClickTime = System.currentTimeMillis();
				collectButton.setClickable(false);// 不能再次点击
				collect();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isQuit = true;
			showDialog(getString(R.string.quedingtuichu));
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position < currentIndex) {
			shownQuestions.remove(currentIndex);
			answerMap.remove(questions.get(currentIndex).getRemoteQuestionId());
			currentIndex--;
			adapter.notifyDataSetChanged();
		}

		// Position 0 shows 1/N and sets progress to 1, which matches the progress maximum of N set
		// on load.
		currentPage = position + 1;
		numberView.setText(String.format("%1$d/%2$d", currentPage, questions.size()));
		progressBar.setProgress(currentPage);
	}

	/**
	 * Returns null for a question that has not been answered.
	 */
	public PostAnswer getAnswer(long questionId) {
		return answerMap.get(questionId);
	}

	/**
	 * The dialog is built once and reused, with only the body text changing. Both buttons read
	 * isQuit when tapped, not when the dialog is shown. Calls made while the activity is finishing
	 * are ignored.
	 */
	final void showDialog(String msg) {
		if (isFinishing()) {
			return;
		}

		if (null == dialog) {
			dialog = new CustomAlertDialog(this);
			dialog.setOkButton(new ConfirmClickListener(this), "确定");
			dialog.setCancelButton(new CancelClickListener(this), "取消");
		}

		dialog.setBody(msg);
		dialog.show();
	}

	/**
	 * The last request argument is 1 when the scale is not collected and 2 when it is. The loading
	 * text follows the same choice. The scale id is narrowed from long to int for this request.
	 */
	private void collect() {
		String msg;
		if (isCollect) {
			msg = getString(R.string.zhengzaiquxiaoshoucang);
		} else {
			msg = getString(R.string.zhengzaishoucang);
		}
		showLoading(msg);

		System.out.println("mUserId:" + mUserId);
		apiClient.send(builder.buildCollectRequest(mUserId, (int) scaleID, 2, (!isCollect) ? 1 : 2), new CollectCallback(this));
	}

	/**
	 * Only the dialog's OK calls this, so dialog is never null here. Each stored answer becomes an
	 * object with time, questionID, mark and answerID. The array is then sent as a string along
	 * with the scale id, user id, the record's file id and mTypeId.
	 */
	final void submitAnswers() {
		dialog.dismiss();
		showLoading(getString(R.string.tijiaojieguo));
		JSONArray array = new JSONArray();
		for (Entry<Long, PostAnswer> entry : answerMap.entrySet()) {
			PostAnswer postAnswer = entry.getValue();

			JSONObject json = new JSONObject();
			json.put("time", postAnswer.getTime());
			json.put("questionID", postAnswer.getQuestionID());
			json.put("mark", postAnswer.getMark());
			json.put("answerID", postAnswer.getAnswerID());
			array.add(json);
		}

		apiClient.send(
				builder.buildSubmitRequest(scaleID, database.getUserId(), array.toJSONString(),
						UserRecordEntity.getRecord().getFileId(), mTypeId), new SubmitCallback(this));
	}

	/**
	 * LoadTestCallback gives it shownQuestions, so the page count grows and shrinks as questions
	 * are revealed or dropped. Each page is a new TestQuestionView that reports to the listener.
	 */
	public class TestAdapter extends PagerAdapter {
		private Context context;
		private ArrayList<TestQuestion> questions;
		private OnAnswerListener answerListener;

		public TestAdapter(Context context, ArrayList questions, OnAnswerListener answerListener) {
			this.context = context;
			this.questions = questions;
			this.answerListener = answerListener;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			TestQuestionView view = new TestQuestionView(context, questions.get(position), answerListener);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
	/**
	 * OK of the dialog: leaves the test after the quit question, otherwise submits the answers.
	 */
	static class ConfirmClickListener implements View.OnClickListener {
		private final TestActivity activity;

		ConfirmClickListener(TestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.isQuit) {
				activity.dialog.dismiss();
				activity.finish();
			} else {
				activity.submitAnswers();
			}
		}
	}

	/**
	 * Cancel of the dialog: the test goes on.
	 */
	static class CancelClickListener implements View.OnClickListener {
		private final TestActivity activity;

		CancelClickListener(TestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Resetting isQuit means the dialog opened later by onAnswer submits on OK rather than
			// quitting.
			activity.isQuit = false;
			activity.dialog.dismiss();
		}
	}

	/**
	 * Questions reply: the first question is shown.
	 */
	static class LoadTestCallback implements JsonRequest.ResultListener<DataRequest.DataResponse<ArrayList<TestQuestion>>> {
		private final TestActivity activity;

		LoadTestCallback(TestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(boolean completed, DataRequest.DataResponse<ArrayList<TestQuestion>> result) {
			activity.dismissLoading();
			if (completed && result.isSuccess() && result.data != null) {
				activity.questions.addAll(result.data);
				if (!activity.questions.isEmpty()) {
					activity.shownQuestions.add(activity.questions.get(0));
				}
				activity.progressBar.setMax(activity.questions.size());
				activity.adapter = activity.new TestAdapter(activity, activity.shownQuestions, activity);
				activity.pager.setAdapter(activity.adapter);
				activity.onPageSelected(0);
			} else {
				activity.showToast(result.message);
				activity.finish();
			}
		}
	}

	/**
	 * Collect reply: the state flips and the button can be tapped again.
	 */
	static class CollectCallback implements JsonRequest.ResultListener<CollectRequest.CollectResponse> {
		private final TestActivity activity;

		CollectCallback(TestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(boolean completed, CollectRequest.CollectResponse result) {
			activity.dismissLoading();
			activity.collectButton.setClickable(true);
			if (completed && result.isSuccess()) {
				activity.isCollect = result.status == 1;
				activity.collectButton.setSelected(activity.isCollect);
			} else {
				activity.showToast(result.message);
			}
		}
	}

	/**
	 * Submit reply: the result pages open in TestResultActivity and the test closes.
	 */
	static class SubmitCallback implements JsonRequest.ResultListener<DataRequest.DataResponse<ArrayList<TestResult>>> {
		private final TestActivity activity;

		SubmitCallback(TestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(boolean completed, DataRequest.DataResponse<ArrayList<TestResult>> result) {
			activity.dismissLoading();
			if (completed && result.isSuccess() && result.data != null) {
				Intent intent = new Intent(activity, TestResultActivity.class);
				intent.putParcelableArrayListExtra("result", result.data);
				intent.putParcelableArrayListExtra("docinfos", new ArrayList<FindDocInfo>());
				intent.putExtra("scaleName", activity.scaleName);
				activity.startActivity(intent);
				activity.finish();
			} else {
				activity.showToast(result.message);
			}
		}
	}
}
