/*
 * Runs a scale test with one question per pager page and submits the answers. initData creates the
 * collections and request singletons, initView finds the views and shows a loading dialog, and
 * initListeners reads the extras, asks ScaleFetcher for the questions and sets up the pager.
 * QuestionsLoadedTask shows the loaded questions through DTestAdapter, which only shows
 * answeredList, the questions revealed so far. Each recordAnswer stores a DPostAnswer and reveals
 * the next page, and swiping back in onPageSelected drops the last page again. One shared dialog
 * either exits or submits depending on isExiting. On submit, the answers are posted as JSON and
 * SubmitCallback opens TestDResultActivity.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.a.DataCache;
import com.valtatia.ylxl.enterprise.customer.application.AppState;
import com.valtatia.ylxl.enterprise.customer.entity.DPostAnswer;
import com.valtatia.ylxl.enterprise.customer.entity.DTestQuestion;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.entity.Marks;
import com.valtatia.ylxl.enterprise.customer.entity.TestDResult;
import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.ApiClient;
import com.valtatia.ylxl.enterprise.customer.net.DataRequest;
import com.valtatia.ylxl.enterprise.customer.net.TestRequestBuilder;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CollectRequest;
import com.valtatia.ylxl.enterprise.customer.presenter.AnswerListener;
import com.valtatia.ylxl.enterprise.customer.presenter.QuestionsListener;
import com.valtatia.ylxl.enterprise.customer.presenter.ScaleFetcher;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.DTestQuestionView;
import com.valtatia.ylxl.enterprise.customer.widget.DTestViewpager;
import com.valtatia.ylxl.enterprise.customer.widget.DurationScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import glong.util.PrefsHelper;

/**
 * 测试界面，展示测试题目和作答选项。
 */
public class DTestActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        AnswerListener, QuestionsListener {

    //顶部导航栏
    private int currentIndex;
    private TextView titleView;
    private ImageButton backButton;
    ImageButton collectButton;

    //中部测试内容
    DTestViewpager pager;
    TextView numView;
    ProgressBar progressBar;
    /**
     * Keyed by the answerId passed to recordAnswer, with one entry per answered question;
     * re-answering updates the existing entry in place.
     */
    Map<Long, DPostAnswer> answers;//存储答案对象
    /**
     * Index of the last revealed page. answeredList normally has answeredCount+1 entries, and
     * after the last answer the count is clamped to questions.size()-1.
     */
    int answeredCount;
    /**
     * Every question returned by the fetcher, in order; pages in answeredList are taken from here
     * by index.
     */
    ArrayList<DTestQuestion> questions;
    /**
     * The prefix of questions that the adapter shows, so the user can never swipe ahead of the
     * first unanswered question.
     */
    ArrayList<DTestQuestion> answeredList;

    //引导页
    private ImageView guideView;

    /**
     * Only an initial value; initData replaces it with database.getUserId().
     */
    private int userId = AppPreferences.getInstance().getUserId();
    private boolean isShow;
    String scaleName;//量表名
    long scaleId;//量表id
    private String url;

    //其他
    private ScaleFetcher scaleFetcher;
    private TestRequestBuilder resultDao;
    private ApiClient testDao;
    /**
     * Set by onPageScrolled and cleared by onPageSelected; while it is true, onTouchEvent consumes
     * touches.
     */
    private boolean isScrolling = false;
    /**
     * Created lazily by showConfirmDialog and reused for both the exit and the submit question.
     */
    CustomAlertDialog confirmDialog;

    ArrayList<TestDResult> testResults;
    List<Marks> marks;
    /**
     * Decides what the dialog's OK button does: true leaves the test, false submits the answers.
     */
    boolean isExiting;


    /**
     * The extras written here are read back in initListeners. scaleID is put as a long, which
     * matches getLongExtra there.
     */
    public static void start(Context context, String scaleName, long scaleId, int typeId, String url,
                             boolean isCollect, boolean isShow) {
        Intent intent = new Intent(context, DTestActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("scaleName", scaleName);
        intent.putExtra("isCollect", isCollect);
        intent.putExtra("isShow", isShow);
        intent.putExtra("typeId", typeId);
        intent.putExtra("scaleID", scaleId);
        context.startActivity(intent);
    }

    /**
     * 退出对话框
     */
    final void showConfirmDialog(String message) {
        // The dialog and its two listeners are built only once; later calls only change the
        // message.
        if (!isFinishing()) {
            if (confirmDialog == null) {
                confirmDialog = new CustomAlertDialog(this);
                confirmDialog.setOkButton(new ConfirmClickListener(this), "确定");
                confirmDialog.setCancelButton(new CancelClickListener(this), "取消");
            }
            confirmDialog.setBody(message);
            confirmDialog.show();
        }
    }

    /**
     * 点击收藏按钮，提交服务器数据
     */
    private synchronized void toggleCollect() {
        if (!collectButton.isSelected()) {
            MobclickAgent.onEvent(this, "main_test_professCollect", scaleName);
        }
        // A collected scale sends 2 and an uncollected one sends 1. The button's selected state
        // changes only when CollectCallback reports success, not here.
        int originType = collectButton.isSelected() ? 2 : 1;
        showLoading(!collectButton.isSelected() ? getString(R.string.zhengzaishoucang) : getString(R.string.zhengzaiquxiaoshoucang));
        testDao.send(resultDao.buildCollectRequest(userId, (int) scaleId, 2, originType), new CollectCallback(this));
    }

    final void submitResults() {
        // confirmDialog always exists here, because this method is only reached through the
        // dialog's OK button. The loading dialog cannot be cancelled, so the user cannot leave
        // while the post is in flight.
        DataCache.getInstance().deleteAll(Marks.class);
        confirmDialog.dismiss();
        showLoading(getString(R.string.tijiaojieguo)).setCancelable(false);

        //post
        JSONArray jArray = new JSONArray();
        // Each answer becomes one JSON object; for example, dimId 3, answerId 57 and content 2
        // give {"id":3,"answer":2,"answerId":57}. Mark and time are not sent.
        for (Map.Entry<Long, DPostAnswer> entry : answers.entrySet()) {
            DPostAnswer p = entry.getValue();
            JSONObject jObj = new JSONObject();
            jObj.put("id", p.getId());
            jObj.put("answer", p.getAnswer() + 0);
            jObj.put("answerId", p.getAnswerId() + 0);
            jArray.add(jObj);
        }

        AnalyticsEvents.trackSelfTestAnswers(this, scaleName, "" + answers.size());
        AnalyticsEvents.trackProfessConfirmPost(this, scaleName);
        //提交测试结果
        testDao.send(resultDao.buildSubmitRequest(scaleId, UserRecordEntity.getRecord().getFileId(),
                database.getUserId(), jArray.toJSONString()), new SubmitCallback(this));
    }


    /**
     * Uses the same long key as recordAnswer and returns null for a question that has not been
     * answered.
     */
    public DPostAnswer getAnswer(long tabId) {
        return answers.get(tabId);
    }

    /**
     * The older hook order: layout, data, views, listeners.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        // initListeners runs last because it starts the question fetch and configures views that
        // initView has just found.
        initLayout();
        initData();
        initView();
        initListeners();
    }

    public void initLayout() {
        setContentView(R.layout.activity_test);
    }


    @Override
    public void recordAnswer(long answerId, long scaleId, int dimId, int answerContent, int testMark, double testTime) {
        // Any answer cancels a pending exit, so the dialog's next OK submits instead of leaving.
        isExiting = false;
        if (answers.containsKey(answerId)) {
            DPostAnswer p = answers.get(answerId);
            p.setScaleId(scaleId);
            p.setMark(testMark);
            p.setAnswer(answerContent);
            if (answeredCount >= questions.size() && progressBar.getProgress() == questions.size()) {
                showConfirmDialog(getString(R.string.chakancepingjieguo));
            }
        } else {
            DPostAnswer answer = new DPostAnswer();
            answer.setScaleId(scaleId);
            answer.setId(dimId);
            answer.setAnswerId((int) answerId);
            answer.setAnswer(answerContent);
            answer.setMark(testMark);
            answer.setTime(testTime);
            answers.put(answerId, answer);
        }
        // Trace with 3 questions: answering q0 sets the count to 1 and reveals q1, and answering
        // q1 reveals q2. Answering q2 sets the count to 3, which reaches the size, so it is
        // clamped to 2 and the submit dialog opens instead of a new page.
        answeredCount++;
        if (answeredCount >= questions.size()) {
            answeredCount = questions.size() - 1;
            showConfirmDialog(getString(R.string.chakancepingjieguo));
        } else {
            answeredList.add(questions.get(answeredCount));
            adapter.notifyDataSetChanged();
            pager.setCurrentItem(answeredCount);
        }
    }

    @Override
    public void onQuestionsLoaded(ArrayList<DTestQuestion> testQuestions) {
        // Hands the list to the UI thread, because QuestionsLoadedTask changes views and the
        // adapter.
        runOnUiThread(new QuestionsLoadedTask(this, testQuestions));
    }

    @Override
    public void initData() {
        questions = new ArrayList<DTestQuestion>();
        answeredList = new ArrayList<DTestQuestion>();
        answers = new HashMap<Long, DPostAnswer>();
        testDao = ApiClient.getInstance();
        resultDao = TestRequestBuilder.getInstance();
        userId = database.getUserId();
        AppState.getInstance().setInDetail(true);
    }

    public void initView() {
        //顶部栏
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        collectButton = (ImageButton) findViewById(R.id.btn_right);
        backButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        //中部
        pager = (DTestViewpager) findViewById(R.id.test_pager);
        numView = (TextView) findViewById(R.id.test_num);
        progressBar = (ProgressBar) findViewById(R.id.test_progress);
        guideView = (ImageView) findViewById(R.id.test_guide);
        guideView.setOnClickListener(this);
        // The loading dialog stays open until QuestionsLoadedTask or ErrorTask dismisses it.
        showLoading(getString(R.string.loading));
    }

    @Override
    public void showError(String error) {
        // Ignores the error text: the user always sees the no-network message and the test closes.
        runOnUiThread(new ErrorTask(this));
    }

    public void initListeners() {
        isShow = getIntent().getBooleanExtra("isShow", false);
        scaleName = getIntent().getStringExtra("scaleName");
        scaleId = getIntent().getLongExtra("scaleID", -1);
        url = getIntent().getStringExtra("url");
        scaleFetcher = ScaleFetcher.getInstance(this);
        scaleFetcher.setUrl(url);
        scaleFetcher.fetchQuestions(database.getUserId(), this);
        //收藏按钮
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        if (isShow) {
            collectButton.setVisibility(View.VISIBLE);
            collectButton.setOnClickListener(this);
            collectButton.setImageResource(R.drawable.selector_shoucang);
        }
        // Sets the collect state from the extra even when isShow keeps the button hidden, because
        // finish reads this state.
        boolean isCollect = getIntent().getBooleanExtra("isCollect", false);
        if (isCollect) {
            collectButton.setSelected(true);
        } else {
            collectButton.setSelected(false);
        }
        titleView.setText(scaleName);
        //设置pager滑动效果
        pager.setOnPageChangeListener(this);
        Field mScroller;
        try {
            // Uses reflection to replace ViewPager's private mScroller with a DurationScroller
            // that has an accelerating 300 ms scroll. Any failure is swallowed and the default
            // scroll remains.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(pager.getContext(), new AccelerateInterpolator());
            mScroller.set(pager, scroller);
            scroller.setDuration(300);
            pager.setScanScroll(true);
        } catch (Exception e) {
        }
        //引导图
        if (!PrefsHelper.getInstance(this).getBoolean("hastest")) {
            guideView.setVisibility(View.VISIBLE);
            PrefsHelper.getInstance(this).put("hastest", true);
        }
    }


    @Override
    public void finish() {
        // Every exit path, including SubmitCallback and ConfirmClickListener, passes through here,
        // so AppState gets the final collect state whenever it asks for it.
        if (AppState.getInstance().needCollectResult()) {
            AppState.getInstance().setCollectResult(collectButton.isSelected());
        }
        super.finish();
    }

    @Override
    public void onClickEvent(View v) {
        if (v == backButton) {
            // Marks the dialog as an exit question before showing it, so OK leaves instead of
            // submitting.
            isExiting = true;
            showConfirmDialog(getString(R.string.cepingtuichu));
        } else if (v == guideView) {
            guideView.setVisibility(View.GONE);
        } else if (v == collectButton) {
            // The button stays unclickable until CollectCallback re-enables it, so only one
            // collect request is in flight at a time.
            collectButton.setClickable(false);
            toggleCollect();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // The back key never closes the screen directly; it always asks first. All other keys get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isExiting = true;
            showConfirmDialog(getString(R.string.quedingtuichu));
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pager.setScanScroll(true);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        pager.setScanScroll(true);
        isScrolling = true;
    }

    @Override
    public void onPageSelected(int position) {
        isScrolling = false;
        pager.setScanScroll(true);
        // Swiping back one page removes the last revealed page: with count 2 and a swipe to page
        // 1, page 2 is dropped and the count becomes 1. The removed key belongs to the page being
        // dropped, which is usually still unanswered. The answer to the page swiped back to stays
        // and is updated when it is answered again.
        if (position < answeredCount) {
            answeredList.remove(answeredCount);
            // 答案以 Long 为键存储
            answers.remove(Long.valueOf(questions.get(answeredCount).getAnswerId()));
            answeredCount--;
            adapter.notifyDataSetChanged();
        }
        // Positions are 0-based and the counter is 1-based; for example, position 0 of 10
        // questions shows "1/10" with progress 1.
        currentIndex = position + 1;
        numView.setText(String.format("%1$d/%2$d", currentIndex, questions.size()));
        progressBar.setProgress(currentIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swallows touches during a page scroll, so a scroll cannot be interrupted halfway.
        return isScrolling ? true : super.onTouchEvent(event);
    }

    /**
     * Stays null until QuestionsLoadedTask creates it, so recordAnswer and onPageSelected rely on
     * the questions having loaded.
     */
    DTestActivity.DTestAdapter adapter;

    /**
     * OK of the dialog: leaves the test after the exit question, otherwise submits the answers.
     */
    static class ConfirmClickListener implements View.OnClickListener {
        private final DTestActivity activity;

        ConfirmClickListener(DTestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.isExiting) {
                activity.confirmDialog.dismiss();
                activity.finish();
            } else {
                activity.submitResults();
            }
        }
    }

    /**
     * Cancel of the dialog: the test goes on.
     */
    static class CancelClickListener implements View.OnClickListener {
        private final DTestActivity activity;

        CancelClickListener(DTestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.isExiting = false;
            activity.confirmDialog.dismiss();
        }
    }

    /**
     * Collect reply: the button shows the new state and can be tapped again.
     */
    static class CollectCallback implements JsonRequest.ResultListener<CollectRequest.CollectResponse> {
        private final DTestActivity activity;

        CollectCallback(DTestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(boolean completed, CollectRequest.CollectResponse result) {
            activity.dismissLoading();
            activity.collectButton.setClickable(true);
            // The selected state follows the server's status (1 means selected) and only changes
            // on success; on failure the server message is shown and the state is left alone.
            if (completed && result.isSuccess()) {
                activity.collectButton.setSelected(result.status == 1);
            } else {
                activity.showToast(result.message);
            }
        }
    }

    /**
     * Submit reply: the result pages open in TestDResultActivity and the test closes.
     */
    static class SubmitCallback implements JsonRequest.ResultListener<DataRequest.DataResponse<ArrayList<TestDResult>>> {
        private final DTestActivity activity;

        SubmitCallback(DTestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(boolean completed, DataRequest.DataResponse<ArrayList<TestDResult>> result) {
            activity.dismissLoading();
            // Result pages open only when data is present; the doctor list is sent as an empty
            // list.
            if (completed && result.isSuccess() && result.data != null) {
                activity.testResults = result.data;
                Intent intent = new Intent(activity, TestDResultActivity.class);
                intent.putParcelableArrayListExtra("result", activity.testResults);
                intent.putParcelableArrayListExtra("docinfos", new ArrayList<FindDocInfo>());
                intent.putExtra("scaleName", activity.scaleName);
                activity.startActivity(intent);
                activity.finish();
            } else {
                activity.showToast(result.message);
            }
        }
    }

    /**
     * Shows the loaded questions, starting with the first one.
     */
    static class QuestionsLoadedTask implements Runnable {
        private final DTestActivity activity;
        private final ArrayList<DTestQuestion> testQuestions;

        QuestionsLoadedTask(DTestActivity activity, ArrayList<DTestQuestion> testQuestions) {
            this.activity = activity;
            this.testQuestions = testQuestions;
        }

        @Override
        public void run() {
            activity.dismissLoading();
            // Replaces any earlier questions and reveals only the first page. The progress maximum
            // equals the question count.
            activity.questions.clear();
            activity.questions.addAll(testQuestions);
            activity.answeredList.clear();
            if (!testQuestions.isEmpty()) {
                activity.answeredList.add(testQuestions.get(0));
            }
            activity.progressBar.setMax(testQuestions.size());
            // The activity is passed both as context and as answer listener, so answers from the
            // question views arrive in recordAnswer.
            activity.adapter = new DTestActivity.DTestAdapter(activity, activity, activity.answeredList, activity);
            activity.pager.setAdapter(activity.adapter);
            // Called directly to set the counter and progress for the first page without waiting
            // for a pager event.
            activity.onPageSelected(0);
        }
    }

    /**
     * The questions could not be loaded: the test closes.
     */
    static class ErrorTask implements Runnable {
        private final DTestActivity activity;

        ErrorTask(DTestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.dismissLoading();
            activity.showToast(activity.getString(R.string.error_nonet));
            activity.finish();
        }
    }

    public static class DTestAdapter extends PagerAdapter {
        final DTestActivity activity;
        private Context context;
        private ArrayList<DTestQuestion> questions;
        private AnswerListener callback;

        public DTestAdapter(DTestActivity activity, Context context, ArrayList testQuestions,
                                          AnswerListener ansCallback) {
            this.activity = activity;
            this.context = context;
            this.questions = testQuestions;
            this.callback = ansCallback;
        }


        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page, so pages added to or
         * removed from answeredList show up at once.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each page is a new DTestQuestionView built from the question, its scale id and the
            // answer callback; destroyItem removes it again.
            DTestQuestionView questionView = new DTestQuestionView(context, questions.get(position), questions.get(position).getScaleId(), callback);
            ((ViewPager) container).addView(questionView);
            return questionView;
        }

    }
}
