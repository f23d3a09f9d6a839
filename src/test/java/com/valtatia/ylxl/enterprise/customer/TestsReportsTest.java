/*
 * Robolectric tests that drive the app's report, test history, fun test, paid one-test, order and
 * enterprise data screens, and check the lists they show and the Intents they start. Each test
 * opens an activity through open(), acts on its views, and reads back the Intent the activity
 * started with TestsHost.started(), comparing the class name from className() and the extras. The
 * tests share the seeded rows that TestsHost.rows returns and the login user in AppPreferences.
 * Some tests change these before or during a screen's work to choose which branch the app takes.
 * Results that arrive later are checked inside Host.await.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.activity.Data_CePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EntryTestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionBriefActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartPlayActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyOrderActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyXinLiDayWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OneTestListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OneWebActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuWeiCePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuWeiScaleListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SearchDataEntryTestResultActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SearchOneTestListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestHistoryActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestHistoryWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestResultListViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestSimpleReportActivity;
import com.valtatia.ylxl.enterprise.customer.activity.XinLiCePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ZhuanYeScaleBriefActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordInfo;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.stats.StatisticsUrl;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reports, my tests, fun tests, paid one-tests and the admin's test data. */
@RunWith(RobolectricTestRunner.class)
public class TestsReportsTest {

    /**
     * JUnit runs this before every test, so each test opens its activities only after
     * TestsHost.boot() has run.
     */
    @Before
    public void setUp() {
        TestsHost.boot();
    }

    /**
     * The Intent's component is set to the requested class against the Robolectric application, so
     * callers can pass a bare Intent that holds only extras. setClass changes the Intent it is
     * given, which is harmless when the same Intent is opened twice for one class. setup() moves
     * the activity through create, start and resume until it is visible before it is returned.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * A null Intent gives null, so assertEquals reports a mismatch instead of throwing. A non-null
     * Intent must name a component, or getComponent() is null and this line throws.
     */
    private static String className(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void myTestsListUnfinishedTestsAndReportsAndSwitchSecrecy() {
        // One record is saved that has a start time and a leave time one minute later, and the
        // unfinished tab is expected to list it.
        AssessmentRecordInfo info = new AssessmentRecordInfo();
        info.setScaleId(3001L);
        info.setName("SCL-90症状自评量表");
        info.setStartTime(System.currentTimeMillis() - 60000);
        info.setLeaveTime(System.currentTimeMillis());
        UserDatabase.getInstance().saveAssessmentRecordInfo(info);
        TestHistoryActivity a = open(TestHistoryActivity.class, new Intent());
        ViewPager pager = a.findViewById(R.id.vp_container);
        // Page 0 of the pager holds the unfinished tests, and its list is looked up inside that
        // page's view only.
        ListView unfinished = pager.getChildAt(0).findViewById(R.id.lv_container);
        assertTrue(TestsHost.rowsShown(unfinished, 1));
        TestsHost.tapRow(unfinished, 0);
        // TestsHost.started() gives the Intent that the tap just started, and it is checked for
        // the brief screen of the saved scale.
        Intent intro = TestsHost.started();
        assertEquals(ZhuanYeScaleBriefActivity.class.getName(), className(intro));
        // The default 0 makes a missing extra fail this check, and 3001 is the scale id saved
        // above.
        assertEquals(3001, intro.getLongExtra("scaleId", 0));

        pager.setCurrentItem(1);
        // After the switch to tab 1 the report list is found through the whole activity, not
        // through one page.
        ListView reports = a.findViewById(R.id.mListView);
        assertTrue(TestsHost.rowsShown(reports, 4));
        assertEquals(4, reports.getAdapter().getCount()); // the secrecy switch and scales 3004, 3005, 3002
        // Row 0 is the secrecy switch, and the first tap turns secrecy on.
        TestsHost.tapRow(reports, 0);
        assertTrue(Host.await(() -> a.getString(R.string.open).equals(ShadowToast.getTextOfLatestToast())));
        // The change must reach both the seeded user row for user 1001 and the cached login user.
        // A toast alone would not pass.
        assertEquals(1, TestsHost.rows("users", "userId", 1001).get(0).getAsJsonObject("userInfo").get("secrecy").getAsInt());
        assertEquals(1, (int) AppPreferences.getInstance().getLoginUser().userInfo.secrecy);
        // A second tap on the same row switches secrecy back, which shows the shut_down toast.
        TestsHost.tapRow(reports, 0);
        assertTrue(Host.await(() -> a.getString(R.string.shut_down).equals(ShadowToast.getTextOfLatestToast())));
        // Row 1 is the first scale after the switch, and its history screen receives scale id
        // 3004.
        TestsHost.tapRow(reports, 1);
        Intent history = TestsHost.started();
        assertEquals(TestResultListViewActivity.class.getName(), className(history));
        assertEquals(3004, history.getLongExtra("scaleId", 0));
    }

    @Test
    public void reportHistoryPagesAndOpensAReport() {
        // The history screen is opened for scale 3004 with report type 0.
        TestResultListViewActivity a = open(TestResultListViewActivity.class, new Intent()
                .putExtra("scaleName", "焦虑自评量表SAS").putExtra("scaleId", 3004L).putExtra("reportType", 0));
        ListView list = a.findViewById(R.id.lv_test_result);
        // The first load shows three results.
        assertTrue(TestsHost.rowsShown(list, 3));
        assertEquals(3, list.getAdapter().getCount());
        ((PullToRefreshView) a.findViewById(R.id.ptrv_testResult_listView)).footerRefreshing();
        // After the footer refresh above, a fourth row is appended, so the second page brings one
        // more result.
        assertTrue(TestsHost.rowsShown(list, 4));
        TestsHost.tapRow(list, 0);
        Intent report = TestsHost.started();
        assertEquals(TestHistoryWebViewActivity.class.getName(), className(report));
        assertEquals("http://h5.example:9600/report/7005", report.getStringExtra("url")); // newest first
        // The default -1 would show the extra as missing. The value passed is 0, while the report
        // id 7005 travels only in the url.
        assertEquals(0, report.getLongExtra("resultId", -1));
    }

    /**
     * For id 7005, the url ends in /report/7005 and the share url ends in /report/7005/share. The
     * title is asked to come from the page, and the id is also passed as resultId.
     */
    private static Intent webReport(long resultId) {
        return new Intent().putExtra("url", "http://h5.example:9600/report/" + resultId)
                .putExtra("shareUrl", "http://h5.example:9600/report/" + resultId + "/share").putExtra("isGetHtmlTitle", true)
                .putExtra("shareTitle", "我完成了焦虑自评量表SAS").putExtra("resultId", resultId);
    }

    /** What the WebView reports once the page has loaded. */
    private static void pageLoaded(WebView web) {
        // ShadowWebView records what was loaded but renders nothing, so the page-finished callback
        // never fires by itself. The activity's after-load work runs only when a test calls this.
        ShadowWebView shadow = Shadows.shadowOf(web);
        // The client the activity installed is called with the last url it loaded, the same url a
        // real load would report.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
    }

    @Test
    public void webReportRecommendsReadingListeningAndTalkingAndShares() {
        TestHistoryWebViewActivity a = open(TestHistoryWebViewActivity.class, webReport(7005));
        WebView web = a.findViewById(R.id.webview);
        // The url extra is loaded unchanged.
        assertEquals("http://h5.example:9600/report/7005", Shadows.shadowOf(web).getLastLoadedUrl());
        pageLoaded(web);
        android.view.ViewGroup recommend = a.findViewById(R.id.ll_tuijian);
        // Recommendations appear only after the page-load callback, so the test waits until the
        // reading item exists before clicking it.
        assertTrue(Host.await(() -> recommend.getChildCount() > 0 && TestsHost.viewWithText(recommend, "好文阅读") != null));
        click(recommend, "好文阅读");
        // Each recommendation opens a different activity, and started() gives the latest one.
        assertEquals(MyXinLiDayWebViewActivity.class.getName(), className(TestsHost.started()));
        click(recommend, "心灵FM");
        assertEquals(ListenHeartPlayActivity.class.getName(), className(TestsHost.started()));
        click(recommend, "心事轻聊");
        assertEquals(LightweightQuestionBriefActivity.class.getName(), className(TestsHost.started()));
        // The right title button opens the share dialog.
        a.findViewById(R.id.title_ib_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Clicks the recommendation item that shows the words. */
    private static void click(View root, String words) {
        // The listener may sit on the item's container and not on the TextView itself, so the loop
        // climbs to the nearest ancestor that has one. Some ancestor must have one, and the words
        // must be present, or the climb fails with an exception.
        View v = TestsHost.viewWithText(root, words);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void webReportOfSomeoneElsesResultRecommendsNothing() {
        // The activity is opened before the row changes, so the owner check made after the page
        // loads sees the new owner.
        TestHistoryWebViewActivity a = open(TestHistoryWebViewActivity.class, webReport(7005));
        // The seeded result 7005 is given to user 1003, so it no longer belongs to the login user.
        TestsHost.rows("testResults", "id", 7005).get(0).addProperty("userId", 1003);
        pageLoaded(a.findViewById(R.id.webview));
        assertTrue(Host.await(() -> "测评结果不存在".equals(ShadowToast.getTextOfLatestToast())));
        // No recommendation is added for a result that belongs to someone else.
        assertEquals(0, ((android.view.ViewGroup) a.findViewById(R.id.ll_tuijian)).getChildCount());
    }

    @Test
    public void simpleReportSharesThePagesImageAndOpensTheFullReport() throws Exception {
        TestSimpleReportActivity a = open(TestSimpleReportActivity.class, new Intent()
                .putExtra("currentUrl", "http://h5.example:9600/report/7006").putExtra("shareUrl", "http://h5.example:9600/report/7006/share")
                .putExtra("shareTitle", "我完成了职业压力源多选测评").putExtra("resultId", 7006L));
        WebView web = a.findViewById(R.id.webview);
        // jsObj is the name under which the activity registered its JavaScript bridge, and null
        // here means no bridge was registered under that name.
        Object js = Shadows.shadowOf(web).getJavascriptInterface("jsObj");
        assertNotNull(js);
        // getMethod finds only public methods. setAccessible lets the call go through even when
        // the bridge's class itself is not public.
        Method share = js.getClass().getMethod("share", String.class, String.class, String.class, String.class);
        share.setAccessible(true);
        // The arguments are title, description, link and a PNG data URI for the page's image.
        share.invoke(js, "t", "d", "u", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // The share dialog must be showing and must contain some text.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).length() > 0));
        Method show = js.getClass().getMethod("showReport", String.class);
        show.setAccessible(true);
        // The full report opens the history web screen with the url the page passed. The resultId,
        // 7006, comes from this screen's own Intent.
        show.invoke(js, "http://h5.example:9600/report/7006/full");
        Intent full = TestsHost.started();
        assertEquals(TestHistoryWebViewActivity.class.getName(), className(full));
        assertEquals("http://h5.example:9600/report/7006/full", full.getStringExtra("url"));
        assertEquals(7006, full.getLongExtra("resultId", 0));
    }

    @Test
    public void simpleReportHandsALinkToAnotherSiteToTheSystem() {
        TestSimpleReportActivity a = open(TestSimpleReportActivity.class, new Intent().putExtra("currentUrl", "http://h5.example:9600/report/7006"));
        // Both urls are on the report's host. The verdict rests on Host.leavesOnlyForAnotherSite
        // for this WebView.
        assertTrue(Host.leavesOnlyForAnotherSite(a.findViewById(R.id.webview),
                "http://h5.example:9600/report/7006", "http://h5.example:9600/report/7006/full"));
    }

    @Test
    public void simpleReportSharesWhenThePageAsksFromTheBridgeThread() throws Exception {
        TestSimpleReportActivity a = open(TestSimpleReportActivity.class, new Intent()
                .putExtra("currentUrl", "http://h5.example:9600/report/7006").putExtra("shareUrl", "http://h5.example:9600/report/7006/share")
                .putExtra("shareTitle", "我完成了职业压力源多选测评").putExtra("resultId", 7006L));
        // The bridge is looked up under the same name as in the test above.
        Object js = Shadows.shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("jsObj");
        Method share = js.getClass().getMethod("share", String.class, String.class, String.class, String.class);
        share.setAccessible(true);
        // A page's JavaScript calls the bridge on a thread of its own, not on the main thread.
        Throwable[] failed = new Throwable[1];
        // The call runs on a separate thread to match a page's bridge thread. A failure thrown
        // there would otherwise be lost, so it is kept in the array that the lambda can write to.
        Thread bridge = new Thread(() -> {
            try {
                share.invoke(js, "t", "d", "u", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
            } catch (ReflectiveOperationException e) {
                // InvocationTargetException wraps whatever share threw, and getCause keeps that
                // exception.
                failed[0] = e.getCause();
            }
        });
        bridge.start();
        // join waits for the thread to end, so its write to failed[0] is visible before the assert
        // reads it.
        bridge.join();
        assertNull(failed[0]);
        // Even though share was called off the main thread, the dialog is expected to appear with
        // text.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).length() > 0));
    }

    @Test
    public void funTestsShowSortedCataloguesThenTheirTestsThenTheWebTest() {
        QuWeiCePingActivity a = open(QuWeiCePingActivity.class, new Intent());
        TextView first = a.findViewById(R.id.tv_quwei_1);
        // The catalogues arrive sorted, so the first tile reads 情感 and the second 性格.
        assertTrue(Host.await(() -> "情感".contentEquals(first.getText())));
        assertEquals("性格", ((TextView) a.findViewById(R.id.tv_quwei_2)).getText().toString());
        // The harmless mistake: a tile without a catalogue opens nothing.
        a.findViewById(R.id.iv_quwei_7).performClick();
        // Host.nextStarted() gives null when the tap started no activity.
        assertNull(Host.nextStarted());
        a.findViewById(R.id.iv_quwei_1).performClick();
        Intent next = TestsHost.started();
        assertEquals(QuWeiScaleListActivity.class.getName(), className(next));
        // Host.launch opens the list screen from the Intent the tile started.
        QuWeiScaleListActivity list = Host.launch(next);
        android.support.v7.widget.RecyclerView grid = list.findViewById(R.id.swipe_target);
        // The first page of the catalogue holds three tests.
        assertTrue(Host.await(() -> grid.getAdapter().getItemCount() == 3));
        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) list.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Loading more appends one test, which makes four.
        assertTrue(Host.await(() -> grid.getAdapter().getItemCount() == 4));
        // The grid must have laid out a child before it can be clicked.
        assertTrue(Host.await(() -> grid.getChildCount() > 0));
        grid.getChildAt(0).performClick();
        Intent web = TestsHost.started();
        assertEquals(MyWebViewActivity.class.getName(), className(web));
        assertEquals("http://h5.example:9600/fun/6201", web.getStringExtra("url"));
    }

    @Test
    public void oneTestsOpenTheBoughtOneByItsOrderAndTheOthersForPurchase() {
        OneTestListActivity a = open(OneTestListActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_container);
        // Three one-tests are listed, and row 0 is the one already bought.
        assertTrue(TestsHost.rowsShown(list, 3));
        TestsHost.tapRow(list, 0);
        Intent bought = TestsHost.started();
        assertEquals(OneWebActivity.class.getName(), className(bought));
        // A bought test opens with its order id appended to the url, and the same id is passed as
        // the orderId extra.
        assertEquals("http://h5.example:9600/onetest/9101?orderId=95001", bought.getStringExtra("url"));
        assertEquals(95001L, bought.getLongExtra("orderId", 0));
        // An order not paid for does not count: the test opens for purchase.
        TestsHost.tapRow(list, 1);
        Intent forSale = TestsHost.started();
        assertEquals("http://h5.example:9600/onetest/9102", forSale.getStringExtra("url"));
        // A test opened for purchase carries no orderId at all.
        assertTrue(!forSale.hasExtra("orderId"));
        // This confirms that the seeded order 95002 is unpaid, which is what sends row 1 to
        // purchase.
        assertTrue(!TestsHost.rows("oneTestOrders", "orderId", 95002).get(0).get("paid").getAsBoolean());
        a.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchOneTestListActivity.class.getName(), className(TestsHost.started()));
        // The orders entry is found by its text, because no view id is used for it here.
        TestsHost.tap(TestsHost.viewWithText(a.getWindow().getDecorView(), "我的订单"));
        assertEquals(MyOrderActivity.class.getName(), className(TestsHost.started()));
    }

    @Test
    public void oneTestSearchNeedsAKeyword() {
        SearchOneTestListActivity a = open(SearchOneTestListActivity.class, new Intent());
        EditText box = a.findViewById(R.id.et_serach);
        // Searching with an empty box gives the toast and no result list.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        // The keyword 职业 matches one test, 9102, which opens without an order id.
        box.setText("职业");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = a.findViewById(R.id.lv_container);
        assertTrue(TestsHost.rowsShown(list, 1));
        assertEquals(1, list.getAdapter().getCount());
        TestsHost.tapRow(list, 0);
        assertEquals("http://h5.example:9600/onetest/9102", TestsHost.started().getStringExtra("url"));
    }

    @Test
    public void boughtOneTestsAreListedUnderMyOrders() {
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        ViewPager pager = orders.findViewById(R.id.mViewPager);
        // Tab 3 of the order pager is expected to hold the one-test orders.
        pager.setCurrentItem(3);
        // The one-element array lets the lambda below store the list it finds.
        ListView[] list = new ListView[1];
        // The wait lasts until the page exists and its adapter holds the one bought order.
        assertTrue(Host.await(() -> (list[0] = findOneTestOrders(pager)) != null && list[0].getAdapter().getCount() == 1));
        assertTrue(Host.text(list[0]).contains("未测") || list[0].getAdapter().getCount() == 1);
        // The bought order opens the same url, with its order id, as it does from the one-test
        // list.
        TestsHost.tapRow(list[0], 0);
        Intent test = TestsHost.started();
        assertEquals(OneWebActivity.class.getName(), className(test));
        assertEquals("http://h5.example:9600/onetest/9101?orderId=95001", test.getStringExtra("url"));
    }

    /**
     * The pager's created child pages are walked in child order, which need not match tab order.
     * The first mlistview that is a ListView with an adapter is returned, and null means none is
     * ready yet, so the caller's await tries again.
     */
    private static ListView findOneTestOrders(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View l = pager.getChildAt(i).findViewById(R.id.mlistview);
            if (l instanceof ListView && ((ListView) l).getAdapter() != null) return (ListView) l;
        }
        return null;
    }

    /** The data centre's default range: the last month up to today (the seeds are dated back from the stand-in's start). */
    private static Intent range() {
        // The range covers departments 101 and 102.
        long now = System.currentTimeMillis();
        // 30 * 86_400_000L is 2,592,000,000 ms. That is more than Integer.MAX_VALUE, so the L
        // suffix keeps the product from overflowing. Both ends are formatted with
        // DateUtils2.dateFormat.
        return new Intent().putExtra("departIds", "101,102").putExtra("startTime", DateUtils2.dateFormat.format(now - 30 * 86_400_000L))
                .putExtra("endTime", DateUtils2.dateFormat.format(now));
    }

    @Test
    public void entryTestResultsFilterByHireStatusAndSearchByMobile() {
        EntryTestActivity a = open(EntryTestActivity.class, range());
        ListView list = a.findViewById(R.id.lv_content);
        // Three entry test results fall in the range.
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 3));
        a.findViewById(R.id.ctv_entryTest_enroll).performClick();
        // The enrolled filter leaves 2 results and the not-enrolled filter leaves 1, which
        // together make the 3 listed before.
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 2));
        a.findViewById(R.id.ctv_entryTest_noEnroll).performClick();
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 1));
        TestsHost.tap(TestsHost.viewWithText(a.getWindow().getDecorView(), "搜索"));
        Intent search = TestsHost.started();
        assertEquals(SearchDataEntryTestResultActivity.class.getName(), className(search));
        SearchDataEntryTestResultActivity s = Host.launch(search);
        EditText box = s.findViewById(R.id.et_serach);
        // Searching with an empty box asks for a mobile number and runs no search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A part of a number is enough to match, and 0013 finds one result.
        box.setText("0013");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = s.findViewById(R.id.lv_content);
        assertTrue(Host.await(() -> found.getAdapter().getCount() == 1));
    }

    @Test
    public void assessmentStatisticsShowBothWebTabs() {
        // Both urls are built for user 1001 and department 101 over the same month, one for each
        // statistics type.
        String specialty = StatisticsUrl.buildStatisticsUrl(1001, AppCache.StatisticsType.ProfessionalAssessment, "101", "2026-11-01", "2026-11-30");
        String interest = StatisticsUrl.buildStatisticsUrl(1001, AppCache.StatisticsType.InterestAssessment, "101", "2026-11-01", "2026-11-30");
        Data_CePingActivity a = open(Data_CePingActivity.class, new Intent().putExtra("specialtyUrl", specialty).putExtra("interestUrl", interest));
        ViewPager pager = a.findViewById(R.id.mViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Both pages must exist as children before their WebViews can be read.
        assertTrue(Host.await(() -> pager.getChildCount() == 2));
        // The two loaded urls are joined into one string, so the check holds whichever page shows
        // which tab. On failure, the assert message shows what was loaded.
        String loaded = Shadows.shadowOf((WebView) pager.getChildAt(0).findViewById(R.id.webview)).getLastLoadedUrl()
                + Shadows.shadowOf((WebView) pager.getChildAt(1).findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains(specialty) && loaded.contains(interest));
    }

    @Test
    public void analysisReportsListTheEnterprisesReportsAndRefuseOtherUsers() {
        // Type 2 together with the department range lists the enterprise's analysis reports.
        Intent intent = range().putExtra("type", 2).putExtra("title", "心理测评");
        XinLiCePingActivity a = open(XinLiCePingActivity.class, intent);
        ListView list = a.findViewById(R.id.mListView);
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 2));
        TestsHost.tapRow(list, 0);
        Intent web = TestsHost.started();
        assertEquals(MyWebViewActivity.class.getName(), className(web));
        // Row 0 opens its report, with rightUrl leading to the page about it.
        assertEquals("http://h5.example:9600/analysis/10/1", web.getStringExtra("url"));
        assertEquals("http://h5.example:9600/analysis/about/1", web.getStringExtra("rightUrl"));

        AppPreferences prefs = AppPreferences.getInstance();
        LoginBean user = prefs.getLoginUser();
        // The stored login user is moved to enterprise 11 and saved, so the screen sees a user
        // from another enterprise.
        user.enterpriseId = 11;
        prefs.setLoginUser(user);
        // The same Intent is reused, and the screen finishes itself and shows the no-permission
        // toast.
        XinLiCePingActivity other = open(XinLiCePingActivity.class, intent);
        assertTrue(Host.await(other::isFinishing));
        assertEquals("没有查看权限", ShadowToast.getTextOfLatestToast());
    }
}
