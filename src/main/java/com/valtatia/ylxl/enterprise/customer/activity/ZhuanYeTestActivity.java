/*
 * Runs a timed questionnaire one question per page in a ViewPager, where the pager only exposes
 * pages up to the furthest question reached (currentIndex). Moving forward grows the pager, and
 * moving back discards every later answer. bindListeners first fetches server time and then the
 * question list. The load callback builds the adapter and, if cached answers exist, offers to
 * resume or restart. Each answer passes from QuestionView through answerCallback to recordAnswer,
 * which updates answerCache and the local database. One shared confirm dialog, switched by
 * commitRequested, either quits and keeps the cache, or submits answerCache through submitResult
 * and then opens a report.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.helper.Mp3PlayerHelper;
import com.valtatia.ylxl.enterprise.customer.helper.RestTestHelper;
import com.valtatia.ylxl.enterprise.customer.option.QuestionCallbacks;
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
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.ServerTime;
import com.valtatia.ylxl.enterprise.customer.util.StopwatchTimer;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.DurationScroller;
import com.valtatia.ylxl.enterprise.customer.widget.QuestionView;
import glong.util.ViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
 * 专业测评答题页
 */
public class ZhuanYeTestActivity extends BaseActivity implements AppTitle.OnLeftClickListener, AppTitle.OnRightImageClickListener {
    /**
     * Null until the question list loads; onPageSelected, autoAnswer, refreshProgress and
     * updateNavButtons all dereference it, so they rely on that load having succeeded.
     */
    private QuestionPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * 翻页动画进行中时屏蔽触摸
     */
    private boolean touchLocked = false;

    private TextView numText;
    private TextView maxText;
    private ImageView guideImage;
    private ProgressBar progressBar;
    /**
     * Holds the previous and commit buttons; only updateNavButtons changes its visibility.
     */
    private LinearLayout bottomLayout;
    private Button previousButton;
    private Button commitButton;

    private AppTitle appTitle;
    /**
     * Passed in through the static AppCache.assessmentInfo instead of Intent extras, and read once
     * in initViews.
     */
    private ProfessionalAssessmentInfo assessmentInfo;
    /**
     * Created only when getHasMusic() is 1, so every use null-checks it.
     */
    private Mp3PlayerHelper musicPlayer;
    /** 休息倒计时 */
    private RestTestHelper restCountdown;
    /** 测评开始时间 */
    private long startTime;

    /** key是question答案的id */
    private Map<Long, AssessmentRecordCache> answerCache;
    private UserDatabase recordDatabase;
    private CustomAlertDialog confirmDialog;
    /**
     * True when the shared confirm dialog was opened to quit (back key or title left button),
     * false when it was opened to submit. The dialog's buttons read it at click time, so it must
     * be set before showDialog is called.
     */
    private boolean commitRequested;

    /**
     * Index of the furthest question reached, starting at 0. It also bounds the pager, because
     * getCount returns currentIndex + 1.
     */
    private int currentIndex;

    /**
     * Does nothing for null info. Otherwise the info is parked in AppCache, where initViews picks
     * it up and clears it.
     */
    public static void start(Context context, ProfessionalAssessmentInfo assessmentInfo) {
        if (assessmentInfo != null) {
            Intent intent = new Intent(context, ZhuanYeTestActivity.class);
            AppCache.assessmentInfo = assessmentInfo;
            context.startActivity(intent);
        }
    }

    @Override
    public void initViews() {
        assessmentInfo = AppCache.assessmentInfo;
        // Clearing the slot makes the info single-use, so a later creation of this activity
        // without start() finds null and finishes.
        AppCache.assessmentInfo = null;

        if (assessmentInfo == null) {
            finish();
        } else {
            setContentView(R.layout.activity_test);

            ((Button) ViewUtils.findView(this, R.id.bt_test_auto)).setVisibility(View.GONE);
            appTitle = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
            viewPager = (ViewPager) ViewUtils.findView(this, R.id.test_pager);
            numText = (TextView) ViewUtils.findView(this, R.id.test_num);
            maxText = (TextView) ViewUtils.findView(this, R.id.test_max);
            progressBar = (ProgressBar) ViewUtils.findView(this, R.id.test_progress);
            guideImage = (ImageView) ViewUtils.findView(this, R.id.test_guide);
            bottomLayout = (LinearLayout) ViewUtils.findView(this, R.id.ll_bottom);
            previousButton = (Button) ViewUtils.findViewBindActivity(this, R.id.bt_previous);
            commitButton = (Button) ViewUtils.findViewBindActivity(this, R.id.bt_commit);

            // The comparator gives plain ascending Long order, so submitResult walks answers by
            // ascending answer id, not by page order.
            answerCache = new TreeMap<>(new Comparator<Long>() {
                @Override
                public int compare(Long lhs, Long rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            recordDatabase = UserDatabase.getInstance();
        }
    }

    /**
     * Cancelling the loading dialog while the server time or question list is still loading closes
     * the screen, since there is nothing to answer yet. Cancelling any other request, such as the
     * submit, leaves the user on the page.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        BaseRequest currentRequest = getCurrentRequest();
        if (currentRequest instanceof ServerTimeRequest || currentRequest instanceof AssessmentQuestionsRequest) {
            super.onCancel(dialog);
            finish();
        } else {
            super.onCancel(dialog);
        }
    }

    /**
     * Stops the shared StopwatchTimer singleton and releases the player and the rest countdown.
     * The fields are nulled so the null checks elsewhere skip them.
     */
    @Override
    protected void onDestroy() {
        StopwatchTimer.getInstance().stop();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (restCountdown != null) {
            restCountdown.destroy();
            restCountdown = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the stopwatch, then chains two requests. Only after the server time is stored in
     * ServerTime is the question list requested, so ServerTime is set before startTime is later
     * taken from ServerTime.now(). A failed time request dismisses the loading dialog and
     * finishes.
     */
    @Override
    protected void bindListeners() {
        StopwatchTimer.getInstance().start();

        sendRequest(new ServerTimeRequest(null)
                .setCallback(new JsonRequest.ResultListener<ServerTimeRequest.ServerTimeResponse>() {
                    @Override
                    public void onResult(boolean success, ServerTimeRequest.ServerTimeResponse response) {
                        if (success && response.isSuccess()) {
                            ServerTime.setServerTime(response.serverTime);
                            sendRequest(new AssessmentQuestionsRequest(assessmentInfo.questionUrl).setCallback(questionLoadCallback),
                                    true, getString(R.string.loading),false);
                        } else {
                            dismissLoading();
                            finish();
                        }
                    }
                }));

        appTitle.setTitleContent(assessmentInfo.getName());
        appTitle.setOnTitleLeftClickListener(this);
        // With music the right title icon starts in the stop state, and taps go to
        // onRightImageClick to toggle playback. Without music the icon is hidden.
        if (1 == assessmentInfo.getHasMusic()) {
            appTitle.setTitleRightBackgroundResourceId(R.drawable.ic_test_stop);
            appTitle.setOnTitleRightImageListener(this);
            musicPlayer = new Mp3PlayerHelper(this, assessmentInfo.getMusicUrl(), false);
        } else {
            appTitle.setTitleRightImageVisible(false);
        }
        // The rest countdown's left and right clicks go to the same handlers as the title bar: the
        // quit dialog and the music toggle.
        if (1 == assessmentInfo.getIsRest()) {
            restCountdown = new RestTestHelper(this);
            restCountdown.setListener(new RestTestHelper.RestTestListener() {
                @Override
                public void onLeftClick() {
                    ZhuanYeTestActivity.this.onLeftClick();
                }

                @Override
                public void onRightClick() {
                    ZhuanYeTestActivity.this.onRightImageClick();
                }
            });
            restCountdown.startRest(assessmentInfo.getRestTime(), 10);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Runs when the user moves to an earlier page, either with the previous button or by
            // swiping. The loop walks currentIndex down to the new position and, for each later
            // question, clears its selection, removes it from answerCache and deletes its database
            // cache. Example: currentIndex 5 and position 3 clear questions 5 and 4, leaving
            // currentIndex 3, while question 3 keeps its answer. notifyDataSetChanged then shrinks
            // the pager to position + 1 pages.
            @Override
            public void onPageSelected(int position) {
                boolean changed = false;
                //反逆操作：往前点按钮；上个页面上滑自动答题滚动页面；
                while (position < currentIndex) {
                    AssessmentQuestionBean question = adapter.questions.get(currentIndex);
                    if (question.selected != null) {
                        question.selected.clear();
                    }
                    answerCache.remove(question.getAnswerId());
                    recordDatabase.deleteAssessmentRecordCache(
                            AssessmentRecordCache.buildKey(assessmentInfo.getScaleId(), question.getId(), question.getAnswerId()));
                    --currentIndex;
                    changed = true;
                }
                if (changed) {
                    adapter.notifyDataSetChanged();
                }
                // Always runs, even without a change, so the counter and buttons follow the page
                // and the per-question stopwatch restarts.
                refreshProgress();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // touchLocked is set before each programmatic scroll and is released only here,
                // once the pager settles.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    touchLocked = false;
                }
            }
        });

        // 修改ViewPager默认滑动时间
        try {
            // Uses reflection to swap ViewPager's private mScroller for a DurationScroller with
            // duration 300. If the field cannot be found or set, the error is logged and the
            // default scroller stays.
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateInterpolator();
            DurationScroller scroller = new DurationScroller(viewPager.getContext(), sInterpolator);
            mScroller.set(viewPager, scroller);
            scroller.setDuration(300);
        } catch (Exception e) {
            Logger.logErrorWithTag(getClass().getSimpleName(), e);
        }

        // The guide overlay shows until the user taps it once for this scale, and the shown flag
        // is stored by scaleId cast to int.
        if (!database.isPageShown((int) assessmentInfo.getScaleId())) {
            guideImage.setVisibility(View.VISIBLE);
        } else {
            guideImage.setVisibility(View.GONE);
        }
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideImage.setVisibility(View.GONE);
                database.setPageShown((int) assessmentInfo.getScaleId());
            }
        });
    }

    /**
     * On success, builds the adapter and sets the progress maximum to the question count. If
     * answers for this scale are cached, it asks in a non-cancelable dialog whether to restart or
     * continue. Otherwise it starts fresh with a new startTime. On failure it shows the server
     * message and closes.
     */
    private JsonRequest.ResultListener<AssessmentQuestionsRequest.AssessmentQuestionsResponse> questionLoadCallback =
            new JsonRequest.ResultListener<AssessmentQuestionsRequest.AssessmentQuestionsResponse>() {
                @Override
                public void onResult(boolean success, AssessmentQuestionsRequest.AssessmentQuestionsResponse response) {
                    dismissLoading();

                    if (success && response.isSuccess()) {
                        adapter = new QuestionPagerAdapter();
                        adapter.questions = response.questions;
                        viewPager.setAdapter(adapter);

                        progressBar.setMax(adapter.questions.size());

                        if (recordDatabase.hasAssessmentRecordCache(assessmentInfo.getScaleId())) {
                            final CustomAlertDialog dialog = new CustomAlertDialog(ZhuanYeTestActivity.this);
                            dialog.setCancelButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //重新开始：删除全部缓存记录，currentIndex为0
                                    currentIndex = 0;
                                    // Restart path: answerCache is still empty here, so dropping
                                    // the database cache and record and taking a new startTime is
                                    // enough to begin again from question 0.
                                    adapter.notifyDataSetChanged();
                                    refreshProgress();
                                    AnalyticsEvents.trackProfessCancelContinue(ZhuanYeTestActivity.this, assessmentInfo.getName());
                                    recordDatabase.deleteAssessmentRecordCacheByScaleId(assessmentInfo.getScaleId());
                                    recordDatabase.deleteAssessmentRecordInfo(assessmentInfo.getScaleId());
                                    startTime = ServerTime.now();
                                    dialog.dismiss();
                                }
                            }, "重新开始");
                            dialog.setOkButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 根据缓存重新作答
                                    for (int i = 0; i < adapter.questions.size(); i++) {
                                        // Walks the questions in order and stops at the first one
                                        // with no cached record, so currentIndex ends on the last
                                        // answered question of the unbroken run. Example: cache
                                        // for questions 0, 1 and 2 but not 3 gives currentIndex 2.
                                        // If question 0 has no cache, nothing is restored and
                                        // currentIndex stays 0.
                                        AssessmentQuestionBean q = adapter.questions.get(i);
                                        String key = AssessmentRecordCache.buildKey(assessmentInfo.getScaleId(), q.getId(), q.getAnswerId());
                                        AssessmentRecordCache cache = recordDatabase.loadAssessmentRecordCache(key);
                                        if (cache == null) break;
                                        // Only the record saved first carries a start time (see
                                        // recordAnswer), so this restores the original start of
                                        // the assessment.
                                        if (0 != ViewUtils.unboxLong(cache.getStartTime())) {
                                            startTime = cache.getStartTime();
                                        }
                                        q.selected = new LinkedList<>();
                                        // Restores only the option whose id string matches the
                                        // cached optionId. If none matches, selected stays an
                                        // empty list.
                                        for (AssessmentQuestionBean.OptionsBean o : q.getOptions()) {
                                            if (cache.getOptionId().equals(String.valueOf(o.getId()))) {
                                                q.selected.add(o);
                                                break;
                                            }
                                        }
                                        answerCache.put(cache.getQuestionAnswerId(), cache);
                                        currentIndex = i;
                                    }
                                    adapter.notifyDataSetChanged();
                                    refreshProgress();
                                    viewPager.setCurrentItem(currentIndex, true);
                                    // Locks touch only when a scroll will happen. Staying on page
                                    // 0 would not scroll, so it would never reach the idle state
                                    // that releases the lock.
                                    if (currentIndex != 0) {
                                        touchLocked = true;
                                    }
                                    //继续上次测评
                                    AnalyticsEvents.trackProfessConfirmContinue(ZhuanYeTestActivity.this, assessmentInfo.getName());
                                    dialog.dismiss();
                                }
                            }, "继续上次测评");
                            dialog.setTitle(getString(R.string.friend_tips));
                            dialog.setBody(getString(R.string.cepingweizuowan));
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {//第一次进入
                            startTime = ServerTime.now();
                            currentIndex = 0;
                            adapter.notifyDataSetChanged();
                            refreshProgress();
                        }
                    } else {
                        showToast(response.message);
                        finish();
                    }
                }
            };

    /**
     * The previous button only asks the pager to go back one page, and onPageSelected then
     * discards the later answers. The commit button clears commitRequested so the dialog's OK
     * submits.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_test_auto:
                autoAnswer();
                break;

            case R.id.bt_previous:
                viewPager.setCurrentItem(currentIndex - 1, true);
                break;

            case R.id.bt_commit:
                commitRequested = false;
                showDialog(getString(R.string.cepingjieguo));
                break;
        }
    }

    /**
     * 自动答题
     */
    private void autoAnswer() {
        // Does nothing when already on the last question. Otherwise it fills every question from
        // currentIndex to the end with a random option, recorded with time 1. Only on the final
        // iteration does it move currentIndex to the last question and scroll there.
        if (currentIndex >= adapter.questions.size() - 1) return;

        //每道题的答案不固定；

        Random r = new Random();
        for (int i = currentIndex; i < adapter.questions.size(); i++) {
            AssessmentQuestionBean q = adapter.questions.get(i);
            List<AssessmentQuestionBean.OptionsBean> options = q.getOptions();
            AssessmentQuestionBean.OptionsBean option = options.get(r.nextInt(options.size()));
            q.selected = new LinkedList<>();
            q.selected.add(option);
            answerCache.put(q.getAnswerId(), recordAnswer(q, option, 1d));
            if (i == adapter.questions.size() - 1) {
                currentIndex = i;
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(i, true);
                touchLocked = true;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a programmatic page change is animating, every touch on this window is consumed
        // before reaching any view.
        if (touchLocked ) return true;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Store user's answer to local database
     */
    private AssessmentRecordCache recordAnswer(AssessmentQuestionBean question, AssessmentQuestionBean.OptionsBean option, double time) {
        AssessmentRecordCache record;
        if (!answerCache.containsKey(question.getAnswerId())) {
            record = new AssessmentRecordCache();
            // 开始时间记录测评开始时间，因此只在第一个问题上做开始时间的写入
            if (answerCache.isEmpty()) {
                record.setStartTime(startTime);
            }
            answerCache.put(question.getAnswerId(), record);
        } else {
            record = answerCache.get(question.getAnswerId());
        }
        record.setType(question.getType());
        record.setQuestionId(question.getId());
        record.setQuestionAnswerId(question.getAnswerId());
        record.setOptionId(String.valueOf(option.getId()));
        record.setTime(time);
        record.setRealScaleId(assessmentInfo.getScaleId());
        record.buildKey();

        recordDatabase.saveAssessmentRecordCache(record);
        // 记录带有开始时间时，创建或更新测评记录到数据库
        if (0L != ViewUtils.unboxLong(record.getStartTime())) {
            saveRecord();
        }
        return record;
    }

    /**
     * 保存测评纪录
     */
    private void saveRecord() {
        // Skipped when no answer exists. Otherwise it overwrites the resumable summary for this
        // scale, with the current time as the leave time and assessmentInfo.toString() as the
        // remark.
        if (!answerCache.isEmpty()) {
            AssessmentRecordInfo recordInfo = new AssessmentRecordInfo();
            recordInfo.setScaleId(assessmentInfo.getScaleId());
            recordInfo.setName(assessmentInfo.getName());
            recordInfo.setImageUrl(assessmentInfo.getScaleImage());
            recordInfo.setStartTime(startTime);
            recordInfo.setLeaveTime(ServerTime.now());
            recordInfo.setRemark(assessmentInfo.toString());

            recordDatabase.saveAssessmentRecordInfo(recordInfo);
        }
    }


    /**
     * Does nothing once the activity is finishing. The dialog is built once and reused; only its
     * body text changes, and its button listeners branch on commitRequested when clicked.
     */
    private void showDialog(String message) {
        if (isFinishing()) return;
        if (confirmDialog == null) {
            confirmDialog = new CustomAlertDialog(this);
            confirmDialog.setOkButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quit path: saves the summary and finishes without clearing the cached
                    // answers, so the next visit can offer to resume.
                    if (commitRequested) {
                        saveRecord();
                        AnalyticsEvents.trackProfessConfirmQuit(ZhuanYeTestActivity.this, assessmentInfo.getName());
                        finish();
                        confirmDialog.dismiss();
                    } else {
                        confirmDialog.dismiss();
                        // Submit path: the dialog is dismissed before the request so the loading
                        // indicator is not hidden behind it.
                        submitResult();
                        AnalyticsEvents.trackProfessConfirmPost(ZhuanYeTestActivity.this, assessmentInfo.getName());
                    }
                }
            }, "确定");
            confirmDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commitRequested) {
                        confirmDialog.dismiss();
                        AnalyticsEvents.trackProfessCancelQuit(ZhuanYeTestActivity.this, assessmentInfo.getName());
                    } else {
                        AnalyticsEvents.trackProfessCancelPost(ZhuanYeTestActivity.this, assessmentInfo.getName());
                        confirmDialog.dismiss();
                    }
                }
            }, "取消");
        }
        confirmDialog.setBody(message);
        confirmDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves directly. It opens the quit confirmation, which consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            commitRequested = true;
            showDialog(getString(R.string.cepingweiwancheng));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Builds one JSON object per cached answer (question id, option id, answer id) in answerCache
     * order. It also builds a parallel string of per-question times joined by "|". Example: times
     * 2.5 and 1.0 give "2.5|1.0". The request also sends the formatted startTime, the scale id and
     * the user id.
     */
    private void submitResult() {
        String startDate = DateUtils2.formatDateTime(startTime);
        StringBuilder takeSeconds = new StringBuilder();
        JSONArray data = new JSONArray();
        for (Map.Entry<Long, AssessmentRecordCache> entity : answerCache.entrySet()) {
            AssessmentRecordCache value = entity.getValue();
            JSONObject json = new JSONObject();
            try {
                json.put("id", value.getQuestionId());
                json.put("answer", value.getOptionId());
                json.put("answerId", value.getQuestionAnswerId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            takeSeconds.append(value.getTime()).append("|");
            data.put(json);
        }
        // Removes the trailing "|" left by the loop.
        takeSeconds.deleteCharAt(takeSeconds.length() - 1);

        AnalyticsEvents.trackSelfTestAnswers(this, assessmentInfo.getName(), String.valueOf(answerCache.size()));
        AnalyticsEvents.trackTestResultRead(this, assessmentInfo.getName());
        sendRequest(new SaveScaleResultRequest(startDate, assessmentInfo.getScaleId(), database.getUserId(), data,
                takeSeconds.toString()).setCallback(submitCallback), true, getString(R.string.tijiaojieguo),false);
    }

    /**
     * On success, clears this scale's cached answers and summary, then opens a report chosen by
     * reportType: 0 is a plain web report, 1 is a shareable web report, 2 is the simple report
     * screen. Any other type opens nothing, but the screen still finishes. On failure,
     * commitRequested is set false so the retry dialog's OK submits again.
     */
    private JsonRequest.ResultListener<SaveScaleResultRequest.SaveScaleResultResponse> submitCallback =
            new JsonRequest.ResultListener<SaveScaleResultRequest.SaveScaleResultResponse>() {
                @Override
                public void onResult(boolean success, SaveScaleResultRequest.SaveScaleResultResponse response) {
                    dismissLoading();
                    if (success && response.isSuccess()) {
                        recordDatabase.deleteAssessmentRecordCacheByScaleId(assessmentInfo.getScaleId());
                        recordDatabase.deleteAssessmentRecordInfo(assessmentInfo.getScaleId());
                        AnalyticsEvents.trackTestResultRead(ZhuanYeTestActivity.this, assessmentInfo.getName());
                        dismissLoading();
                        switch (response.reportType) {
                            case 0:
                                TestHistoryWebViewActivity.open(ZhuanYeTestActivity.this, response.url, null, true, null, null, 0);
                                break;
                            case 1:
                                TestHistoryWebViewActivity.open(ZhuanYeTestActivity.this, response.url, response.shareUrl, true,
                                        assessmentInfo.getName(), "我完成了" + assessmentInfo.getName(), response.resultId);
                                break;
                            case 2:
                                TestSimpleReportActivity.start(ZhuanYeTestActivity.this,response.url,response.shareUrl,"我完成了" + assessmentInfo.getName(),response.resultId);
                                break;
                        }
                        finish();
                    } else {
                        commitRequested = false;
                        showDialog("提交失败" + "\n原因：" + response.message + "\n是否重试？");
                    }
                }
            };

    /**
     * getCount stops at currentIndex + 1, so the user cannot swipe past the furthest question
     * reached. Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so a change
     * in count takes effect at once.
     */
    private class QuestionPagerAdapter extends PagerAdapter {
        private ArrayList<AssessmentQuestionBean> questions;
        private LinkedList<QuestionView> recycledViews = new LinkedList<>();

        @Override
        public int getCount() {
            return currentIndex + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View) object);// 删除原来布局
            // Removed pages are kept for reuse by instantiateItem instead of being discarded.
            recycledViews.addLast((QuestionView) object);// 放入废弃的view集合中
        }

        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            View view = null;

            QuestionView question = null;
            AssessmentQuestionBean cq = questions.get(position);
            // Prefers a recycled view already bound to the same question object (identity
            // compare), so its state survives. Otherwise it takes the oldest recycled view. It
            // creates a new view only when none are recycled.
            if (!recycledViews.isEmpty()) {
                for (QuestionView qv : recycledViews) {
                    if (cq == qv.getQuestion()) {
                        view = question = qv;
                        break;
                    }
                }
                if (view != null) {
                    recycledViews.remove(question);
                } else {
                    view = question = recycledViews.removeFirst();
                }
            }

            if (question == null) {
                question = new QuestionView(ZhuanYeTestActivity.this, cq, answerCallback);
            } else {
                question.refreshData(cq, answerCallback);
            }

            ((ViewPager) container).addView(question);
            return question;
        }
    }


    /**
     * Receives each answered question. The stopwatch's elapsed value is divided by 1000 and stored
     * as the time for the first selected option. On the last question it stays and refreshes the
     * buttons so commit becomes enabled. Otherwise it grows the pager by one and scrolls there
     * with touch locked, and onPageSelected then resets the stopwatch.
     */
    private QuestionCallbacks.QuestionListener answerCallback = new QuestionCallbacks.QuestionListener() {

        @Override
        public void onQuestionReady(AssessmentQuestionBean data) {
            double takeSeconds = StopwatchTimer.getInstance().stopAndGetElapsed() / 1000d;
            recordAnswer(data, data.selected.get(0), takeSeconds);
            if (currentIndex + 1 >= adapter.questions.size()) {
                currentIndex = adapter.questions.size() - 1;
                updateNavButtons();
            } else {
                ++currentIndex;
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(currentIndex, true);
                touchLocked = true;
            }
        }
    };

    /**
     * The first question hides the bar with INVISIBLE, which keeps its space in the layout. On the
     * last question the commit button shows, enabled only once that question has an answer in
     * answerCache. Middle questions show only the previous button.
     */
    private void updateNavButtons() {
        if (currentIndex == 0) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else if (adapter.questions.size() == currentIndex + 1) {
            bottomLayout.setVisibility(View.VISIBLE);

            previousButton.setSelected(true);
            commitButton.setVisibility(View.VISIBLE);
            if (answerCache.containsKey(adapter.questions.get(currentIndex).getAnswerId())) {
                commitButton.setSelected(true);
                commitButton.setClickable(true);
            } else {
                commitButton.setSelected(false);
                commitButton.setClickable(false);
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.GONE);
            previousButton.setSelected(true);
        }
    }

    /**
     * Shows a 1-based position. Example: currentIndex 4 of 20 questions gives progress 5, "5" and
     * "/20题". It also resets the stopwatch, so each question's time counts from when its page is
     * shown.
     */
    private void refreshProgress() {
        progressBar.setProgress(currentIndex + 1);
        numText.setText(String.valueOf(currentIndex + 1));
        maxText.setText(String.format("/%1$d题", adapter.questions.size()));
        updateNavButtons();
        StopwatchTimer.getInstance().reset();
    }

    /**
     * The title back button behaves like the back key and opens the quit confirmation.
     */
    @Override
    public void onLeftClick() {
        commitRequested = true;
        showDialog(getString(R.string.cepingweiwancheng));
    }

    /**
     * togglePlay's result picks the icon: true shows the playing icon, false the stopped icon.
     */
    @Override
    public void onRightImageClick() {
        if (musicPlayer != null) {
            if (musicPlayer.togglePlay()) {
                appTitle.setTitleRightBackgroundResourceId(R.drawable.ic_test_playing);
            } else {
                appTitle.setTitleRightBackgroundResourceId(R.drawable.ic_test_stop);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the paused stopwatch, rest timer and music when the screen returns.
        StopwatchTimer.getInstance().setPaused(false);
        if (restCountdown != null) {
            restCountdown.resumeTimer();
        }
        if (musicPlayer != null) {
            musicPlayer.resumeIfReady();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the stopwatch, rest timer and music while the screen is hidden, so time spent
        // away is not counted against the current question.
        StopwatchTimer.getInstance().setPaused(true);
        if (restCountdown != null) {
            restCountdown.pauseTimer();
        }
        if (musicPlayer != null) {
            musicPlayer.holdPlayback();
        }
    }
}
