/*
 * Robolectric tests for the personal centre and for the screens that it and the main screen open:
 * messages, collections, the organisation list and its notices, briefings, feedback, the big image
 * viewer and the single-item picker. Each test starts from Host.boot's fresh BackendServer and
 * remade singletons. A screen is either built directly with Robolectric.buildActivity after
 * loginUser, or reached by a click followed by Host.follow, which waits for the next start intent
 * and launches that activity as the system would. Changes that the screens send are checked
 * against the server store with rows, and list contents are checked against the text shown on
 * screen.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.AboutActivity;
import com.valtatia.ylxl.enterprise.customer.activity.BriefActivity;
import com.valtatia.ylxl.enterprise.customer.activity.BriefingListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.InitiativeDetailActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MessageActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyCollectActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyXinLiDayWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OrganizationActiveInfoActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OrganizeItemActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OrganizeJiaActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SelectOneItemActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ShowBigImage;
import com.valtatia.ylxl.enterprise.customer.activity.SuggestionFeedbackActivity;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserExtendOptionBean;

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

import java.util.ArrayList;
import java.util.Arrays;

import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.loginUser;
import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.main;
import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.rows;
import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.server;
import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.text;
import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Personal centre and its entries, organisation+, briefings, feedback, big image, pick one item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomePersonalTest {

    /**
     * The deletions below would otherwise leave fewer message rows for the tests that follow, so
     * every test needs a fresh server.
     */
    @Before
    public void setUp() {
        Host.boot();
    }

    /**
     * The personal tab is reached by clicking its radio button, the same way a user gets there.
     */
    private static MainActivity personalCentre() {
        MainActivity main = main(0);
        main.findViewById(R.id.rb_main_personal).performClick();
        return main;
    }

    @Test
    public void personalCentreShowsTheUserAndOpensItsEntries() {
        MainActivity main = personalCentre();
        String shown = text(main);
        // The whole screen text is used as the assertion message, so a failure shows what was
        // actually on screen.
        assertTrue(shown, shown.contains("张明") && shown.contains("我的消息") && shown.contains("用户服务协议"));
        // Logout is in the settings: the personal centre shows no button for it.
        assertTrue(shown, !shown.contains("退出登录") && !shown.contains("点击登录"));
        // nextStarted removes each intent it returns, so each assertion sees the start caused by
        // the click just before it.
        main.findViewById(R.id.personalcenter_item_myCollection).performClick();
        assertEquals(MyCollectActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.personalcenter_item_about).performClick();
        assertEquals(AboutActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.personalcenter_mymessage).performClick();
        assertEquals(MessageActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void messagesListDeleteOneThenClearAll() {
        personalCentre().findViewById(R.id.personalcenter_mymessage).performClick();
        // follow launches MessageActivity from the intent that the click queued.
        MessageActivity messages = Host.follow();
        ListView list = messages.findViewById(R.id.mListView);
        // The user starts with three messages, and the count appears only once the reply has been
        // handled, so it is polled.
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 3));
        assertTrue(text(messages).contains("预约成功"));

        // Long press, then cancel: nothing is deleted.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_cancel).performClick();
        // This is read at once, with no wait, because cancelling leaves all three rows in place.
        assertEquals(3, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_ok).performClick();
        // After ok, the list drops to two entries once the reply is handled, and the server keeps
        // two rows for user 1001.
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 2));
        assertEquals(2, rows("userMessages", "userId", 1001));

        // The title's right button clears every message. After ok, the screen closes and no rows
        // remain for the user.
        messages.findViewById(R.id.title_tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_ok).performClick();
        // The screen finishes only after the reply, so the finish is polled.
        assertTrue(Host.await(messages::isFinishing));
        assertEquals(0, rows("userMessages", "userId", 1001));
    }

    @Test
    public void collectionsListTheUsersArticles() {
        personalCentre().findViewById(R.id.personalcenter_item_myCollection).performClick();
        MyCollectActivity collect = Host.follow();
        // The article title appearing on screen shows that the collected list has arrived from the
        // server.
        assertTrue(Host.await(() -> text(collect).contains("好睡眠的五个习惯")));
        ListView list = collect.findViewById(R.id.lv_my_collect);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = Host.nextStarted();
        assertEquals(MyXinLiDayWebViewActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is article 502. getLongExtra returns the default 0 when the extra was put as an
        // int, so reading 502 here shows the id travels as a long.
        assertEquals(502, detail.getLongExtra("infoId", 0));
    }

    @Test
    public void collectionsStillListAfterTheScreenIsRecreated() {
        loginUser(0);
        // After setup, recreate runs the destroy and re-create cycle of a configuration change on
        // the same controller.
        org.robolectric.android.controller.ActivityController<MyCollectActivity> collect =
                Robolectric.buildActivity(MyCollectActivity.class).setup();
        collect.recreate();
        // The check is made on the new instance from collect.get(), not on the one that was set up
        // first.
        assertTrue(Host.await(() -> text(collect.get()).contains("好睡眠的五个习惯")));
    }

    @Test
    public void organisationListOpensANoticePage() {
        loginUser(0);
        OrganizeJiaActivity org = Robolectric.buildActivity(OrganizeJiaActivity.class).setup().get();
        ListView list = org.findViewById(R.id.organize_lv);
        // Two notices are expected once the server's reply has filled the list.
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 2));
        String shown = text(org);
        // One notice must be listed and another must not, and the screen must show the care entry
        // without any consultation or enterprise Q&A text.
        assertTrue(shown, shown.contains("部门团建通知") && !shown.contains("市场部例会"));
        assertTrue(shown, shown.contains("组织关怀") && !shown.contains("咨询") && !shown.contains("企业问答"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping a notice opens the shared web view screen.
        MyWebViewActivity page = Host.follow();
        String url = ((WebView) page.findViewById(R.id.webview)).getUrl();
        // Only the prefix is compared, so the json query that follows it is not pinned down.
        assertTrue(url, url.startsWith("http://www.service-host.example:9600/geteninfo?json="));
        // The back button inside the appTitle bar finishes the organisation list.
        org.findViewById(R.id.appTitle).findViewById(R.id.title_ib_left).performClick();
        assertTrue(org.isFinishing());

        OrganizeItemActivity item = Robolectric.buildActivity(OrganizeItemActivity.class,
                new Intent().putExtra("id", 801)).setup().get();
        // The item page puts the id 801 into the json query of its address as the string "801".
        assertEquals("http://api.example:9600/geteninfo?json={\"id\":\"801\"}", ((WebView) item.findViewById(R.id.wv_organize)).getUrl());
    }

    @Test
    public void organisationNoticeShowsOnceUntilTheUserSkipsIt() {
        // The notice is added to the store before main(0), so it is already there when the main
        // screen asks for notices.
        JsonObject p = new JsonObject();
        p.addProperty("id", 61);
        p.addProperty("enId", 10);
        p.addProperty("title", "三月心理测评开放");
        p.addProperty("content", "请在月底前完成测评。");
        synchronized (server().store) {
            server().store.list("publicities").add(p);
        }
        // Opening the main screen starts the notice screen by itself, and follow then launches it.
        main(0);
        OrganizationActiveInfoActivity notice = Host.follow();
        assertTrue(text(notice).contains("三月心理测评开放"));
        // bt_noMore closes the notice and stores one skip row for publicity 61.
        notice.findViewById(R.id.bt_noMore).performClick();
        assertTrue(Host.await(notice::isFinishing));
        assertEquals(1, rows("publicitySkips", "publicityId", 61));
        main(0);
        HomeFeedTest.idle();
        Intent next = Host.nextStarted();
        // On the second opening the check passes if nothing was started or if some other screen
        // was started, but not if the notice was started again.
        assertTrue(next == null || !OrganizationActiveInfoActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void organisationNoticeRebuiltAfterATurnClosesInsteadOfCrashing() {
        JsonObject p = new JsonObject();
        p.addProperty("id", 62);
        p.addProperty("enId", 10);
        p.addProperty("title", "四月团建报名");
        p.addProperty("content", "请在周五前报名。");
        synchronized (server().store) {
            server().store.list("publicities").add(p);
        }
        main(0);
        Intent[] shown = new Intent[1];
        // The notice starts only after the server's reply, so the start is polled.
        assertTrue(Host.await(() -> (shown[0] = Host.nextStarted()) != null));
        ActivityController<OrganizationActiveInfoActivity> notice = Robolectric.buildActivity(OrganizationActiveInfoActivity.class, shown[0]).setup();
        assertTrue(text(notice.get()).contains("四月团建报名"));
        // recreate rebuilds the activity as a screen turn would, and the rebuilt notice must then
        // be finishing.
        notice.recreate();
        assertTrue(notice.get().isFinishing());
    }

    @Test
    public void briefingsListABriefAndItsDetailRows() {
        // This test uses account index 1, where the other tests here use 0.
        loginUser(1);
        BriefingListActivity list = Robolectric.buildActivity(BriefingListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.brief_listview);
        assertTrue(Host.await(() -> rows.getAdapter().getCount() == 2));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        BriefActivity brief = Host.follow();
        // The figure 42 appearing on screen shows that the brief's data has loaded.
        assertTrue(Host.await(() -> text(brief).contains("42")));
        brief.findViewById(R.id.tv_briefing_lookDetail).performClick();
        InitiativeDetailActivity detail = Host.follow();
        assertTrue(Host.await(() -> text(detail).contains("主动预约咨询")));

        // Built with no intent extras, the brief screen finishes itself at once.
        BriefActivity bad = Robolectric.buildActivity(BriefActivity.class).setup().get();
        assertTrue(bad.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSavesText() {
        loginUser(0);
        SuggestionFeedbackActivity feedback = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.title_tv_right).performClick();
        // The toast text is read directly here, while the success toast below is checked through
        // toast, which is given the text to look for.
        assertEquals("要写内容哦！", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_suggestion_feedback)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.title_tv_right).performClick();
        assertTrue(toast("感谢您的建议！"));
        assertTrue(feedback.isFinishing());
        // Exactly one feedback row for user 1001 means the earlier tap with an empty box saved
        // nothing.
        assertEquals(1, rows("feedbacks", "userId", 1001));
    }

    @Test
    public void bigImageClosesOnTap() {
        loginUser(0);
        // The image address is passed as remotePath, and a tap on the image closes the viewer.
        ShowBigImage big = Robolectric.buildActivity(ShowBigImage.class,
                new Intent().putExtra("remotePath", "http://file.example:9600/img/chat1.png")).setup().get();
        big.findViewById(R.id.image).performClick();
        assertTrue(big.isFinishing());
    }

    @Test
    public void pickOneItemReturnsTheTappedItem() {
        MainActivity main = main(0);
        // Two area options under one parent option, with ids 110000 and 120000.
        UserExtendOptionBean north = new UserExtendOptionBean(1, "华北");
        ArrayList<UserExtendOptionBean> areas = new ArrayList<>(Arrays.asList(
                new UserExtendOptionBean(110000, "北京", north), new UserExtendOptionBean(120000, "天津", north)));
        // start is called with the main screen as the caller, and follow then launches the picker
        // from the intent it queued.
        SelectOneItemActivity.start(main, true, "选择地区", areas, "1");
        SelectOneItemActivity pick = Host.follow();
        RecyclerView rv = pick.findViewById(R.id.rv_SelectOne);
        // The rows are laid out only after the looper has run, so the child count is polled.
        assertTrue(Host.await(() -> rv.getChildCount() == 2));
        // Tapping position 1 picks the second area, so the result must carry its id 120000 as a
        // long together with its name.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent result = Shadows.shadowOf(pick).getResultIntent();
        assertEquals(120000, result.getLongExtra("selectOneItemId", 0));
        assertEquals("天津", result.getStringExtra("selectOneItemName"));
        assertTrue(pick.isFinishing());
        // parseResult returns null for RESULT_CANCELED even though the intent holds a pick, here
        // with 149 passed as the request code.
        assertNull(SelectOneItemActivity.parseResult(149, Activity.RESULT_CANCELED, result));
    }
}
