/*
 * Runs a timed, paged questionnaire that supports single- and multiple-choice questions, then
 * submits the answers and opens a report screen. Startup is a chain: a server-time request, then a
 * questions request, then an optional prompt to resume answers saved locally. Each answer is
 * stored in the ordered map recordCache and also written to UserDatabase. This lets an unfinished
 * run be continued later. A shared StopwatchTimer measures the time spent on each question, and
 * the pager only exposes pages up to currentIndex, so questions are answered strictly in order.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.helper.Mp3PlayerHelper;
import com.valtatia.ylxl.enterprise.customer.helper.RestTestHelper;
import com.valtatia.ylxl.enterprise.customer.option.QuestionCallbacks;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ServerTime;
import com.valtatia.ylxl.enterprise.customer.util.StopwatchTimer;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordCache;
import com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordInfo;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.AssessmentQuestionsRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveScaleResultRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ServerTimeRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.AssessmentQuestionBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProfessionalAssessmentInfo;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.MultiQuestionCardView;
import com.valtatia.ylxl.enterprise.customer.widget.QuestionView;

import glong.util.ViewUtils;
import cn.trinea.android.common.util.CollectionUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多选答题页面
 */
public class MultiSelectQuestionActivity extends BaseActivity implements AppTitle.OnLeftClickListener, AppTitle.OnRightImageClickListener {

    /**
     * Answer records keyed by the question's answer id; the TreeMap keeps them in ascending key
     * order, which is the order submitResults sends them.
     */
    private Map<Long, AssessmentRecordCache> recordCache;
    /**
     * Index of the furthest reachable question; the adapter's page count is derived from it, so
     * changing it must be followed by notifyDataSetChanged.
     */
    private int currentIndex;
    private ViewPager pager;
    private TextView currentNumText, totalText;
    private ProgressBar progressBar;
    private LinearLayout bottomLayout;
    private Button previousButton, commitButton;
    private AppTitle titleBar;

    private Mp3PlayerHelper musicPlayer;
    private UserDatabase userDatabase;
    private RestTestHelper restHelper;
    private CustomAlertDialog confirmDialog;
    private QuestionPagerAdapter pagerAdapter;

    private ProfessionalAssessmentInfo assessmentInfo;
    /**
     * When true, the shared confirm dialog's OK saves progress and leaves; when false, OK submits
     * the results.
     */
    private boolean testFinished;
    /**
     * Start of the run in server time; only the first new record created in an empty map carries
     * it, and restoring a previous run may overwrite it.
     */
    private long startTime;

    /**
     * Hands the assessment over through the static AppCache slot instead of the Intent;
     * bindListeners reads and clears that slot. A null info launches nothing.
     */
    public static void start(Context context, ProfessionalAssessmentInfo info) {
        if (info != null) {
            Intent intent = new Intent(context, MultiSelectQuestionActivity.class);
            AppCache.assessmentInfo = info;
            context.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_multiselect);
        titleBar = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
        pager = (ViewPager) ViewUtils.findView(this, R.id.test_pager);
        currentNumText = (TextView) ViewUtils.findView(this, R.id.test_num);
        totalText = (TextView) ViewUtils.findView(this, R.id.test_max);
        progressBar = (ProgressBar) ViewUtils.findView(this, R.id.test_progress);
        bottomLayout = (LinearLayout) ViewUtils.findView(this, R.id.ll_bottom);
        previousButton = (Button) ViewUtils.findViewBindActivity(this, R.id.bt_previous);
        commitButton = (Button) ViewUtils.findViewBindActivity(this, R.id.bt_commit);
        // The automatic-answer button is hidden, so autoAnswer is reachable only if something else
        // makes it visible again.
        Button autoButton = (Button) ViewUtils.findView(this, R.id.bt_test_auto);
        autoButton.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        // Clearing the static slot right after reading it means a relaunch without a new start
        // call finds null and finishes immediately.
        assessmentInfo = AppCache.assessmentInfo;
        AppCache.assessmentInfo = null;
        if (assessmentInfo == null) {
            finish();
            return;
        }
        // Orders keys by Long.compareTo, e.g. answer ids 12, 5, 9 iterate as 5, 9, 12.
        recordCache = new TreeMap<Long, AssessmentRecordCache>(new Comparator() {
            @Override
            public int compare(Object _key, Object _other) {
                return this.compareKeys((Long) _key, (Long) _other);
            }

            public int compareKeys(Long key, Long other) {
                return key.compareTo(other);
            }
        });
        userDatabase = UserDatabase.getInstance();
        // The stopwatch starts here and is reset by refreshUi each time a question is shown, so
        // recorded times are per question.
        StopwatchTimer.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        StopwatchTimer.getInstance().stop();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (restHelper != null) {
            restHelper.destroy();
            restHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog of either startup request leaves the screen, because no
        // questions would be shown; cancelling any other request just dismisses it.
        BaseRequest request = getCurrentRequest();
        if (request instanceof ServerTimeRequest || request instanceof AssessmentQuestionsRequest) {
            super.onCancel(dialog);
            finish();
        } else {
            super.onCancel(dialog);
        }
    }

    @Override
    protected void initData() {
        titleBar.setTitleContent(assessmentInfo.getName());
        pager.addOnPageChangeListener(pageChangeListener);
        titleBar.setOnTitleLeftClickListener(this);

        // Music and rest-timer features are enabled only when the respective flag equals exactly
        // 1.
        if (1 == assessmentInfo.getHasMusic()) {
            titleBar.setTitleRightBackgroundResourceId(R.drawable.ic_test_stop);
            titleBar.setOnTitleRightImageListener(this);
            musicPlayer = new Mp3PlayerHelper(this, assessmentInfo.getMusicUrl(), false);
        } else {
            titleBar.setTitleRightImageVisible(false);
        }

        if (1 == assessmentInfo.getIsRest()) {
            restHelper = new RestTestHelper(this);
            restHelper.setListener(new RestTestHelper.RestTestListener() {
                @Override
                public void onLeftClick() {
                    // The rest helper's buttons reuse the title bar actions, so leaving from a
                    // rest prompt goes through the same unfinished-test confirmation.
                    MultiSelectQuestionActivity.this.onLeftClick();
                }

                @Override
                public void onRightClick() {
                    MultiSelectQuestionActivity.this.onRightImageClick();
                }
            });
            restHelper.startRest(assessmentInfo.getRestTime(), 10L);
        }

        // Starts the startup chain; serverTimeListener fires the questions request only after the
        // server time has been set.
        sendRequest(new ServerTimeRequest(null).setCallback(serverTimeListener));
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_test_auto:
                autoAnswer();
                break;
            case R.id.bt_previous: //上一题
                // Moving the pager back triggers onPageSelected, which discards the answer of the
                // question being left.
                pager.setCurrentItem(currentIndex - 1, true);
                break;
            case R.id.bt_commit: //下一题或提交
                AssessmentQuestionBean currentQuestion = pagerAdapter.questions.get(currentIndex);
                // The elapsed stopwatch time in milliseconds is stored as seconds, e.g. 2500 ms
                // becomes 2.5.
                recordAnswer(currentQuestion, StopwatchTimer.getInstance().stopAndGetElapsed() / 1000.0);
                if (currentIndex >= pagerAdapter.questions.size() - 1) {
                    // On the last question the dialog is put into submit mode before it is shown.
                    testFinished = false;
                    showConfirmDialog(getString(R.string.cepingjieguo));
                } else {
                    // Disables Next immediately; refreshUi then re-enables it only if the new
                    // question already has a selection.
                    setNextEnabled(false);
                    currentIndex++;
                    refreshUi();
                    // notifyDataSetChanged raises the page count by one so that the new page
                    // exists before setCurrentItem scrolls to it.
                    pagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(currentIndex);
                    // Blocks all touches until the page scroll reaches idle in
                    // onPageScrollStateChanged.
                    passTouch = true;
                }
                break;
        }
    }

    /**
     * Fills the current and all later questions with random answers and records each one, then
     * jumps to the last page. Nothing happens when the current question is already the last one.
     */
    private void autoAnswer() {
        if (currentIndex < pagerAdapter.questions.size() - 1) {
            Random random = new Random();
            int len = pagerAdapter.questions.size();
            for (int i = currentIndex; i < len; i++) {
                AssessmentQuestionBean question = pagerAdapter.questions.get(i);
                List<AssessmentQuestionBean.OptionsBean> options = question.getOptions();
                AssessmentQuestionBean.OptionsBean option = options.get(random.nextInt(options.size()));
                if (question.selected == null) {
                    question.selected = new LinkedList<AssessmentQuestionBean.OptionsBean>();
                } else {
                    question.selected.clear();
                }
                double time = 0;
                // Type 1 takes one random option; type 2 starts from all options and drops random
                // ones. Any other type leaves the selection empty, so recordAnswer stores nothing
                // for it.
                switch (question.getType()) {
                    case 1:
                        question.selected.add(option);
                        time = 1;
                        break;
                    case 2:
                        //随机选择
                        question.selected.addAll(question.getOptions());
                        // Each pass continues only while more than two options remain and the draw
                        // is 21 to 99, i.e. 79 of 100 outcomes, so type 2 keeps at least two
                        // options.
                        while (question.selected.size() > 2 && random.nextInt(100) > 20) {
                            question.selected.remove(random.nextInt(question.selected.size()));
                        }
                        time = 2;
                        break;
                }
                recordAnswer(question, time);
                // Only after the final question is recorded does the index jump to the end and the
                // pager scroll there.
                if (i == len - 1) {
                    currentIndex = i;
                    pagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(i, true);
                    passTouch = true;
                }
            }
        }
    }

    //构建Cache对象，记录测评数据
    private AssessmentRecordCache buildCache(AssessmentQuestionBean bean) {
        // Returns the existing record for the question's answer id or creates one, then overwrites
        // its type, ids, option list and scale id from the question's current state.
        AssessmentRecordCache cache;
        if (recordCache.containsKey(bean.getAnswerId())) {
            cache = recordCache.get(bean.getAnswerId());
        } else {
            cache = new AssessmentRecordCache();
            // A new record receives startTime only when the map is empty. That record later makes
            // recordAnswer write the run summary.
            if (recordCache.isEmpty()) {
                cache.setStartTime(startTime);
            }
            recordCache.put(bean.getAnswerId(), cache);
        }
        cache.setType(bean.getType());
        cache.setQuestionId(bean.getId());
        cache.setQuestionAnswerId(bean.getAnswerId());
        // Joins the selected option ids with commas and drops the trailing comma, e.g. ids 3 and 7
        // give "3,7". An empty selection stores null.
        if (CollectionUtil.sizeOf(bean.selected) > 0) {
            //拼接答案编号
            StringBuilder sb = new StringBuilder();
            for (AssessmentQuestionBean.OptionsBean _option : bean.selected) {
                sb.append(_option.getId()).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            cache.setOptionId(sb.toString());
        } else {
            cache.setOptionId(null);
        }
        cache.setRealScaleId(assessmentInfo.getScaleId());
        // The key is built after the ids and scale id are set, because it is derived from them.
        cache.buildKey();
        return cache;
    }

    //提交测试结果
    private void submitResults() {
        // Sends every record in ascending answer-id order as a JSON array and sends the
        // per-question times as one string. For example, times 1.5 and 2.0 give "1.5|2.0".
        String _startTime = DateUtils2.formatDateTime(startTime);
        StringBuilder stringBuilder = new StringBuilder();
        JSONArray answers = new JSONArray();
        JSONObject temp;
        AssessmentRecordCache item;
        for (Map.Entry<Long, AssessmentRecordCache> entry : recordCache.entrySet()) {
            item = entry.getValue();
            temp = new JSONObject();
            try {
                temp.put("id", item.getQuestionId());
                temp.put("answerId", item.getQuestionAnswerId());
                temp.put("answer", item.getOptionId());
                temp.put("type", item.getType());
                // Times are appended in the same order as the answers, so the nth time belongs to
                // the nth JSON entry.
                stringBuilder.append(item.getTime()).append("|");
                answers.put(temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Removes the last "|" separator.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        SaveScaleResultRequest request = new SaveScaleResultRequest(_startTime, assessmentInfo.getScaleId(), database.getUserId(), answers, stringBuilder.toString());
        sendRequest(request.setCallback(submitListener), true, getString(R.string.committing), false);
    }

    private void refreshUi() {
        // Progress and the counter are 1-based. For example, index 0 of 10 shows 1 and "/10题".
        progressBar.setProgress(currentIndex + 1);
        currentNumText.setText(String.valueOf(currentIndex + 1));
        totalText.setText(String.format("/%1$d题", pagerAdapter.questions.size()));
        if (currentIndex == 0) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
            previousButton.setSelected(true);
        }
        // The last question labels the button as submit and the others as next question.
        // onClickEvent makes the same comparison to decide between submitting and advancing.
        if (currentIndex >= pagerAdapter.questions.size() - 1) {
            commitButton.setText("提交");
        } else {
            commitButton.setText("下一题");
        }
        // Next is enabled only if the shown question already has at least one selected option,
        // e.g. one restored from a saved run.
        setNextEnabled(CollectionUtil.sizeOf(pagerAdapter.questions.get(currentIndex).selected) > 0);
        // Restarting the stopwatch here makes each recorded time cover only the question now
        // shown.
        StopwatchTimer.getInstance().reset();
    }

    /**
     * The selected state changes the button's look, while clickable actually gates the click.
     */
    private void setNextEnabled(boolean enabled) {
        commitButton.setSelected(enabled);
        // 有选择任意选项后才能点击下一步
        commitButton.setClickable(enabled);
    }

    //翻页动画进行中时为true，此时拦截所有触摸事件
    private boolean passTouch;

    /**
     * While a page animation runs, this reports every touch as handled without dispatching it, so
     * no view receives input.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return passTouch || super.dispatchTouchEvent(ev);
    }

    /**
     * Sets the dialog to leave-without-submitting mode before showing the unfinished-test prompt.
     */
    @Override
    public void onLeftClick() {
        testFinished = true;
        showConfirmDialog(getString(R.string.cepingweiwancheng));
    }

    /**
     * togglePlay's result picks the icon: true shows the playing icon and false shows the stopped
     * one.
     */
    @Override
    public void onRightImageClick() {
        if (musicPlayer != null) {
            if (musicPlayer.togglePlay()) {
                titleBar.setTitleRightBackgroundResourceId(R.drawable.ic_test_playing);
            } else {
                titleBar.setTitleRightBackgroundResourceId(R.drawable.ic_test_stop);
            }
        }
    }

    /**
     * The back key is routed through the same unfinished-test confirmation as the title bar's left
     * button.
     */
    @Override
    public void onBackPressed() {
        testFinished = true;
        showConfirmDialog(getString(R.string.cepingweiwancheng));
    }

    /**
     * Updates the question's record with the given time and persists it only when at least one
     * option is selected. Returns whether it was saved.
     */
    private boolean recordAnswer(AssessmentQuestionBean currentQuestion, double time) {
        boolean isModified = false;
        AssessmentRecordCache _cache = buildCache(currentQuestion);
        _cache.setTime(time);
        if (!TextUtils.isEmpty(_cache.getOptionId())) {
            // 保存测试答案缓存
            isModified = true;
            userDatabase.saveAssessmentRecordCache(_cache);
            // Only the record that carries the run's start time also refreshes the run summary.
            if (0L != ViewUtils.unboxLong(_cache.getStartTime())) {
                saveRecordInfo();
            }
        }
        return isModified;
    }

    /**
     * Writes a summary of the run for this scale. It records the current server time as the leave
     * time, and its remark is the text form of the assessment info.
     */
    private void saveRecordInfo() {
        AssessmentRecordInfo info = new AssessmentRecordInfo();
        info.setScaleId(assessmentInfo.getScaleId());
        info.setName(assessmentInfo.getName());
        info.setImageUrl(assessmentInfo.getScaleImage());
        info.setStartTime(startTime);
        info.setLeaveTime(ServerTime.now());
        info.setRemark(assessmentInfo.toString());
        userDatabase.saveAssessmentRecordInfo(info);
    }

    /**
     * The dialog is created once and reused. Its OK handler reads testFinished when clicked, so
     * one dialog serves both leaving and submitting, and only its body text changes between uses.
     */
    private void showConfirmDialog(String body) {
        if (!isFinishing()) {
            if (confirmDialog == null) {
                confirmDialog = new CustomAlertDialog(this);
                confirmDialog.setOkButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // In leave mode, the current question is recorded with its elapsed time
                        // and the summary is written when that answer was saved. The screen then
                        // closes.
                        if (testFinished) {
                            AssessmentQuestionBean currentQuestion = pagerAdapter.questions.get(currentIndex);
                            double time = StopwatchTimer.getInstance().stopAndGetElapsed() / 1000.0;
                            boolean ret = recordAnswer(currentQuestion, time);
                            if (ret) {
                                saveRecordInfo();
                            }
                            finish();
                        } else {
                            // In submit mode the screen stays open until submitListener handles
                            // the response.
                            submitResults();
                        }
                    }
                }, "确定");
                confirmDialog.setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, "取消");
            }
            confirmDialog.setBody(body);
            confirmDialog.show();
        }
    }

    /**
     * Resumes the stopwatch, rest timer and music that onPause paused, so time spent in the
     * background is not counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StopwatchTimer.getInstance().setPaused(false);
        if (restHelper != null) {
            restHelper.resumeTimer();
        }
        if (musicPlayer != null) {
            musicPlayer.resumeIfReady();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StopwatchTimer.getInstance().setPaused(true);
        if (restHelper != null) {
            restHelper.pauseTimer();
        }
        if (musicPlayer != null) {
            musicPlayer.holdPlayback();
        }
    }

    /**
     * Recomputes the Next button from the reported question's selection whenever a question view
     * calls back.
     */
    private QuestionCallbacks.QuestionListener questionListener = new QuestionCallbacks.QuestionListener() {
        @Override
        public void onQuestionReady(AssessmentQuestionBean question) {
            setNextEnabled(CollectionUtil.sizeOf(question.selected) > 0);
        }
    };

    /**
     * Handles the question list. It installs the adapter and either starts fresh or offers to
     * resume answers that were saved earlier for this scale. On failure it shows the server
     * message and closes.
     */
    private JsonRequest.ResultListener<AssessmentQuestionsRequest.AssessmentQuestionsResponse> questionsListener = new JsonRequest.ResultListener<AssessmentQuestionsRequest.AssessmentQuestionsResponse>() {
        @Override
        public void onResult(boolean success, AssessmentQuestionsRequest.AssessmentQuestionsResponse resp) {
            dismissLoading();
            if (success && resp.isSuccess()) {
                pagerAdapter = new QuestionPagerAdapter();
                pagerAdapter.questions = resp.questions;
                pager.setAdapter(pagerAdapter);
                // The progress bar's maximum is the question count, matching the 1-based progress
                // set in refreshUi.
                progressBar.setMax(resp.questions.size());
                //检查之前有无做过
                if (userDatabase.hasAssessmentRecordCache(assessmentInfo.getScaleId())) {
                    // Saved answers exist for this scale, so the user chooses between restarting
                    // and continuing.
                    final CustomAlertDialog dialog = new CustomAlertDialog(MultiSelectQuestionActivity.this);
                    dialog.setCancelButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restarting deletes the saved answers and summary for this scale and
                            // takes a new start time.
                            userDatabase.deleteAssessmentRecordCacheByScaleId(assessmentInfo.getScaleId());
                            userDatabase.deleteAssessmentRecordInfo(assessmentInfo.getScaleId());
                            currentIndex = 0;
                            pagerAdapter.notifyDataSetChanged();
                            refreshUi();
                            startTime = ServerTime.now();
                            dialog.dismiss();
                        }
                    }, "重新开始");
                    dialog.setOkButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AssessmentQuestionBean _item;
                            AssessmentRecordCache _cache;
                            // Restores saved answers question by question and stops at the first
                            // question with no saved record. currentIndex ends on the last
                            // restored question; e.g. records for questions 0 to 2 leave it at 2.
                            for (int i = 0; i < pagerAdapter.questions.size(); i++) {
                                _item = pagerAdapter.questions.get(i);
                                _cache = userDatabase.loadAssessmentRecordCache(AssessmentRecordCache.buildKey(assessmentInfo.getScaleId(), _item.getId(), _item.getAnswerId()));
                                if (_cache == null) {
                                    break;
                                }
                                // The run's start time comes from whichever restored record
                                // carries one.
                                if (0L != ViewUtils.unboxLong(_cache.getStartTime())) {
                                    startTime = _cache.getStartTime();
                                }
                                _item.selected = new LinkedList<AssessmentQuestionBean.OptionsBean>();
                                if (!TextUtils.isEmpty(_cache.getOptionId())) {
                                    // Splits the stored "3,7" form back into ids and selects the
                                    // question options whose ids match. Ids with no matching
                                    // option are ignored.
                                    String[] optionList = _cache.getOptionId().split(",");
                                    for (String anOptionList : optionList) {
                                        for (AssessmentQuestionBean.OptionsBean option : _item.getOptions()) {
                                            if (anOptionList.equals(String.valueOf(option.getId()))) {
                                                _item.selected.add(option);
                                                break;
                                            }
                                        }
                                    }
                                    // Only records with a stored answer go back into the in-memory
                                    // map that is submitted later.
                                    recordCache.put(_cache.getQuestionAnswerId(), _cache);
                                }
                                currentIndex = i;
                            }
                            pagerAdapter.notifyDataSetChanged();
                            refreshUi();
                            pager.setCurrentItem(currentIndex, true);
                            // Touches are blocked only when the pager actually scrolls; staying on
                            // page 0 would never reach the idle state that clears the flag.
                            if (0 != currentIndex) {
                                passTouch = true;
                            }
                            dialog.dismiss();
                        }
                    }, "继续上次测评");
                    dialog.setTitle(getString(R.string.friend_tips));
                    dialog.setBody(getString(R.string.cepingweizuowan));
                    dialog.show();
                } else {
                    // With no saved answers the run starts at the first question, and the start
                    // time is taken from the just-synchronized server time.
                    currentIndex = 0;
                    pagerAdapter.notifyDataSetChanged();
                    refreshUi();
                    startTime = ServerTime.now();
                }
            } else {
                showToast(resp.message);
                finish();
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // When the selected page is below currentIndex, every question above the new position is
        // discarded. Its selection is cleared, and it is removed from the map and the database.
        // E.g. index 4 moving to page 3 discards question 4 and leaves index 3.
        @Override
        public void onPageSelected(int position) {
            boolean changed = false;
            while (position < currentIndex) {
                AssessmentQuestionBean aq = pagerAdapter.questions.get(currentIndex);
                if (aq.selected != null) {
                    aq.selected.clear();
                }
                recordCache.remove(aq.getAnswerId());
                userDatabase.deleteAssessmentRecordCache(AssessmentRecordCache.buildKey(assessmentInfo.getScaleId(), aq.getId(), aq.getAnswerId()));
                currentIndex--;
                changed = true;
            }
            if (changed) {
                // Shrinks the page count so that discarded questions cannot be swiped back to.
                pagerAdapter.notifyDataSetChanged();
            }
            refreshUi();
        }

        // Reaching idle ends the touch block set before each programmatic page change.
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                passTouch = false;
            }
        }
    };

    //获取服务器时间
    private JsonRequest.ResultListener<ServerTimeRequest.ServerTimeResponse> serverTimeListener = new JsonRequest.ResultListener<ServerTimeRequest.ServerTimeResponse>() {
        // Synchronizes ServerTime before loading questions, so start and leave times are in server
        // time.
        @Override
        public void onResult(boolean success, ServerTimeRequest.ServerTimeResponse resp) {
            if (success && resp.isSuccess()) {
                ServerTime.setServerTime(resp.serverTime);
                // Questions are fetched from the URL carried in the assessment info.
                AssessmentQuestionsRequest request = new AssessmentQuestionsRequest(assessmentInfo.questionUrl);
                sendRequest(request.setCallback(questionsListener)); //请求测评题目
            } else {
                showToast(resp.message);
                finish();
            }
        }
    };

    /**
     * On success it clears this scale's saved answers and summary, then opens the report chosen by
     * reportType. On failure it shows the message and offers a retry.
     */
    private JsonRequest.ResultListener<SaveScaleResultRequest.SaveScaleResultResponse> submitListener = new JsonRequest.ResultListener<SaveScaleResultRequest.SaveScaleResultResponse>() {
        @Override
        public void onResult(boolean success, SaveScaleResultRequest.SaveScaleResultResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                userDatabase.deleteAssessmentRecordCacheByScaleId(assessmentInfo.getScaleId());
                userDatabase.deleteAssessmentRecordInfo(assessmentInfo.getScaleId());
                AnalyticsEvents.trackTestResultRead(MultiSelectQuestionActivity.this, assessmentInfo.getName());
                // Type 0 opens a web page without sharing, type 1 a shareable web page with the
                // result id, and type 2 the simple report screen. Other values open nothing.
                switch (response.reportType) {
                    case 0:
                        TestHistoryWebViewActivity.open(MultiSelectQuestionActivity.this, response.url, null, true, null, null, 0L);
                        break;
                    case 1:
                        TestHistoryWebViewActivity.open(MultiSelectQuestionActivity.this, response.url, response.shareUrl, true, assessmentInfo.getName(), "我完成了" + assessmentInfo.getName(), response.resultId);
                        break;
                    case 2:
                        TestSimpleReportActivity.start(MultiSelectQuestionActivity.this, response.url, response.shareUrl, "我完成了" + assessmentInfo.getName(), response.resultId);
                        break;
                }
                // The screen closes after any successful submit, even when no report screen was
                // opened.
                finish();
            } else {
                showToast(response.message);
                // Submit mode makes the dialog's OK resend the same results.
                testFinished = false;
                showConfirmDialog("提交失败\n原因：" + response.message + "\n是否重试？");
            }
        }
    };

    /**
     * 测评题目滑动适配器
     */
    private class QuestionPagerAdapter extends PagerAdapter {
        /**
         * Set by questionsListener before the adapter is attached; every page index refers to this
         * list.
         */
        private List<AssessmentQuestionBean> questions;
        /**
         * Pools of views detached by destroyItem, kept per view type for reuse in instantiateItem.
         */
        private LinkedList<QuestionView> questionViews = new LinkedList<>();
        private LinkedList<MultiQuestionCardView> cardViews = new LinkedList<>();

        /**
         * Pages after the current question do not exist, so they cannot be swiped to before being
         * unlocked.
         */
        @Override
        public int getCount() {
            //只允许当前题号之前的题目可见
            return currentIndex + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Detached views go into the pool matching their class.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            //回收以便复用
            if (object instanceof QuestionView) {
                questionViews.addLast((QuestionView) object);
            } else if (object instanceof MultiQuestionCardView) {
                cardViews.addLast((MultiQuestionCardView) object);
            }
        }

        /**
         * Type 1 questions use QuestionView and type 2 use MultiQuestionCardView. The view is
         * added to the container and returned as the page key, which isViewFromObject checks.
         */
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            AssessmentQuestionBean question = questions.get(position);
            FrameLayout questionView = null;
            switch (ViewUtils.unboxInt(question.getType())) {
                case 1:
                    questionView = createQuestionView(question);
                    break;
                case 2:
                    questionView = createCardView(question);
                    break;
            }
            container.addView(questionView);
            return questionView;
        }

        /**
         * Prefers a pooled card already bound to this same question object. Otherwise it takes the
         * oldest pooled card, and it creates a new one only when the pool is empty.
         */
        private MultiQuestionCardView createCardView(AssessmentQuestionBean question) {
            MultiQuestionCardView cardView = null;
            if (!cardViews.isEmpty()) {
                for (MultiQuestionCardView recycled : cardViews) {
                    if (question == recycled.getQuestion()) {
                        cardView = recycled;
                        break;
                    }
                }
                if (cardView != null) {
                    cardViews.remove(cardView);
                } else {
                    cardView = cardViews.removeFirst();
                }
            }
            if (cardView == null) {
                cardView = new MultiQuestionCardView(MultiSelectQuestionActivity.this, question, questionListener);
            } else {
                // A reused card is rebound to the question and listener so it shows the current
                // selection.
                cardView.bindQuestion(question, questionListener);
            }
            return cardView;
        }

        /**
         * Uses the same reuse order as createCardView: a pooled view for the same question, then
         * the oldest pooled view, then a new one.
         */
        private QuestionView createQuestionView(AssessmentQuestionBean question) {
            QuestionView questionView = null;
            if (!questionViews.isEmpty()) {
                for (QuestionView recycled : questionViews) {
                    if (question == recycled.getQuestion()) {
                        questionView = recycled;
                        break;
                    }
                }
                if (questionView != null) {
                    questionViews.remove(questionView);
                } else {
                    questionView = questionViews.removeFirst();
                }
            }
            if (questionView == null) {
                questionView = new QuestionView(MultiSelectQuestionActivity.this, question, questionListener);
            } else {
                questionView.refreshData(question, questionListener);
            }
            return questionView;
        }

        /**
         * Marking every page as changed makes notifyDataSetChanged rebuild all visible pages, so
         * added or removed pages and cleared selections appear at once.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
