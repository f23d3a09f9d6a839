/*
 * Full-screen camera page: the surface view is sized to the screen, the shutter button is sized to
 * 80 dp, and updateMaskRect places a mask rectangle centred on the screen. initViews must run
 * first, because it inflates the layout and finds the views that setupLayout and updateMaskRect
 * use. Static instance and appContext fields point to the live activity. onDestroy resets them
 * only when they still refer to this activity.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;
import com.valtatia.ylxl.enterprise.customer.widget.CameraPageView;
import com.valtatia.ylxl.enterprise.customer.widget.CameraSurfaceView;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.MaskView;
import com.valtatia.ylxl.enterprise.customer.widget.ScreenInfo;

public class MoodManagermentActivity extends BaseActivity implements CameraPageView {
	MaskView maskView;
	CameraSurfaceView cameraView;//照相摄影SurfaceView ,拍照的时候需要使用
	/**
	 * Stays -1 until setupLayout stores screen width divided by screen height.
	 */
	float screenRatio = -1;//屏幕宽高比例
	Point previewSize = null;
	private TextView cancelText;
	private FrameLayout takePhotoFrame ;
	private RelativeLayout takePhotoRoot;
	private com.beldetra.sdk.a_2 cameraCallback = new CameraStateCallback(this);
	ImageView takePhotoButton;
	/**
	 * These sizes are in dp and are converted with dipToPx in updateMaskRect.
	 */
	public static int maskWidth = 270;
	/**
	 * Also in dp; both sizes are passed through dipToPx before centerRect uses them.
	 */
	public static int maskHeight = 370;
	/**
	 * Set in initViews. onDestroy clears it only if it still points to this activity, so a newer
	 * instance is left in place.
	 */
	public static MoodManagermentActivity instance ;
	public static  Context appContext;
	/**
	 * Maps a screen point by crossing axes: x is scaled by ScreenInfo height over screen width,
	 * and y by ScreenInfo width over screen height. With a 1080x1920 screen and a 1280x720
	 * ScreenInfo size, (540, 960) maps to (360, 640).
	 */
	final Point scalePoint(int inputX, int inputY) {
		int width_screen = DisplayUtils.getScreenSize(this).x;
		int height_screen = DisplayUtils.getScreenSize(this).y;
        int height = ScreenInfo.getInstance().getSize().y;
        int width = ScreenInfo.getInstance().getSize().x;
        Point p = new Point();
        p.x = (int)(height / (float) width_screen * inputX);
        p.y = (int)(width / (float) height_screen * inputY);
        return p;
    }

	
/**
 * 生成以屏幕中心为基准、宽为width、高为height减去250的一个框
 * @param width
 * @param height
 * @return
 */
	private Rect centerRect(int width, int height) {
		// Example on a 1080x1920 screen with width 810 and height 1110: left 135, top 405, right
		// 945, bottom 405 - 250 + 1110 = 1265.
		Point self = DisplayUtils.getScreenSize(this);
		Rect rt = new Rect();
		int left = self.x/2 - width/2;
		int top = self.y/2 - height /2;
		rt.set(left, top, left + width, top - 250 + height);
		return rt;
	}

	@Override
	public void onClickEvent(View view) {
		
	}

	final void showPermissionDenied() {
		CustomAlertDialog popupAlertDialog = new CustomAlertDialog(this);
		popupAlertDialog.setTitle("提示");
		popupAlertDialog.setBody("您未开启拍照权限，请在安全中心进行设置!");
		popupAlertDialog.setOkButton(new PermissionConfirmListener(this), "确定");
		popupAlertDialog.show();
	}

	private void findViews() {
		cameraView = (CameraSurfaceView)findViewById(R.id.camera_surfaceview); //照相摄影SurfaceView ,拍照的时候需要使用
		takePhotoButton = (ImageView)findViewById(R.id.iv_takepicture);
		maskView = (MaskView)findViewById(R.id.view_mask);
		cancelText = (TextView) findViewById(R.id.tv_cancle);
		takePhotoFrame = (FrameLayout) findViewById(R.id.fl_tackpicture);
		takePhotoRoot = (RelativeLayout) findViewById(R.id.rl_takepicture);
		cancelText.setOnClickListener(new CameraCancelListener(this));
		
	}
	@SuppressWarnings("deprecation")
	private void setupLayout(){
		//设置相机SurfaceView为屏幕大小
		android.view.ViewGroup.LayoutParams params = cameraView.getLayoutParams();
		Point p = DisplayUtils.getScreenSize(this);
		params.width = p.x;
		params.height = p.y;
		Log.i("MoodManagermentActivity", "screen: w = "+p.x+" y = "+p.y);
		// Float division keeps the fraction; for example, 1080/1920 gives 0.5625.
		screenRatio = p.x / (float) p.y;
		cameraView.setLayoutParams(params);
		//设置照相按钮宽高
		android.view.ViewGroup.LayoutParams params1 = takePhotoButton.getLayoutParams();
		params1.width = DisplayUtils.dipToPx(this, 80);
		params1.height =  DisplayUtils.dipToPx(this, 80);
		takePhotoButton.setLayoutParams(params1);
	}
	

	/**
	 * 创建一个中心点在屏幕中间偏上的RECT,这个RECT 用于限定相机获取图片的范围
	 */
	@Override
	public void updateMaskRect() {
		cameraView.getSurfaceHolder();
		if (maskView != null) {
			// The dp sizes are converted to pixels because centerRect works in screen pixels.
			Rect rt = centerRect(DisplayUtils.dipToPx(this, maskWidth), DisplayUtils.dipToPx(this, maskHeight));
			maskView.setCenterRect(rt);
		}
	}

	Handler handler = new CameraHandler(this);
	@Override
	public void initViews() {
		com.beldetra.sdk.c.d_2.a(this);
		// Android requires requestWindowFeature before setContentView; calling it afterwards
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_moodmanagerment);
        instance = this;
        appContext = this;
		findViews();
		setupLayout();
		takePhotoButton.setOnClickListener(new TakePhotoListener(this));
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		if (appContext == this) {
			// Swaps in the application context so the static field does not keep the destroyed
			// activity.
			appContext = getApplicationContext();
		}
		super.onDestroy();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void bindListeners() {
		
	}

}
