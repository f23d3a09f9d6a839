/*
 * Shows the result of a photo-based mood recognition, lets the user confirm or change the mood,
 * pick an intensity level and a cause, and uploads the choice together with the photo. The
 * incoming mood code preselects one of seven checkable mood views through a shared selection
 * controller, whose selection callback updates the labels, resets level and cause, and rebuilds
 * the cause tags. Cause tags depend on two inputs that arrive in either order, the selected
 * category and the cause lists fetched from the server, so the tags are rebuilt whenever either
 * one changes. On submit, the level and cause are validated before the save request, and a
 * successful save opens the success screen and closes this one.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.MoodCauseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveMoodRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.MoodCauseBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.SubmitMoodDataBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.FlowLayout;
import com.valtatia.ylxl.enterprise.customer.widget.TagAdapter;
import com.valtatia.ylxl.enterprise.customer.widget.TagFlowLayout;

import glong.ui.SelectionController;

import java.util.ArrayList;

public class IdentifySuccessActivity extends BaseActivity {

  private SeekBar seekBar;
  private ImageView headPicture;
  private TextView moodResult;
  /**
   * Mood code passed in under "rc_main"; it must be non-null because selectMoodByCode calls equals
   * on it.
   */
  private String rcMain;

  private CheckedTextView neutralBox, happinessBox, surpriseBox, fearBox, angerBox, disgustBox,
      sadnessBox;
  private TextView levelText;
  private TagFlowLayout tagLayout;
  private MoodCauseBean moodCause;
  private LinearLayout causeLayout;
  private LinearLayout levelLayout;
  private String selectedCause;
  private TextView resonText;
  /**
   * Latest raw seek bar value, overwritten on every change and snapped to a multiple of 20 when
   * the user lets go.
   */
  private int progress;
  private MoodCategory moodType;
  private SelectionController<CheckedTextView, MoodCategory> checkGroup;
  private String filePath;
  private FrameLayout seekFrame;
  private AppTitle appTitle;
  /**
   * 0 means no level chosen yet, 1 to 5 are chosen levels, and -1 marks a neutral mood, which has
   * no level.
   */
  private int level = 0;
  private int enterpriseId;

  /**
   * Groups the seven moods by which cause list they draw from; neutral also hides the level row.
   */
  private enum MoodCategory {
    MINUSES, NEUTRAL, POSITIVES
  }

  @Override
  public void initViews() {
    // 获取传过来的图片的地址
    rcMain = getIntent().getStringExtra("rc_main");
    filePath = getIntent().getStringExtra("filePath");

    setContentView(R.layout.activity_indentifysuccess); // 设置布局
    seekBar = (SeekBar) findViewById(R.id.sb_seekbar);

    tagLayout = (TagFlowLayout) findViewById(R.id.mFlowLayout);
    headPicture = (ImageView) findViewById(R.id.iv_head_picture);
    moodResult = (TextView) findViewById(R.id.tv_mood_result);
    neutralBox = (CheckedTextView) findViewById(R.id.rb_neutral);
    happinessBox = (CheckedTextView) findViewById(R.id.rb_happiness);
    fearBox = (CheckedTextView) findViewById(R.id.rb_fear);
    surpriseBox = (CheckedTextView) findViewById(R.id.rb_surprise);
    angerBox = (CheckedTextView) findViewById(R.id.rb_anger);
    disgustBox = (CheckedTextView) findViewById(R.id.rb_disgust);
    sadnessBox = (CheckedTextView) findViewById(R.id.rb_sadness);

    checkGroup = new SelectionController<CheckedTextView, MoodCategory>();
    checkGroup.addItem(neutralBox, MoodCategory.NEUTRAL);
    // Surprise is grouped with neutral, so it shows the neutral causes, hides the level row and
    // submits with level -1.
    checkGroup.addItem(surpriseBox, MoodCategory.NEUTRAL);
    checkGroup.addItem(happinessBox, MoodCategory.POSITIVES);
    checkGroup.addItem(fearBox, MoodCategory.MINUSES);
    checkGroup.addItem(angerBox, MoodCategory.MINUSES);
    checkGroup.addItem(disgustBox, MoodCategory.MINUSES);
    checkGroup.addItem(sadnessBox, MoodCategory.MINUSES);

    View.OnClickListener l = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        checkGroup.toggleItem((CheckedTextView) v);
      }
    };
    neutralBox.setOnClickListener(l);
    happinessBox.setOnClickListener(l);
    fearBox.setOnClickListener(l);
    surpriseBox.setOnClickListener(l);
    angerBox.setOnClickListener(l);
    disgustBox.setOnClickListener(l);
    sadnessBox.setOnClickListener(l);

    seekFrame = (FrameLayout) findViewById(R.id.fl_seek);
    levelText = (TextView) findViewById(R.id.tv_deji);
    causeLayout = (LinearLayout) findViewById(R.id.ll_yuanyin);
    levelLayout = (LinearLayout) findViewById(R.id.ll_dengji);
    resonText = (TextView) findViewById(R.id.tv_reson);

    enterpriseId = database.getLoginUser().enterpriseId;
  }

  @Override
  protected void bindListeners() {
    // 自定义标题栏
    appTitle = (AppTitle) findViewById(R.id.mAppTitle);
    appTitle.setTitleContent("情绪识别");
    appTitle.setTitleTextRightAndVisible("提交", true);
    appTitle.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {

      @Override
      public void onLeftClick() {
        finish();
      }
    });
    // 点击提交，会跳转界面
    appTitle.setOnTitleRightClickListener(new AppTitle.OnRightClickListener() {

      @Override
      public void onRightClick() {
        submit();
      }
    });
  }

  @Override
  protected void initData() {
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Snaps the released position to the nearest step and derives the level, e.g. 37 becomes
        // 40 with level 2 and 95 becomes 100 with level 5; anything under 10 goes back to 0, which
        // submit rejects for a non-neutral mood.
        if (progress < 10) {
          progress = 0;
          level = 0;
        } else if (progress >= 10 && progress < 30) {
          progress = 20;
          level = 1;
        } else if (progress >= 30 && progress < 50) {
          progress = 40;
          level = 2;
        } else if (progress >= 50 && progress < 70) {
          progress = 60;
          level = 3;
        } else if (progress >= 70 && progress < 90) {
          progress = 80;
          level = 4;
        } else if (progress >= 90) {
          progress = 100;
          level = 5;
        }

        IdentifySuccessActivity.this.seekBar.setProgress(progress);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int pr, boolean fromUser) {
        progress = pr;
      }
    });

    // 显示图片
    ImageLoaderManager.getInstance(this).getImageLoader()
        .displayImage("file://" + filePath, headPicture, ImageLoaderManager.getInstance(this).getPlainOptions());

    checkGroup.setListener(new SelectionController.SelectionListener() {

      @Override
      public void onItemKept(Object v1, Object v2) {
        onSelectedHook((CheckedTextView) v1, (MoodCategory) v2);
      }

      @Override
      public void onItemDeselected(Object v1, Object v2) {
        uncheck((CheckedTextView) v1, (MoodCategory) v2);
      }

      @Override
      public void onItemSelected(Object v1, Object v2) {
        applySelection((CheckedTextView) v1, (MoodCategory) v2);
      }

      @Override
      public void startChange() {
      }

      // Runs for the newly selected view: it copies the view's text into the result, level and
      // cause labels, records the category, and rebuilds the tags for that category.
      public void applySelection(CheckedTextView view, MoodCategory category) {
        boolean visible = true;
        view.setChecked(true);
        CharSequence text = view.getText();
        moodResult.setText(text);
        levelText.setText(text);
        resonText.setText("是什么让亲如此" + text.toString());
        if (category == MoodCategory.NEUTRAL) {
          visible = false;
        }
        setCauseVisible(visible);
        moodType = category;
        // The old cause belongs to the previous category's list, so it is cleared and the seek bar
        // and level restart from zero.
        selectedCause = null;
        seekBar.setProgress(0);
        // 中性情绪没有等级
        level = visible ? 0 : -1;
        updateTags();
      }

      public void uncheck(CheckedTextView view, MoodCategory category) {
        view.setChecked(false);
      }

      public void onSelectedHook(CheckedTextView view, MoodCategory category) {
      }

      @Override
      public void endChange() {
      }
    });

    // 根据接口返回给你的情绪标识进行选择按钮
    selectMoodByCode(rcMain);

    tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        ArrayList<String> datas = null;
        // Picks the same list updateTags gave the adapter, so the position maps back to the tag
        // the user saw.
        switch (moodType) {
          case POSITIVES:
            datas = moodCause.positives;
            break;
          case NEUTRAL:
            datas = moodCause.neutral;
            break;
          case MINUSES:
            datas = moodCause.minuses;
            break;
        }
        String cause = datas.get(position);
        // Tapping the current cause again clears it, and tapping another one replaces it, so at
        // most one cause is held.
        if (cause.equals(selectedCause)) {
          selectedCause = null;
        } else {
          selectedCause = cause;
        }
        return true;
      }
    });

    sendRequest(
        new MoodCauseRequest().setCallback(
            new JsonRequest.ResultListener<MoodCauseRequest.MoodCauseResponse>() {

              @Override
              public void onResult(boolean isSuccess, MoodCauseRequest.MoodCauseResponse response) {
                // Tags are rebuilt here as well as in applySelection, because the category may
                // already be set by the time the cause lists arrive.
                moodCause = response.moodCause;
                updateTags();
                dismissLoading();
              }
            }));

  }

  /**
   * 情绪原因
   */
  private void updateTags() {
    // Does nothing until both the cause lists and a category exist; whichever of the two arrives
    // last triggers the build.
    if (moodCause != null && moodType != null) {
      ArrayList<String> datas = null;
      switch (moodType) {
        // 根据MoodCategory的不同，展现不同的原因
        case POSITIVES:
          datas = moodCause.positives;
          break;
        case NEUTRAL:
          datas = moodCause.neutral;
          break;
        case MINUSES:
          datas = moodCause.minuses;
          break;
      }
      tagLayout.setAdapter(new TagAdapter<String>(datas) {

        @Override
        public View getView(FlowLayout parent, int position, String t) {
          TextView textView = (TextView) LayoutInflater.from(
              IdentifySuccessActivity.this)
              .inflate(R.layout.qingxu_tv, parent, false);
          textView.setText(t);
          return textView;
        }
      });
    }
  }

  /**
   * Only the level row is toggled; the cause section stays visible for every category.
   */
  private void setCauseVisible(boolean visible) {
    int visibility = visible ? View.VISIBLE : View.GONE;
    levelLayout.setVisibility(visibility);
  }

  private void selectMoodByCode(String code) {
    // K中性 Y生气 W担心 A惊喜 M开心 T厌恶 C悲伤
    if (code.equals("K")) {
      checkGroup.toggleItem(neutralBox);
    } else if (code.equals("A")) {
      checkGroup.toggleItem(surpriseBox);
    } else if (code.equals("M")) {
      checkGroup.toggleItem(happinessBox);
    } else if (code.equals("C")) {
      checkGroup.toggleItem(sadnessBox);
    } else if (code.equals("Y")) {
      checkGroup.toggleItem(angerBox);
    } else if (code.equals("T")) {
      checkGroup.toggleItem(disgustBox);
    } else if (code.equals("W")) {
      checkGroup.toggleItem(fearBox);
    }
  }

  @Override
  public void onClickEvent(View v) {
  }

  /**
   * Checks run in order: a non-neutral mood needs a level above 0, then a non-empty cause; neutral
   * passes the first check because its level is -1.
   */
  protected void submit() {

    if (moodType != MoodCategory.NEUTRAL && level == 0) {
      showToast("请选择情绪等级");
      return;
    }
    if (TextUtils.isEmpty(selectedCause)) {
      showToast("请选择情绪原因");
      return;
    }
    sendRequest(new SaveMoodRequest(database.getUserId(), enterpriseId,
            moodResult.getText().toString().trim(), selectedCause, level, filePath)
            .setCallback(submitCallback), true, getString(R.string.committing), false);
  }

  private FileRequest.TransferListener<SaveMoodRequest.SaveMoodResponse> submitCallback =
      new FileRequest.TransferListener<SaveMoodRequest.SaveMoodResponse>() {

        @Override
        public void onProgress(int progress) {
          // no-op
        }

        @Override
        public void onComplete(boolean isSuccess, SaveMoodRequest.SaveMoodResponse response) {
          dismissLoading();
          if (isSuccess && response.isSuccess()) {
            showToast("保存成功");
            dismissLoading();
            SubmitMoodDataBean mood = response.mood;
            // 跳转到提交成功页面
            MoodCommitSuccess.start(IdentifySuccessActivity.this, moodResult.getText().toString(),
                selectedCause, level, mood, moodType == MoodCategory.MINUSES, filePath);
            finish();
          } else {
            showToast(response.message);
          }
        }

        @Override
        public void onChunkProgress(int startOffset, long totalSize, long uploaded) {
          // no-op
        }

        @Override
        public void onChunk(int startOffset, long totalSize) {
          // no-op
        }
      };


  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
