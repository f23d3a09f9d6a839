/*
 * Shows the logged-in user's profile (avatar, name, position, sex and birth date), lets the user
 * change it, and saves it with SaveUserInfoRequest2. initData reads the cached userInfo and fills
 * the views, and onClickEvent opens the photo chooser, the sex wheel or the date wheel. A new
 * avatar goes through a chain of activity results: request codes 100 and 101 go to startCrop, crop
 * results come back under 102, and showCroppedAvatar then sets the picturePath field. submitInfo
 * validates the shown texts and sends the request. saveCallback reports the result; on success
 * onSaveSucceeded writes the new values back into userInfo and closes the screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveUserInfoRequest2;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.UriUtils;
import glong.util.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 修改个人信息界面
 */
public class ModifyPersonInfomation extends BaseActivity implements
		AppTitle.OnLeftClickListener, AppTitle.OnRightClickListener {
	/**
	 * 用户头像显示
	 */
	private ImageView avatarView;
	/**
	 * 拍照时存储图片的文件
	 */
	File photoFile;
	/**
	 * 头像剪裁后存储的地址
	 */
	private String picturePath;
	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;
	/**
	 * 性别选择器
	 */
	private WheelItemDialog sexDialog;
	/**
	 * 生日选择器
	 */
	private WheelDatePickerDialog birthDialog;
	/**
	 * 标题栏
	 */
	private AppTitle titleBar;
	/**
	 * 用户姓名编辑框
	 */
	private EditText nameInput;
	/**
	 * 用户岗位编辑框
	 */
	private EditText positionInput;
	/**
	 * 用户性别显示标签
	 */
	TextView sexText;
	/**
	 * 用户出生日期显示标签
	 */
	TextView birthText;
	/**
	 * 用户性别，0男，1女
	 */
	int sex;
	/**
	 * 性别选择列表
	 */
	private ArrayList<WheelItemDialog.WheelItem> sexOptions;
	/**
	 * 生日格式化工具
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.ENGLISH);
	/**
	 * 用户信息
	 */
	private LoginBean.UserInfoBean userInfo;
	/**
	 * 用户性别文本值
	 */
	private String sexValue;
	/**
	 * 用户出生日期文本值
	 */
	private String birthValue;
	/**
	 * 用户姓名文本值
	 */
	private String nameValue;
	/**
	 * 性别选择器的容器
	 */
	private LinearLayout sexLayout;
	/**
	 * 出生日期选择器的容器
	 */
	private LinearLayout birthLayout;
	/**
	 * 用户岗位文本
	 */
	private String position;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_modify_person_info);
		titleBar = (AppTitle) findViewById(R.id.mAppTitle);
		avatarView = (ImageView) findViewById(R.id.iv_picture);
		nameInput = (EditText) findViewById(R.id.et_name);
		positionInput = (EditText) findViewById(R.id.et_position);
		sexText = (TextView) findViewById(R.id.tv_sex);
		birthText = (TextView) findViewById(R.id.tv_birth);
		sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
		birthLayout = (LinearLayout) findViewById(R.id.ll_birth);
	}

	@Override
	protected void initData() {
		// The field holds the userInfo object taken from the login user, so the writes in
		// onSaveSucceeded change that same object.
		userInfo = database.getLoginUser().userInfo;
		// This local shadows the picturePath field. The field stays null until a crop result
		// arrives, so a save without a new avatar sends a null path.
		String picturePath = userInfo.logo;
		imageLoader = ImageLoaderManager.getInstance(this).getImageLoader();
		// An empty or null logo shows the default drawable as a background instead of loading an
		// image.
		if (TextUtils.isEmpty(picturePath)) {
			avatarView.setBackgroundResource(R.drawable.doc_logo_default);
		} else {
			imageLoader.displayImage(picturePath, avatarView,
					ImageLoaderManager.getInstance(this).getTintOptions());
		}
		loadName();
		showSex();
		showBirthday();
		loadPosition();
		// The camera result for request code 100 is read from this photoFile, so it must exist
		// before the chooser is used.
		createPhotoFile();
	}

	@Override
	protected void bindListeners() {
		birthLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		titleBar.setOnTitleLeftClickListener(this);
		titleBar.setTitleTextRightAndVisible("保存", true);
		titleBar.setOnTitleRightClickListener(this);
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_picture:// 显示照片选择对话框
			showPhotoChooser();
			break;
		case R.id.ll_sex:// 显示性别选择对话框
			showSexPicker();
			break;
		case R.id.ll_birth:// 显示生日选择对话框
			showBirthPicker();
			break;
		}
	}

	/**
	 * 显示经过剪辑的用户头像
	 * 
	 * @param intent
	 *            剪裁结果
	 */
	private void showCroppedAvatar(Intent intent) {
		Uri data = intent.getData();
		if (data != null) {
			// UriUtils turns the crop result URI into a filesystem path. The request sends this
			// path as the new avatar.
			picturePath = UriUtils.getPath(this, data);
			String path = "file://" + picturePath;
			imageLoader.displayImage(path, avatarView,
					ImageLoaderManager.getInstance(this).getTintOptions());
		}
	}

	/**
	 * 启动剪裁模块
	 * 
	 * @param uri
	 *            待剪裁图片
	 */
	private void startCrop(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent();
			intent.setClass(this, ClipHeaderActivity.class);
			intent.setData(uri);
			intent.putExtra("side_length", 200);
			// The cropped image comes back to onActivityResult under request code 102.
			startActivityForResult(intent, 102);
		}
	}

	/**
	 * 获取岗位得信息
	 */
	private void loadPosition() {
		String position = userInfo.position;
		if (!TextUtils.isEmpty(position)) {
			positionInput.setText(position);
		}
	}

	/**
	 * 获取姓名得信息
	 */
	private void loadName() {
		String name = userInfo.name;
		if (!TextUtils.isEmpty(name)) {
			nameInput.setText(name);
		}
	}

	/**
	 * 创建一个存储图片的文件
	 */
	private void createPhotoFile() {
		// new File only builds the path; nothing here creates the file on disk.
		String filePath = AppCache.StorageDir.PIC.toString();
		// The file name is the current time in milliseconds plus ".jpg", inside the picture
		// directory from AppCache.StorageDir.
		photoFile = new File(filePath, System.currentTimeMillis() + ".jpg");
	}

	/**
	 * 显示生日
	 */
	private void showBirthday() {
		// When unboxLong yields -10001 the label shows the placeholder 请设置, which submitInfo then
		// rejects.
		if (ViewUtils.unboxLong(userInfo.birthDate) == -10001) {
			birthText.setText("请设置");
		} else {
			String birthdayText = DateUtils2.formatDate(ViewUtils.unboxLong(userInfo.birthDate));
			birthText.setText(birthdayText);
		}

	}

	/**
	 * 显示性别
	 */
	private void showSex() {
		// If the sex is unset the sex field keeps its default 0, but the placeholder text blocks
		// submission until a value is chosen.
		if (ViewUtils.unboxInt(userInfo.sex) == -10001) {
			sexText.setText("请设置");
		} else {
			// 1 shows female and any other value shows male; the sex sent on save starts as shown.
			sexText.setText(ViewUtils.unboxInt(userInfo.sex) == 1 ? "女" : "男");
			sex = ViewUtils.unboxInt(userInfo.sex) == 1 ? 1 : 0;
		}
	}

	/**
	 * 显示图片选择弹窗
	 */
	private void showPhotoChooser() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		dialog.setCancelable(true);
		// Item index 0 is the camera and index 1 is the album. PhotoSourceListener receives the
		// chosen index.
		dialog.setItems(new String[] { "相机", "相册" }, new PhotoSourceListener(
				this));
		dialog.show();
	}

	/**
	 * 显示出生日期的选择弹窗
	 */
	private void showBirthPicker() {
		if (!isFinishing()) {
			// The dialog and its listener are built once and reused on later taps.
			if (birthDialog == null) {
				birthDialog = new WheelDatePickerDialog(this);
				Calendar instance = Calendar.getInstance();
				instance.setTimeInMillis(System.currentTimeMillis());
				// Calendar field 1 is Calendar.YEAR, so the wheel spans 1900 through the current
				// year.
				birthDialog.setYearRange(1900, instance.get(1));
				birthDialog.setListener(new PickerSelectListener(this));
			}
			// The stored birth date is formatted and then parsed back as yyyy-MM-dd. If parsing
			// fails the exception is swallowed, setDate is skipped and the dialog shows its
			// previous date.
			try {
				Date date;
				if (ViewUtils.unboxLong(userInfo.birthDate) == -10001) {
					date = new Date();
				} else {
					String _birthdayText = DateUtils2.formatDate(ViewUtils.unboxLong(
							userInfo.birthDate));
					date = dateFormat.parse(_birthdayText);
				}
				birthDialog.setDate(date);
			} catch (Exception e) {
			}
			birthDialog.show();
		}
	}

	/**
	 * 显示性别的选择弹窗
	 */
	private void showSexPicker() {
		initSexDialog();
		// The two options are built on first use only. Index 0 holds Sex(0) and index 1 holds
		// Sex(1), matching the 0/1 values of the sex field.
		if (sexOptions == null) {
			sexOptions = new ArrayList<WheelItemDialog.WheelItem>(2);
			sexOptions.add(new Sex(0));
			sexOptions.add(new Sex(1));
		}
		sexDialog.setItems(sexOptions);
		int selectedItem = 0;
		// The preselected row comes from the stored userInfo.sex. In this class that value changes
		// only in onSaveSucceeded.
		if (ViewUtils.unboxInt(userInfo.sex) == 1) {
			selectedItem = 1;
		}
		sexDialog.selectItem(selectedItem);
		sexDialog.show();
	}

	/**
	 * 初始化性别选择对话框
	 */
	private void initSexDialog() {
		if (!isFinishing() && sexDialog == null) {
			sexDialog = new WheelItemDialog(this);
			sexDialog.setConfirmListener(new PickerSelectListener(this));
		}
	}

	/**
	 * 提交用户信息
	 */
	private void submitInfo() {
		// Validation uses the label texts, so the placeholder 请设置 in either label counts as
		// missing.
		sexValue = sexText.getText().toString().trim();
		birthValue = birthText.getText().toString().trim();
		nameValue = nameInput.getText().toString().trim();
		position = positionInput.getText().toString().trim();
		if ((!TextUtils.isEmpty(sexValue)) && (!TextUtils.isEmpty(birthValue))
				&& !"请设置".equals(birthValue) && !"请设置".equals(sexValue)) {
			// The name limit is 6 characters and an empty name passes. For example, a 7-character
			// name is stopped with a toast and no request is sent.
			if (!TextUtils.isEmpty(nameValue) && nameValue.length() > 6) {
				showToast("姓名不能超过6个字");
			} else if (!TextUtils.isEmpty(position) && position.length() > 20) {
				showToast("职位不能超过20个字");
			} else {
				showLoading(getString(R.string.loading));
				AnalyticsEvents.trackPersonalCenterEditSave(this);
				// The request carries the integer sex field, the birth text as shown, and
				// picturePath, which is null unless a crop finished.
				sendRequest(new SaveUserInfoRequest2(database.getUserId(), sex, birthValue,
						position, nameValue, picturePath, null, null, null).setCallback(saveCallback));
			}
		} else {
			showToast("请填写性别或者生日");
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		submitInfo();
	}

	public void onSaveSucceeded(String info) {
		dismissLoading();
		// info is the logo returned by the server. It replaces the cached logo only when it is
		// non-empty.
		if (!TextUtils.isEmpty(info)) {
			userInfo.logo = info;
		}
		userInfo.sex = sex;
		// The birth text is converted back into the stored form with DateUtils2.parseDateToMillis.
		userInfo.birthDate = DateUtils2.parseDateToMillis(birthValue);
		userInfo.name = nameValue;
		userInfo.position = position;
		showToast("保存成功");
		finish();
	}

	public void onSaveFailed(String error) {
		dismissLoading();
		showToast(error);
	}

	private FileRequest.TransferListener<SaveUserInfoRequest2.SaveUserInfoResponse> saveCallback
			= new FileRequest.TransferListener<SaveUserInfoRequest2.SaveUserInfoResponse>() {
		@Override
		public void onProgress(int percent) {
		}

		@Override
		public void onChunk(int index, long size) {
		}

		@Override
		public void onChunkProgress(int index, long current, long max) {
		}

		@Override
		public void onComplete(boolean completed, SaveUserInfoRequest2.SaveUserInfoResponse result) {
			// Either an incomplete transfer or a response that is not a success is reported
			// through onSaveFailed with the response message.
			if (completed && result.isSuccess()) {
				onSaveSucceeded(result.logo);
			} else {
				onSaveFailed(result.message);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:// 照相
			// -1 is Activity.RESULT_OK. A cancelled capture falls through without starting a crop.
			if (resultCode == -1) {
				// The camera writes into photoFile, so the URI comes from that file rather than
				// from the result intent.
				Uri uri = Uri.fromFile(photoFile);
				startCrop(uri);
			}
			break;
		case 101:// 开启相册
			if (resultCode == -1) {
				// The gallery result carries the picked image as the intent's data URI.
				Uri uri = data.getData();
				startCrop(uri);
			}
			break;
		case 102:// 剪辑
			if (resultCode == -1) {
				// A crop result with no intent is ignored, so the avatar and picturePath stay as
				// they were.
				if (data != null) {
					showCroppedAvatar(data);
				}
			}
			break;
		}
	}

}
