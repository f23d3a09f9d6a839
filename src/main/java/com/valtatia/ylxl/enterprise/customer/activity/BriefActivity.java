/*
 * Shows one weekly psychological-service report. The report id arrives as the REPORT_ID intent
 * extra, and a GetReportRequest fetches the report. On success, briefingCallback marks the report
 * in UserDatabase and writes each figure into its TextView. The show* helpers share highlightColor
 * and build a SpannableString whose colored ranges are computed from the digit counts of the
 * numbers, so each one depends on the exact wording of its fixed text. The detail link passes the
 * same reportId on to InitiativeDetailActivity.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.BriefingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.GetReportRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

/**
 * 已过时
 */
@Deprecated
public class BriefActivity extends BaseActivity {
	

	private TextView timeView;// 时间
	private TextView initiativeView;// 主动服务内容
	private TextView totalView;// 使用次数
	private TextView consultView;// 做咨询
	private TextView evaluationView;// 测评
	private TextView listenView;// 心灵FM
	private TextView dailyView;// 好文阅读
	private TextView courseView;
	private AppTitle titleBar;
	/**
	 * Id of the report to show. It holds -10001 when the REPORT_ID extra is missing, and the check
	 * in bindListeners rejects that as not positive.
	 */
	private long reportId;
	/**
	 * Color for the highlighted numbers, read once in initViews and reused by every show* helper.
	 */
	private int highlightColor;

	/**
	 * Opens the screen for one report; the REPORT_ID key must match the one initViews reads.
	 */
	public static void start(BaseActivity activity, long reportId) {
		Intent intent = new Intent(activity, BriefActivity.class);
		intent.putExtra("REPORT_ID", reportId);
		activity.startActivity(intent);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_brief);
		reportId = getIntent().getLongExtra("REPORT_ID", -10001);
		highlightColor = getResources().getColor(R.color.text_blue_color);
		consultView = (TextView) ViewUtils.findView(this, R.id.tv_briefing_consult);
		dailyView = (TextView) ViewUtils.findView(this, R.id.tv_briefing_daily);
		listenView = (TextView) ViewUtils.findView(this, R.id.tv_briefing_listenHeart);
		evaluationView = (TextView) ViewUtils.findView(this, R.id.tv_briefing_evaluation);
		initiativeView = (TextView) ViewUtils.findView(this, R.id.tv_briefing_initiativeContent);
		timeView = (TextView) ViewUtils.findView(this, R.id.tv_briefing_time);
		totalView = (TextView) ViewUtils.findView(this, R.id.tv_briefing_total);
		courseView = (TextView) ViewUtils.findView(this, R.id.tv_briefing_course);

		titleBar = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);

		/* 查看详情 */
		ViewUtils.findViewBindActivity(this, R.id.tv_briefing_lookDetail);
	}

	@Override
	protected void bindListeners() {
		// The title is the login user's alias followed by the fixed report caption.
		titleBar.setTitleContent(database.getLoginUser().alias + "心理服务简报");
		titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		});

		/* 校验简报id */
		if (reportId <= 0) {
			// Reached for the -10001 default as well as for any zero or negative id passed to
			// start; the user sees a toast and the screen closes.
			showToast("参数错误");
			finish();
		}
	}

	@Override
	protected void initData() {
		// Requests the report by reportId; the answer arrives in briefingCallback, which also
		// dismisses the loading indicator.
		sendRequest(new GetReportRequest(reportId).setCallback(briefingCallback));
	}

	@Override
	protected void onClickEvent(View v) {
		int id = v.getId();
		// Only the detail link is handled here: it logs an analytics event, then opens
		// InitiativeDetailActivity for the same report.
		if (id == R.id.tv_briefing_lookDetail) {
			AnalyticsEvents.trackBriefingDetailClick(this);
			InitiativeDetailActivity.start(this, reportId);
		}
	}

	/**
	 * Colors the user count and the usage count in the weekly total line. The prefix before the
	 * first number is 4 characters (2 + 2) and the text between the two numbers is 9 characters.
	 * With useCount 12 and stats 345 the text is 本周共有12人使用  使用次数345次, and the spans cover indices
	 * 4–6 and 15–18 (2 + 7 + 6 = 15). Note that the parameter order puts stats first.
	 */
	private void showTotalStats(int stats, int useCount) {
		String text = "本周共有" + useCount + "人使用  使用次数" + stats + "次";
		SpannableString sb = new SpannableString(text);
		sb.setSpan(new ForegroundColorSpan(highlightColor), 2 + 2, String.valueOf(useCount).length() + 2 + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(highlightColor), String.valueOf(useCount).length() + 7 + 6, String.valueOf(useCount).length() + 7
				+ 6 + String.valueOf(stats).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		totalView.setText(sb);
	}

	/**
	 * Same span layout as showTotalStats: the 4-character prefix puts userCount at index 4, and
	 * the second number starts 9 characters after it, at len(userCount) + 13.
	 */
	private void showEvaluationStats(int userCount, int stats) {
		String text = "测评共有" + userCount + "人使用  使用次数" + stats + "次";
		SpannableString sb = new SpannableString(text);
		sb.setSpan(new ForegroundColorSpan(highlightColor), 2 + 2, String.valueOf(userCount).length() + 2 + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(highlightColor), String.valueOf(userCount).length() + 7 + 6, String.valueOf(userCount).length() + 7
				+ 6 + String.valueOf(stats).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		evaluationView.setText(sb);
	}

	/**
	 * The label here is one character longer, so every offset shifts by one: userCount starts at 5
	 * and stats at len(userCount) + 14, which is index 15 when userCount is 7.
	 */
	private void showConsultStats(int userCount, int stats) {
		String text = "做咨询共有" + userCount + "人使用  使用次数" + stats + "次";
		SpannableString sb = new SpannableString(text);
		sb.setSpan(new ForegroundColorSpan(highlightColor), 3 + 2, String.valueOf(userCount).length() + 3 + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(highlightColor), String.valueOf(userCount).length() + 7 + 7, String.valueOf(userCount).length() + 7
				+ 7 + String.valueOf(stats).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		consultView.setText(sb);
	}

	/**
	 * The 6-character prefix puts userCount at 6 and stats at len(userCount) + 15. For example,
	 * userCount 100 spans 6–9 and stats starts at 18.
	 */
	private void showDailyStats(int userCount, int stats) {
		String text = "好文阅读共有" + userCount + "人使用  使用次数" + stats + "次";
		SpannableString sb = new SpannableString(text);
		sb.setSpan(new ForegroundColorSpan(highlightColor), 4 + 2, String.valueOf(userCount).length() + 4 + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(highlightColor), String.valueOf(userCount).length() + 7 + 8, String.valueOf(userCount).length() + 7
				+ 8 + String.valueOf(stats).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		dailyView.setText(sb);
	}

	/**
	 * 心灵FM is four characters, so the prefix is 6 long and the offsets match showDailyStats.
	 */
	private void showListenStats(int userCount, int stats) {
		String text = "心灵FM共有" + userCount + "人使用  使用次数" + stats + "次";
		SpannableString sb = new SpannableString(text);
		sb.setSpan(new ForegroundColorSpan(highlightColor), 4 + 2, String.valueOf(userCount).length() + 4 + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(highlightColor), String.valueOf(userCount).length() + 7 + 8, String.valueOf(userCount).length() + 7
				+ 8 + String.valueOf(stats).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		listenView.setText(sb);
	}

	/**
	 * Same offsets as showDailyStats, since 心晴课堂共有 is also 6 characters.
	 */
	private void showCourseStats(int userCount, int stats) {
		String text = "心晴课堂共有" + userCount + "人使用  使用次数" + stats + "次";
		SpannableString sb = new SpannableString(text);
		sb.setSpan(new ForegroundColorSpan(highlightColor), 4 + 2, String.valueOf(userCount).length() + 4 + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(highlightColor), String.valueOf(userCount).length() + 7 + 8, String.valueOf(userCount).length() + 7
				+ 8 + String.valueOf(stats).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		courseView.setText(sb);
	}

	/**
	 * Unlike the count helpers, the span ends here are fixed at 30 rather than computed. The
	 * prefix 现将最近一周( is 7 characters, so two 10-character dates plus the 2-character dash put ')'
	 * at index 29. The color then runs from index 2 through ')', and the 16sp size runs from '('
	 * at index 6 through ')'. Dates of other lengths shift that end, and setSpan needs the text to
	 * be at least 30 characters long.
	 */
	private void showPeriod(String beginTime, String endTime) {
		String time = "现将最近一周(" + beginTime + "——" + endTime + ")的心理服务开展情况进行简要汇报:";
		SpannableString sb = new SpannableString(time);
		sb.setSpan(new ForegroundColorSpan(highlightColor), 2, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(this, 16.0F)), 6, 30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		timeView.setText(sb);
	}

	private void showInitiative(String content) {
		initiativeView.setText(content);
	}

	/**
	 * Both branches first dismiss the loading indicator; on failure the response's message is
	 * shown as a toast.
	 */
	private ResultListener<GetReportRequest.ReportResponse> briefingCallback = new ResultListener<GetReportRequest.ReportResponse>() {
		@Override
		public void onResult(boolean success, GetReportRequest.ReportResponse resp) {
			dismissLoading();
			if (success && resp.isSuccess()) {
				// The report is recorded in UserDatabase only after a successful load, before
				// any view is filled.
				UserDatabase.getInstance().markBriefReport(reportId);
				// Every count below comes from br.getSelf(). Each helper takes its counts in the
				// order its parameters expect, so showTotalStats gets the total first and the
				// others get the user count first.
				BriefingBean br = resp.briefing;
				showPeriod(br.getStartDate(), br.getEndDate());
				showTotalStats(br.getSelf().getTotal(), br.getSelf().getUserCount());
				showEvaluationStats(br.getSelf().getEvaluation_userCount(), br.getSelf().getEvaluation_total());
				showConsultStats(br.getSelf().getConsultation_userCount(), br.getSelf().getConsultation_total());
				showDailyStats(br.getSelf().getInfo_userCount(), br.getSelf().getInfo_total());
				showListenStats(br.getSelf().getListen_userCount(), br.getSelf().getListen_total());
				// The initiative text is trimmed before display, so leading and trailing
				// whitespace is dropped.
				showInitiative(br.getInitiative().trim());
				showCourseStats(br.getSelf().getCourse_userCount(), br.getSelf().getCourse_total());
			} else {
				showToast(resp.message);
			}
		}
	};

}
