package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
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
import com.valtatia.ylxl.enterprise.customer.entity.PostAnswer;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuestion;
import com.valtatia.ylxl.enterprise.customer.http.ApiClient;
import com.valtatia.ylxl.enterprise.customer.http.TestRequestBuilder;
import com.valtatia.ylxl.enterprise.customer.logic.OnAnswerListener;
import com.valtatia.ylxl.enterprise.customer.manager.AccountManager;
import com.valtatia.ylxl.enterprise.customer.widget.ConfirmDialog;
import com.valtatia.ylxl.enterprise.customer.widget.TestQuestionView;
import com.valtatia.ylxl.enterprise.customer.widget.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Walks through a scale's questions one page at a time. Answers are kept per question ID until
 * they are submitted together.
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
	 * questions holds the whole scale. shownQuestions gains one entry per new step in onAnswer and
	 * loses one on each backward swipe in onPageSelected.
	 */
	ArrayList<TestQuestion> questions, shownQuestions;
	TestAdapter adapter;
	/**
	 * Keyed by question ID, so answering a question again updates its entry instead of adding a
	 * second one.
	 */
	private Map<Long, PostAnswer> answerMap;
	private int currentPage;
	int currentIndex;
	private boolean isShowCollect;
	private String scaleName;
	private long scaleID;
	private int mUserId;
	private int mTypeId;
	ConfirmDialog dialog;
	boolean isSubmitting, isCollect, isQuit;

	private long lastClickTime;// 上次点击的时间

	private ApiClient apiClient;
	private TestRequestBuilder builder;

	@Override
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

		mUserId = PrefsUtil.getInt("userid");
		// 标记测评执行中...
		AppState.getInstance().setTesting(true);
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_back);
		collectButton = (ImageButton) findViewById(R.id.ib_title_right);

		pager = (ViewPager) findViewById(R.id.test_pager);
		numberView = (TextView) findViewById(R.id.test_num);
		progressBar = (ProgressBar) findViewById(R.id.test_progress);
		guideView = (ImageView) findViewById(R.id.test_guide);
	}

	@Override
	public void initListener() {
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
			// If the private field can't be found or set, the empty catch keeps the pager on its
			// default scroller and page turns still work.
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(pager.getContext(), new AccelerateInterpolator());
			mScroller.set(pager, scroller);
			scroller.setScrollDuration(300);
		} catch (Exception e) {
		}

		// The flag is written as soon as the guide is shown, so it appears on the first test only,
		// even if it is never dismissed.
		if (!PrefsUtil.getBoolean("hastest")) {
			guideView.setVisibility(View.VISIBLE);
			PrefsUtil.put("hastest", true);
		}

		loadTest();
	}

	private void loadTest() {
		showLoading(getString(R.string.huoquceshi));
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
			// Time is stored only on the first answer; changing an answer later keeps the original
			// time.
			answer.setTime(usedtime);
			answerMap.put(questionId, answer);
		}

		// Going past the last question clamps the index and asks for confirmation instead of
		// adding a page. Example: with 10 questions, answering index 9 makes currentIndex 10,
		// which is set back to 9.
		currentIndex++;
		if (currentIndex >= questions.size()) {
			currentIndex = questions.size() - 1;
			showDialog(getString(R.string.chakancepingjieguo));
			return;
		}

		shownQuestions.add(questions.get(currentIndex));
		adapter.notifyDataSetChanged();
		// Called after notifyDataSetChanged so the pager already has the new page count when it
		// moves.
		pager.setCurrentItem(currentIndex);
	}

	@Override
	public void finish() {
		// The collect state is handed back only while AppState still marks a test as running.
		if (AppState.getInstance().isTesting()) {
			AppState.getInstance().setCollected(isCollect);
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
			// Taps within 1500 ms of the last accepted one are ignored, and the button is also
			// made unclickable here.
			if (System.currentTimeMillis() - lastClickTime > 1500) {
				lastClickTime = System.currentTimeMillis();
				collectButton.setClickable(false);// 不能再次点击
				collect();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never leaves directly: it sets isQuit, asks for confirmation and consumes the
		// event. Other keys get default handling.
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
		// Swiping back drops the last shown page and its answer, one step per call. Example: pages
		// 0–3 shown with currentIndex 3; selecting page 2 removes page 3 and its answer, and
		// currentIndex becomes 2.
		if (position < currentIndex) {
			shownQuestions.remove(currentIndex);
			answerMap.remove(questions.get(currentIndex).getRemoteQuestionId());
			currentIndex--;
			adapter.notifyDataSetChanged();
		}

		// position is 0-based, display is 1-based: position 4 of 20 shows "5/20" and sets progress
		// to 5.
		currentPage = position + 1;
		numberView.setText(String.format("%1$d/%2$d", currentPage, questions.size()));
		progressBar.setProgress(currentPage);
	}

	public PostAnswer getAnswer(long questionId) {
		return answerMap.get(questionId);
	}

	/**
	 * Ignored once the activity is finishing. The dialog and its listeners are built once and
	 * reused; only the message changes between calls.
	 */
	final void showDialog(String msg) {
		if (isFinishing()) {
			return;
		}

		if (null == dialog) {
			dialog = new ConfirmDialog(this);
			dialog.setConfirmButton(new ConfirmClickListener(this), "确定");
			dialog.setCancelButton(new CancelClickListener(this), "取消");
		}

		dialog.setMessage(msg);
		dialog.showDialog();
	}

	private void collect() {
		String msg;
		if (isCollect) {
			msg = getString(R.string.zhengzaishoucang);
		} else {
			msg = getString(R.string.zhengzaiquxiaoshoucang);
		}
		showProgress(msg);

		System.out.println("mUserId:" + mUserId);
		// The last argument is 1 when not yet collected and 2 when already collected. scaleID is
		// narrowed to int for this request.
		apiClient.send(builder.buildCollectRequest(mUserId, (int) scaleID, 2, (!isCollect) ? 1 : 2), new CollectCallback(this));
	}

	/**
	 * dialog must already exist, since it is dismissed without a null check.
	 */
	final void submitAnswers() {
		dialog.dismissDialog();
		showLoading(getString(R.string.tijiaojieguo));
		JSONArray array = new JSONArray();
		// HashMap iteration order, so answers are sent in no fixed question order.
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
				builder.buildSubmitRequest(scaleID, PrefsUtil.getInt("userid"), array.toJSONString(),
						AccountManager.getInstance().getUser().getFileId(), mTypeId), new SubmitCallback(this));
	}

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
			// POSITION_NONE makes every page rebuild on each notifyDataSetChanged, so added or
			// removed questions always show.
			return POSITION_NONE;
		}
	}
}
