/*
 * Shows a share sheet anchored to the bottom of the screen and passes the chosen target to
 * ShareHelper, along with the title, description, link and image path stored by the last share
 * call. The constructor builds the dialog once. share() must then be called to fill in the content
 * and show it. After that, any target click or the cancel button closes the sheet. When the image
 * path is empty or a web address, a bundled drawable is written once to AppCache.sharePicPath and
 * used instead.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.BitmapUtils;
import com.valtatia.ylxl.enterprise.customer.util.ShareHelper;

import java.io.File;

/**
 * 分享选择控件
 *
 */
public class ShareDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
	
	private Dialog dialog;
	private TextView cancelButton;
	private TextView wechatButton;
	private TextView wechatFriendsButton;
	private TextView qqButton;
	private TextView qqZoneButton;

	private ShareHelper shareHelper;
	private String shareTitle;
	private String shareDescription;
	private String shareUrl;
	private String shareImagePath;
	
	private Activity activity;

	public ShareDialog(Activity activity, int dialogWidth) {
	    shareHelper = new ShareHelper(activity);
		this.activity = activity;
		initDialog(dialogWidth);
	}

	/**
	 * 初始化对话框
	 */
	private void initDialog(int dialogWidth) {
		// Repeated calls do nothing, so the one dialog and its listeners stay in place.
		if (dialog != null) {
			return;
		}
		dialog = new Dialog(activity, R.style.share_dialog);
		View contentView = View.inflate(activity, R.layout.widget_sharedialog, null);
		dialog.setContentView(contentView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setWindowAnimations(R.style.bottomIn_bottomOut_Animation_Dialog);
		WindowManager.LayoutParams params = window.getAttributes();
		// The window width comes from the caller's dialogWidth, in the pixel units that
		// WindowManager.LayoutParams uses.
		params.width = dialogWidth;
		window.setAttributes(params);

		wechatButton = (TextView)contentView.findViewById(R.id.tv_wei_chat);
		wechatFriendsButton = (TextView)contentView.findViewById(R.id.tv_wei_chat_friends);
		qqButton = (TextView)contentView.findViewById(R.id.tv_qq);
		qqZoneButton = (TextView)contentView.findViewById(R.id.tv_qq_space);
		// A dismiss from the back key, an outside touch or dismiss() is routed through onDismiss.
		dialog.setOnDismissListener(this);
		cancelButton = (TextView)contentView.findViewById(R.id.cancle_share);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// The cancel button records an analytics event before closing the sheet.
				AnalyticsEvents.trackScaleShareCancel(activity);
				dismissDialog();
			}
		});
		wechatButton.setOnClickListener(this);
		wechatFriendsButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		qqZoneButton.setOnClickListener(this);
	}

	/**
	 * 设置分享结果回调接口
	 * @param shareCallback
	 */
	public void setCallback(ShareHelper.ShareCallback shareCallback) {
	    shareHelper.setCallback(shareCallback);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_wei_chat: // 分享给微信好友
			    // The final argument is 0 here and 1 for the friends-circle button below;
			    // ShareHelper uses it to pick the destination.
			    shareHelper.shareToWeChat(shareTitle, shareDescription, shareUrl, shareImagePath, 0);
				break;
			case R.id.tv_wei_chat_friends: // 分享到朋友圈
			    shareHelper.shareToWeChat(shareTitle, shareDescription, shareUrl, shareImagePath, 1);
				break;
			case R.id.tv_qq: // 分享到QQ
			    shareHelper.shareToQQ(shareTitle, shareDescription, shareUrl, shareImagePath);
				break;
			case R.id.tv_qq_space: // 分享到Q空间
			    shareHelper.shareToQzone(shareTitle, shareDescription, shareUrl, shareImagePath);
				break;
		}
		// Every click, including an id not matched above, closes the sheet after the share call
		// returns.
		dismissDialog();
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) {
		// dismissDialog checks isShowing, so calling it from the dismiss callback does not dismiss
		// a second time.
		dismissDialog();
	}

	public void share(String shareTitle, String shareDescription, String shareUrl, String shareImagePath) {
	    this.shareTitle = shareTitle;
	    this.shareDescription = shareDescription;
	    this.shareUrl = shareUrl;
	    
        // An empty or web image is replaced by a local file path. The check is case-insensitive: a
        // path starting with "https" upper-cases to "HTTPS" and also takes this branch.
        if (TextUtils.isEmpty(shareImagePath) || shareImagePath.toUpperCase().startsWith("HTTP")) {
	        shareImagePath = AppCache.sharePicPath;
            File sharePicFile = new File(shareImagePath);
            // The fallback image is decoded and saved only when the cached file is absent, so
            // later shares reuse it.
            if (!sharePicFile.exists()) {
                Bitmap sharePic = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share);
                BitmapUtils.saveBitmapAsJpeg(sharePic, shareImagePath);
            }
	    }

	    // The field keeps the resolved path, so the click handlers get the fallback path rather
	    // than an empty or web one.
	    this.shareImagePath = shareImagePath;
		dialog.show();
	}

	public void dismissDialog() {
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
