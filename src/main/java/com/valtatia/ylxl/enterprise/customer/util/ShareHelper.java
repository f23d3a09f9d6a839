/*
 * Shares links or images to QQ, Qzone and WeChat from one Activity. Each public share method
 * lazily builds the SDK client it needs, checks that the target app is installed, and then builds
 * parameters that depend on whether a link is given. An empty link means the share is image-only.
 * QQ outcomes arrive through qqListener. Missing apps and QQ results are reported through
 * notifyResult to the optional ShareCallback, while WeChat requests are only sent. The helper
 * keeps the two clients and the last WeChat destination between calls.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valtatia.ylxl.enterprise.customer.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 三方分享帮助类
 */
public class ShareHelper {

    /**
     * Destination of the next WeChat message. shareToWeChat changes it only for shareTo 0 or 1, so
     * any other value reuses the previous choice, which is false at first.
     */
    private boolean shareToTimeline = false;

    private Activity activity;
    /**
     * Optional; when it is null, notifyResult drops every outcome.
     */
    private ShareCallback callback;

    // QQ
    private Tencent qqApi;
    /**
     * Shared by all QQ and Qzone requests. It turns the SDK's error, complete and cancel events
     * into a failure message, a success, or a cancel message.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onError(UiError error) {
            notifyResult(false, "分享失败");
        }

        @Override
        public void onComplete(Object response) {
            notifyResult(true, "分享成功");
        }

        @Override
        public void onCancel() {
            notifyResult(false, "取消分享");
        }
    };
    // 微信
    private IWXAPI wxApi;

    public ShareHelper(Activity mActivity) {
        activity = mActivity;
    }

    /**
     * 设置分享回调
     */
    public void setCallback(ShareCallback mCallback) {
        callback = mCallback;
    }

    /**
     * 分享到QQ空间
     *
     * @param title   标题
     * @param desc    描述，QQ空间有效
     * @param linkUrl 连接地址
     * @param picUrl  图片地址
     */
    public void shareToQzone(String title, String desc, String linkUrl, String picUrl) {
        // The client must exist before doShareToQzone uses qqApi, and shareToQQ keeps the same
        // order.
        ensureQqApi();
        doShareToQzone(title, desc, linkUrl, picUrl);
    }

    private void notifyResult(boolean ok, String msg) {
        if (callback != null) {
            if (ok)
                callback.onSuccess();
            else
                callback.onFailure(msg);
        }
    }

    /**
     * 分享到QQ空间
     */
    private void doShareToQzone(String title, String desc, String linkUrl, String picUrl) {
        if (!isQqInstalled(activity)) {
            notifyResult(false, "没有安装QQ");
            return;
        }
        Bundle params = new Bundle();
        // Image-only Qzone posts go through shareToQQ with cflag 1 and a local image path. Link
        // posts use shareToQzone with req_type 3 and a list of image URLs.
        if (TextUtils.isEmpty(linkUrl)) { // 没有链接，只有图片
            params.putString("imageLocalUrl", picUrl);
            params.putString("appName", activity.getString(R.string.app_name));
            params.putInt("req_type", 5); // 纯图
            params.putInt("cflag", 1); // 分享到QZone
            qqApi.shareToQQ(activity, params, qqListener);
            return;
        }

        params.putInt("req_type", 3);
        params.putString("summary", desc);
        params.putString("title", title);
        // 加上时间戳保证链接不同
        params.putString("targetUrl", linkUrl + "&time=" + System.currentTimeMillis());
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(picUrl);
        params.putStringArrayList("imageUrl", imageUrls);

        qqApi.shareToQzone(activity, params, qqListener);
    }

    /**
     * 分享到QQ
     *
     * @param title
     * @param desc    描述
     * @param linkUrl 连接地址
     * @param picUrl  图片地址
     */
    public void shareToQQ(String title, String desc, String linkUrl, String picUrl) {
        ensureQqApi();
        doShareToQQ(title, desc, linkUrl, picUrl);
    }

    /**
     * 分享到QQ
     */
    private void doShareToQQ(String title, String desc, String linkUrl, String picUrl) {
        if (!isQqInstalled(activity)) {
            notifyResult(false, "没有安装QQ");
            return;
        }
        Bundle params = new Bundle();
        // Both branches send picUrl under the imageLocalUrl key, unlike the Qzone link branch,
        // which sends it as an image URL list.
        if (TextUtils.isEmpty(linkUrl)) { // 没有链接，只有图
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", picUrl);
        } else { // 链接+摘要+标题+图
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", desc);
            params.putString("targetUrl", linkUrl);
            params.putString("imageLocalUrl", picUrl);
        }
        qqApi.shareToQQ(activity, params, qqListener);
    }

    /**
     * 保证QQ api对象已经初始化
     */
    private void ensureQqApi() {
        if (qqApi == null) {
            // Created once per helper and bound to the Activity given at construction.
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }
    }

    /**
     * 用微信分享
     *
     * @param title
     * @param desc
     * @param linkUrl   连接地址
     * @param imagePath 图片路径
     * @param shareTo   分享位置, 0表示分享给朋友，1表示分享朋友圈
     */
    public void shareToWeChat(String title, String desc, String linkUrl, String imagePath, int shareTo) {
        ensureWxApi();
        switch (shareTo) {
            case 0:
                shareToTimeline = false;
                break;
            case 1:
                shareToTimeline = true;
                break;
            default:
                break;
        }
        sendWeChatMessage(title, desc, linkUrl, imagePath);
    }

    /**
     * 保证微信api对象已经初始化
     */
    private void ensureWxApi() {
        if (wxApi == null) {
            // Creation and registration with the app id happen together, once per helper.
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    private void sendWeChatMessage(String title, String desc, String linkUrl, String path) {
        if (!wxApi.isWXAppInstalled()) {
            notifyResult(false, "没有安装微信");
            return;
        }

        WXMediaMessage msg;
        if (TextUtils.isEmpty(linkUrl)) { // 纯图
            // With no link, the message carries the full decoded image; with a link, the image
            // only becomes a thumbnail.
            Bitmap bmp = BitmapFactory.decodeFile(path);
            WXImageObject imgObj = new WXImageObject(bmp);
            msg = new WXMediaMessage(imgObj);
        } else { // 链接+标题+描述+图
            WXWebpageObject webpage = new WXWebpageObject();
            msg = new WXMediaMessage(webpage);
            webpage.webpageUrl = linkUrl;
            msg.title = title;
            msg.description = desc;
            Bitmap bmp = BitmapFactory.decodeFile(path);
            if (bmp != null) {
                // The decoded image goes through BitmapUtils.centerCropSquare with 90. The
                // returned bitmap is PNG-encoded and recycled inside bitmapToPngBytes, and the
                // original is recycled below. A file that fails to decode leaves the message
                // without a thumbnail.
                msg.thumbData = bitmapToPngBytes(BitmapUtils.centerCropSquare(bmp, 90), true);
            }
            if (bmp != null) {
                bmp.recycle();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("wx_share_wxl");
        req.message = msg;
        // shareToTimeline chooses between the timeline scene and a direct chat session.
        req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. needRecycle frees bm after
     * encoding, so callers must not use it afterwards.
     */
    private byte[] bitmapToPngBytes(Bitmap bm, boolean needRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (needRecycle) {
            bm.recycle();
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // Produces type plus the current milliseconds, e.g. wx_share_wxl<millis>.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * QQ是否安装
     *
     * @param context
     * @return true-安装；false-未安装
     */
    private static boolean isQqInstalled(Context context) {
        boolean installed = false;
        // Scans every installed package for QQ's package name, and returns false when the list is
        // null or nothing matches.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * Receives share outcomes. onFailure carries a user-facing message for a missing app, a
     * failure or a cancel.
     */
    public interface ShareCallback {
        void onSuccess();

        void onFailure(String msg);
    }
}
