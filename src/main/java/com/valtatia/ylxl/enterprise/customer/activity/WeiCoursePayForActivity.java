/*
 * Shows a product name and price passed in by the launching activity, then buys it through WeChat
 * Pay and returns the resulting order id as the activity result. A tap on the pay button sends one
 * of two purchase requests, chosen by the business type; both callbacks pass their pay parameters
 * to payWithParameters. That method either starts the WeChat payment, whose outcome comes back
 * through the "WX_PAYFOR_RESULT" event, or finishes at once when the price is zero. The
 * payParameters and orderId fields carry the created order between these steps, so a later tap
 * reuses the same order.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CoursePurchaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.YxlPurchaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.DynamicUrlPostRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.PayParametersBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.wxapi.WXPayEntryActivity;

import glong.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class WeiCoursePayForActivity extends BaseActivity implements AppTitle.OnLeftClickListener{
	private AppTitle titleBar;
	private TextView nameText,priceText;
	private Button   payButton;

	private String productId;
	private String showTip;
	private long price;
	private long orderId;
	private AppCache.StatisticsType businessType;

	private PayParametersBean payParameters;

	private static final int REQUEST_CODE = 0x017D;
	/**
	 * Price is passed in fen-style hundredths, and the business type travels as its enum name so
	 * bindListeners can rebuild it with valueOf.
	 */
	public static void start(Activity activity,String productId,String showTip,long price,AppCache.StatisticsType businessType){
		Intent intent = new Intent(activity,WeiCoursePayForActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("showTip", showTip);
		intent.putExtra("price", price);
		intent.putExtra("businessType", businessType.name());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static boolean isPayRequest(int requestCode) {
		return REQUEST_CODE == requestCode;
	}

	public static boolean isPaySuccess(int requestCode, int resultCode, Intent data) {
		return isPayRequest(requestCode) && Activity.RESULT_OK == resultCode;
	}

	/**
	 * Returns null unless the result is a successful pay result whose intent carries an orderId
	 * other than -1.
	 */
	public static Long parseOrderId(int requestCode, int resultCode, Intent data) {
		if (isPaySuccess(requestCode, resultCode, data) && data != null && data.hasExtra("orderId")) {
			long orderId = data.getLongExtra("orderId", -1L);
			if (-1L != orderId) {
				return orderId;
			}
		}
		return null;
	}


	@Override
	protected void initViews() {
		this.setContentView(R.layout.activity_weicoursepay);
		titleBar = (AppTitle) this.findViewById(R.id.appTitle);
		nameText = (TextView) this.findViewById(R.id.tv_weicourse_name);
		priceText = (TextView) this.findViewById(R.id.tv_weicourse_price);
		payButton = (Button) this.findViewById(R.id.bt_weicourse_pay);
	}

	@Override
	protected void bindListeners() {
		showTip = getIntent().getStringExtra("showTip");
		productId = getIntent().getStringExtra("productId");
		price = getIntent().getLongExtra("price",0L);

		String businessTypeName = getIntent().getStringExtra("businessType");
		// Enum.valueOf throws if the extra is absent or not a constant name, so this activity must
		// be opened through start.
		businessType = AppCache.StatisticsType.valueOf(businessTypeName);

		// Dividing by 100 always terminates exactly; for example 1999 becomes 19.99, shown as
		// "￥19.99", while 1500 becomes "￥15" because the pattern drops trailing zeros.
		BigDecimal bigd2 = BigDecimal.valueOf(price).divide(BigDecimal.valueOf(100L));
		DecimalFormat df = new DecimalFormat("￥#.##");

		nameText.setText(showTip);
		priceText.setText(df.format(bigd2.doubleValue()));

		// The listener stays registered until onDestroy, which removes it under the same event
		// name.
		EventBus.getInstance().register("WX_PAYFOR_RESULT", payResultListener);
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().unregister("WX_PAYFOR_RESULT", payResultListener);

		super.onDestroy();
	}

	@Override
	protected void initData() {
		// initData reads businessType, which bindListeners sets, so it has to run after
		// bindListeners.
		switch (businessType){
			case One_Test:
				titleBar.setTitleContent("购买专业测评");
				break;
			default:
				titleBar.setTitleContent("购买视频/课程");
				break;
		}
		titleBar.setOnTitleLeftClickListener(this);
		payButton.setOnClickListener(this);

	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()){
		case R.id.bt_weicourse_pay: {
			if (WXPayEntryActivity.isWXPaySupported(this)) {

				// An order is created only on the first tap; once payParameters is set, later taps
				// pay the same order again instead of requesting a new one.
				if (payParameters == null) {
					// One_Test and One_College orders also send the price; every other type sends
					// only the user and product ids.
					switch (businessType){
						case One_Test:
						case One_College:
							sendRequest(new YxlPurchaseRequest(database.getUserId(), productId, String.valueOf(price),businessType)
									.setCallback(testOrderCallback), true, "正在生成订单...", false);
							break;
						default:
							sendRequest(new CoursePurchaseRequest(database.getUserId(), productId)
									.setCallback(courseOrderCallback), true, "正在生成订单...", false);
							break;
					}
				} else {
					payWithParameters(payParameters);
				}
			} else {
				showToast("您尚未安装微信，或者安装的微信的版本过低");
			}

		}

			break;
		}

	}

	@Override
	public void onLeftClick() {
		finish();
	}


	private void payWithParameters(PayParametersBean bean) {
		// Caching the bean and its order id lets the button reuse this order and lets
		// payResultListener report orderId later.
		payParameters = bean;
		orderId = payParameters.getOrderId();
		if(price != 0){
			WXPayEntryActivity.startPay(this, payParameters);
			// Hiding the loading dialog is posted to the UI thread so it runs there whatever
			// thread delivered the callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissLoading();
				}
			});
		}else{
			// Free order: no WeChat payment, confirm it directly
			new DynamicUrlPostRequest("http://server.example:9600/v3_4/appSuccess", orderId).enqueue();
			Intent intent = new Intent();
			intent.putExtra("orderId", orderId);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	/**
	 * Expects params[0] to be a Boolean success flag and params[1] a String error message; on
	 * success the order is confirmed to the server and orderId is returned with RESULT_OK.
	 */
	private EventBus.EventListener payResultListener = new EventBus.EventListener() {
		@Override
		public void onEvent(String event, Object... params) {
			dismissLoading();

			boolean success = (Boolean) params[0];
			String errorTip = (String) params[1];

			if (success) {
				new DynamicUrlPostRequest("http://server.example:9600/v3_4/appSuccess", orderId).enqueue();

				showToast("支付成功");
				Intent intent = new Intent();
				intent.putExtra("orderId", orderId);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				showToast(errorTip);
			}
		}
	};

	private JsonRequest.ResultListener<YxlPurchaseRequest.YxlPurchaseResponse> testOrderCallback = new JsonRequest.ResultListener<YxlPurchaseRequest.YxlPurchaseResponse>() {
		@Override
		public void onResult(boolean success, YxlPurchaseRequest.YxlPurchaseResponse result) {
			// Both the transport result and the response's own flag must be true before paying;
			// otherwise the dialog shown by sendRequest is closed and the server message is shown.
			if (success && result.isSuccess()) {
				payWithParameters(result.payParameters);

			} else {
				dismissLoading();
				showToast(result.message);
			}
		}
	};

	private JsonRequest.ResultListener<CoursePurchaseRequest.CoursePurchaseResponse> courseOrderCallback = new JsonRequest.ResultListener<CoursePurchaseRequest.CoursePurchaseResponse>() {
		@Override
		public void onResult(boolean success, CoursePurchaseRequest.CoursePurchaseResponse result) {
			// Mirrors testOrderCallback for course purchases, so both order paths end in
			// payWithParameters.
			if (success && result.isSuccess()) {
				payWithParameters(result.payParameters);

			} else {
				dismissLoading();
				showToast(result.message);
			}
		}
	};
}
