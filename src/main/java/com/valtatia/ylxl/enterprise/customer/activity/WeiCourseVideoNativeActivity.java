/*
 * Plays one course video and shows its details, speaker, tags, praise, collect state and latest
 * comments, keyed by a course id passed in through launch. initData sends a course info request
 * whose callback stores the result in videoInfo and calls showCourseInfo. Every later action
 * (praise, collect, comment, returning from the evaluation list or the payment screen) edits
 * videoInfo in place and redraws only the part it touched through the matching update method.
 * Views are looked up on the first successful load, so the fields holding them stay null until
 * then; the player is created there too, which is why the lifecycle and back-press handlers check
 * it for null.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.helper.CourseVideoPlayer;
import com.valtatia.ylxl.enterprise.customer.helper.CourseVideoPlayer2;
import com.valtatia.ylxl.enterprise.customer.helper.WeiCourseVideoHelper;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.AnimationHelper;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseVideoBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CollectRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CourseInfoRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveCommentRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SavePraiseRequest;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.widget.FlowLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import glong.util.ViewUtils;
import cn.trinea.android.common.util.CollectionUtil;

public class WeiCourseVideoNativeActivity extends BaseActivity {

    /**
     * Starts the screen for one course; the id travels as the KEY_COURSE_ID extra and is read back
     * in initViews.
     */
    public static void launch(Context context, long courseId) {
        Intent intent = new Intent(context, WeiCourseVideoNativeActivity.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_wei_course_video_native);
        // Falls back to the field's current value, which is 0 on a fresh instance, when the extra
        // is absent.
        courseId = getIntent().getLongExtra(KEY_COURSE_ID, courseId);
        ViewUtils.findViewBindActivity(this, R.id.iv_courseVideo_back);

        // Asks the audio service to pause when it is playing, so its sound doesn't overlap the
        // course video; the service gets a start command carrying the KEY_IS_PAUSE flag rather
        // than being stopped.
        if (SongPlayService.isPlaying()) {
            startService(new Intent(this, SongPlayService.class).putExtra("KEY_IS_PAUSE", true));
        }
    }

    @Override
    protected void bindListeners() {
        // Kept for showing the keyboard when the comment panel opens and hiding it when the panel
        // closes.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }


    /**
     * Runs after each successful course info load. The view setup inside the player null check
     * happens only once, so a reload after payment skips it and re-runs only the pay section and
     * the three state updates at the end.
     */
    private void showCourseInfo() {
        ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(this);

        // The player doubles as the set-up marker: it is null only before the first load has been
        // shown.
        if (player == null) {
            // 显示视频播放器
            if (videoInfo.course.aliyunVideo == null || TextUtils.isEmpty(videoInfo.course.aliyunVideo.securityToken)) {
                // No Aliyun video, or one with an empty security token, goes to the helper player.
                player = new WeiCourseVideoHelper();
            } else {
                // An Aliyun video with a non-empty security token goes to CourseVideoPlayer; both
                // share the CourseVideoPlayer2 type, so the rest of the class treats them alike.
                player = new CourseVideoPlayer();
            }
            payTipsLayout = ViewUtils.findView(this, R.id.fl_courseVideo_payTips);
            FrameLayout videoLayout = ViewUtils.findView(this, R.id.fl_courseVideo_video);
            // The player is handed the whole course bean and builds its own view inside the video
            // frame.
            player.attach(this, videoLayout, videoInfo);

            // 显示课程标题
            TextView nameView = ViewUtils.findView(this, R.id.tv_courseVideo_name);
            nameView.setText(videoInfo.course.name);

            // 显示课程主讲人
            ImageView logoView = ViewUtils.findView(this, R.id.iv_courseVideo_speakerLogo);
            // The speaker card appears only when the bean says a consultant is attached; the card
            // is bound to the click handler, which opens that consultant's detail page.
            if (videoInfo.isShowConsult()) {
                ViewUtils.findViewBindActivity(this, R.id.ll_courseVideo_speaker).setVisibility(View.VISIBLE);
                imageLoaderManager.getImageLoader().displayImage(videoInfo.consult.consultLogo, logoView, imageLoaderManager.getDocOptions());

                TextView speakerName1 = ViewUtils.findView(this, R.id.tv_courseVideo_speakerName1);
                speakerName1.setText(videoInfo.consult.consultName);

                TextView speakerTitleView = ViewUtils.findView(this, R.id.tv_courseVideo_speakerTitle);
                speakerTitleView.setText(videoInfo.consult.degree);

                FlowLayout flowLayout = ViewUtils.findView(this, R.id.fl_courseVideo_speakerField);
                // One tag view per consultant type, inflated without attaching and then added, so
                // the flow layout places and wraps them.
                for (String tagText : videoInfo.consult.consultType) {
                    TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_tv_course_video_speaker_field, flowLayout, false);
                    flowLayout.addView(tagView);
                    tagView.setText(tagText);
                }
            } else {
                ViewUtils.findView(this, R.id.ll_courseVideo_speaker).setVisibility(View.GONE);
            }

            TextView speakerName2 = ViewUtils.findView(this, R.id.tv_courseVideo_speakerName2);
            speakerName2.setText("主讲人：" + videoInfo.course.speaker);

            // 显示课程标签
            StringBuilder builder = new StringBuilder();
            builder.append("标签：");
            // Each tag is followed by three spaces, trailing gap included; tags A and B give 标签：A
            // B   .
            for (String videoTag : videoInfo.course.tags) {
                builder.append(videoTag).append("   ");
            }
            TextView courseTagsView = ViewUtils.findView(this, R.id.tv_courseVideo_videoTags);
            courseTagsView.setText(builder.toString());

            // 显示课程描述
            TextView descriptionView = ViewUtils.findView(this, R.id.tv_courseVideo_videoDescription);
            // The brief is parsed as HTML markup, not shown as plain text.
            descriptionView.setText(Html.fromHtml(videoInfo.course.brief));

            evaluateLayout = ViewUtils.findView(this, R.id.ll_courseVideo_evaluate);
            evaluateNumView = ViewUtils.findView(this, R.id.tv_courseVideo_evaluateNum);
            praiseNumView = ViewUtils.findView(this, R.id.tv_courseVideo_praiseNum);
            praiseView = ViewUtils.findViewBindActivity(this, R.id.iv_courseVideo_praise);
            collectView = ViewUtils.findViewBindActivity(this, R.id.iv_courseVideo_collect);

            commentLayout = ViewUtils.findView(this, R.id.ll_courseVideo_comment);
            commentPanel = ViewUtils.findView(this, R.id.rl_courseVideo_comment);
            ViewUtils.findViewBindActivity(this, R.id.iv_courseVideo_evaluate);
            ViewUtils.findViewBindActivity(this, R.id.iv_courseVideo_collect);
            commentButton = ViewUtils.findViewBindActivity(this, R.id.btn_courseVideo_comment);
            // Confirm and cancel buttons of the comment panel; both are handled in onClickEvent.
            ViewUtils.findViewBindActivity(this, R.id.btn_ok);
            ViewUtils.findViewBindActivity(this, R.id.btn_cancel);

            commentEdit = ViewUtils.findView(this, R.id.et_comment);
            // Losing focus in the comment box, for any reason, closes the panel and hides the
            // keyboard.
            commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        hideCommentPanel();
                    }
                }
            });

            commentLayout.setVisibility(View.VISIBLE);
        }
        // Checked on every load: a course that needs payment shows the price banner and never
        // starts the player, while any other course hides the banner and starts playback.
        if (videoInfo.isNeedPay()) {
            // 显示支付的FrameLayout
            payTipsLayout.setVisibility(View.VISIBLE);

            // 设置金额
            TextView priceView = ViewUtils.findViewBindActivity(this, R.id.tv_courseVideo_price);
            // The rate is divided by 100 and the pattern keeps at most two decimals: a rate of
            // 1990 becomes 19.9 and the text 购买视频19.9元不限次.
            BigDecimal bigDecimalPrice = BigDecimal.valueOf(videoInfo.course.rate).divide(BigDecimal.valueOf(100));
            String priceText = new DecimalFormat("购买视频#.##元不限次").format(bigDecimalPrice.doubleValue());
            priceView.setText(priceText);
        } else {
            payTipsLayout.setVisibility(View.GONE);
            // start reports whether there was something to play; on false the player is hidden and
            // a toast says the video address is empty.
            if (player.start()) {
                player.setShown(true);
            } else {
                player.setShown(false);
                ToastUtil.showText(this, "视频地址为空，不能播放");
            }
        }

        // These run on every load, so a reload picks up fresh praise, comment and collect state.
        updatePraiseState();
        updateComments();
        updateCollectState();
    }

    private void updateCollectState() {
        collectView.setSelected(videoInfo.isCollect());
    }

    /**
     * The selected state mirrors whether the user already praised. The count is hidden at zero or
     * below, shown as is up to 1000 and capped above that, so 1000 shows 1000 and 1001 shows
     * 1000+.
     */
    private void updatePraiseState() {
        praiseView.setSelected(videoInfo.isPraise());

        if (videoInfo.praiseNum > 0) {
            praiseNumView.setVisibility(View.VISIBLE);
            if (videoInfo.praiseNum > 1000) {
                praiseNumView.setText("1000+");
            } else {
                praiseNumView.setText(String.valueOf(videoInfo.praiseNum));
            }
        } else {
            praiseNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the row views cached in evaluateViews and inflates new ones only when there are more
     * comments than cached rows. Rows past the comment count are hidden: with three cached rows
     * and one comment, row 0 is filled and rows 1 and 2 are set GONE.
     */
    private void updateComments() {
        ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(this);

        int numOfComments = CollectionUtil.size(videoInfo.comments);
        if (numOfComments > 0) {
            evaluateLayout.setVisibility(View.VISIBLE);
            // Looping to the larger count visits every cached row, so rows left from an earlier,
            // longer list get hidden.
            int numOfRealViews = Math.max(numOfComments, evaluateViews.size());
            LayoutInflater inflater = null;
            for (int i = 0; i < numOfRealViews; ++i) {
                View view;
                if (i < evaluateViews.size()) {
                    view = evaluateViews.get(i);
                } else {
                    // The inflater is fetched only once a new row is actually needed, and then
                    // reused for the rest of the loop.
                    if (inflater == null) {
                        inflater = LayoutInflater.from(this);
                    }
                    view = inflater.inflate(R.layout.view_course_video_evaluate, evaluateLayout, false);
                    evaluateLayout.addView(view);
                    evaluateViews.add(view);
                }

                if (i < videoInfo.comments.size()) {
                    WeiCourseVideoBean.CommentInfo commentInfo = videoInfo.comments.get(i);
                    ImageView userLogo = ViewUtils.findView(view, R.id.iv_courseVideo_evaluateUserLogo);
                    imageLoaderManager.getImageLoader().displayImage(commentInfo.logo, userLogo, imageLoaderManager.getDocOptions());
                    ((TextView) ViewUtils.findView(view, R.id.tv_courseVideo_evaluateUserName)).setText(commentInfo.name);
                    ((TextView) ViewUtils.findView(view, R.id.tv_courseVideo_evaluateTime)).setText(DateUtils2.formatTimeAgo(commentInfo.createTime));
                    ((TextView) ViewUtils.findView(view, R.id.tv_courseVideo_evaluateContent)).setText(commentInfo.content);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } else {
            evaluateNumView.setVisibility(View.GONE);
            evaluateLayout.setVisibility(View.GONE);
        }

        // The count label and button text follow commentNum, not the number of rows shown: above
        // 1000 the label reads 1000+, zero or below hides it and the button invites the first
        // comment, otherwise the exact number is shown.
        if (videoInfo.commentNum > 1000) {
            evaluateNumView.setVisibility(View.VISIBLE);
            evaluateNumView.setText("1000+");
            commentButton.setText("我来说两句");
        } else if (videoInfo.commentNum <= 0) {
            evaluateNumView.setVisibility(View.GONE);
            commentButton.setText("我来抢沙发");
        } else {
            commentButton.setText("我来说两句");
            evaluateNumView.setVisibility(View.VISIBLE);
            evaluateNumView.setText(String.valueOf(videoInfo.commentNum));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog of the course request closes the screen, since nothing can
        // be shown without it; cancelling any other request only dismisses the dialog.
        if (getCurrentRequest() instanceof CourseInfoRequest) {
            super.onCancel(dialog);
            finish();
        } else {
            super.onCancel(dialog);
        }
    }

    @Override
    protected void initData() {
        // Also called again after a successful payment, to reload the course with its new paid
        // state.
        sendRequest(new CourseInfoRequest(database.getUserId(), courseId).setCallback(loadCallback));
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_courseVideo_back:
                finish();
                break;
            case R.id.tv_courseVideo_price:
                // Opens payment with the id, a title prefixed with 视频-, and the raw rate; the
                // outcome comes back through onActivityResult.
                WeiCoursePayForActivity.start(this, String.valueOf(courseId), "视频-" + videoInfo.course.name,videoInfo.course.rate, AppCache.StatisticsType.WeiCourseVideo);
                break;
            case R.id.ll_courseVideo_speaker:
                DoctorDetailActivity.start(this, videoInfo.consult.consultId);
                break;
            case R.id.btn_courseVideo_comment:
                // Shows the panel, makes the edit box focusable and focused, toggles the soft
                // keyboard and animates the panel in.
                commentPanel.setVisibility(View.VISIBLE);
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                commentPanel.startAnimation(AnimationHelper.createShowAnimation());
                break;
            case R.id.iv_courseVideo_evaluate:
                // Opens the full evaluation list; comments written there are merged back in
                // onActivityResult.
                InfoAndCourseEvaluationListActivity.start(this, courseId, AppCache.StatisticsType.WeiCourseVideo);
                break;
            case R.id.iv_courseVideo_collect: {
                // 2 取消收藏，1 收藏
                if (videoInfo.isCollect()) {
                    // The request asks for the opposite of the current state; the callback then
                    // stores the server's status as the new state.
                    sendRequest(new CollectRequest(database.getUserId(), courseId, 2, AppCache.StatisticsType.WeiCourseVideo).setCallback(collectCallback));
                    AnalyticsEvents.trackDailyDecollect(this, videoInfo.course.name);
                } else {
                    sendRequest(new CollectRequest(database.getUserId(), courseId, 1, AppCache.StatisticsType.WeiCourseVideo).setCallback(collectCallback));
                    AnalyticsEvents.trackDailyCollect(this,videoInfo.course.name);
                }
            } break;
            case R.id.iv_courseVideo_praise: {
                // A praise can't be withdrawn here, so a second tap only shows a toast and sends
                // nothing.
                if (videoInfo.isPraise()) {
                    ToastUtil.showText(this, "已经点过赞了");
                } else {
                    sendRequest(new SavePraiseRequest(database.getUserId(), courseId, AppCache.StatisticsType.WeiCourseVideo).setCallback(praiseCallback));
                }
            } break;
            case R.id.btn_ok: {
                submitComment();
            } break;
            case R.id.btn_cancel:
                hideCommentPanel();
                break;
        }
    }

    /**
     * The text is trimmed first, so whitespace alone counts as empty and the 100 character limit
     * applies to the trimmed length. The box is cleared and the panel closed as soon as the
     * request is sent, before any reply.
     */
    private void submitComment() {
        String comment = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showText(this, "评论内容不能为空");
        } else if (comment.length() > 100) {
            ToastUtil.showText(this, "字数不能超过100字");
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showText(this, "当前网络不可用");
        } else {
            sendRequest(new SaveCommentRequest(database.getUserId(), courseId, comment, AppCache.StatisticsType.WeiCourseVideo).setCallback(commentCallback));
            commentEdit.setText(null);
            hideCommentPanel();
        }
    }

    private void hideCommentPanel() {
        // Hides the keyboard using the edit box's window token before the panel goes away.
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        commentPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Comments written in the evaluation list come back without user data; each is given the
        // logged-in user's name and logo, merged with the current comments and sorted by
        // CommentInfo's own ordering.
        if (InfoAndCourseEvaluationListActivity.isResultOk(requestCode, resultCode)) {
            if (InfoAndCourseEvaluationListActivity.hasResult(data)) {
                ArrayList<InfoAndCourseEvaluationListActivity.EvaluationItem> comments = InfoAndCourseEvaluationListActivity.getResultData(data);

                ArrayList<WeiCourseVideoBean.CommentInfo> comments2 = new ArrayList<>();
                LoginBean.UserInfoBean userInfoBean = database.getLoginUser().userInfo;
                String name = userInfoBean.name;
                String logo = userInfoBean.logo;
                for (InfoAndCourseEvaluationListActivity.EvaluationItem item : comments) {
                    WeiCourseVideoBean.CommentInfo comment = new WeiCourseVideoBean.CommentInfo();
                    comment.logo = logo;
                    comment.name = name;
                    comment.createTime = item.createTime;
                    comment.content = item.content;
                    comments2.add(comment);
                }
                comments2.addAll(videoInfo.comments);
                Collections.sort(comments2);
                // Lists of three or more are cut to their first three entries after sorting.
                if (comments2.size() > 2) {
                    comments2 = CollectionUtil.subList(comments2, 0,3);
                }
                videoInfo.comments = comments2;
                // The count grows by the number of returned items, however many of them stay in
                // the preview.
                videoInfo.commentNum += comments.size();
                updateComments();
            }
        } else if (WeiCoursePayForActivity.isPayRequest(requestCode)) {
            // After a successful payment the course is loaded again; showCourseInfo then finds the
            // existing player, skips view setup and, if the course no longer needs payment, hides
            // the banner and starts playback.
            if (WeiCoursePayForActivity.isPaySuccess(requestCode, resultCode, data)) {
                initData();

                // 视频支付
                AnalyticsEvents.trackVideoPayPlay(this, videoInfo.course.name);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player exists only after the first successful load, hence the null checks here, in
        // onPause and in onDestroy.
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player takes the back press (leaving full screen), it goes no further. Otherwise an open comment panel is
        // closed first, before the screen.
        if (player == null || !player.backPress()) {
            if (commentPanel != null && commentPanel.isShown()) {
                hideCommentPanel();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // The player is released before the base class tears the activity down.
            player.release();
        }
        super.onDestroy();
    }

    /**
     * Intent extra key shared by launch and initViews.
     */
    private static final String KEY_COURSE_ID = "courseId";

    private long courseId;
    /**
     * Created in showCourseInfo; null until the first course info load succeeds.
     */
    private CourseVideoPlayer2 player;
    private FrameLayout payTipsLayout;

    private ImageView praiseView;
    private TextView praiseNumView;
    private TextView evaluateNumView;
    private LinearLayout evaluateLayout;
    /**
     * Cache of inflated comment rows, grown by updateComments and never shrunk; rows not needed
     * are hidden rather than removed.
     */
    private ArrayList<View> evaluateViews = new ArrayList<>(3);

    private ImageView collectView;

    private LinearLayout commentLayout;
    private RelativeLayout commentPanel;
    private EditText commentEdit;
    private TextView commentButton;
    private InputMethodManager inputMethodManager;

    /**
     * Holds the loaded course and is changed in place by the callbacks and onActivityResult; the
     * update methods read it to redraw.
     */
    private WeiCourseVideoBean videoInfo;
    private JsonRequest.ResultListener<CourseInfoRequest.CourseInfoParser> loadCallback = new JsonRequest.ResultListener<CourseInfoRequest.CourseInfoParser>() {
        @Override
        public void onResult(boolean succeed, CourseInfoRequest.CourseInfoParser response) {
            dismissLoading();
            // A failed load shows the server message and closes the screen, since nothing can be
            // displayed without course data.
            if (succeed && response.isSuccess()) {
                videoInfo = response.courseInfo;
                showCourseInfo();
            } else {
                showToast(response.message);
                finish();
            }
        }
    };

    private JsonRequest.ResultListener<SavePraiseRequest.PraiseResponse> praiseCallback = new JsonRequest.ResultListener<SavePraiseRequest.PraiseResponse>() {
        @Override
        public void onResult(boolean succeed, SavePraiseRequest.PraiseResponse response) {
            dismissLoading();
            if (succeed && response.isSuccess()) {
                // The shown count comes from the server's returned total, not from a local
                // increment.
                videoInfo.isPraise = 1;
                videoInfo.praiseNum = response.praiseNum;
                updatePraiseState();
            } else {
                showToast(response.message);
            }
        }
    };

    private JsonRequest.ResultListener<CollectRequest.CollectResponse> collectCallback = new JsonRequest.ResultListener<CollectRequest.CollectResponse>() {
        @Override
        public void onResult(boolean succeed, CollectRequest.CollectResponse response) {
            dismissLoading();
            if (succeed && response.isSuccess()) {
                // The server's status becomes the new collect flag, and the toast text is chosen
                // from it after the update.
                videoInfo.isCollect = response.status;
                updateCollectState();
                showToast(videoInfo.isCollect() ? "收藏成功" : "取消收藏");
            } else {
                showToast(response.message);
            }
        }
    };

    private JsonRequest.ResultListener<SaveCommentRequest.CommentResponse> commentCallback = new JsonRequest.ResultListener<SaveCommentRequest.CommentResponse>() {
        @Override
        public void onResult(boolean succeed, SaveCommentRequest.CommentResponse response) {
            dismissLoading();
            if (succeed && response.isSuccess()) {
                // The comment area is made visible on any successful reply.
                commentLayout.setVisibility(View.VISIBLE);
                // Only when limited is 0 is the preview rebuilt; the hint toast shows in either
                // case.
                if (response.limited == 0) {
                    videoInfo.commentNum = response.commentNum;
                    // The new comment is built locally with the current time and the logged-in
                    // user and put first, followed by at most the first two existing comments, so
                    // the preview holds up to three.
                    ArrayList<WeiCourseVideoBean.CommentInfo> comments = new ArrayList<>(3);
                    WeiCourseVideoBean.CommentInfo commentInfo = new WeiCourseVideoBean.CommentInfo();
                    commentInfo.content = response.comment;
                    commentInfo.createTime = System.currentTimeMillis();
                    LoginBean.UserInfoBean user = database.getLoginUser().userInfo;
                    commentInfo.name = user.name;
                    commentInfo.logo = user.logo;
                    comments.add(commentInfo);
                    if (CollectionUtil.size(videoInfo.comments) > 0) {
                        comments.add(videoInfo.comments.get(0));
                        if (CollectionUtil.size(videoInfo.comments) > 1) {
                            comments.add(videoInfo.comments.get(1));
                        }
                    }
                    videoInfo.comments = comments;
                    updateComments();

                }
                showToast(response.hint);
            } else {
                showToast(response.message);
            }
        }
    };

}
