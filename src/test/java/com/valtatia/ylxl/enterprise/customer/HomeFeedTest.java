package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.DataCenterActivity;
import com.valtatia.ylxl.enterprise.customer.activity.InfoAndCourseEvaluationListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyXinLiDayWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OrganizeJiaActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OneWebActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuWeiCePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WeiCoursePayForActivity;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.activity.XinLiRiBaoActivity;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.widget.XinLiItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import glong.event.EventBus;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home tab, the psych-adjust hub, daily articles, an article's page, its comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeFeedTest {

    /**
     * Runs before every test, so each one begins from a freshly booted host rather than from the
     * screens a previous test left.
     */
    @Before
    public void setUp() {
        Host.boot();
    }

    /** The first seeded user, logged in as the start screen leaves them; admin when state is 1. */
    static LoginBean loginUser(int state) {
        // Sets the guide flag, a local version equal to the app's own version code and the base
        // URL alongside the user, as ConsultSupport.bootLoggedIn does; unlike that helper, this
        // one also fills alias, appName, name and yxlUserId.
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setPutGuide(true);
        prefs.setLocalVersion(MyApplication.getInstance().getVersionCode());
        prefs.setCurrentBaseUrl("http://www.server.example:9600");
        LoginBean user = new LoginBean();
        user.userId = 1001;
        user.enterpriseId = 10;
        user.departmentId = 101;
        // The caller picks the state: 1 gives the admin's data-centre entry in
        // adminGetsTheDataCentreEntry, and every other test passes 0.
        user.state = state;
        user.alias = "ylxl1001";
        user.appName = "安然EAP";
        user.userInfo = new LoginBean.UserInfoBean();
        user.userInfo.birthDate = 631152000000L;
        user.userInfo.sex = 1;
        user.userInfo.name = "张明";
        user.userInfo.mobile = "13800000001";
        // A non-empty yxlUserId is what paid pages need;
        // paidPageNeedsTheUsersAccountIdElseLoginAgain blanks it to get the login redirect
        // instead.
        user.userInfo.yxlUserId = "y1001";
        // The same object is saved and returned, so a caller can still change it, but it must call
        // setLoginUser again for the preferences to see the change.
        prefs.setLoginUser(user);
        return user;
    }

    static MainActivity main(int state) {
        // Logging in must come first: the main screen is built afterwards and reads the saved
        // user.
        loginUser(state);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the window shows some text, so callers begin once the first content has been
        // drawn.
        Host.await(() -> false == Host.text(main.getWindow().getDecorView()).isEmpty());
        return main;
    }

    static BackendServer server() {
        return BackendServer.start();
    }

    static int rows(String list, String field, long value) {
        int n = 0;
        // Counting happens under the store's monitor so the list is not read while another holder
        // of that lock changes it.
        synchronized (server().store) {
            for (JsonElement e : server().store.list(list)) {
                JsonObject o = e.getAsJsonObject();
                // Rows without the field are skipped instead of failing on get; e.g. after one
                // comment on article 503, rows("comments", "sourceId", 503) gives 1.
                if (o.has(field) && o.get(field).getAsLong() == value) n++;
            }
        }
        return n;
    }

    static boolean toast(String text) {
        // Waits for an exact match with the latest toast's text, so a toast that only contains the
        // text does not count.
        return Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until every request has answered (for requests that should change nothing). */
    static void idle() {
        // Asserts that Host.quiet became true within Host.await's wait, so a request still open
        // fails the test here.
        assertTrue(Host.await(Host::quiet));
    }

    static String text(Activity a) {
        return Host.text(a.getWindow().getDecorView());
    }

    /** Calls a method of the page's JS bridge the way the page's script would. */
    static void js(WebView web, String name, String method, String... args) throws Exception {
        // Looks up the object the page registered under that interface name, the same one its
        // script reaches as window.<name>.
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface(name);
        Class<?>[] types = new Class<?>[args.length];
        // Every parameter is typed String, so the bridge method must take exactly args.length
        // Strings; getMethod finds public methods only and throws NoSuchMethodException otherwise.
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // Needed when the bridge's class is not public, since reflection refuses to call even a
        // public method through an inaccessible class.
        m.setAccessible(true);
        // The cast passes the array as the argument list rather than as one argument; an exception
        // thrown by the bridge comes back wrapped in InvocationTargetException.
        m.invoke(bridge, (Object[]) args);
    }

    /** Taps the first page of the home banner (the pager fills its pages in a layout pass). */
    static void tapBanner(MainActivity main) {
        // The banner's first child is taken as the pager that holds its page views.
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_homepage)).getChildAt(0);
        View decor = main.getWindow().getDecorView();
        assertTrue(Host.await(() -> {
            // Measures and lays out the whole window at 1080 by 1920 on every poll, because the
            // pager only adds its page views during a layout pass; without it getChildCount stays
            // 0.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            return bannerPages.getChildCount() > 0;
        }));
        bannerPages.getChildAt(0).performClick();
    }

    /** Makes the company's banner one of the type and content, taps it on a new main screen: the page it opens. */
    static Intent bannerOpens(int type, long contentId) {
        // The banner is changed in place under the store's lock, before the main screen is built,
        // so the home request of the new screen reads the new type and content.
        synchronized (server().store) {
            // Enterprise 10 is the enterpriseId that loginUser gives the user, and its first home
            // banner is the one tapBanner taps.
            JsonObject banner = server().store.find("enterprises", "id", 10).getAsJsonObject("home")
                    .getAsJsonArray("banner").get(0).getAsJsonObject();
            banner.addProperty("type", type);
            banner.addProperty("contentId", contentId);
        }
        MainActivity main = main(0);
        while (Host.nextStarted() != null) ;
        tapBanner(main);
        // A one-slot array lets the lambda hand the intent it polled back out; e.g. bannerOpens(5,
        // 6201) returns the MyWebViewActivity intent with url ending in /fun/6201.
        Intent[] next = new Intent[1];
        assertTrue(Host.await(() -> (next[0] = Host.nextStarted()) != null));
        return next[0];
    }

    @Test
    public void homeFeedListsArticlesAndItsRowsAndTilesOpenTheirScreens() {
        MainActivity main = main(0);
        RecyclerView list = main.findViewById(R.id.swipe_target);
        // The seeded feed has three items, and the adapter fills asynchronously, hence the wait.
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 3));
        String shown = text(main);
        assertTrue(shown, shown.contains("压力来临时，先做三次深呼吸。"));
        assertTrue(shown, shown.contains("减压"));
        // Not an admin: no data-centre entry in the title.
        assertTrue(main.findViewById(R.id.title_tv_right).getVisibility() != View.VISIBLE);

        // Position 2 is the article 502, which is collected, so the intent carries infoId 502 and
        // isCollect true.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = Host.nextStarted();
        assertEquals(MyXinLiDayWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(502, detail.getLongExtra("infoId", 0));
        assertTrue(detail.getBooleanExtra("isCollect", false));

        // The banner's page (type 2, an article) opens that article.
        tapBanner(main);
        // With no edits, the seeded banner is type 2 for article 501, as the assertions show.
        Intent fromBanner = Host.nextStarted();
        assertEquals(MyXinLiDayWebViewActivity.class.getName(), fromBanner.getComponent().getClassName());
        assertEquals(501, fromBanner.getLongExtra("infoId", 0));

        assertEquals("趣味测评", Host.text(main.findViewById(R.id.ll_homepage_qPlay)).trim());
        main.findViewById(R.id.ll_homepage_qPlay).performClick();
        // nextStarted only checks what was started; Host.follow further down also launches that
        // activity and returns it.
        assertEquals(QuWeiCePingActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.ll_homepage_readInfo).performClick();
        assertTrue(Host.follow() instanceof XinLiRiBaoActivity);

        // A fun-test banner (type 5) and a course banner (type 6) fetch their page first.
        Intent fun = bannerOpens(5, 6201);
        assertEquals(MyWebViewActivity.class.getName(), fun.getComponent().getClassName());
        assertEquals("http://h5.example:9600/fun/6201", fun.getStringExtra("url"));
        Intent course = bannerOpens(6, 803);
        assertEquals(OneWebActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("http://h5.example:9600/yxl/course/803", course.getStringExtra("url"));
    }

    @Test
    public void adminGetsTheDataCentreEntry() {
        // State 1 shows the title's right-hand entry, which non-admins never see (see the first
        // test).
        MainActivity main = main(1);
        TextView right = main.findViewById(R.id.title_tv_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("数据中心", right.getText().toString());
        right.performClick();
        assertEquals(DataCenterActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainScreenTurnedShowsOneTab() {
        loginUser(0);
        // Moves to the hub tab and recreates the activity, as a configuration change would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_main_xinli).performClick();
        main.recreate();
        int shown = 0;
        // Counts the fragments placed in the content frame that are not hidden; exactly one means
        // recreation did not leave the old and the restored tab both visible.
        for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            shown += f.getId() == R.id.fl_main_content && !f.isHidden() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void hubShowsTheInitBriefsAndTheOrganisationDot() {
        MainActivity main = main(0);
        // MainActivity stores the init data's briefs; the hub shows them when its tab opens.
        assertTrue(Host.await(() -> "联系组织".equals(AppPreferences.getInstance().getZuZhiJia())));
        main.findViewById(R.id.rb_main_xinli).performClick();
        String shown = text(main);
        for (String brief : new String[]{"读一篇资讯", "听一段电台", "做一个测评", "联系组织", "听一节微课"}) {
            assertTrue(shown, shown.contains(brief));
        }
        XinLiItemView organize = main.findViewById(R.id.mZuZhi);
        // Child index 2 of the item view is the red dot, so this depends on the order of the item
        // view's children.
        View dot = organize.getChildAt(2);
        assertEquals(View.GONE, dot.getVisibility());
        // The broadcast is dispatched on the main handler, and the dot must turn visible in
        // response.
        EventBus.getInstance().dispatch(MyApplication.getMainHandler(), "ORGANIZATION_PLUS_RECEIVED");
        assertTrue(Host.await(() -> dot.getVisibility() == View.VISIBLE));

        organize.performClick();
        Intent next = Host.nextStarted();
        assertEquals(OrganizeJiaActivity.class.getName(), next.getComponent().getClassName());
        // Running the organisation screen through to destroy is what must clear the dot again.
        Robolectric.buildActivity(OrganizeJiaActivity.class, next).setup().pause().stop().destroy();
        assertTrue(Host.await(() -> dot.getVisibility() == View.GONE));
    }

    @Test
    public void dailyArticlesPageByCatalogueAndAnEmptyCatalogueShowsNothing() {
        loginUser(0);
        XinLiRiBaoActivity daily = Robolectric.buildActivity(XinLiRiBaoActivity.class).setup().get();
        ViewPager pager = daily.findViewById(R.id.zx_viewpager);
        // One page per catalogue; three catalogues are seeded.
        assertTrue(Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        assertTrue(text(daily), Host.await(() -> text(daily).contains("情绪日记")));
        String shown = text(daily);
        assertTrue(shown, shown.contains("心理资讯") && shown.contains("职场减压") && shown.contains("好睡眠的五个习惯"));
        ListView list = daily.findViewById(R.id.listview);
        // Row 0 is the catalogue's banner; rows 1..3 the articles.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = Host.nextStarted();
        assertEquals(MyXinLiDayWebViewActivity.class.getName(), detail.getComponent().getClassName());

        // Page index 2 is catalogue 3; the pager builds its page fragments lazily, so the search
        // below polls until one with a view and catalogId 3 exists.
        pager.setCurrentItem(2);
        View[] page = new View[1];
        assertTrue(Host.await(() -> {
            for (android.support.v4.app.Fragment f : daily.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getArguments().getLong("catalogId") == 3) page[0] = f.getView();
            }
            return page[0] != null;
        }));
        // That catalogue has no articles and no banner: the banner row hides, the list stays empty.
        assertTrue(Host.await(() -> page[0].findViewById(R.id.zxbanner_img).getVisibility() == View.GONE));
        // A count of 1 is the banner row alone, so no article rows were added.
        assertEquals(1, ((ListView) page[0].findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void articlePageLikesCollectsCommentsAndShares() throws Exception {
        MainActivity main = main(0);
        while (Host.nextStarted() != null) ;
        // Opens article 503 through the activity's own start method, and Host.follow then launches
        // what it started.
        MyXinLiDayWebViewActivity.start(main, 503,
                com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType.Info, null, null);
        MyXinLiDayWebViewActivity page = Host.follow();
        WebView web = page.findViewById(R.id.webView);
        assertTrue(Host.await(() -> "http://h5.example:9600/info/503".equals(web.getUrl())));
        TextView commentButton = page.findViewById(R.id.btn_pinlun);
        // Waits for the label the button shows when the article has no comments, which means the
        // comment count has arrived.
        assertTrue(Host.await(() -> "我来抢沙发".equals(commentButton.getText().toString())));

        // The collect icon follows the server's state (other tests may have collected 503), and each tap toggles it;
        // the page makes it tappable once that state has arrived.
        View collect = page.findViewById(R.id.iv_shoucang);
        // The starting state is read from the store, so the checks hold whether or not 503 was
        // collected before; e.g. was false gives 1 row after the first tap and 0 after the second.
        boolean was = rows("collects", "infoId", 503) == 1;
        assertTrue(Host.await(() -> collect.hasOnClickListeners() && collect.isSelected() == was));
        collect.performClick();
        assertTrue(Host.await(() -> collect.isSelected() != was));
        assertEquals(was ? 0 : 1, rows("collects", "infoId", 503));
        collect.performClick();
        assertTrue(Host.await(() -> collect.isSelected() == was));
        assertEquals(was ? 1 : 0, rows("collects", "infoId", 503));

        View praise = page.findViewById(R.id.iv_praise);
        praise.performClick();
        assertTrue(Host.await(praise::isSelected));
        TextView praiseNum = page.findViewById(R.id.tv_praise_num);
        assertEquals("1", praiseNum.getText().toString());
        praise.performClick();
        // The second tap does not add a praise; it only shows the already-praised toast, and the
        // count stays 1.
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());

        commentButton.performClick();
        EditText input = page.findViewById(R.id.et_comment);
        // Input of spaces only is refused just like empty input, so the check trims before testing
        // emptiness.
        input.setText("   ");
        page.findViewById(R.id.btn_ok).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("读完心里轻松多了");
        page.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("评论成功"));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(1, rows("comments", "sourceId", 503));

        // Sharing needs the page's share data, which comes on a request of its own.
        assertTrue(Host.await(Host::quiet));
        page.findViewById(R.id.title_ib_right).performClick();
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_wei_chat) != null));
        // The tv_wei_chat share target ends in the asserted toast, not in a started activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wei_chat).performClick();
        assertTrue(toast("没有安装微信"));
    }

    @Test
    public void commentListShowsCommentsAndRefusesAnEmptyOne() {
        loginUser(0);
        // Built straight from an intent carrying the infoId, type and url extras that the article
        // page reads.
        MyXinLiDayWebViewActivity page = Robolectric.buildActivity(MyXinLiDayWebViewActivity.class,
                new Intent().putExtra("infoId", 501L).putExtra("type", "Info").putExtra("url", "http://h5.example:9600/info/501"))
                .setup().get();
        TextView count = page.findViewById(R.id.tv_num);
        // Article 501 is seeded with one comment.
        assertTrue(Host.await(() -> "1".equals(count.getText().toString())));
        page.findViewById(R.id.iv_evaluate).performClick();
        InfoAndCourseEvaluationListActivity comments = Host.follow();
        assertTrue(Host.await(() -> text(comments).contains("很有用，谢谢。")));
        assertTrue(text(comments).contains("王芳"));

        // Sending with an empty box is refused with a toast before any request.
        comments.findViewById(R.id.bt_evaluation_send).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_comment)).setText("同感，深呼吸真的有用");
        comments.findViewById(R.id.bt_evaluation_send).performClick();
        assertTrue(Host.await(() -> text(comments).contains("同感，深呼吸真的有用")));
        // After a successful send, the comment screen sets a result whose boolean extra is true
        // for the caller to read.
        assertTrue(Shadows.shadowOf(comments).getResultIntent()
                .getBooleanExtra("InfoAndCourseEvaluationListActivity_result", false));
        // The seeded comment plus the one just sent gives 2.
        assertEquals(2, rows("comments", "sourceId", 501));
    }

    @Test
    public void userAgreementPageSavesAFunTestResultAndRefusesAnEmptyComment() throws Exception {
        MainActivity main = main(0);
        main.findViewById(R.id.rb_main_personal).performClick();
        main.findViewById(R.id.personalcenter_item_user).performClick();
        MyWebViewActivity web = Host.follow();
        WebView view = web.findViewById(R.id.webview);
        assertEquals("http://file.example/test/userNotice/userNotice.html", view.getUrl());
        // The count taken before the call lets the check hold whatever earlier tests added for
        // user 1001.
        int before = rows("intHits", "userId", 1001);
        // The script's Result call with these two ids must add exactly one intHits row for the
        // user.
        js(view, "jsObj", "Result", "inter-7", "catalog-2");
        assertTrue(Host.await(() -> rows("intHits", "userId", 1001) == before + 1));

        // HtmlcallComment opens the page's comment panel, whose send button refuses an empty
        // comment.
        js(view, "jsObj", "HtmlcallComment", "1");
        assertTrue(Host.await(() -> web.findViewById(R.id.rl_pinglun).getVisibility() == View.VISIBLE));
        web.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageHandsALinkToAnotherSiteToTheSystem() {
        loginUser(0);
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class,
                new Intent().putExtra("url", "http://h5.example:9600/fun/6201")).setup().get();
        // Given the page's own address and a second address on the same host, the helper reports
        // whether the page leaves only for another site.
        assertTrue(Host.leavesOnlyForAnotherSite(page.findViewById(R.id.webview),
                "http://h5.example:9600/fun/6201", "http://h5.example:9600/fun/6202"));
    }
    @Test
    public void paidCoursePageCountsTheReadingAndPaymentStaysUnpaid() throws Exception {
        MainActivity main = main(0);
        while (Host.nextStarted() != null) ;
        // The count is taken before opening so the check allows for rows left by earlier tests.
        int before = rows("courseStatistics", "courseId", 31);
        OneWebActivity.start(main, 31L, "http://h5.example:9600/course/31", null, AppCache.StatisticsType.One_College);
        Intent open = Host.nextStarted();
        // The activity is built from the intent start produced, as the system would launch it.
        org.robolectric.android.controller.ActivityController<OneWebActivity> controller =
                Robolectric.buildActivity(OneWebActivity.class, open).setup();
        OneWebActivity web = controller.get();
        // Opening the course page alone adds one courseStatistics row for course 31.
        assertTrue(Host.await(() -> rows("courseStatistics", "courseId", 31) == before + 1));
        WebView view = web.findViewById(R.id.webview);
        assertEquals("http://h5.example:9600/course/31", view.getUrl());
        // goToPay takes the order as a JSON string: a price of 19.5 and a name.
        js(view, "wxl", "goToPay", "{\"price\":19.5,\"name\":\"睡眠课\"}");
        Intent[] pay = new Intent[1];
        assertTrue(Host.await(() -> (pay[0] = Host.nextStarted()) != null));
        assertEquals(WeiCoursePayForActivity.class.getName(), pay[0].getComponent().getClassName());
        // The price arrives as a long extra; the price 19.5 is expected as 20.
        assertEquals(20, pay[0].getLongExtra("price", 0));
        assertEquals("课程-睡眠课", pay[0].getStringExtra("showTip"));
        // The payment screen comes back without success: nothing is unlocked.
        Shadows.shadowOf(web).receiveResult(pay[0], Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boughtTestPageSendsTheFinishedTestsResult() throws Exception {
        MainActivity main = main(0);
        while (Host.nextStarted() != null) ;
        // Both the URL and the extra carry order 95001, the seeded order the finished test is sent
        // for.
        OneWebActivity.start(main, 9101L, "http://h5.example:9600/onetest/9101?orderId=95001", 95001L, AppCache.StatisticsType.One_Test);
        OneWebActivity web = Host.follow();
        js(web.findViewById(R.id.webview), "wxl", "finshTest", "[{\"q\":1,\"a\":\"B\"}]");
        // find returns the live object in the store (bannerOpens changes the banner the same way),
        // so later reads of it see the backend's updates.
        JsonObject order = server().store.find("oneTestOrders", "orderId", 95001);
        assertTrue(Host.await(() -> {
            synchronized (server().store) {
                // Status 2 is what the order must reach once the answers are sent.
                return order.get("orderStatus").getAsInt() == 2;
            }
        }));
        // The answers are stored exactly as the page passed them.
        assertEquals("[{\"q\":1,\"a\":\"B\"}]", order.get("answers").getAsString());
    }

    @Test
    public void paidPageNeedsTheUsersAccountIdElseLoginAgain() {
        MainActivity main = main(0);
        while (Host.nextStarted() != null) ;
        AppPreferences prefs = AppPreferences.getInstance();
        LoginBean user = prefs.getLoginUser();
        // An empty yxlUserId must send the user back to login instead of opening the paid page.
        user.userInfo.yxlUserId = "";
        prefs.setLoginUser(user);
        OneWebActivity.start(main, 31L, "http://h5.example:9600/course/31", null, AppCache.StatisticsType.One_College);
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertFalse(prefs.isLoggedIn());
        // Besides starting the login screen, the app logs the user out and finishes the main
        // screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void articlePageHandsALinkToAnotherSiteToTheSystem() {
        loginUser(0);
        MyXinLiDayWebViewActivity page = Robolectric.buildActivity(MyXinLiDayWebViewActivity.class,
                new Intent().putExtra("infoId", 501L).putExtra("type", "Info").putExtra("url", "http://h5.example:9600/info/501"))
                .setup().get();
        WebView web = page.findViewById(R.id.webView);
        android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // A link to another host is handled by the app: it returns true and starts a system
        // ACTION_VIEW for that URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://app.example/news"));
        Intent out = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://app.example/news", out.getDataString());
        // A link on the article host returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://h5.example:9600/info/502"));
    }

    @Test
    public void commentsOverAHundredCharactersAreRefusedOnBothScreens() {
        loginUser(0);
        // 101 copies of one character, one over the 100 the test's name sets as the limit.
        String tooLong = new String(new char[101]).replace('\0', '好');
        // Taken before either screen so the final check proves neither one sent the comment.
        int before = rows("comments", "sourceId", 504);
        MyXinLiDayWebViewActivity page = Robolectric.buildActivity(MyXinLiDayWebViewActivity.class,
                new Intent().putExtra("infoId", 504L).putExtra("type", "Info").putExtra("url", "http://h5.example:9600/info/504"))
                .setup().get();
        page.findViewById(R.id.btn_pinlun).performClick();
        ((EditText) page.findViewById(R.id.et_comment)).setText(tooLong);
        page.findViewById(R.id.btn_ok).performClick();
        assertEquals("字数超过限制", ShadowToast.getTextOfLatestToast());

        // Built directly for article 504, with the id and type extras the comment screen reads.
        InfoAndCourseEvaluationListActivity list = Robolectric.buildActivity(InfoAndCourseEvaluationListActivity.class,
                new Intent().putExtra("id", 504L).putExtra("type", "Info")).setup().get();
        ((EditText) list.findViewById(R.id.et_comment)).setText(tooLong);
        list.findViewById(R.id.bt_evaluation_send).performClick();
        assertEquals("字数超过限制", ShadowToast.getTextOfLatestToast());
        // Lets any request finish before counting, so a comment sent despite the toast would show
        // in the count.
        idle();
        assertEquals(before, rows("comments", "sourceId", 504));
        // A refused comment sets no result on the comment screen.
        assertNull(Shadows.shadowOf(list).getResultIntent());
    }
}
