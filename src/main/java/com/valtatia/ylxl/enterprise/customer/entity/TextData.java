/*
 * Keeps one shared instance that fetches the test types over HTTP through the helper's HttpUtils
 * and stores the parsed entity in a field. The request runs asynchronously, so getTextQuWeiCePing
 * returns whatever that field already holds, and on the first call that is null. A later
 * successful response with status true replaces the field; on failure, false status or bad JSON it
 * stays as it was.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.HttpUtils;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import glong.util.JsonUtils;

public class TextData {
	private static TextData instance;
	/**
	 * The helper is taken once, from the first context passed to getInintance; later contexts are
	 * ignored.
	 */
	private ListDataHelper util;
	private static final String TAG = "TestCenterModel";

	private TextData(Context context) {
		this.util = ListDataHelper.getInstance(context);
	}

	/**
	 * 
	 * 单例模式
	 */
	public static TextData getInintance(Context context) {
		if (instance == null) {
			instance = new TextData(context);
		}
		return instance;
	}

	/**
	 * Written from the success callback and read by getTextQuWeiCePing, so it carries the result
	 * of an earlier request into a later call.
	 */
	TestQuWeiCePing1Entity result;
	/**
	 * 异步请求测试类型数据，返回当前已保存的结果
	 * 
	 * @return
	 */
	public TestQuWeiCePing1Entity  getTextQuWeiCePing() {
		HttpUtils httpUtils = util.getHttpUtils();
		// Sets the cache expiry for this request to 60, so a repeat of the same GET within that
		// time can be answered from the cache.
		httpUtils.configCurrentHttpCacheExpiry(60L);
		final String url = "http://app.example:9600/getTestTypes";
		httpUtils.send(HttpMethod.GET, url,
				new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						Logger.logWarnTagged(TAG, "请检查网络或稍候重试");
						Logger.logErrorWithTag(TAG, exception);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Logs the raw response body before parsing, which also helps when parsing
						// fails.
						Logger.logTagged(TAG, responseInfo.result);
						try {
							JSONObject obj = new JSONObject(
									responseInfo.result);
							// getBoolean throws JSONException when status is missing or not a
							// boolean, and the catch below handles that.
							boolean status = obj.getBoolean("status");
							if (status) {
								// The data value is read as a string and handed to JsonUtils to
								// build the entity.
								String data = obj.getString("data");
								result = JsonUtils.fromJson(data,
										TestQuWeiCePing1Entity.class);
							} else {
								Logger.logWarnTagged(TAG, "数据出错");
							}

						} catch (JSONException exception) {
							Logger.logWarnTagged(TAG, "数据出错");
						}
					}
				});
		// Runs before the callback has fired, so this return does not include the response of this
		// call.
		return result;

	}   
}
