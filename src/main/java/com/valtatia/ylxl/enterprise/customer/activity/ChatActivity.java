/*
 * Shows the chat screen for one consultation question. It resolves a ChatSession from the launch
 * intent, lists the session's messages through MessageAdapter, and sends text, emoticon, image and
 * voice messages into that session. The activity registers itself with the HxMessageConverter as
 * message and send listener in initData, and the initialized flag makes sure that registration is
 * removed only once, in finish or onDestroy. On resume, while the question is open, it asks the
 * server for the question's status and stores the result on the QuestionEntity. updateInputState
 * then picks the input row, countdown banner, evaluate button and title from the blacklist flag,
 * close status, question type and begin time. When the countdown ends or an evaluation succeeds,
 * the close status is changed locally and saved.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.util.VoiceRecorder;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ExpressionGridAdapter;
import com.valtatia.ylxl.enterprise.customer.adapter.ExpressionPagerAdapter;
import com.valtatia.ylxl.enterprise.customer.adapter.MessageAdapter;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.db.personal.MessageEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.NotifyMessageEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoBean;
import com.valtatia.ylxl.enterprise.customer.entity.MessageCmdEntity;
import com.valtatia.ylxl.enterprise.customer.chat.ChatManager;
import com.valtatia.ylxl.enterprise.customer.chat.ChatSession;
import com.valtatia.ylxl.enterprise.customer.chat.HXVoiceImageButton;
import com.valtatia.ylxl.enterprise.customer.chat.HxMessageConverter;
import com.valtatia.ylxl.enterprise.customer.chat.MessageListener;
import com.valtatia.ylxl.enterprise.customer.chat.SendListener;
import com.valtatia.ylxl.enterprise.customer.chat.VoiceVolumeListener;
import com.valtatia.ylxl.enterprise.customer.hx.util.SmileUtils;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ConsultByIdRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.PostConsultMessageCountRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.QuestionEvaluateRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.ServerTime;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.Anticlockwise;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.ExpandGridView;
import com.valtatia.ylxl.enterprise.customer.widget.ImagePickerDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import glong.util.ViewUtils;

public class ChatActivity extends BaseActivity implements
		TextWatcher,
		AbsListView.OnScrollListener,
		HXVoiceImageButton.VoiceRecordListener,
		SendListener<MessageEntity, MessageCmdEntity>,
		MessageListener<MessageEntity, MessageCmdEntity>,
		ChatSession.CountListener, Anticlockwise.OnTimeCompleteListener,
		AppTitle.OnLeftClickListener {
	private static final String TAG = "ChatActivity";
	private static final String EXTRA_QUESTION_ID = "questionId";

	/*
	 * 启动
	 */

	public static void startWithQuestionId(Context context, long questionId) {
		// Opens the chat for a known question id. SINGLE_TOP with CLEAR_TOP brings a running
		// instance to the top, and that instance receives the intent in onNewIntent instead of
		// being created again.
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(EXTRA_QUESTION_ID, questionId);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Creates the session before launching and passes no id. initData therefore reads 0 and
	 * resolves the session through chatHelper.hasNoMessageListeners(). A running instance gets qid
	 * 0 in onNewIntent and always restarts.
	 */
	public static void startWithQuestion(Context context, QuestionEntity question) {
		ChatSession.createSession(question);
		Intent intent = new Intent(context, ChatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A matching nonzero id keeps the current screen. Anything else restarts with the new
		// intent so initData runs for the new question. This includes 0 from startWithQuestion, or
		// id 42 arriving while 17 is shown.
		long qid = intent.getLongExtra(EXTRA_QUESTION_ID, 0);
		if (qid != 0 && qid == questionId) {
			Logger.logVerbose(TAG, "二次启动ChatActivity---是当前界面qid:" + qid + "__questionId:" + questionId);
		} else {
			Logger.logVerbose(TAG, "二次启动ChatActivity---不是当前界面qid:" + qid + "__questionId:" + questionId);
			finish();
			startActivity(intent);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// *******************************************************
	// 变量
	// 聊天输入
	private ViewPager emoticonPager;// 表情
	private Button sendButton;// 发送按钮
	private ImageButton voiceSwitchButton, imgButton, emoticonButton;// 切模式按钮
	private EditText inputEditText;
	private LinearLayout editLayout;// 输入框布局
	// 语音
	private RelativeLayout recordingLayout;// 录音动画布局
	private RelativeLayout voiceLayout;// 录音按钮布局
	private HXVoiceImageButton voiceButton;// 录音按钮
	private Anticlockwise recordingCountView;
	private ImageView voiceBgImageView;
	private ImageView micImageView;// 麦克风
	private TextView recordTipView;
	private AnimationDrawable voiceAnimation; // 播放动画器
	private VoiceRecorder voiceRecorder;
	private ImagePickerDialog imagePicker;
	// 表情
	private List<String> emoticons;
	private AppTitle titleBar;
	private ListView messageList;
	private TextView payText;
	private CustomAlertDialog dialogAlert;// 关闭提示
	private RelativeLayout consultLayout;
	private ImageView consultLogo;
	private TextView consultNameText;
	private TextView consultDescText;
	private Button evaluateButton;// 关闭状态进来的评价按钮
	private ProgressBar loadMoreProgress;// 加载更多消息进度

	/**
	 * Id of the shown question, 0 until initData resolves it. onNewIntent and onTimeComplete
	 * compare against it.
	 */
	private long questionId;
	private HxMessageConverter chatHelper;
	/**
	 * Session of the shown question. It is set in initData, and onDestroy closes it and then sets
	 * it to null.
	 */
	private ChatSession questionManager;// 聊天类
	private MessageAdapter messageAdapter;
	private InputMethodManager inputMethodManager;

	/**
	 * Time allowed for a consultation, read from the database in initViews. updateInputState
	 * combines it with the begin time to compute the countdown.
	 */
	private long timeoutMillis;// 超时时间

	// 只监听一次
	private boolean doctorInfoLoaded = false;

	private String voicePath; // 语音文件路径
	private int voiceDuration; // 语音时长
	/**
	 * True while a history page is loading. onScrollStateChanged sets it and onCountChanged clears
	 * it.
	 */
	private boolean loadingMore;
	/**
	 * True between initData registering the listeners and their removal. finish and onDestroy both
	 * check it, so removal happens once.
	 */
	private boolean initialized = false;
	/**
	 * Logo of the consultant, passed to EvaluateActivity. It stays null until doctor info has been
	 * loaded.
	 */
	private String consultLogoUrl;

	// *回调
	private JsonRequest.ResultListener<ConsultByIdRequest.ConsultByIdResponse> consultInfoCallback = new JsonRequest.ResultListener<ConsultByIdRequest.ConsultByIdResponse>() {
		@Override
		public void onResult(boolean success, ConsultByIdRequest.ConsultByIdResponse result) {
			// On success the info is cached, so the next loadDoctorInfo for this doctor is served
			// from CacheDao. The header, the logo and the adapter's avatar url are then filled,
			// and the list is redrawn so existing rows pick up the avatar.
			if (success && result.isSuccess()) {
				CacheDao.getInstance().cacheDoctorInfo(result.doctorInfo);
				consultLayout.setVisibility(View.VISIBLE);
				consultNameText.setText(result.doctorInfo.getRealName());
				consultDescText.setText(result.doctorInfo.getCompany());
				ImageLoaderManager loaerMAnager = ImageLoaderManager.getInstance(ChatActivity.this);
				consultLogoUrl =  result.doctorInfo.getLogo();
				loaerMAnager.getImageLoader().displayImage(result.doctorInfo.getLogo(), consultLogo, loaerMAnager.getTintOptions());
				messageAdapter.setUserHeadUrl(result.doctorInfo.getLogo());
				messageAdapter.notifyDataSetChanged();
				doctorInfoLoaded = true;
			} else {
				Logger.logTagged(TAG, "获取咨询师信息失败:" + result.message);
			}
		}
	};

	@Override
	public void initViews() {
		// The keyboard starts hidden, and the window resizes when it opens so the input row stays
		// above it. hideSoftKeyboard compares against this mode.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_hxchat);
		/* ***********************************找到所有控件并设置************************** */
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		titleBar = (AppTitle) findViewById(R.id.mAppTitle);
		messageList = (ListView) findViewById(R.id.hxchat_msglist);
		editLayout = (LinearLayout) findViewById(R.id.hxchat_edit_layout);
		recordingLayout = (RelativeLayout) findViewById(R.id.hxchat_recording_layout);
		micImageView = (ImageView) findViewById(R.id.hxchat_mic_image);
		recordTipView = (TextView) findViewById(R.id.hxchat_redord_tag);
		
		recordingCountView = (Anticlockwise) findViewById(R.id.hxchat_warring);
		recordingCountView.setTimeFormat(getString(R.string.tips_TimeRemaining));
		sendButton = (Button) findViewById(R.id.hxchat_edit_send);
		imgButton = (ImageButton) findViewById(R.id.hxchat_edit_img);
		voiceSwitchButton = (ImageButton) findViewById(R.id.hxchat_edit_voice);
		emoticonButton = (ImageButton) findViewById(R.id.hxchat_edit_emo);
		inputEditText = (EditText) findViewById(R.id.hxchat_edit_txt);
		voiceLayout = (RelativeLayout) findViewById(R.id.hxchat_voice_layout);
		emoticonPager = (ViewPager) findViewById(R.id.hxchat_emo_pager);
		voiceButton = (HXVoiceImageButton) findViewById(R.id.hxchat_voice_btn);
		voiceBgImageView = (ImageView) findViewById(R.id.hxchat_voice_btn_bg);
		// The voice button image's background must be an AnimationDrawable or this cast fails. The
		// record callbacks start and stop it.
		voiceAnimation = (AnimationDrawable) voiceBgImageView.getBackground();
		loadMoreProgress = (ProgressBar) findViewById(R.id.hxchat_more_progress);
		
		titleBar.setTitleContent(getString(R.string.hxchat_head));
		// VoiceVolumeListener updates micImageView from the recorder while recording.
		voiceRecorder = new VoiceRecorder(new VoiceVolumeListener(this, micImageView));
		voiceButton.setRecordingViews(recordTipView, voiceRecorder, "");
		
		voiceButton.setListener(this);
		
		inputEditText.addTextChangedListener(this);
		messageList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				switchInputPanel(true);
				switchInputPanel(false);
				return false;
			}
		});
		inputEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switchInputPanel(true);
				switchInputPanel(false);
				return false;
			}
		});
		messageList.setOnScrollListener(this);
		titleBar.setOnTitleLeftClickListener(this);
		payText = (TextView) findViewById(R.id.tv_hxchat_pay);
		// This must be read before any updateInputState call, because that method computes the
		// remaining time from it.
		timeoutMillis = database.getKeepTime();
		initConsultViews();
		initEmoticons();
	}

	@Override
	protected void bindListeners() {

	}

	/**
	 * Finds the consultant header views and hides the header until loadDoctorInfo fills it.
	 * onClickEvent switches on the ids of the logo and the evaluate button.
	 */
	private void initConsultViews() {
		consultLayout = (RelativeLayout) findViewById(R.id.hxchat_consult_layout);
		consultLogo = (ImageView) findViewById(R.id.iv_hxchat_consultLogo);
		consultNameText = (TextView) findViewById(R.id.tv_hxchat_consultName);
		consultDescText = (TextView) findViewById(R.id.tv_hxchat_consultDescription);
		evaluateButton = (Button) findViewById(R.id.bt_hxchat_evaluate);

		consultLayout.setVisibility(View.GONE);
		evaluateButton.setOnClickListener(this);
		consultLogo.setOnClickListener(this);

	}

	/**
	 * Doctor ids below 1 are skipped and doctorInfoLoaded stays false. The later call from
	 * updateInputState can then fill the header once an id is set.
	 */
	private void loadDoctorInfo() {
		if (doctorInfoLoaded) {
			return;
		}
		final long doctorId = ViewUtils.unboxLong(questionManager.getQuestionEntity().getConsultId());
		if (doctorId >= 1) {
			DoctorInfoBean cachedDoctor = CacheDao.getInstance().getDoctorInfo(doctorId);
			// On a cache miss, ConsultByIdRequest is sent and consultInfoCallback fills the views.
			// On a hit, the same views are filled at once.
			if (DoctorInfoBean.isEmpty(cachedDoctor)) {
				sendRequest(new ConsultByIdRequest(doctorId).setCallback(consultInfoCallback), false, null, true);
			} else {
				consultLayout.setVisibility(View.VISIBLE);
				consultNameText.setText(cachedDoctor.getRealName());
				consultDescText.setText(cachedDoctor.getCompany());
				ImageLoaderManager loaerMAnager = ImageLoaderManager.getInstance(ChatActivity.this);
				consultLogoUrl =  cachedDoctor.getLogo();
				loaerMAnager.getImageLoader().displayImage(cachedDoctor.getLogo(), consultLogo, loaerMAnager.getTintOptions());
				messageAdapter.setUserHeadUrl(cachedDoctor.getLogo());
				messageAdapter.notifyDataSetChanged();
				doctorInfoLoaded = true;
			}

		}
	}

	@Override
	protected void initData() {
		questionId = getIntent().getLongExtra(EXTRA_QUESTION_ID, 0);
		chatHelper = (HxMessageConverter) ChatManager.getInstance().getMessageHandler();
		// Without an id in the intent, the session comes from chatHelper. Its id is kept in the
		// field for onNewIntent and also written back into the intent.
		if (questionId == 0) {
			questionManager = chatHelper.hasNoMessageListeners();
			if (questionManager != null) {
				questionId = questionManager.getQuestionEntity().getQuestionId();
				getIntent().putExtra(EXTRA_QUESTION_ID, questionId);
			}
		} else {
			questionManager = ChatSession.openSession(questionId);
		}
		// With no session, a toast is shown and the screen finishes. No listeners are registered,
		// so initialized stays false.
		if (questionManager == null) {
			Logger.logWarn("没有找到问题:question =" + questionId);
			ToastUtil.showResource(this, R.string.call_admin);
			finish();
		} else {
			// The adapter must exist before loadDoctorInfo touches it. initialized is set only
			// after both listeners are added, so cleanup removes exactly what was registered.
			questionManager.markRead();
			messageAdapter = new MessageAdapter(this, questionManager, chatHelper);
			chatHelper.addMessageListener(this);
			chatHelper.addSendListener(this);
			messageList.setAdapter(messageAdapter);
			initialized = true;
			loadDoctorInfo();
			scrollToPosition(-1);
		}

	}

	/**
	 * Blacklisted users get a fixed banner and no input. Open questions of types 4, 5, 104 and 105
	 * get the input row and a countdown at once. Other open questions get them only after a begin
	 * time above 0 is set, and before that show a waiting title and the pay text. Closed questions
	 * show a closed banner, plus the evaluate button when they are of other types and not yet
	 * evaluated.
	 */
	private void updateInputState() {

		// A null isBlack never counts, and neither does 0.
		boolean isBlackList = database.getLoginUser().isBlack != null && !Integer.valueOf(0).equals(database.getLoginUser().isBlack);
		boolean isOpen = questionManager.getQuestionEntity().getCloseStatus().intValue() == 0;
		boolean isAssigned = ViewUtils.unboxLong(questionManager.getQuestionEntity().getBeginTime()) > 0;
		boolean isEvaluated = questionManager.getQuestionEntity().getIsEvaluate();
		boolean isChange = questionManager.getQuestionEntity().getIsChange();
		boolean isNormal = true;
		switch (questionManager.getQuestionEntity().getQuestionType()) {
		case 4:
		case 5:
		case 104:
		case 105:
			isNormal = false;
			break;
		default:
			isNormal = true;
		}
		if (isBlackList) {
			if (recordingCountView.isRunning()) {
				recordingCountView.stop();
			}
			recordingCountView.setText(R.string.blacklist_plase_call);
			recordingCountView.setVisibility(View.VISIBLE);
			payText.setVisibility(View.GONE);
			evaluateButton.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			hideSoftKeyboard();
		} else if (isOpen) {

			if (!isNormal) {
				titleBar.setTitleContent(getString(R.string.hxchat_head));
				editLayout.setVisibility(View.VISIBLE);
				// isShown takes parent visibility into account. A banner that is not shown is made
				// visible, and any countdown still running on it is stopped before the new one
				// starts.
				if (!recordingCountView.isShown()) {
					recordingCountView.setVisibility(View.VISIBLE);
					if (recordingCountView.isRunning()) {
						recordingCountView.stop();
					}
				}
				// Remaining time is the allowed time minus the time passed since the begin time.
				// For example, timeoutMillis 600000 with a begin time 240000 before
				// ServerTime.now() gives 360000. A begin time further back gives a negative value.
				long time = timeoutMillis - (ServerTime.now() - ViewUtils.unboxLong(questionManager.getQuestionEntity().getBeginTime()));
				recordingCountView.startCountDown(time, true);
				recordingCountView.setOnTimeCompleteListener(this);
				recordingCountView.reset();
				evaluateButton.setVisibility(View.GONE);
			} else if (isAssigned) {
				// Assigned open questions offer evaluation until isEvaluate is true. The
				// loadDoctorInfo call that follows does nothing once the header has been filled.
				if (isEvaluated) {
					evaluateButton.setVisibility(View.GONE);
				} else {
					evaluateButton.setVisibility(View.VISIBLE);
				}
				titleBar.setTitleContent(getString(R.string.hxchat_head));
				loadDoctorInfo();
				editLayout.setVisibility(View.VISIBLE);
				payText.setVisibility(View.GONE);

				if (!recordingCountView.isShown()) {
					recordingCountView.setVisibility(View.VISIBLE);
					if (recordingCountView.isRunning()) {
						recordingCountView.stop();
					}
				}
				long time = timeoutMillis - (ServerTime.now() - ViewUtils.unboxLong(questionManager.getQuestionEntity().getBeginTime()));
				recordingCountView.startCountDown(time, true);
				recordingCountView.setOnTimeCompleteListener(this);
				recordingCountView.reset();
			} else {
				titleBar.setTitleContent(getString(R.string.hxchat_head_wait_consult));
				editLayout.setVisibility(View.GONE);
				payText.setVisibility(View.VISIBLE);
				evaluateButton.setVisibility(View.GONE);
			}
		} else {
			hideSoftKeyboard();
			if (isEvaluated) {
				evaluateButton.setVisibility(View.GONE);
			} else {
				evaluateButton.setVisibility(View.VISIBLE);
			}

			if (recordingCountView.isRunning()) {
				recordingCountView.stop();
			}
			recordingCountView.setVisibility(View.VISIBLE);

			// Close status 5 shows one closed text, and every other nonzero status shows the
			// other. The countdown view also serves as this banner.
			if (questionManager.getQuestionEntity().getCloseStatus().intValue() == 5) {
				recordingCountView.setText(R.string.close_by_consule);
			} else {
				recordingCountView.setText(R.string.close_qustion_no_evaluate);
			}
			editLayout.setVisibility(View.GONE);

			if (!isNormal) {
				evaluateButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClickEvent(View v) {

		switch (v.getId()) {
		case R.id.iv_hxchat_consultLogo:
			DoctorDetailActivity.start(this, ViewUtils.unboxLong(questionManager.getQuestionEntity().getConsultId()));
			break;
		case R.id.bt_hxchat_evaluate:
			onEvaluateClick();
			break;
		case R.id.hxchat_edit_voice: // 语音
			hideSoftKeyboard();
			switchInputPanel(false);
			toggleVoicePanel();
			break;
		case R.id.hxchat_edit_emo:// 表情
			hideSoftKeyboard();
			switchInputPanel(true);
			toggleEmoticonPanel();
			break;
		case R.id.hxchat_edit_img://图片选择
			// The picker dialog is built on first use and reused afterwards, and onDestroy
			// releases it.
			if (null == imagePicker) {
				imagePicker = new ImagePickerDialog(this);
			}
			imagePicker.show();
			switchInputPanel(true);
			switchInputPanel(false);
			hideSoftKeyboard();
			break;
		case R.id.hxchat_edit_send:// 发送文本消息
			sendTextMessage();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image results carry a picked path. An empty path shows a toast instead of sending.
		if (ImagePickerDialog.isPickResult(requestCode, resultCode)) {
			String path = imagePicker.getPickedPath(requestCode, resultCode, data);
			if (!TextUtils.isEmpty(path)) {
				sendImageMessage(path);
			} else {
				showToast(getString(R.string.myask_no_localimg));
			}
		} else if (requestCode == 5
				|| requestCode == 6
				|| requestCode == 7) {
			if (resultCode != RESULT_OK) return; // cancel (or a touch outside) returns no data
			// Request codes 5, 6 and 7 return, in the "position" extra, the list position of a
			// message to delete.
			int position = data.getIntExtra("position", -1);
			deleteMessage(position);
		} else if (EvaluateActivity.isResultOk(requestCode, resultCode)) { // 评价成功
			Logger.logTagged("chatActivity", "评价成功");
			// The open state is read before the status is set to 3. This way the evaluation text
			// is sent only when the question was still open. sendMessage with false sends it
			// without adding it to the visible list.
			boolean isOpen = questionManager.getQuestionEntity().getCloseStatus().intValue() == 0;
			questionManager.getQuestionEntity().setCloseStatus(3);
			questionManager.getQuestionEntity().setIsEvaluate(true);
			questionManager.saveQuestion();
			if (isOpen) {
				sendMessage(getString(R.string.send_evaluateText), false);
			}
			updateInputState();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The status is refreshed on every resume while the user is logged in, which also picks up
		// changes made while the screen was paused.
		if (database.isLoggedIn()) {
			refreshConsultStatus();
		}
	}

	@Override
	protected void onPause() {
		// Stops any voice playback so it does not continue after the screen is paused.
		messageAdapter.stopVoice();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (dialogAlert != null) {
			dialogAlert.dismiss();
		}
		if (null != imagePicker) {
			imagePicker.release();
		}
		super.onDestroy();
		// Listener removal is skipped if finish already did it. After that the session is closed
		// and both references are dropped.
		if (initialized) {
			initialized = false;
			chatHelper.removeMessageListener(this);
			chatHelper.removeSendListener(this);
		}
		if (questionManager != null) {
			questionManager.close();
			chatHelper = null;
			questionManager = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// *******************************************************
	// 输入框事件

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A nonempty field swaps the image button for the send button, and clearing the field
		// swaps them back.
		if (!TextUtils.isEmpty(s)) {
			imgButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		} else {
			imgButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onRecordStart() {
		// Any voice playback is stopped when recording starts, so the two do not overlap.
		recordingLayout.setVisibility(View.VISIBLE);
		voiceBgImageView.setVisibility(View.VISIBLE);
		voiceAnimation.start();
		messageAdapter.stopVoice();
	}

	@Override
	public void onRecordCancel() {
		voiceBgImageView.setVisibility(View.GONE);
		recordingLayout.setVisibility(View.GONE);
		voiceAnimation.stop();
	}

	@Override
	public void onRecordFinished(String filePath, int length) {
		// send file here
		voicePath = filePath;
		voiceDuration = length;
		sendVoiceMessage();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open voice panel first, then an open emoticon panel, and finishes only
		// when neither is visible. onLeftClick follows the same order.
		if (voiceLayout.getVisibility() == View.VISIBLE) {
			switchInputPanel(true);
		} else if (emoticonPager.getVisibility() == View.VISIBLE) {
			switchInputPanel(false);
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		// Listeners are removed here as well as in onDestroy, so a finishing screen gets no more
		// callbacks. The initialized flag keeps the removal to one time.
		if (initialized) {
			initialized = false;
			chatHelper.removeMessageListener(this);
			chatHelper.removeSendListener(this);
		}
		// For question types 0, 1, 4, 5, 6, 7, 104 and 105, leaving a session that is not closed
		// starts MainActivity with 2 and "one" before this screen closes. Other types just finish.
		if (questionManager != null && !questionManager.isClosed()) {
			switch (questionManager.getQuestionEntity().getQuestionType()) {
			case 0:
			case 1:
			case 4:
			case 5:
			case 6:
			case 7:
			case 104:
			case 105:
			MainActivity.start(this, 2, "one");
				break;
			default:
			}
		}
		super.finish();
	};

	@Override
	public void onMessagesReceived(List<MessageEntity> messages) {
		if (isFinishing())
			return;
		boolean refresh = false;
		for (MessageEntity message : messages) {
			// Only messages for this question count; sources 3 and 4 and notify messages are
			// ignored. A counted message re-runs updateInputState when the banner is not shown.
			// The list is redrawn and scrolled to the end once after the loop, not once per
			// message.
			if (message.getSource().intValue() != 4 && !(message.obj instanceof NotifyMessageEntity) && message.getSource().intValue() != 3 && questionManager.matchesQuestion(message.getQuestionId())) {
				if (!(message.obj instanceof NotifyMessageEntity)){
					if (!recordingCountView.isShown()) {
						updateInputState();
					}
				}
				refresh = true;
			}
		}
		if (refresh) {
			messageAdapter.notifyDataSetChanged();
			scrollToPosition(-1);
		}
	}

	@Override
	public void onCmdMessagesReceived(List<MessageCmdEntity> cmdMessages) {
		if (isFinishing())
			return;
		// Every batch of command messages rebuilds the input area from the stored question state.
		updateInputState();
	}

	@Override
	public void onMessagesRead(List<MessageEntity> messages) {
		if (isFinishing())
			return;
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMessagesDelivered(List<MessageEntity> messages) {
		if (isFinishing())
			return;
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMessageSent(MessageEntity message, Object data) {
		if (isFinishing())
			return;
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSendResult(MessageEntity message, String type, int progress) {
		if (isFinishing())
			return;
		messageAdapter.notifyDataSetChanged();
	}

	// *******************************************************
	// 列表事件

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isFinishing())
			return;
		// Loads history only when the list rests at the top item. loadingMore blocks a second
		// request until onCountChanged clears it.
		if (view.getFirstVisiblePosition() == 0 && scrollState == SCROLL_STATE_IDLE && questionManager.hasMore() && !loadingMore) {
			loadingMore = true;
			loadMoreProgress.setVisibility(View.VISIBLE);
			questionManager.loadHistory(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onCountChanged(int extra) {
		if (isFinishing())
			return;
		// Clears the flag set in onScrollStateChanged, so the next rest at the top can load
		// another page. A nonzero extra selects index extra - 1 (20 selects 19), and zero leaves
		// the list where it is.
		loadingMore = false;
		loadMoreProgress.setVisibility(View.GONE);
		messageAdapter.notifyDataSetChanged();
		if (extra != 0)
			scrollToPosition(extra - 1);
	}

	// ---------------------------------------------------------------------------------------------
	// *******************************************************
	// 私有方法

	private void deleteMessage(int location) {
		// The message gets status 0, its stored copy is deleted by id and its id is cleared. The
		// entity itself is not removed here; the adapter just redraws.
		MessageEntity message = questionManager.getMessage(location);
		message.setMessageStatus(0);
		ChatSession.deleteMessages(message.getMessageId());
		message.setMessageId(null);
		messageAdapter.notifyDataSetChanged();
	}

	private void sendTextMessage() {
		String text = inputEditText.getText().toString();
		// Empty text shows a toast. Otherwise the field is cleared before sending, so a second tap
		// finds it empty instead of sending the same text again.
		if (TextUtils.isEmpty(text)) {
			ToastUtil.showResource(this, R.string.hxchat_txtmsg_empty);
			inputEditText.setText("");
		} else {
			inputEditText.setText("");
			sendMessage(text, true);
		}
	}

	private void sendMessage(String text, boolean showMessage) {
		// This screen uses type 1 for text, 2 for images and 5 for voice. With showMessage true,
		// the message is added to the session and shown. With false, it gets close type 3 and goes
		// through the adapter's resend path without being added here.
		MessageEntity message = MessageEntity.createSendMessage(1, questionManager.getQuestionEntity());
		message.setMessageContent(text);
		if (showMessage) {
			questionManager.addMessage(message);
			messageAdapter.notifyDataSetChanged();
			scrollToPosition(-1);
		} else {
			message.setCloseType(3);
			messageAdapter.resendMessage(message);
		}
	}

	private void sendImageMessage(String path) {
		MessageEntity message = MessageEntity.createSendMessage(2, questionManager.getQuestionEntity());
		message.setPicLocalPath(path);
		questionManager.addMessage(message);
		messageAdapter.notifyDataSetChanged();
		scrollToPosition(-1);
	}

	private void sendVoiceMessage() {
		MessageEntity message = MessageEntity.createSendMessage(5, questionManager.getQuestionEntity());
		message.setVoiceLocalPath(voicePath);
		message.setVoiceLength(voiceDuration);
		questionManager.addMessage(message);
		messageAdapter.notifyDataSetChanged();
		scrollToPosition(-1);
	}

	private void scrollToPosition(int position) {
		// -1 stands for the last item, and an empty session gives max(0, -1) = 0. The selection is
		// posted to the list's queue so it runs after the current notify call, and it is skipped
		// if the screen is finishing by then.
		final int p = position < 0 ? Math.max(0, questionManager.size() - 1) : position;
		messageList.post(new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;
				Logger.logDebug(TAG, "size_" + questionManager.size());
				Logger.logDebug(TAG, "p_" + p);
				messageList.setSelection(p);
			}
		});
	}

	private void initEmoticons() {
		// Builds 35 names, ee_1 to ee_35. Page 1 gets the first 21 and page 2 the remaining 14, so
		// both pages must be built after this list exists.
		emoticons = new ArrayList<String>();
		String desName = "ee_";
		int begin = 1;
		int end = 35;
		for (int i = begin; i <= end; i++) {
			String fileName = desName + i;
			emoticons.add(fileName);
		}
		List<View> pages = new ArrayList<View>();
		pages.add(createEmoticonPage(1));
		pages.add(createEmoticonPage(2));
		ExpressionPagerAdapter adapter = new ExpressionPagerAdapter(pages);
		emoticonPager.setAdapter(adapter);
	}

	/**
	 * true closes the voice panel if it is open, and false closes the emoticon pager if it is
	 * open. Calling both closes whichever is showing and never opens anything.
	 */
	private void switchInputPanel(boolean emo) {
		if (emo && voiceLayout.getVisibility() == View.VISIBLE) {
			toggleVoicePanel();
		} else if (!emo && emoticonPager.getVisibility() == View.VISIBLE) {
			toggleEmoticonPanel();
		}
	}

	private void toggleEmoticonPanel() {
		// Flips the pager and its button icon. A pager in the INVISIBLE state matches neither
		// branch and is left as it is.
		if (emoticonPager.getVisibility() == View.GONE) {
			emoticonButton.setImageResource(R.drawable.chatting_biaoqing_btn_enable);
			emoticonPager.setVisibility(View.VISIBLE);
		} else if (emoticonPager.getVisibility() == View.VISIBLE) {
			emoticonButton.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
			emoticonPager.setVisibility(View.GONE);
		}
	}

	private void toggleVoicePanel() {
		// Same toggle for the voice panel; closing it also hides the recording background image.
		if (voiceLayout.getVisibility() == View.GONE) {
			voiceSwitchButton.setImageResource(R.drawable.chatting_setmode_keyboard_btn_normal);
			voiceLayout.setVisibility(View.VISIBLE);
		} else if (voiceLayout.getVisibility() == View.VISIBLE) {
			voiceLayout.setVisibility(View.GONE);
			voiceBgImageView.setVisibility(View.GONE);
			voiceSwitchButton.setImageResource(R.drawable.chatting_setmode_voice_btn_normal);
		}
	}

	private void hideSoftKeyboard() {
		// The mode set in initViews combines always-hidden with adjust-resize, so it differs from
		// STATE_HIDDEN. Hiding then happens whenever some view has focus, using the input row's
		// window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(editLayout.getWindowToken(), 0);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the loading dialog while the status request runs also finishes the screen.
		// For other requests the cancel is only passed on.
		if (getCurrentRequest() instanceof QuestionEvaluateRequest) {
			super.onCancel(dialog);
			finish();
		} else {
			super.onCancel(dialog);
		}
	}

	private void refreshConsultStatus() {
		// A closed question is shown from local data; only an open one asks the server.
		if (questionManager.getQuestionEntity().getCloseStatus().intValue() != 0) {
			updateInputState();
			scrollToPosition(-1);
		} else {

			sendRequest(new QuestionEvaluateRequest(database.getUserId(), questionManager.getQuestionEntity().getQuestionId()).setCallback(consultStatusCallback));
		}

	}

	private JsonRequest.ResultListener<QuestionEvaluateRequest.QuestionEvaluateResponse> consultStatusCallback = new JsonRequest.ResultListener<QuestionEvaluateRequest.QuestionEvaluateResponse>() {
		@Override
		public void onResult(boolean success, QuestionEvaluateRequest.QuestionEvaluateResponse result) {
			dismissLoading();
			if (success) {
				try {
					JSONObject json = result.evaluateJson;
					// msg is optional. A missing key leaves it null, and it is used only for the
					// failure toast.
					String msg = null;
					try {
						msg = json.getString("msg");
					} catch (JSONException e) {
					}
					if (json.getBoolean("status")) {
						// The server clock is set before any countdown is computed from
						// ServerTime.now().
						long milli = json.getLong("serverTime");
						ServerTime.setServerTime(milli);

						JSONObject consultData = json.getJSONObject("data");
						questionManager.getQuestionEntity().setIsEvaluate(consultData.getBoolean("isEvaluate"));//咨询是否已评价
						questionManager.getQuestionEntity().setIsChange(consultData.getBoolean("isTurn"));//是否切换
						// consultDate takes precedence over replyTime as the begin time. With
						// neither present, the old begin time is kept.
						if (consultData.has("consultDate")) {//咨询时间
							questionManager.getQuestionEntity().setBeginTime(consultData.getLong("consultDate"));
						}else if(consultData.has("replyTime")){
							questionManager.getQuestionEntity().setBeginTime(consultData.getLong("replyTime"));
						}
						if (consultData.has("consultId")) {
							long doctorId = consultData.getLong("consultId");
							// A changed consultant id also replaces the stored "huanxin" id. The
							// same id leaves both unchanged.
							if (doctorId != ViewUtils.unboxLong(questionManager.getQuestionEntity().getConsultId())) {
								questionManager.getQuestionEntity().setConsultId(doctorId);
								questionManager.getQuestionEntity().setCHxId(consultData.getString("huanxin"));
							}
						}
						// A missing closeType resets the status to 0, which updateInputState
						// treats as open.
						if(consultData.has("closeType")){
							questionManager.getQuestionEntity().setCloseStatus(consultData.getInt("closeType"));
						}else{
							questionManager.getQuestionEntity().setCloseStatus(0);
						}
						questionManager.saveQuestion();
						updateInputState();
						scrollToPosition(-1);
					
					} else {
						showToast(msg);
						Logger.logTagged(TAG, msg);
					}
				} catch (Exception e) {
					showToast("解析失败");
					Logger.logErrorWithTag(TAG, e);
				}
			} else {
				showToast("连接服务器失败，暂时无法继续咨询");
				Logger.logTagged(TAG, result.message);
			}
		}
	};

	@Override
	public void onLeftClick() {
		if (voiceLayout.getVisibility() == View.VISIBLE) {
			switchInputPanel(true);
		} else if (emoticonPager.getVisibility() == View.VISIBLE) {
			switchInputPanel(false);
		} else {
			finish();
		}
	}

	@Override
	public void onTimeComplete() {
		// When the countdown ends, the question is closed locally with status 1 and saved. The
		// received count is reported and the input area is rebuilt.
		if (questionManager.matchesQuestion(questionId)) {
			questionManager.getQuestionEntity().setCloseStatus(1);
			questionManager.saveQuestion();
			submitReceiveCount();
			updateInputState();
		}
	}

	private void submitReceiveCount() {
		// The reported count is received minus ignored; for example, 12 received and 2 ignored
		// sends 10.
		QuestionEntity question = questionManager.getQuestionEntity();
		if (question != null) {
			sendRequest(new PostConsultMessageCountRequest(question.getQuestionId(), ViewUtils.unboxInt(question.getReceiveCount())
					- ViewUtils.unboxInt(question.getIgnoreReceiveCount())), false, null, true);
		}
	}

	private View createEmoticonPage(int type) {
		View gv = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gridview = (ExpandGridView) gv.findViewById(R.id.gridview);
		List<String> data = new ArrayList<String>();
		// Type 1 takes emoticons 0 to 20, and type 2 takes 21 to the end. Any other type yields an
		// empty grid.
		if (type == 1) {
			List<String> list1 = emoticons.subList(0, 21);
			data.addAll(list1);
		} else if (type == 2) {
			List<String> list2 = emoticons.subList(21, emoticons.size());
			data.addAll(list2);
		}

		final ExpressionGridAdapter gridAdapter = new ExpressionGridAdapter(this, 1, data);
		gridview.setAdapter(gridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = (String) gridAdapter.getItem(position);
				try {
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// The name is looked up as a public static field of SmileUtils. Its String
						// value is turned into smiley text and appended to the input field. A
						// missing field or any other failure is silently ignored.
						Class clazz = SmileUtils.class;
						Field field = clazz.getField(filename);
						inputEditText.append(SmileUtils.getSmiledText(ChatActivity.this, (String) field.get(null)));
					}
				} catch (Exception e) {
				}
			}
		});
		return gv;
	}

	private void onEvaluateClick() {
		// A closed question goes straight to EvaluateActivity with flag 0. An open one first asks
		// for confirmation in a dialog that is created once and reused, with its body and OK
		// button set on each show.
		if (questionManager.getQuestionEntity().getCloseStatus().intValue() != 0) {
			EvaluateActivity.start(ChatActivity.this, questionManager.getQuestionEntity().getQuestionId(), consultLogoUrl,
					StatisticsType.LightConsulting, 0, null);
		} else {
			if (null == dialogAlert) {
				dialogAlert = new CustomAlertDialog(ChatActivity.this);
				dialogAlert.setCancelButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogAlert.dismiss();
					}
				}, getString(R.string.cancel));
			}
			dialogAlert.setBody(getString(R.string.commit_evaluate_remind));
			dialogAlert.setOkButton(evaluateClickListener, getString(R.string.ok));
			dialogAlert.show();
		}
	}

	private View.OnClickListener evaluateClickListener = new View.OnClickListener() {// 确认评价按钮监听

		@Override
		public void onClick(View v) {
			dialogAlert.dismiss();
			boolean finish = false;
			// The flag is 1 when the question is still open at confirm time and 0 otherwise, and
			// it is passed on to EvaluateActivity.
			if (questionManager.getQuestionEntity().getCloseStatus().intValue() == 0) {
				finish = true;
			}
			EvaluateActivity.start(ChatActivity.this, questionManager.getQuestionEntity().getQuestionId(), consultLogoUrl,
					StatisticsType.LightConsulting, finish ? 1 : 0, null);
		}
	};

}
