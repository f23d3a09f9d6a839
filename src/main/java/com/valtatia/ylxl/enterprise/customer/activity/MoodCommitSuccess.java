/*
 * Shows the outcome of a mood recognition: the captured photo, the level-prefixed mood, its cause
 * and an optional advice text, followed by up to three recommendation cards. start packs the
 * result into intent extras, initViews reads them back and finds the views, and bindListeners
 * fills the views and then calls layoutByCount. layoutByCount decides which cards appear from the
 * submitted-mood bean and the follow-up flag. Each card's click listener reads the same bean to
 * open an article, a player or a consultation screen, and a warning value in the bean recolors the
 * texts.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;
import com.valtatia.ylxl.enterprise.customer.entity.SongEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.SubmitMoodDataBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

public class MoodCommitSuccess extends BaseActivity {
    private AppTitle appTitle;
    private TextView expressionText;
    private TextView reasonText;
    private TextView adviceText;

    private LinearLayout recommendLayout;
    private LinearLayout consultCard;
    private ImageView consultImage;
    private TextView consultText;
    private View dividerTwo;
    private LinearLayout tagLayout;
    private LinearLayout musicLayout;
    private ImageView musicImage;
    private TextView musicTitle;
    private View dividerThree;
    private LinearLayout musicTagLayout;
    private LinearLayout consultLayout;
    private TextView consultBrief;

    /**
     * Values read from the launching intent in initViews; levelText is derived from the level
     * extra through TextHelper and is placed before face when shown.
     */
    private String face;
    private String cause;
    private String levelText;
    private boolean followUp;
    private String filePath;
    private SubmitMoodDataBean moodData;
    private TextView contentText;
    private ImageView headImage;
    /**
     * The card count and the three has-flags start at zero or false and are only ever raised by
     * layoutByCount; each flag marks a card whose data is present.
     */
    private int cardCount = 0;
    private boolean hasInfo = false;
    private boolean hasListen = false;
    private boolean hasConsult = false;

    /**
     * Launches this screen with the recognition result. The extra keys written here are the same
     * ones initViews reads, so renaming one side alone leaves that field at its default of null, 0
     * or false. The bean is read back with getSerializableExtra, so it must travel as a
     * Serializable.
     */
    public static void start(BaseActivity activity, String result, String cause, int level, SubmitMoodDataBean bean,
            boolean fuxing,
            String path) {
        Intent intent = new Intent(activity, MoodCommitSuccess.class);
        intent.putExtra("face", result);
        intent.putExtra("cause", cause);
        intent.putExtra("level", level);
        intent.putExtra("entity", bean);
        intent.putExtra("isFuXing", fuxing);
        intent.putExtra("filePath", path);
        activity.startActivity(intent);
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews() {
        // A missing level falls back to 0, and a missing follow-up flag falls back to false, which
        // keeps the consultation card out of layoutByCount.
        face = getIntent().getStringExtra("face");
        cause = getIntent().getStringExtra("cause");
        int level = getIntent().getIntExtra("level", 0);
        followUp = getIntent().getBooleanExtra("isFuXing", false);
        filePath = getIntent().getStringExtra("filePath");
        moodData = (SubmitMoodDataBean) getIntent().getSerializableExtra("entity");
        setContentView(R.layout.activity_moodcommitsuccess);
        expressionText = (TextView) findViewById(R.id.tv_mood_expresion);
        reasonText = (TextView) findViewById(R.id.tv_mood_reason);
        adviceText = (TextView) findViewById(R.id.tv_mood_advice);
        headImage = (ImageView) findViewById(R.id.iv_head);
        // levelText may be empty; bindListeners then shows the face text on its own.
        levelText = TextHelper.levelText(level);

        consultCard = (LinearLayout) findViewById(R.id.ll_zixun);
        consultImage = (ImageView) findViewById(R.id.iv_zixun);
        consultText = (TextView) findViewById(R.id.tv_zixun);
        tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
        musicLayout = (LinearLayout) findViewById(R.id.ll_yinyue);
        musicImage = (ImageView) findViewById(R.id.iv_yinyue);
        musicTitle = (TextView) findViewById(R.id.tv_yinyuetitle);
        musicTagLayout = (LinearLayout) findViewById(R.id.ll_yinyue_tag);
        consultLayout = (LinearLayout) findViewById(R.id.mRlqingliao);
        consultBrief = (TextView) findViewById(R.id.mXinLiTvBrief);
        dividerTwo = findViewById(R.id.mView_two);
        dividerThree = findViewById(R.id.mView_three);

        recommendLayout = (LinearLayout) findViewById(R.id.ll_tuijian);
        contentText = (TextView) findViewById(R.id.tv_content);
        // Records a successful recognition each time the views are built.
        AnalyticsEvents.trackMoodRecognitionSuccess(this);


    }

    @Override
    public void onBackPressed() {
        // Back leaves through the normal path and then opens MainActivity with argument 0, the
        // same call the title's left button makes.
        super.onBackPressed();
        MainActivity.start(this, 0);
    }

    @Override
    protected void bindListeners() {
        // Everything below fills views and reads fields that initViews has already set, so
        // initViews must have run first.
        appTitle = (AppTitle) findViewById(R.id.mAppTitle);
        appTitle.setTitleContent("情绪识别");
        appTitle.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                MainActivity.start(MoodCommitSuccess.this, 0);
            }
        });

        ImageLoaderManager.getInstance(this).getImageLoader().displayImage("file://" + filePath, headImage,
                ImageLoaderManager.getInstance(this).getTintOptions());
        // With an empty levelText only the face is shown; otherwise the level text comes first
        // with no separator.
        expressionText.setText((TextUtils.isEmpty(levelText) ? "" : levelText) + face);
        reasonText.setText(cause);
        // The advice line is hidden rather than left blank when the bean or its description is
        // missing.
        if (moodData != null && !TextUtils.isEmpty(moodData.getDes())) {
            adviceText.setText(moodData.getDes());
        } else {
            adviceText.setVisibility(View.GONE);
        }

        appTitle.setTitleTextRightAndVisible("查看记录", true);
        appTitle.setOnTitleRightClickListener(new AppTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intt = new Intent(MoodCommitSuccess.this, MyMoodRecordActivity.class);
                startActivity(intt);
            }
        });

        // Only a warning value of 1 changes the header text and gives the header and advice the
        // same fixed color; other non-zero values keep the default look.
        if (moodData != null && moodData.getIsWarning() != 0) {
            if (moodData.getIsWarning() == 1) {
                contentText.setText("预警");
                contentText.setTextColor(0xfff68d71);
                adviceText.setTextColor(0xfff68d71);
            }
        }
        // Runs last, after the header texts are set. It must run only once, because it adds to
        // cardCount instead of resetting it.
        layoutByCount();

    }

    /**
     * Counts which recommendations exist, then switches on that count to pick a branch that shows
     * the outer recommend layout and the matching cards and dividers, fills them and attaches
     * their listeners. With a null bean the count stays 0 and nothing is shown, even when followUp
     * is true. Example: no information, a listen item and followUp true give a count of 2 and the
     * listen-and-consult branch.
     */
    private void layoutByCount() {
        if (moodData != null) {
            if (moodData.getInfomation() != null) {
                cardCount++;
                hasInfo = true;
            }
            if (moodData.getListen() != null) {
                cardCount++;
                hasListen = true;
            }

            if (followUp) {
                // 只在跟进时才有这个卡片
                cardCount++;
                hasConsult = true;
            }
        }

        // A count of 3 is reached only when all three flags are set, so that branch reads both the
        // information and listen entries without further checks.
        switch (cardCount) {
            case 0:
                break;
            case 1:
                // With one card exactly one flag is set, and the flags are tested in the order
                // information, listen, consult.
                if (hasInfo) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    consultCard.setVisibility(View.VISIBLE);
                    dividerTwo.setVisibility(View.VISIBLE);
                    consultText.setText(moodData.getInfomation().getBrief());
                    ImageLoaderManager.getInstance(this).getImageLoader().displayImage(moodData.getInfomation().getPicUrl(),
                            consultImage);
                    addTags(tagLayout, moodData.getInfomation().getTags());
                    consultCard.setOnClickListener(infoClickListener);

                } else if (hasListen) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    musicLayout.setVisibility(View.VISIBLE);
                    dividerThree.setVisibility(View.VISIBLE);
                    musicTitle.setText(moodData.getListen().getName());
                    ImageLoaderManager.getInstance(this).getImageLoader().displayImage(moodData.getListen().getPicUrl(),
                            musicImage);
                    addTags(musicTagLayout, moodData.getListen().getTags());
                    musicLayout.setOnClickListener(listenClickListener);
                } else if (hasConsult) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    consultLayout.setVisibility(View.VISIBLE);
                    consultLayout.setOnClickListener(consultClickListener);
                    consultBrief.setText(moodData.getConsultDes());
                }
                break;

            case 2:
                // With two cards exactly two flags are set, so exactly one of the three pairings
                // matches.
                if (hasInfo && hasListen) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    dividerTwo.setVisibility(View.VISIBLE);
                    consultCard.setVisibility(View.VISIBLE);
                    musicLayout.setVisibility(View.VISIBLE);
                    dividerThree.setVisibility(View.VISIBLE);
                    consultText.setText(moodData.getInfomation().getBrief());
                    ImageLoaderManager.getInstance(this).getImageLoader().displayImage(moodData.getInfomation().getPicUrl(),
                            consultImage);
                    addTags(tagLayout, moodData.getInfomation().getTags());
                    consultCard.setOnClickListener(infoClickListener);
                    musicTitle.setText(moodData.getListen().getName());
                    ImageLoaderManager.getInstance(this).getImageLoader().displayImage(moodData.getListen().getPicUrl(),
                            musicImage);
                    addTags(musicTagLayout, moodData.getListen().getTags());
                    musicLayout.setOnClickListener(listenClickListener);

                } else if (hasInfo && hasConsult) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    consultCard.setVisibility(View.VISIBLE);
                    dividerTwo.setVisibility(View.VISIBLE);
                    consultLayout.setVisibility(View.VISIBLE);
                    consultText.setText(moodData.getInfomation().getBrief());
                    ImageLoaderManager.getInstance(this).getImageLoader().displayImage(moodData.getInfomation().getPicUrl(),
                            consultImage);
                    addTags(tagLayout, moodData.getInfomation().getTags());
                    consultCard.setOnClickListener(infoClickListener);
                    consultLayout.setOnClickListener(consultClickListener);
                    consultBrief.setText(moodData.getConsultDes());
                } else if (hasListen && hasConsult) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    musicLayout.setVisibility(View.VISIBLE);
                    dividerThree.setVisibility(View.VISIBLE);
                    consultLayout.setVisibility(View.VISIBLE);
                    musicTitle.setText(moodData.getListen().getName());
                    ImageLoaderManager.getInstance(this).getImageLoader().displayImage(moodData.getListen().getPicUrl(),
                            musicImage);
                    addTags(musicTagLayout, moodData.getListen().getTags());
                    musicLayout.setOnClickListener(listenClickListener);
                    consultLayout.setOnClickListener(consultClickListener);
                    consultBrief.setText(moodData.getConsultDes());
                }
                break;
            case 3:
                recommendLayout.setVisibility(View.VISIBLE);
                consultCard.setVisibility(View.VISIBLE);
                dividerTwo.setVisibility(View.VISIBLE);
                musicLayout.setVisibility(View.VISIBLE);
                dividerThree.setVisibility(View.VISIBLE);
                consultLayout.setVisibility(View.VISIBLE);
                consultText.setText(moodData.getInfomation().getBrief());
                ImageLoaderManager.getInstance(this).getImageLoader().displayImage(moodData.getInfomation().getPicUrl(),
                        consultImage);
                addTags(tagLayout, moodData.getInfomation().getTags());
                consultCard.setOnClickListener(infoClickListener);
                musicTitle.setText(moodData.getListen().getName());
                ImageLoaderManager.getInstance(this).getImageLoader().displayImage(moodData.getListen().getPicUrl(), musicImage);
                addTags(musicTagLayout, moodData.getListen().getTags());
                musicLayout.setOnClickListener(listenClickListener);
                consultLayout.setOnClickListener(consultClickListener);
                consultBrief.setText(moodData.getConsultDes());
                break;
        }

    }

    // Shows at most two tags; the second one gets "..." when more tags were given.
    private void addTags(LinearLayout mLayout, ArrayList<String> msTag) {
        // An empty list adds nothing. When more than two tags are given, only the first two are
        // kept and trimmed; otherwise the list itself is used untrimmed.
        if (msTag.size() > 0) {
            ArrayList<String> sTags = new ArrayList<>();
            if (msTag.size() > 2) {
                sTags.add(msTag.get(0).trim());
                sTags.add(msTag.get(1).trim());
            } else {
                sTags = msTag;
            }
            // Rows needed at three tags per row, rounded up. Since at most two tags remain, this
            // is 1 for any non-empty list. Example: 2 tags give 2 / 3 = 0, plus 1 for the
            // remainder.
            int iCount = 0;
            if (!sTags.isEmpty()) {
                iCount = sTags.size() / 3;
                if (sTags.size() % 3 != 0) {
                    iCount++;
                }
            }
            int iIndex = 0;
            for (int i = 0; i < iCount; i++) {
                // Each row is a fresh inflation of the tag item layout. Its children are cast to
                // TextView, so that layout must hold only TextViews.
                View view = View.inflate(this, R.layout.layout_item_tags, null);
                ViewGroup viewGroup = (ViewGroup) view;
                // Only the first two children receive text; later children are neither filled nor
                // counted, and the loop stops once every kept tag is placed. Example: tags a, b, c
                // give "a" and "b..."; tags a, b give "a" and "b"; a single tag fills only the
                // first child.
                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                    TextView mLabel = (TextView) viewGroup.getChildAt(j);
                    if (iIndex < sTags.size()) {
                        if (j == 0) {
                            mLabel.setText(sTags.get(iIndex));
                            mLabel.setVisibility(View.VISIBLE);
                            iIndex++;
                        } else if (j == 1) {
                            // The ellipsis is chosen from the size of the original list, not the
                            // trimmed copy, so it marks that tags were dropped.
                            if (msTag.size() > 2) {
                                mLabel.setText(sTags.get(iIndex) + "...");
                                mLabel.setVisibility(View.VISIBLE);
                            } else {
                                mLabel.setText(sTags.get(iIndex));
                                mLabel.setVisibility(View.VISIBLE);
                            }
                            iIndex++;
                        }

                    } else {
                        break;
                    }
                }
                mLayout.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
        }
    }

    /**
     * Opens the information article. An info type of 2 records it under One_Info and any other
     * type under Info; the article id and URL come from the same bean entry.
     */
    View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsEvents.trackMoodRecommendConsult(MoodCommitSuccess.this);
            AppCache.StatisticsType type = AppCache.StatisticsType.Info;
            if (2 == moodData.getInfomation().getInfoType()) {
                type = AppCache.StatisticsType.One_Info;
            }
            MyXinLiDayWebViewActivity.start(MoodCommitSuccess.this, moodData.getInfomation().getInfoId(), type, null,
                    moodData.getInfomation().getUrl());
        }
    };
    /**
     * Wraps the single recommended track in a one-item song list and starts the player at position
     * 0, so this track is the only one it receives.
     */
    View.OnClickListener listenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsEvents.trackMoodRecommendListen(MoodCommitSuccess.this);
            ArrayList<SongEntity> mList = new ArrayList<>();
            SongEntity entity = new SongEntity();
            entity.setAuthor(moodData.getListen().getAuthor());
            entity.setName(moodData.getListen().getName());
            entity.setId(moodData.getListen().getId());
            entity.setPic_url(moodData.getListen().getPicUrl());
            entity.setUrl(moodData.getListen().getUrl());
            entity.setHost(moodData.getListen().getHost());
            entity.setTags(moodData.getListen().getTags());
            mList.add(entity);
            Intent mIntent = new Intent(MoodCommitSuccess.this, ListenHeartPlayActivity.class);
            mIntent.putExtra("POSITION", 0);
            mIntent.putExtra("songEntitys", mList);
            startActivity(mIntent);
        }
    };
    /**
     * Logs the tap and opens the consultation question screen without passing any bean data.
     */
    View.OnClickListener consultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsEvents.trackMoodRecommendChat(MoodCommitSuccess.this);
            LightweightQuestionBriefActivity.start(MoodCommitSuccess.this);
        }
    };
}
