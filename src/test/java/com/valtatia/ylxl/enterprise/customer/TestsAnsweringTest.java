/*
 * Exercises the professional-test flow against stub data prepared by TestsHost.boot. It covers
 * catalogue paging and navigation, keyword search, the scale intro's collect, share and profile
 * checks, a single-choice test with a saved partial attempt, a multi-select test, and a blocked
 * retake while a report is generated. Helpers open an intro through the catalogue as a user would,
 * locate a question's page in the pager and tap an option row, then settle pending work. Results
 * and collects are checked in the backend store through TestsHost.rows; partial attempts are
 * checked in UserDatabase.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.ModifyPersonInformationActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MultiSelectQuestionActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SearchCePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestHistoryActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestHistoryWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestSimpleReportActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ZhuanYeCePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ZhuanYeScaleBriefActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ZhuanYeTestActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.widget.MultiQuestionCardView;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.QuestionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Professional tests: catalogue, search, scale intro, single-choice answering with resume, multi-select. */
@RunWith(RobolectricTestRunner.class)
public class TestsAnsweringTest {

    @Before
    public void setUp() {
        TestsHost.boot();
    }

    /**
     * Builds the catalogue with no extras, so it shows its first page.
     */
    private ZhuanYeCePingActivity catalogue() {
        return Robolectric.buildActivity(ZhuanYeCePingActivity.class).setup().get();
    }

    /** The intro of one scale, opened from the catalogue row as the user would. */
    private ZhuanYeScaleBriefActivity intro(int row, String name) {
        // Each call builds a fresh catalogue. Checking the intro's name makes a wrong row index
        // fail here rather than in later steps.
        ZhuanYeCePingActivity list = catalogue();
        TestsHost.tapRow(list.findViewById(R.id.lv_container), row);
        ZhuanYeScaleBriefActivity brief = Host.follow();
        assertTrue(TestsHost.shows(brief, name));
        return brief;
    }

    @Test
    public void catalogueLoadsPageByPageAndOpensAScale() {
        ZhuanYeCePingActivity a = catalogue();
        ListView list = a.findViewById(R.id.lv_container);
        // The first page holds three scales. footerRefreshing requests the next page, and the list
        // grows to five.
        assertTrue(TestsHost.rowsShown(list, 3));
        assertEquals(3, list.getAdapter().getCount());
        ((PullToRefreshView) a.findViewById(R.id.prtv)).footerRefreshing();
        assertTrue(TestsHost.rowsShown(list, 5));
        assertEquals(5, list.getAdapter().getCount());
        TestsHost.tapRow(list, 1);
        // Row 1 leads to scale 3002. The intent is only inspected here, not launched.
        Intent next = TestsHost.started();
        assertEquals(ZhuanYeScaleBriefActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3002, next.getLongExtra("scaleId", 0));
        a.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchCePingActivity.class.getName(), TestsHost.started().getComponent().getClassName());
        // The tab labelled 我的测评 opens the test history.
        TestsHost.tap(TestsHost.viewWithText(a.getWindow().getDecorView(), "我的测评"));
        assertEquals(TestHistoryActivity.class.getName(), TestsHost.started().getComponent().getClassName());
    }

    @Test
    public void searchFindsScalesByNameAndRefusesAnEmptyKeyword() {
        SearchCePingActivity a = Robolectric.buildActivity(SearchCePingActivity.class).setup().get();
        EditText box = a.findViewById(R.id.et_serach);
        ListView list = a.findViewById(R.id.lv_container);
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword of only spaces is treated as empty and refused with a toast before any search
        // runs.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        box.setText("自评");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 自评 matches three scales.
        assertTrue(TestsHost.rowsShown(list, 3));
        assertEquals(3, list.getAdapter().getCount());
        box.setText("睡眠");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The count is polled because the list still shows the previous three rows until the 睡眠
        // result arrives. That result holds one scale, 3005.
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 1));
        TestsHost.tapRow(list, 0);
        assertEquals(3005, TestsHost.started().getLongExtra("scaleId", 0));
    }

    @Test
    public void introCollectsAndSharesAndAsksForAMissingProfile() {
        // Catalogue row 0 is scale 3001.
        ZhuanYeScaleBriefActivity brief = intro(0, "SCL-90症状自评量表");
        brief.findViewById(R.id.ll_collect).performClick();
        TextView collect = brief.findViewById(R.id.tv_collect);
        // The first tap adds one collects row for infoId 3001 and shows 已收藏. The second tap
        // removes it and shows 收藏下来, so the button toggles.
        assertTrue(Host.await(() -> "已收藏".contentEquals(collect.getText())));
        assertEquals(1, TestsHost.rows("collects", "infoId", 3001).size());
        brief.findViewById(R.id.ll_collect).performClick();
        assertTrue(Host.await(() -> "收藏下来".contentEquals(collect.getText())));
        assertEquals(0, TestsHost.rows("collects", "infoId", 3001).size());
        brief.findViewById(R.id.ll_share).performClick();
        // Settling lets any queued share work run before checking that the intro is still open.
        TestsHost.settle();
        assertFalse(brief.isFinishing());

        // The harmless mistake: a profile without birth date and sex cannot start the test.
        AppPreferences prefs = AppPreferences.getInstance();
        LoginBean user = prefs.getLoginUser();
        user.userInfo.birthDate = null;
        user.userInfo.sex = null;
        // Written back to the preferences so the start check sees the cleared fields. Start then
        // shows record_not_null and opens the profile editor.
        prefs.setLoginUser(user);
        brief.findViewById(R.id.bt_start).performClick();
        assertEquals(brief.getString(R.string.record_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(ModifyPersonInformationActivity.class.getName(), TestsHost.started().getComponent().getClassName());
    }

    @Test
    public void scaleNeedingTheExtendedProfileAsksForIt() {
        AppPreferences prefs = AppPreferences.getInstance();
        LoginBean user = prefs.getLoginUser();
        // An empty ExtendBean leaves the extended fields unset. Scale row 2 needs them, so start
        // opens the profile editor.
        user.extend = new LoginBean.ExtendBean();
        prefs.setLoginUser(user);
        ZhuanYeScaleBriefActivity brief = intro(2, "抑郁自评量表SDS");
        brief.findViewById(R.id.bt_start).performClick();
        assertEquals(ModifyPersonInformationActivity.class.getName(), TestsHost.started().getComponent().getClassName());
    }

    /** The pager's page of the question with that text, once it shows its options. */
    private static QuestionView pageOf(ZhuanYeTestActivity a, String question) {
        // Only pages the pager currently holds as children are searched, so the question must be
        // on a loaded page. The poll also waits until its options list has more than one row laid
        // out. The await result is ignored; the assertNotNull below reports the missing question
        // by name.
        ViewPager pager = a.findViewById(R.id.test_pager);
        QuestionView[] page = new QuestionView[1];
        Host.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View v = pager.getChildAt(i);
                if (v instanceof QuestionView && question.equals(((QuestionView) v).getQuestion().getQuestion())) page[0] = (QuestionView) v;
            }
            return page[0] != null && ((ListView) page[0].findViewById(R.id.testunit_lv)).getChildCount() > 1;
        });
        assertNotNull(question, page[0]);
        return page[0];
    }

    /** The row of one option on a question's page. */
    private static View optionRow(QuestionView page, String option) {
        // Finds the view with the option text, then climbs parents until it reaches the ListView's
        // direct child. That child is the row that takes the click.
        ListView options = page.findViewById(R.id.testunit_lv);
        View row = TestsHost.viewWithText(options, option);
        while (row.getParent() != options) row = (View) row.getParent();
        return row;
    }

    /** Picks an option of the question with that text. */
    private static void choose(ZhuanYeTestActivity a, String question, String option) {
        // Settling after the click lets the pager move on before the next lookup.
        optionRow(pageOf(a, question), option).performClick();
        TestsHost.settle();
    }

    private ZhuanYeTestActivity startTest(ZhuanYeScaleBriefActivity brief) {
        // Questions load after the test screen starts, so the pager is usable only once it has an
        // adapter.
        brief.findViewById(R.id.bt_start).performClick();
        ZhuanYeTestActivity test = Host.follow();
        assertNotNull(test);
        ViewPager pager = test.findViewById(R.id.test_pager);
        assertTrue(Host.await(() -> pager.getAdapter() != null));
        return test;
    }

    @Test
    public void singleChoiceTestResumesWhereItStoppedAndSubmitsOnlyWhenComplete() {
        ZhuanYeTestActivity test = startTest(intro(0, "SCL-90症状自评量表"));
        // The counter reads question 1 of 3.
        assertTrue(Host.await(() -> "1/3题".equals(counter(test))));
        choose(test, "最近一周，您是否感到头痛？", "偶尔");
        choose(test, "最近一周，您是否容易烦恼和激动？", "经常");
        // Each answer advances the pager, so after two answers the shown number is 3.
        assertEquals("3", ((TextView) test.findViewById(R.id.test_num)).getText().toString());
        // Leaving half way keeps the answers.
        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on an unfinished test asks for confirmation. OK quits, and the partial attempt
        // stays stored for scale 3001.
        Dialog quit = TestsHost.dialogWith(test.getString(R.string.cepingweiwancheng));
        quit.findViewById(R.id.customer_alert_ok).performClick();
        assertTrue(test.isFinishing());
        assertNotNull(UserDatabase.getInstance().loadAssessmentRecordInfo(3001));

        // Back on the intro, start asks the server about that attempt (none submitted) and resumes.
        ZhuanYeTestActivity again = startTest(intro(0, "SCL-90症状自评量表"));
        // The resume prompt appears because a local record exists and, per the existing note, the
        // server has no submitted result for that attempt.
        Dialog resume = TestsHost.dialogWith("您上次的测评还未做完，是否继续上次测评？");
        resume.findViewById(R.id.customer_alert_ok).performClick();
        // It reopens on the last answered question, its answer marked; confirming it moves on.
        TextView num = again.findViewById(R.id.test_num);
        // Resuming opens question 2, the last answered, with 经常 already selected. Choosing it
        // again moves on to 3.
        assertTrue(Host.await(() -> "2".contentEquals(num.getText())));
        QuestionView second = pageOf(again, "最近一周，您是否容易烦恼和激动？");
        assertTrue(optionRow(second, "经常").findViewById(R.id.iv_radio).isSelected());
        assertFalse(optionRow(second, "偶尔").findViewById(R.id.iv_radio).isSelected());
        choose(again, "最近一周，您是否容易烦恼和激动？", "经常");
        assertTrue(Host.await(() -> "3".contentEquals(num.getText())));

        // The harmless mistake: commit with the last question unanswered is refused.
        View commit = again.findViewById(R.id.bt_commit);
        // Commit is not clickable while question 3 is unanswered.
        assertFalse(commit.isClickable());
        TestsHost.tap(commit);
        // Waiting for the app to go quiet before the check shows that no result dialog comes at
        // all, not merely late.
        assertTrue(Host.await(Host::quiet));
        assertNull(Host.dialog(again.getString(R.string.cepingjieguo)));

        // Answering the last question enables commit. OK in the result dialog submits and opens
        // the web report.
        choose(again, "最近一周，您是否难以入睡？", "没有");
        assertTrue(commit.isClickable());
        TestsHost.tap(commit);
        TestsHost.dialogWith(again.getString(R.string.cepingjieguo)).findViewById(R.id.customer_alert_ok).performClick();
        Intent report = TestsHost.started();
        assertEquals(TestHistoryWebViewActivity.class.getName(), report.getComponent().getClassName());
        List<JsonObject> saved = TestsHost.rows("testResults", "scaleId", 3001);
        assertEquals(1, saved.size());
        // Each answer holds the question id, an answer code and answerId. Here 偶尔, 经常 and 没有 come
        // out as 1102, 1203 and 1301.
        assertEquals("[{\"id\":11,\"answer\":\"1102\",\"answerId\":111},{\"id\":12,\"answer\":\"1203\",\"answerId\":112},{\"id\":13,\"answer\":\"1301\",\"answerId\":113}]",
                saved.get(0).get("answers").toString());
        // The report screen opens the url the server stored with the result.
        assertEquals(saved.get(0).get("url").getAsString(), report.getStringExtra("url"));
        // A successful submit clears both the stored attempt and its cache flag.
        assertNull(UserDatabase.getInstance().loadAssessmentRecordInfo(3001));
        assertFalse(UserDatabase.getInstance().hasAssessmentRecordCache(3001));
    }

    @Test
    public void multiSelectTestTogglesOptionsAndSubmits() {
        // Row 1 is the multi-select scale 3002. It opens MultiSelectQuestionActivity instead of
        // ZhuanYeTestActivity.
        ZhuanYeScaleBriefActivity brief = intro(1, "职业压力源多选测评");
        brief.findViewById(R.id.bt_start).performClick();
        MultiSelectQuestionActivity test = Host.follow();
        ViewPager pager = test.findViewById(R.id.test_pager);
        assertTrue(Host.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0));
        View next = test.findViewById(R.id.bt_commit);
        assertTrue(Host.await(() -> "1/2题".equals(counter(test))));
        // The harmless mistake: next with nothing chosen is refused.
        assertFalse(next.isClickable());
        // 任务太多 is tapped twice, which deselects it and leaves only 晋升. Question 1 is therefore
        // saved as 2103.
        pick(pager, "任务太多");
        pick(pager, "晋升");
        pick(pager, "任务太多");
        assertTrue(next.isClickable());
        TestsHost.tap(next);
        TextView num = test.findViewById(R.id.test_num);
        assertTrue(Host.await(() -> "2".contentEquals(num.getText())));
        // Next is disabled again on the new question until something is chosen there.
        assertFalse(next.isClickable());
        pick(pager, "运动");
        pick(pager, "倾诉");
        // Both picks on question 2 are saved together as "2201,2202".
        TestsHost.tap(next);
        TestsHost.dialogWith(test.getString(R.string.cepingjieguo)).findViewById(R.id.customer_alert_ok).performClick();
        Intent report = TestsHost.started();
        assertEquals(TestSimpleReportActivity.class.getName(), report.getComponent().getClassName());
        List<JsonObject> saved = TestsHost.rows("testResults", "scaleId", 3002);
        // The second matching row, saved.get(1), is taken as this submission.
        assertEquals(2, saved.size()); // the seeded report and this one
        String answers = saved.get(1).get("answers").toString();
        assertTrue(answers, answers.contains("\"answer\":\"2103\"") && answers.contains("\"answer\":\"2201,2202\""));
    }

    /** The answer counter as it reads on screen ("2/3题"). */
    private static String counter(Activity test) {
        // The counter is split across views under test_num's parent. Joining their text and
        // dropping line breaks gives the single string shown on screen.
        return Host.text((View) test.findViewById(R.id.test_num).getParent()).replace("\n", "");
    }

    /** Taps an option on the card the multi-select pager shows. */
    private static void pick(ViewPager pager, String option) {
        // Searches the pager's current children for the card showing the option; if several match,
        // the last one wins. The tap goes to the option's row in testunit_lv, and settling lets
        // the selection update before the next pick.
        MultiQuestionCardView[] card = new MultiQuestionCardView[1];
        Host.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View v = pager.getChildAt(i);
                if (v instanceof MultiQuestionCardView && TestsHost.viewWithText(v, option) != null) card[0] = (MultiQuestionCardView) v;
            }
            return card[0] != null;
        });
        assertNotNull(option, card[0]);
        ListView options = card[0].findViewById(R.id.testunit_lv);
        View row = TestsHost.viewWithText(options, option);
        while (row.getParent() != options) row = (View) row.getParent();
        row.performClick();
        TestsHost.settle();
    }

    @Test
    public void aReportStillBeingMadeBlocksANewAttempt() {
        // A local record whose start time matches a result the server is still generating.
        com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordInfo info =
                new com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordInfo();
        // Scale 3005's record takes its start time from server result 7003, and its leave time is
        // 300_000 ms (five minutes) later.
        info.setScaleId(3005L);
        info.setName("睡眠质量指数");
        info.setStartTime(parse(TestsHost.rows("testResults", "id", 7003).get(0).get("startTime").getAsString()));
        info.setLeaveTime(info.getStartTime() + 300_000L);
        UserDatabase.getInstance().saveAssessmentRecordInfo(info);
        ZhuanYeCePingActivity list = catalogue();
        ((PullToRefreshView) list.findViewById(R.id.prtv)).footerRefreshing();
        // Row 4 exists only after the footer refresh has loaded the second page.
        TestsHost.tapRow(list.findViewById(R.id.lv_container), 4);
        ZhuanYeScaleBriefActivity brief = Host.follow();
        assertTrue(TestsHost.shows(brief, "睡眠质量指数"));
        brief.findViewById(R.id.bt_start).performClick();
        assertTrue(Host.await(() -> "您有一份报告正在生成中，请稍后再测此内容。".equals(ShadowToast.getTextOfLatestToast())));
        // The report-in-progress toast stops the attempt, and no screen is started.
        assertNull(Host.nextStarted());

        // Once that report is done, the old attempt is dropped and a new one starts.
        TestsHost.rows("testResults", "id", 7003).get(0).addProperty("reportStatus", 1);
        // With reportStatus set to 1 in the stub's stored row, the next start drops the old local
        // record and opens a new test.
        brief.findViewById(R.id.bt_start).performClick();
        assertEquals(ZhuanYeTestActivity.class.getName(), TestsHost.started().getComponent().getClassName());
        assertNull(UserDatabase.getInstance().loadAssessmentRecordInfo(3005));
    }

    @Test
    public void unknownScaleClosesTheIntro() {
        // scaleId 99 matches no scale, so the intro closes itself and shows the withdrawn toast.
        Activity brief = Robolectric.buildActivity(ZhuanYeScaleBriefActivity.class,
                new Intent().putExtra("scaleId", 99L)).setup().get();
        assertTrue(Host.await(brief::isFinishing));
        assertEquals("该测评已下架", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Parses with the app's own DATE_FORMAT so the local start time matches the server's value
     * exactly. A malformed string fails the test with IllegalStateException.
     */
    private static long parse(String time) {
        try {
            return com.valtatia.ylxl.enterprise.customer.util.DateUtils2.DATE_FORMAT.parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
