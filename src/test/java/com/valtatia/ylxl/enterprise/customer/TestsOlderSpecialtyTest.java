/*
 * Walks the professional-test screens under Robolectric. The flow runs from the centre's banner
 * and scale grid through the intro and page-by-page answering, then the confirm dialog, the result
 * pages, the personal-record gate, one scale's report list and the fixed warning and doctor pages.
 * Each chain starts at its root activity with the extras its caller passes. Results are checked
 * against what the BackendServer kept, read through TestsHost.rows, and against the intents the
 * screens start. Late replies are tested by holding a path with Host.hold, destroying the centre,
 * then releasing it. Paging is driven through PullToRefreshView's footerRefreshing and
 * headerRefreshing.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valtatia.ylxl.enterprise.customer.activity.DScaleTestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DTestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionBriefActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MentalHealthActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ModifyRecordActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyRecordTestCenterActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PsychologicalTestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ResultWebActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ScaleTestSpecialtyActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestDResultActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestResultActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ZhuanYeDoctorActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.ScaleEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.WarningPersonalInfoBean;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The older professional-test screens: the test centre's scale grid, the scale intro, answering
 * page by page, the result pages, the record gate, one scale's report list and the fixed pages.
 * No current screen starts them, so each chain is started at its root with its caller's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class TestsOlderSpecialtyTest {

    /**
     * Kept from boot, so a test can change userInfo and save it again with setLoginUser.
     */
    private LoginBean user;

    @Before
    public void setUp() {
        user = TestsHost.boot();
    }

    /** The centre's banner opens its scale's intro with the user's collect state of the scale, not of an article. */
    @Test
    public void bannerOpensItsScaleWithTheScalesCollectState() {
        // The user has collected the scale 3001 (type 2), and no article 3001.
        JsonObject collect = new JsonObject();
        // A collect row for user 1001 with infoId 3001 and type 2, marking the scale as collected.
        collect.addProperty("userId", user.userId);
        collect.addProperty("infoId", 3001);
        collect.addProperty("type", 2);
        // Changes the shared server state while holding the store's monitor, the same lock any
        // code synchronising on store uses.
        synchronized (BackendServer.start().store) {
            TestsHost.state().getAsJsonArray("collects").add(collect);
        }
        Activity centre = Robolectric.buildActivity(PsychologicalTestActivity.class).setup().get();
        ViewGroup pager = (ViewGroup) ((ViewGroup) centre.findViewById(R.id.CviewPager_psyTest)).getChildAt(0);
        // The banner pager is expected to hold exactly one picture.
        assertTrue(Host.await(() -> pager.getChildCount() == 1));
        pager.getChildAt(0).performClick();
        Intent[] started = new Intent[1];
        assertTrue(Host.await(() -> (started[0] = Host.nextStarted()) != null));
        assertEquals(DScaleTestActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(3001, started[0].getIntExtra("scaleID", -1));
        // isCollect defaults to false here, so true can only come from the collect row added
        // above.
        assertTrue(started[0].getBooleanExtra("isCollect", false));
    }

    /** Taps the centre's banner and closes the centre while the scale's collect state is held, then lets it answer with the reply. */
    private static void bannerTappedAndCentreClosedBeforeItsReply(JsonObject reply) {
        // Holds the collect-status reply that the banner tap waits for before opening the intro.
        Semaphore answer = Host.hold("/getCollectStatus", reply);
        ActivityController<PsychologicalTestActivity> centre = Robolectric.buildActivity(PsychologicalTestActivity.class).setup();
        ViewGroup pager = (ViewGroup) ((ViewGroup) centre.get().findViewById(R.id.CviewPager_psyTest)).getChildAt(0);
        assertTrue(Host.await(() -> pager.getChildCount() == 1));
        pager.getChildAt(0).performClick();
        // The centre is destroyed while the reply is held, so its answer arrives after the screen
        // is gone.
        centre.pause().stop().destroy();
        answer.release();
        assertTrue(Host.await(Host::quiet));
    }

    @Test
    public void bannerAnsweringAfterTheCentreClosedOpensNothing() {
        // A successful reply whose data is 2; it must start nothing, because the centre is already
        // closed.
        bannerTappedAndCentreClosedBeforeItsReply(BackendServer.ok("", new JsonPrimitive(2)));
        assertNull(Host.nextStarted());
    }

    @Test
    public void bannerFailingAfterTheCentreClosedShowsNoToast() {
        bannerTappedAndCentreClosedBeforeItsReply(BackendServer.fail("网络错误"));
        assertNull(ShadowToast.getLatestToast());
    }

    /** Grid → intro → three answers → confirm → the stand-in keeps the result → result pages. */
    @Test
    public void gridScaleIsAnsweredAndItsResultPagesOpen() {
        Activity centre = Robolectric.buildActivity(PsychologicalTestActivity.class).setup().get();
        GridView grid = centre.findViewById(R.id.gv_psy_container);
        // Waits for the first page of scales before taking cell 0.
        assertTrue(Host.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        // The cell is built from the adapter and clicked directly, not tapped in the laid-out
        // grid.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertTrue(Host.text(cell).contains("SCL-90症状自评量表"));
        cell.performClick();

        Activity intro = Host.follow();
        assertTrue(intro instanceof DScaleTestActivity);
        assertTrue(TestsHost.shows(intro, "全面了解自己的心理健康状况"));
        intro.findViewById(R.id.testsplash_start).performClick();

        Activity test = Host.follow();
        assertTrue(test instanceof DTestActivity);
        String[] questions = {"最近一周，您是否感到头痛？", "最近一周，您是否容易烦恼和激动？", "最近一周，您是否难以入睡？"};
        for (String q : questions) {
            assertTrue(q, TestsHost.shows(test, q));
            // Each question must appear and the looper settle before its option is searched.
            TestsHost.settle();
            View page = TestsHost.viewWithText(test.getWindow().getDecorView(), q);
            // Searches only under the question's parent, so an option with the same text on
            // another page in the tree is not chosen.
            View option = TestsHost.viewWithText((View) page.getParent(), "偶尔");
            option.performClick();
        }
        // The confirm dialog is found by its chakancepingjieguo text once the third answer is
        // given.
        Dialog confirm = TestsHost.dialogWith(test.getString(R.string.chakancepingjieguo));
        assertNotNull(confirm);
        TestsHost.viewWithText(confirm.getWindow().getDecorView(), "确定").performClick();

        Activity result = Host.follow();
        assertTrue(result instanceof TestDResultActivity);
        // Exactly one result is kept for scale 3001.
        List<JsonObject> kept = TestsHost.rows("testResults", "scaleId", 3001);
        assertEquals(1, kept.size());
        java.util.Set<String> answers = new java.util.HashSet<>();
        kept.get(0).getAsJsonArray("answers").forEach(e -> answers.add(e.getAsJsonObject().get("answer").getAsString()));
        // The answers are compared as a set, so the order in which they were sent does not matter.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1102", "1202", "1302")), answers);
        // This button opens the web page at the kept result's url with "/strategy" appended.
        result.findViewById(R.id.testresult_cl).performClick();
        Intent page = TestsHost.started();
        assertEquals(ResultWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(kept.get(0).get("url").getAsString() + "/strategy", page.getStringExtra("url"));
        TestsHost.viewWithText(result.getWindow().getDecorView(), "轻聊心事").performClick();
        assertEquals(LightweightQuestionBriefActivity.class.getName(), TestsHost.started().getComponent().getClassName());
    }

    /** A leave question closed with the back key keeps the test: after the last answer the result is still sent. */
    @Test
    public void leaveQuestionClosedWithTheBackKeyKeepsTheAnswers() {
        Activity centre = Robolectric.buildActivity(PsychologicalTestActivity.class).setup().get();
        GridView grid = centre.findViewById(R.id.gv_psy_container);
        assertTrue(Host.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        grid.getAdapter().getView(0, null, grid).performClick();
        Activity intro = Host.follow();
        assertTrue(TestsHost.shows(intro, "全面了解自己的心理健康状况"));
        intro.findViewById(R.id.testsplash_start).performClick();
        Activity test = Host.follow();
        assertTrue(test instanceof DTestActivity);
        String[] questions = {"最近一周，您是否感到头痛？", "最近一周，您是否容易烦恼和激动？", "最近一周，您是否难以入睡？"};
        assertTrue(TestsHost.shows(test, questions[0]));
        // The back key raises the quedingtuichu dialog; closing it with the back press leaves the
        // test running.
        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestsHost.dialogWith(test.getString(R.string.quedingtuichu)).onBackPressed();
        for (String q : questions) {
            assertTrue(q, TestsHost.shows(test, q));
            TestsHost.settle();
            View page = TestsHost.viewWithText(test.getWindow().getDecorView(), q);
            TestsHost.viewWithText((View) page.getParent(), "偶尔").performClick();
        }
        TestsHost.viewWithText(TestsHost.dialogWith(test.getString(R.string.chakancepingjieguo)).getWindow().getDecorView(), "确定").performClick();
        assertTrue(Host.follow() instanceof TestDResultActivity);
        // After the interrupted run exactly one result is still kept.
        assertEquals(1, TestsHost.rows("testResults", "scaleId", 3001).size());
    }

    /** The oldest test page: a back press that is taken back keeps the test; three answers are sent and their result pages open. */
    @Test
    public void oldestTestPageSendsItsAnswersAndOpensTheResultPages() {
        // Extras as the caller passes them: the scale name, scaleID as the long 3001L, and typeId
        // 1.
        Activity test = Robolectric.buildActivity(TestActivity.class, new Intent(Robolectric.buildActivity(Activity.class).get(), TestActivity.class)
                .putExtra("scaleName", "SCL-90症状自评量表").putExtra("scaleID", 3001L).putExtra("typeId", 1)).setup().get();
        assertTrue(TestsHost.shows(test, "最近一周，您是否感到头痛？"));
        test.findViewById(R.id.ib_title_back).performClick();
        // Cancelling the cepingtuichu dialog must keep the activity open.
        TestsHost.viewWithText(TestsHost.dialogWith(test.getString(R.string.cepingtuichu)).getWindow().getDecorView(), "取消").performClick();
        assertTrue(!test.isFinishing());
        for (String q : new String[]{"最近一周，您是否感到头痛？", "最近一周，您是否容易烦恼和激动？", "最近一周，您是否难以入睡？"}) {
            assertTrue(q, TestsHost.shows(test, q));
            TestsHost.settle();
            View page = TestsHost.viewWithText(test.getWindow().getDecorView(), q);
            // Every answer here is "经常", unlike the "偶尔" of the D flow.
            TestsHost.viewWithText((View) page.getParent(), "经常").performClick();
        }
        Dialog confirm = TestsHost.dialogWith(test.getString(R.string.chakancepingjieguo));
        TestsHost.viewWithText(confirm.getWindow().getDecorView(), "确定").performClick();

        Activity result = Host.follow();
        assertTrue(result instanceof TestResultActivity);
        List<JsonObject> kept = TestsHost.rows("testResults", "scaleId", 3001);
        assertEquals(1, kept.size());
        java.util.Set<String> answers = new java.util.HashSet<>();
        // This page's answers are keyed "answerID", where the D flow used "answer".
        kept.get(0).getAsJsonArray("answers").forEach(e -> answers.add(e.getAsJsonObject().get("answerID").getAsString()));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1103", "1203", "1303")), answers);
        // Unlike the D result, this button opens the kept url with no suffix.
        result.findViewById(R.id.testresult_jg).performClick();
        Intent page = TestsHost.started();
        assertEquals(ResultWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(kept.get(0).get("url").getAsString(), page.getStringExtra("url"));
        TestsHost.viewWithText(result.getWindow().getDecorView(), "轻聊心事").performClick();
        assertEquals(LightweightQuestionBriefActivity.class.getName(), TestsHost.started().getComponent().getClassName());
    }

    /** Without a birth date and sex the intro will not start the test and offers the record page; with them it starts the test on a filled question address. */
    @Test
    public void introStartsOnlyWithAPersonalRecord() {
        // The original birth date is kept so it can be restored for the second half.
        Long birth = user.userInfo.birthDate;
        user.userInfo.birthDate = null;
        AppPreferences.getInstance().setLoginUser(user);
        // The intro reads the saved user; without a birth date its start button is expected to
        // refuse.
        ScaleTestSpecialtyActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 1, 3003, false, true);
        Activity intro = Host.follow();
        assertTrue(TestsHost.shows(intro, "抑郁自评量表SDS"));

        intro.findViewById(R.id.testsplash_start).performClick();
        // The refusal shows the record_not_null toast and starts nothing.
        assertEquals(intro.getString(R.string.record_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted());
        // The record link leads to ModifyRecordActivity instead.
        intro.findViewById(R.id.tv_testsplash_record).performClick();
        assertEquals(ModifyRecordActivity.class.getName(), TestsHost.started().getComponent().getClassName());

        user.userInfo.birthDate = birth;
        AppPreferences.getInstance().setLoginUser(user);
        // The intro is restarted from the first one, after the birth date is saved back.
        ScaleTestSpecialtyActivity.start(intro, 1, 3003, false, true);
        Activity again = Host.follow();
        assertTrue(TestsHost.shows(again, "抑郁自评量表SDS"));
        again.findViewById(R.id.testsplash_start).performClick();
        Intent start = TestsHost.started();
        // sex 1 set in boot must appear in the question address as 'sex':'1'.
        assertTrue(start.getStringExtra("url"), start.getStringExtra("url").contains("'sex':'1'"));
        Activity test = Host.launch(start);
        assertTrue(TestsHost.shows(test, "我觉得闷闷不乐，情绪低沉。"));
    }

    /** One scale's reports, newest first, from the stand-in; a row opens its report. */
    @Test
    public void scaleReportListOpensAReport() {
        // Besides its id and name, the scale carries the instruction and intro URLs that the two
        // links open.
        MyRecordTestCenterActivity.start(Robolectric.buildActivity(Activity.class).setup().get(),
                new Gson().fromJson("{\"scaleId\":3004,\"scaleName\":\"焦虑自评量表SAS\",\"instrUrl\":\"http://h5.example:9600/scale/3004/instr\","
                        + "\"introUrl\":\"http://h5.example:9600/scale/3004/intro\"}", ScaleEntity.class));
        Activity list = Host.follow();
        assertTrue(TestsHost.shows(list, "焦虑自评量表SAS"));
        ListView rows = list.findViewById(R.id.lv_myTestCenter_content);
        assertTrue(TestsHost.rowsShown(rows, 1));
        // The rows kept for 3004 in server order; the list shows newest first, so row 0 is the
        // last kept row.
        List<JsonObject> kept = TestsHost.rows("testResults", "scaleId", 3004);
        TestsHost.tapRow(rows, 0);
        Intent report = TestsHost.started();
        assertEquals(ResultWebActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(kept.get(kept.size() - 1).get("url").getAsString(), report.getStringExtra("url"));
        // The "指导语" and "测试介绍" links open instrUrl and introUrl as given.
        TestsHost.viewWithText(list.getWindow().getDecorView(), "指导语").performClick();
        assertEquals("http://h5.example:9600/scale/3004/instr", TestsHost.started().getStringExtra("url"));
        TestsHost.viewWithText(list.getWindow().getDecorView(), "测试介绍").performClick();
        assertEquals("http://h5.example:9600/scale/3004/intro", TestsHost.started().getStringExtra("url"));
    }

    /** The scale report list, turned, still shows its scale and its reports. */
    @Test
    public void scaleReportListKeepsItsScaleWhenTurned() {
        MyRecordTestCenterActivity.start(Robolectric.buildActivity(Activity.class).setup().get(),
                new Gson().fromJson("{\"scaleId\":3004,\"scaleName\":\"焦虑自评量表SAS\"}", ScaleEntity.class));
        // Built through a controller so it can be recreated; the list must then still show the
        // scale and its reports.
        ActivityController<MyRecordTestCenterActivity> list = Robolectric.buildActivity(MyRecordTestCenterActivity.class, TestsHost.started()).setup();
        list.recreate();
        assertTrue(TestsHost.shows(list.get(), "焦虑自评量表SAS"));
        assertTrue(TestsHost.rowsShown(list.get().findViewById(R.id.lv_myTestCenter_content), 1));
    }

    /** Pull-up adds the next page of reports (the stand-in pages by 3); pull-down shows the first page again. */
    @Test
    public void scaleReportListPagesUpAndRefreshesDown() {
        MyRecordTestCenterActivity.start(Robolectric.buildActivity(Activity.class).setup().get(),
                new Gson().fromJson("{\"scaleId\":3004,\"scaleName\":\"焦虑自评量表SAS\"}", ScaleEntity.class));
        Activity list = Host.follow();
        ListView rows = list.findViewById(R.id.lv_myTestCenter_content);
        PullToRefreshView refresh = list.findViewById(R.id.ptrv_myTestCenter_refresh);
        // The first page shows three rows.
        assertTrue(TestsHost.rowsShown(rows, 3));
        // The looper settles before the first pull.
        TestsHost.settle();
        refresh.footerRefreshing();
        // The footer pull adds the one remaining report, for four rows in total.
        assertTrue(Host.await(() -> rows.getAdapter().getCount() == 4));
        refresh.headerRefreshing();
        // The header pull replaces the list with page one instead of appending to it.
        assertTrue(Host.await(() -> rows.getAdapter().getCount() == 3));
        // From here on every report load fails.
        BackendServer.start().route("/v3_11/getTestHistory", r -> BackendServer.fail("网络错误"));
        refresh.headerRefreshing(); // a failed load ends the indicator, so the list can be pulled again
        // The failure shows the j_get_test_result_fail toast.
        assertTrue(Host.await(() -> list.getString(R.string.j_get_test_result_fail).equals(ShadowToast.getTextOfLatestToast())));
        // The header label is back to its idle text, so the list can be pulled again.
        assertEquals("下拉刷新", ((TextView) refresh.findViewById(R.id.pull_to_refresh_text)).getText().toString());
    }

    /** The warning list shows the people it is given; the doctor page is fixed; both close from the title. */
    @Test
    public void warningListAndDoctorPageShowAndClose() {
        ArrayList<WarningPersonalInfoBean> warned = new ArrayList<>();
        // Only the name, department and position are filled; the page is expected to show them.
        warned.add(new Gson().fromJson("{\"userName\":\"王小明\",\"deptName\":\"研发部\",\"position\":\"工程师\"}", WarningPersonalInfoBean.class));
        // The people reach the page only through the "MentalHealth" extra.
        Activity health = Robolectric.buildActivity(MentalHealthActivity.class,
                new Intent(Robolectric.buildActivity(Activity.class).get(), MentalHealthActivity.class).putExtra("MentalHealth", warned)).setup().get();
        assertTrue(TestsHost.shows(health, "王小明"));
        assertTrue(TestsHost.text(health).contains("研发部"));
        health.findViewById(R.id.title_ib_left).performClick();
        assertTrue(health.isFinishing());

        // The doctor page needs no extras; only its title button is checked.
        Activity doctor = Robolectric.buildActivity(ZhuanYeDoctorActivity.class).setup().get();
        doctor.findViewById(R.id.title_ib_left).performClick();
        assertTrue(doctor.isFinishing());
    }

    /** Opens the centre, closes it while its scale page is held, then lets the page answer with the reply. */
    private static GridView centreClosedBeforeItsScales(JsonObject reply) {
        // Holds the first scale-page load so it answers only after destroy.
        Semaphore answer = Host.hold("/v3_11/getSpecialtyTest", reply);
        ActivityController<PsychologicalTestActivity> centre = Robolectric.buildActivity(PsychologicalTestActivity.class).setup();
        // The grid is captured before destroy so its adapter can be checked afterwards.
        GridView scales = centre.get().findViewById(R.id.gv_psy_container);
        centre.pause().stop().destroy();
        answer.release();
        assertTrue(Host.await(Host::quiet));
        return scales;
    }

    @Test
    public void scalesAnsweringAfterTheCentreClosedAreNotShown() {
        // Even an empty successful page would set an adapter; null means the reply was ignored.
        assertNull(centreClosedBeforeItsScales(BackendServer.ok("", new Gson().fromJson(
                "{\"pictures\":[],\"scales\":{\"list\":[],\"pageNumber\":1,\"totalCount\":0},\"typeId\":1}", JsonObject.class))).getAdapter());
    }

    @Test
    public void scalesFailingAfterTheCentreClosedShowNoToast() {
        centreClosedBeforeItsScales(BackendServer.fail("网络错误"));
        // A failed page after destroy must not toast.
        assertNull(ShadowToast.getLatestToast());
    }

    /** The centre's scale grid once its first page (three of the five seeded scales) shows. */
    private static GridView firstScales(Activity centre) {
        GridView grid = centre.findViewById(R.id.gv_psy_container);
        // Waits for exactly three cells, the first page of the five seeded scales.
        assertTrue(Host.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
        return grid;
    }

    @Test
    public void scalesPulledUpAppendTheNextPageAndPulledDownShowPageOneAgain() {
        Activity centre = Robolectric.buildActivity(PsychologicalTestActivity.class).setup().get();
        GridView grid = firstScales(centre);
        PullToRefreshView refresh = centre.findViewById(R.id.ptrv_psyTest_refresh);
        refresh.footerRefreshing();
        // Pulling up appends the last two scales, for five cells.
        assertTrue(Host.await(() -> grid.getAdapter().getCount() == 5));
        refresh.headerRefreshing();
        // Pulling down resets the grid to page one's three cells and returns the header label to
        // idle.
        assertTrue(Host.await(() -> grid.getAdapter().getCount() == 3));
        assertEquals("下拉刷新", ((TextView) refresh.findViewById(R.id.pull_to_refresh_text)).getText().toString());
    }

    @Test
    public void scalesFailingToPullUpEndTheFooterIndicator() {
        Activity centre = Robolectric.buildActivity(PsychologicalTestActivity.class).setup().get();
        firstScales(centre);
        // Every later scale-page load fails with the server message "网络错误".
        BackendServer.start().route("/v3_11/getSpecialtyTest", r -> BackendServer.fail("网络错误"));
        PullToRefreshView refresh = centre.findViewById(R.id.ptrv_psyTest_refresh);
        refresh.footerRefreshing();
        // That server message is shown as the toast.
        assertTrue(Host.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
        // The footer label returns to idle, showing the indicator ended after the failure.
        assertEquals("上拉加载更多", ((TextView) refresh.findViewById(R.id.pull_to_load_text)).getText().toString());
    }
}
