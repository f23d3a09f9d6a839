/*
 * Lets the logged-in user edit their profile: avatar, name, position, sex, birth date and three
 * extended choices (work age, education, area). Fields are prefilled from the cached login user
 * held by `database`. Pickers and a child selection screen write only into the on-screen texts and
 * the three option fields. On save, each value is compared with the cached record and set to null
 * when unchanged, so the request carries only edits, and an edit with nothing changed just closes
 * the screen. A successful response is copied back into the cached login user and persisted before
 * the activity finishes.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveUserInfoRequest2;
import com.valtatia.ylxl.enterprise.customer.net.request2.UserExtendOptionRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserExtendOptionBean;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.ImagePickerDialog;

import glong.util.UriUtils;
import glong.util.ViewUtils;
import cn.trinea.android.common.util.CollectionUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 修改个人信息界面：上传头像和基本信息
 */
public class ModifyPersonInformationActivity extends BaseActivity implements
		AppTitle.OnLeftClickListener, AppTitle.OnRightClickListener {

	private AppTitle titleBar;
	private ImageView logoView;
	private EditText nameEdit, positionEdit;
	private TextView sexText, birthText;
	private LinearLayout sexLayout, birthLayout;

	private WheelItemDialog sexPicker;
	private WheelDatePickerDialog birthPicker;
	private ImagePickerDialog photoDialog;

	/**
	 * Shared format from DateUtils2, used to turn the stored birth date back into a Date for the
	 * wheel picker.
	 */
	private SimpleDateFormat dateFormat = DateUtils2.dateFormat;
	/**
	 * Built on the first sex-picker open; while it is null, sexPicker has not been set up yet.
	 */
	private ArrayList<WheelItemDialog.WheelItem> sexItems;

	/**
	 * Local file path of the clipped avatar, set by showPhoto; null or empty means the avatar is
	 * unchanged and nothing is uploaded.
	 */
	private String photoPath;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	private TextView workAgeText, educationText, areaText;
	/**
	 * Option lists fetched per type on first tap and kept for the activity's lifetime, so later
	 * taps open the picker without a request.
	 */
	private ArrayList<UserExtendOptionBean> workAgeOptions, educationOptions, areaOptions;
	/**
	 * Choices returned by the selection screen; submitInfo resets each to null when its id matches
	 * the stored one.
	 */
	private UserExtendOptionBean workAgeOption, educationOption, areaOption;

	private boolean needExtend = false;

	/**
	 * Any nonzero needExt makes initData show the must-fill notice for extended info.
	 */
	public static void start(BaseActivity activity, int needExt) {
		Intent intent = new Intent(activity, ModifyPersonInformationActivity.class);
		intent.putExtra("needExt", needExt);
		activity.startActivity(intent);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_modify_person_info);
		needExtend = 0 != getIntent().getIntExtra("needExt", 0);

		titleBar = (AppTitle) findViewById(R.id.mAppTitle);
		logoView = (ImageView) findViewById(R.id.iv_picture);
		nameEdit = (EditText) findViewById(R.id.et_name);
		positionEdit = (EditText) findViewById(R.id.et_position);
		sexText = (TextView) findViewById(R.id.tv_sex);
		birthText = (TextView) findViewById(R.id.tv_birth);
		sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
		birthLayout = (LinearLayout) findViewById(R.id.ll_birth);

		// The three extended rows are bound here through ViewUtils so their clicks reach
		// onClickEvent; the other rows are bound in bindListeners.
		ViewUtils.findViewBindActivity(this, R.id.ll_workAge);
		ViewUtils.findViewBindActivity(this, R.id.ll_education);
		ViewUtils.findViewBindActivity(this, R.id.ll_area);

		workAgeText = (TextView) ViewUtils.findView(this, R.id.tv_workAge);
		educationText = (TextView) ViewUtils.findView(this, R.id.tv_education);
		areaText = (TextView) ViewUtils.findView(this, R.id.tv_area);
	}

	@Override
	protected void onDestroy() {
		// Any dialog created during the session is dismissed so no window outlives the activity.
		if (null != photoDialog) photoDialog.dismiss();
		if (null != birthPicker) birthPicker.dismiss();
		if (null != sexPicker) sexPicker.dismiss();
		super.onDestroy();
	}

	@Override
	protected void initData() {
		String logo = database.getLoginUser().userInfo.logo;
		imageLoader = ImageLoaderManager.getInstance(this).getImageLoader();
		// With no stored logo a default drawable is set as background; otherwise the remote image
		// is loaded with the tint options.
		if (TextUtils.isEmpty(logo)) {
			logoView.setBackgroundResource(R.drawable.doc_logo_default);
		} else {
			imageLoader.displayImage(logo, logoView, ImageLoaderManager.getInstance(this)
					.getTintOptions());
		}

		fillName();
		fillSex();
		fillBirthDate();
		fillPosition();
		fillExtendTexts();

		// Only the notice text and color change; the save rules in submitInfo are the same either
		// way.
		if (needExtend) {
			TextView view = (TextView) ViewUtils.findView(this, R.id.tv_modifyPerson_notice);
			view.setText(R.string.notice_MustNeedExtendInfo);
			view.setTextColor(getResources().getColor(R.color.appTextEssential));
		}
	}

	private void fillExtendTexts() {
		LoginBean.ExtendBean extendBean = database.getLoginUser().extend;
		// Only non-empty values replace the layout's texts; a null extend record leaves all three
		// rows as laid out.
		if (null != extendBean) {
			if (!TextUtils.isEmpty(extendBean.workAge)) {
				workAgeText.setText(extendBean.workAge);
			}
			if (!TextUtils.isEmpty(extendBean.edu)) {
				educationText.setText(extendBean.edu);
			}
			if (!TextUtils.isEmpty(extendBean.area)) {
				areaText.setText(extendBean.area);
			}
		}
	}

	private void fillPosition() {
		String position = database.getLoginUser().userInfo.position;
		if (TextUtils.isEmpty(position)) {
			positionEdit.setText("");
		} else {
			positionEdit.setText(position);
		}
	}

	private void fillName() {
		String name = database.getLoginUser().userInfo.name;
		if (TextUtils.isEmpty(name)) {
			nameEdit.setText("");
		} else {
			nameEdit.setText(name);
		}
	}

	private void fillBirthDate() {
		Long bDate = database.getLoginUser().userInfo.birthDate;
		// Both null and -10001 count as no birth date, leaving the text empty, which submitInfo
		// then rejects until a date is picked.
		if(null == bDate || -10001 == bDate) {
			birthText.setText("");
		} else {
			birthText.setText(DateUtils2.formatDate(bDate));
		}
	}

	private void fillSex() {
		Integer sex = database.getLoginUser().userInfo.sex;
		if (null == sex || -10001 == sex) {
			sexText.setText("");
		} else {
			// Only 1 shows the female label; every other value shows the male label. submitInfo
			// maps these labels back to codes.
			sexText.setText(1 == sex ? "女" : "男");
		}
	}

	@Override
	protected void bindListeners() {
		birthLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		logoView.setOnClickListener(this);
		titleBar.setOnTitleLeftClickListener(this);
		// The right title button is the save action, routed through onRightClick to submitInfo.
		titleBar.setTitleTextRightAndVisible("保存", true);
		titleBar.setOnTitleRightClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch(v.getId()) {
			case R.id.iv_picture:
				showPhotoPicker();
				break;
			case R.id.ll_sex:
				showSexPicker();
				break;
			case R.id.ll_birth:
				showBirthPicker();
				break;

			case R.id.ll_workAge:
				// Cached options open the picker at once; otherwise a request is sent for that
				// type, and optionsCallback stores the list and opens the picker when the response
				// arrives.
				if (CollectionUtil.size(workAgeOptions) > 0) {
					openOptionPicker(3);
				} else {
					sendRequest(new UserExtendOptionRequest(3)
							.setCallback(optionsCallback));
				}
				break;
			case R.id.ll_education:
				if (CollectionUtil.size(educationOptions) > 0) {
					openOptionPicker(2);
				} else {
					sendRequest(new UserExtendOptionRequest(2)
							.setCallback(optionsCallback));
				}
				break;
			case R.id.ll_area:
				if (CollectionUtil.size(areaOptions) > 0) {
					openOptionPicker(1);
				} else {
					sendRequest(new UserExtendOptionRequest(1)
							.setCallback(optionsCallback));
				}
				break;
		}
	}

	// type: 1 地区, 2 学历, 3 工龄
	private void openOptionPicker(int type) {
		String title = null;
		ArrayList<UserExtendOptionBean> options = null;
		switch (type) {
			case 1:
				title = "选择地区";
				options = areaOptions;
				break;
			case 2:
				title = "选择学历";
				options = educationOptions;
				break;
			case 3:
				title = "选择工龄";
				options = workAgeOptions;
				break;
		}

		// The type travels as a string tag that onActivityResult parses back with Integer.valueOf
		// to route the result; the boolean is true only for the area list.
		SelectOneItemActivity.start(this, 1 == type, title, options, String.valueOf(type));
	}

	private void showPhotoPicker() {
		// Created once and reused; onActivityResult calls it to resolve the returned photo path.
		if (null == photoDialog) {
			photoDialog = new ImagePickerDialog(this);
		}

		photoDialog.show();
	}

	private void showBirthPicker() {
		if (isFinishing()) return;

		// Set up only on the first open, so the initial date comes from the stored birth date
		// then; later opens keep whatever the wheels last held. Years run from 1900 to the current
		// year.
		if (null == birthPicker) {
			birthPicker = new WheelDatePickerDialog(this);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			birthPicker.setYearRange(1900, calendar.get(Calendar.YEAR));
			birthPicker.setListener(new PickerCallback());

			Date date;
			Long bDate = database.getLoginUser().userInfo.birthDate;
			if (null != bDate && -10001 != bDate) {
				try {
					// Formatting the millis and parsing the text with the shared format gives the
					// picker a Date for that calendar day; if parsing fails, today is used.
					date = dateFormat.parse(DateUtils2.formatDate(bDate));
				} catch (ParseException e) {
					date = new Date();
				}
			} else {
				date = new Date();
			}

			birthPicker.setDate(date);
		}

		birthPicker.show();
	}

	private void showSexPicker() {
		if (isFinishing()) return;

		int sex;
		// Items with ids 0 and 1 are added in that order, so the list index equals the id and
		// selectItem(sex) selects the stored value; anything but 1 preselects index 0.
		if (null == sexItems) {
			sexPicker = new WheelItemDialog(this);
			sexPicker.setConfirmListener(new PickerCallback());
			sexItems = new ArrayList<WheelItemDialog.WheelItem>(2);
			sexItems.add(new Sex(0));
			sexItems.add(new Sex(1));
			sexPicker.setItems(sexItems);

			Integer sexInt = database.getLoginUser().userInfo.sex;
			if (null == sexInt || -10001 == sexInt) {
				sex = 0;
			} else {
				sex = (sexInt == 1) ? 1 : 0;
			}

			sexPicker.selectItem(sex);
		}
		sexPicker.show();
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		submitInfo();
	}

	private void submitInfo() {
		String sexStr = sexText.getText().toString().trim();
		String birthStr = birthText.getText().toString().trim();
		String nameStr = nameEdit.getText().toString().trim();
		String positionStr = positionEdit.getText().toString().trim();
		// Sex and birth date are required, name and position are not; lengths are checked after
		// trimming, up to 100 and 20 characters.
		if (TextUtils.isEmpty(sexStr) || TextUtils.isEmpty(birthStr)) {
			showToast("请填写性别或者生日");
			return;
		} else if (!TextUtils.isEmpty(nameStr) && nameStr.length() > 100) {
			showToast("姓名不能超过100个字");
			return;
		} else if (!TextUtils.isEmpty(positionStr) && positionStr.length() > 20) {
			showToast("职位不能超过20个字");
			return;
		}

		Integer sex = null;
		// The label is mapped back to its code, male 0 and female 1; any other text leaves sex
		// null.
		if ("男".equals(sexStr)) {
			sex = 0;
		} else if ("女".equals(sexStr)) {
			sex = 1;
		}

		LoginBean.UserInfoBean userInfo = database.getLoginUser().userInfo;
		// An unchanged sex becomes null so it is not sent.
		if (null != sex && sex.equals(userInfo.sex)) {
			sex = null;
		}

		Long bDate = userInfo.birthDate;
		// The birth text is parsed back to millis and compared with the stored value; a null
		// stored date never matches, so the text is always sent in that case.
		if (null != bDate && bDate.equals(DateUtils2.parseDateToMillis(birthStr))) {
			birthStr = null;
		}

		if (nameStr.equals(userInfo.name)) {
			nameStr = null;
		}

		if (positionStr.equals(userInfo.position)) {
			positionStr = null;
		}

		if (TextUtils.isEmpty(photoPath)) {
			photoPath = null;
		}

		LoginBean.ExtendBean extendBean = database.getLoginUser().extend;
		// An option is kept only if one was picked and either no extend record exists or the
		// stored id differs. Example: stored workAgeId 5 and picked id 5 clears it; picked 7 keeps
		// it for sending.
		if (null != workAgeOption &&
				(null == extendBean || ViewUtils.unboxLong(extendBean.workAgeId) != workAgeOption.id)) {
			// 只在工龄数据和原数据不一样时才设置
		} else {
			// 否则当作没有修改过
			workAgeOption = null;
		}
		if (null != educationOption &&
				(null == extendBean|| ViewUtils.unboxLong(extendBean.eduId) != educationOption.id)) {
		} else {
			educationOption = null;
		}
		if (null != areaOption &&
				(null == extendBean || ViewUtils.unboxLong(extendBean.areaId) != areaOption.id)) {
		} else {
			areaOption = null;
		}

		// When every field is null nothing changed, and the screen closes without a request.
		if (null == sex && null == birthStr && null == positionStr && null == nameStr
				&& null == photoPath && null == workAgeOption && null == educationOption && null == areaOption) {
			// 没有数据改变
			onLeftClick();
			return;
		}

		// The analytics event fires only when a save request is actually sent; the request shows a
		// loading dialog with the committing text, and saveCallback handles the outcome.
		AnalyticsEvents.trackPersonalCenterEditSave(this);
		sendRequest(new SaveUserInfoRequest2(
				database.getUserId(), sex, birthStr, positionStr, nameStr, photoPath, workAgeOption, areaOption, educationOption)
				.setCallback(saveCallback), true, getString(R.string.committing), false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for the photo, clip and selection flows alike.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}

		// Photo flow: the picked image's path becomes a file Uri and goes to the clip screen with
		// request code 102; the clip result then reaches the next branch.
		if (ImagePickerDialog.isPhotoResult(requestCode, resultCode)) {
			String path = photoDialog.resolvePath(requestCode, resultCode, data);
			File imgFile = new File(path);
			Uri uri = Uri.fromFile(imgFile);

			startClip(uri);
		} else if (102 == requestCode) {
			if (data == null) {
				return;
			}

			Uri uri = data.getData();
			if (uri != null) {
				// The clip result Uri is turned into a file path; showPhoto records it for upload.
				showPhoto(UriUtils.getPath(this, uri));
			}
		} else if (SelectOneItemActivity.isSelectRequest(requestCode)) {
			SelectOneItemActivity.SelectResult result = SelectOneItemActivity.parseResult(requestCode, resultCode, data);
			if (null == result) {
				return;
			}

			// The tag is the type passed in openOptionPicker: 1 area, 2 education, 3 work age; the
			// chosen id and name become the pending option.
			switch (Integer.valueOf(result.tag)) {
				case 1:
					areaOption = new UserExtendOptionBean(result.itemId, result.itemName);
					areaText.setText(areaOption.value);
					break;
				case 2:
					educationOption = new UserExtendOptionBean(result.itemId, result.itemName);
					educationText.setText(educationOption.value);
					break;
				case 3:
					workAgeOption = new UserExtendOptionBean(result.itemId, result.itemName);
					workAgeText.setText(workAgeOption.value);
					break;
			}
		}
	}

	private void showPhoto(String path) {
		photoPath = path;
		imageLoader.displayImage("file://" + photoPath, logoView,
				ImageLoaderManager.getInstance(this).getTintOptions());
	}

	private void startClip(Uri uri) {
		if (null != uri) {
			Intent intent = new Intent();
			intent.setClass(this, ClipHeaderActivity.class);
			intent.setData(uri);
			intent.putExtra("side_length", 200);
			startActivityForResult(intent, 102);
		}
	}

	/**
	 * One class serves both dialogs: date confirmation for the birth picker and item confirmation
	 * for the sex picker.
	 */
	private class PickerCallback implements WheelDatePickerDialog.DateSelectListener,
			WheelItemDialog.OnItemConfirmListener {

		@Override
		public boolean onDateSelected(String value) {
			// Only dates strictly before now are accepted; a rejected date shows a toast, leaves
			// birthText unchanged and returns false.
			if (birthPicker.getSelectedTimeMillis() < System.currentTimeMillis()) {
				birthText.setText(value);
				return true;
			} else {
				showToast("选择日期无效");
				return false;
			}
		}

		@Override
		public void onItemConfirm(WheelItemDialog.WheelItem item) {
			if (item instanceof Sex) {
				int sex = ((Sex) item).getId();
				// Writes the same labels as fillSex, so submitInfo can map them back to codes.
				sexText.setText(1 == sex ? "女" : "男");
			}
		}

	}

	private JsonRequest.ResultListener<UserExtendOptionRequest.UserExtendOptionResponse> optionsCallback
			= new JsonRequest.ResultListener<UserExtendOptionRequest.UserExtendOptionResponse>() {

		@Override
		public void onResult(boolean isSuccess, UserExtendOptionRequest.UserExtendOptionResponse response) {
			// The response's own optionType decides which cache is filled and which picker opens,
			// so each request fills only its type.
			dismissLoading();
			if (isSuccess && response.isSuccess()) {
				switch (response.optionType) {
					case 3:
						workAgeOptions = response.options;
						break;
					case 2:
						educationOptions = response.options;
						break;
					case 1:
						areaOptions = response.options;
						break;
				}
				openOptionPicker(response.optionType);
			} else {
				// On failure the server message is shown and no picker opens.
				showToast(response.message);
			}
		}
	};

	private FileRequest.TransferListener<SaveUserInfoRequest2.SaveUserInfoResponse> saveCallback
			= new FileRequest.TransferListener<SaveUserInfoRequest2.SaveUserInfoResponse>() {

		// Upload progress callbacks are left empty; only onComplete is acted on.
		@Override
		public void onChunk(int index, long byteCount) {

		}

		@Override
		public void onChunkProgress(int index, long byteCount, long allByteCount) {

		}

		@Override
		public void onProgress(int percent) {

		}

		@Override
		public void onComplete(boolean isSuccess, SaveUserInfoRequest2.SaveUserInfoResponse response) {
			dismissLoading();
			if (isSuccess && response.isSuccess()) {
				// Only non-null fields of the response are written into the cached user, and the
				// birth text is converted back to millis.
				LoginBean.UserInfoBean userInfoBean = database.getLoginUser().userInfo;

				if (!TextUtils.isEmpty(response.logo)) {
					userInfoBean.logo = response.logo;
				}

				if (null != response.sex) {
					userInfoBean.sex = response.sex;
				}
				if (null != response.birth) {
					userInfoBean.birthDate = DateUtils2.parseDateToMillis(response.birth);
				}
				if (null != response.name) {
					userInfoBean.name = response.name;
				}
				if (null != response.position) {
					userInfoBean.position = response.position;
				}

				LoginBean.ExtendBean extendBean = database.getLoginUser().extend;
				// A missing extend record is created and attached, so the extended fields have a
				// place to be stored.
				if (null == extendBean) {
					extendBean = new LoginBean.ExtendBean();
					database.getLoginUser().extend = extendBean;
				}
				if (null != response.workAgeOption) {
					extendBean.workAgeId = response.workAgeOption.id;
					extendBean.workAge = response.workAgeOption.value;
				}
				if (null != response.eduOption) {
					extendBean.eduId = response.eduOption.id;
					extendBean.edu= response.eduOption.value;
				}
				if (null != response.areaOption) {
					extendBean.areaId = response.areaOption.id;
					extendBean.area = response.areaOption.value;
				}

				// Persisting before finishing means the next open of this screen prefills with the
				// saved values.
				database.saveLoginUser();
				showToast("保存成功");
				ModifyPersonInformationActivity.this.finish();
			} else {
				// On failure the screen stays open with the server message, and the entered values
				// stay on screen for another save.
				showToast(response.message);
			}
		}

	};

}
