/*
 * Robolectric tests that drive the older consult screens and the current enterprise-paid booking
 * route. Each test starts from a logged-in session, opens an activity or hosts a fragment, and
 * uses Host.await to wait until a list's adapter reaches an expected row count. It then clicks
 * rows or buttons and checks the next started intent, a toast, the shown text, or the JSON records
 * that store() and record() hold. The helpers open, loaded, page and find share no state; they
 * only reach a screen, a filled list or a visible nested fragment. Tests that edit store() records
 * hold its monitor while doing so.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.ChatActivity;
import com.valtatia.ylxl.enterprise.customer.activity.CreateReservationActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorDetailActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorListByQuestionTypeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EnterpriseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EnterpriseThroughActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EntripriseConluantActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EntripriseDoctorListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EvaluateListOfDoctorActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionBriefActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyFellowListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OrganizeItemActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PaiQiActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PayForSuccessActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuestionTypeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ServiceRecordActivity;
import com.valtatia.ylxl.enterprise.customer.activity.VoIPCallActivity;
import com.valtatia.ylxl.enterprise.customer.activity.XinliConsulatsActivity;
import com.valtatia.ylxl.enterprise.customer.chat.ChatSession;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.entity.SeriousConsultingBean;
import com.valtatia.ylxl.enterprise.customer.fragment.AvailableServiceFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.MyAskFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.MyAskItemFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.MyConsultFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.SeriousConsultFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.ServiceRecordFragment;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The older consult lists (the enterprise entry and its counsellors, the counsellor search, all reviews,
 * followed counsellors, the service history, my questions), started where no current screen starts them,
 * and the current route from a booking the enterprise pays to the chat with its counsellor.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultOlderListsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with a logged-in user and the seeded
        // records.
        bootLoggedIn();
    }

    /**
     * Builds the activity from an explicit intent that names its own class and carries no extras,
     * so the screen sees its default inputs. setup() takes it through create, start and resume,
     * and the live instance is returned.
     */
    private static <T extends android.app.Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Waits for an exact count, not just a non-empty list. The count comes from the adapter the
     * ListView holds, so header and footer rows are included; callers write 1 + 1 for one row with
     * its head. The message shows -1 while no adapter has been set.
     */
    private static ListView loaded(View root, int id, int rows) {
        ListView lv = root.findViewById(id);
        assertTrue("rows " + (lv.getAdapter() == null ? -1 : lv.getAdapter().getCount()),
                Host.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows));
        return lv;
    }

    /** A fragment of the activity (or of its fragments) once its view is made. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        // A one-element array lets the lambda store what it found, because a local captured by a
        // lambda must be effectively final.
        Fragment[] found = new Fragment[1];
        // The fragment is looked up again on each poll, because it may be created only after the
        // tab or activity settles. It is accepted only once it is visible and its view exists, so
        // the caller can read views from it at once.
        assertTrue(Host.await(() -> (found[0] = find(a.getSupportFragmentManager().getFragments(), type)) != null
                && found[0].getView() != null && found[0].isVisible()));
        return (T) found[0];
    }

    /**
     * Depth-first search over the given fragments and then each one's child fragments, returning
     * the first visible instance of the type. Null entries are skipped, because the support
     * FragmentManager's list can hold them.
     */
    private static Fragment find(java.util.List<Fragment> list, Class<?> type) {
        for (Fragment f : list) {
            if (f == null) continue;
            // Requiring isVisible makes sure the shown copy is picked when two tabs hold the same
            // fragment class, as the two MyAskItemFragment tabs do. The children of a hidden
            // fragment are still searched.
            if (type.isInstance(f) && f.isVisible()) return f;
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void enterpriseEntryOpensTheCompanysCounsellorsAndTheirPages() {
        EnterpriseThroughActivity entry = open(EnterpriseThroughActivity.class);
        assertTrue(shows(entry, "预约专业咨询师，图文、电话或面对面"));
        assertTrue(text(entry).contains("(剩余1次)"));
        click(entry, R.id.ll_consultion);
        Intent light = started(LightweightQuestionBriefActivity.class);
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(0, light.getIntExtra("free", -1));
        click(entry, R.id.ll_entripse);
        EntripriseConluantActivity list = follow(EntripriseConluantActivity.class);
        ListView lv = list.findViewById(R.id.listview);
        // The expected count is the three counsellors plus whatever footer rows the list added.
        assertTrue(Host.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3 + lv.getFooterViewsCount()));
        // Position 3 is the first row after the three counsellors, the end row; it must be
        // visible, not collapsed.
        assertEquals(View.VISIBLE, lv.getAdapter().getView(3, null, lv).getVisibility()); // the whole list is shown
        clickRow(lv, "刘洋");
        DoctorDetailActivity detail = follow(DoctorDetailActivity.class);
        assertTrue(shows(detail, "婚姻家庭"));
    }

    @Test
    public void theEndRowOfTheCompanysCounsellorsOpensNothing() {
        click(open(EnterpriseThroughActivity.class), R.id.ll_entripse);
        EntripriseConluantActivity list = follow(EntripriseConluantActivity.class);
        ListView lv = list.findViewById(R.id.listview);
        assertTrue(Host.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3 + lv.getFooterViewsCount()));
        // Clicks that end row at position 3. Host.nextStarted then returning null shows that no
        // activity was launched.
        lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, lv.getAdapter().getItemId(3));
        assertNull(Host.nextStarted());
    }

    @Test
    public void counsellorSearchFindsByNameAndOpensTheCounsellor() {
        // The list is started from the counsellor hub with the two int arguments 1 and 1, and
        // opens with three counsellors.
        EntripriseDoctorListActivity.start(open(XinliConsulatsActivity.class), 1, 1);
        EntripriseDoctorListActivity search = follow(EntripriseDoctorListActivity.class);
        ListView lv = loaded(search.getWindow().getDecorView(), R.id.listview, 3);
        EditText box = search.findViewById(R.id.et_classify_find);
        // Searching with an empty box only raises the prompt toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(toast("请输入想要搜索的内容"));
        box.setText("王");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After searching for "王" the list narrows to the single matching counsellor.
        assertTrue(Host.await(() -> lv.getAdapter().getCount() == 1));
        clickRow(lv, "王敏");
        DoctorDetailActivity detail = follow(DoctorDetailActivity.class);
        assertTrue(shows(detail, "王敏"));
        // A detail page opened from this list is told, through the extra, that it came from the
        // enterprise list.
        assertTrue(detail.getIntent().getBooleanExtra("isFromEnterprise", false));
    }

    @Test
    public void allReviewsOfTheCounsellorAreListed() throws Exception {
        // The screen reads the counsellor id from this static field, not from its intent, so the
        // test sets it by reflection.
        Field id = EvaluateListOfDoctorActivity.class.getDeclaredField("tempDoctorId");
        id.setAccessible(true);
        id.set(null, 201); // what its opener sets before starting it
        EvaluateListOfDoctorActivity reviews = open(EvaluateListOfDoctorActivity.class);
        loaded(reviews.getWindow().getDecorView(), R.id.lv_activityEvaluateListOfDoctor_content, 2);
        assertTrue(shows(reviews, "耐心倾听，建议实用。"));
        // A review that must not appear for counsellor 201 stays off the list.
        assertFalse(text(reviews).contains("孩子愿意沟通了。"));
        // The screen clears the static id back to null once it has read it.
        assertNull(id.get(null));
    }

    @Test
    public void reviewsOfTheCounsellorStayListedWhenTheScreenIsMadeAgain() throws Exception {
        Field id = EvaluateListOfDoctorActivity.class.getDeclaredField("tempDoctorId");
        id.setAccessible(true);
        id.set(null, 201);
        // Because the static id is cleared on first creation, the recreated screen has to list the
        // reviews without it.
        org.robolectric.android.controller.ActivityController<EvaluateListOfDoctorActivity> reviews =
                Robolectric.buildActivity(EvaluateListOfDoctorActivity.class).setup();
        reviews.recreate(); // as a rotation does
        loaded(reviews.get().getWindow().getDecorView(), R.id.lv_activityEvaluateListOfDoctor_content, 2);
        assertTrue(shows(reviews.get(), "耐心倾听，建议实用。"));
    }

    @Test
    public void followedCounsellorIsUnfollowedFromTheList() {
        MyFellowListActivity follows = open(MyFellowListActivity.class);
        // The followed-counsellor list starts with one row.
        ListView lv = loaded(follows.getWindow().getDecorView(), R.id.lv_activityFellowList_slv, 1);
        row(lv, "刘洋").findViewById(R.id.bt_itemMyFellow_cancel).performClick();
        assertTrue(toast(follows.getString(R.string.j_cancel_care_success)));
        assertEquals(0, lv.getAdapter().getCount());
        // Unfollowing removes the stored follow whose consultId is 202, and the row leaves the
        // adapter.
        assertNull(record("fellows", "consultId", 202));
    }

    @Test
    public void organisationListOpensAnItem() {
        EnterpriseActivity organisation = open(EnterpriseActivity.class);
        ListView lv = organisation.findViewById(R.id.organize_lv);
        assertTrue(Host.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        // The full title is read from the row built for position 0, to compare with the extra that
        // the item screen receives.
        String title = String.valueOf(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.organize_title)).getText());
        // The row shows the notice's brief and date, as the current organisation list does.
        String row = Host.text(lv.getAdapter().getView(0, null, lv));
        assertTrue(row, row.contains("本周六组织户外团建。") && row.contains("2024-02-2"));
        // Clicks row 0 with id 0.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent item = started(OrganizeItemActivity.class);
        // The title extra may be shortened with "...". The check strips that and requires the rest
        // to be a prefix of the row's title, so either a whole or a cut title passes.
        assertTrue(item.getStringExtra("title"), title.startsWith(item.getStringExtra("title").replace("...", "")));
    }

    @Test
    public void organisationListPullUpAddsTheNextPage() {
        // Appending 10 notices of department 101 to the 2 seeded ones gives 12. With pages of 10,
        // the first load shows 10 and the second page adds 2.
        synchronized (store()) {
            for (int i = 0; i < 10; i++) { // 12 notices: pages of 10 and 2
                JsonObject o = new JsonObject();
                o.addProperty("id", 810 + i);
                o.addProperty("depId", 101);
                o.addProperty("title", "通知" + i);
                store().list("organizationInfos").add(o);
            }
        }
        EnterpriseActivity organisation = open(EnterpriseActivity.class);
        View root = organisation.getWindow().getDecorView();
        loaded(root, R.id.organize_lv, 10);
        PullToRefreshView refresh = organisation.findViewById(R.id.ptrv_refresh);
        // A pull-up asks for page 2, which appends the last 2 notices to reach 12.
        refresh.footerRefreshing(); // a pull-up
        loaded(root, R.id.organize_lv, 12);
        // A pull-down replaces the rows with page 1, so the count falls back to 10.
        refresh.headerRefreshing(); // a pull-down starts again from page 1
        loaded(root, R.id.organize_lv, 10);
        // A second pull-up reaching 12 again, not more, shows that the pull-down reset the page
        // counter to 1.
        refresh.footerRefreshing();
        loaded(root, R.id.organize_lv, 12);
    }

    @Test
    public void organisationListThatComesBackEmptyShowsTheEmptyImageUntilRowsReturn() {
        EnterpriseActivity organisation = open(EnterpriseActivity.class);
        // With the seeded data the list has 2 rows, and the empty image is hidden.
        ListView lv = loaded(organisation.getWindow().getDecorView(), R.id.organize_lv, 2);
        View empty = organisation.findViewById(R.id.iv_organized);
        assertTrue(lv.isShown() && !empty.isShown());
        // The deep copy keeps the rows while the live array the store serves is emptied, so they
        // can be put back later.
        JsonArray infos = store().list("organizationInfos"), kept = infos.deepCopy();
        synchronized (store()) {
            while (infos.size() > 0) infos.remove(0);
        }
        PullToRefreshView refresh = organisation.findViewById(R.id.ptrv_refresh);
        refresh.headerRefreshing(); // a pull-down
        // An empty reply hides the list and shows the empty image.
        assertTrue(Host.await(() -> empty.isShown() && !lv.isShown()));
        synchronized (store()) {
            infos.addAll(kept);
        }
        refresh.headerRefreshing(); // starts only once the empty reply ended the last one
        assertTrue(Host.await(() -> lv.isShown() && !empty.isShown()));
    }

    @Test
    public void serviceHistoryListsPhoneBookingsAndCancelsOne() {
        // The history screen opens on its face-to-face tab.
        ServiceRecordActivity history = open(ServiceRecordActivity.class);
        // it opens on the face-to-face tab: the past one waits for the user's confirmation
        ServiceRecordFragment faceToFace = page(history, ServiceRecordFragment.class);
        ListView f2f = loaded(faceToFace.getView(), R.id.lv_fragmentServiceRecordList_content, 1 + 1); // with its head
        // The past face-to-face booking with 刘洋 offers the confirm-completion action.
        assertEquals("确认完成", textOf(row(f2f, "刘洋"), R.id.bt_serviceRecordItem_action));
        click(history, R.id.bt_activityServiceRecord_dhzx);
        // After switching to the phone tab, the visible ServiceRecordFragment is now the phone
        // one, because page() only accepts visible fragments.
        ServiceRecordFragment phone = page(history, ServiceRecordFragment.class);
        ListView lv = loaded(phone.getView(), R.id.lv_fragmentServiceRecordList_content, 5);
        View waiting = null;
        // Scans every row and keeps the last one whose state reads 等待咨询. Each row comes from
        // getView with no recycled view, so it is a fresh row built from the adapter's data.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            if ("等待咨询".equals(textOf(r, R.id.tv_serviceRecordItem_state))) waiting = r;
        }
        assertTrue(waiting != null);
        waiting.findViewById(R.id.bt_serviceRecordItem_call).performClick();
        Intent call = started(VoIPCallActivity.class);
        // The call screen receives the booking id as a string ("9003") together with the
        // counsellor's name, and the store counts one user call on the booking.
        assertEquals("9003", call.getStringExtra("KEY_BOOK_ID"));
        assertEquals("陈静", call.getStringExtra("oppositeName"));
        assertEquals(1, num(record("bookings", "id", 9003), "userCalls"));
        // Cancelling goes through a confirmation dialog before the request is sent.
        waiting.findViewById(R.id.bt_serviceRecordItem_action).performClick();
        clickIn(latestDialog(), R.id.customer_alert_ok);
        assertTrue(toast("取消预约成功"));
        assertEquals(1, num(record("bookings", "id", 9003), "cancelled"));
        // The booking is found again by its id and a fresh row is built, so the label comes from
        // the reloaded data: a cancelled booking offers rebooking.
        assertEquals("再次预约", textOf(lv.getAdapter().getView(indexOf(lv, 9003), null, lv), R.id.bt_serviceRecordItem_action));
        // the family-doctor tab has nothing bought
        click(history, R.id.bt_activityServiceRecord_jtys);
        // The family-doctor tab only shows a toast, because nothing of that service was bought.
        assertTrue(toast("尚未购买此服务"));
    }

    /**
     * Returns the adapter position of a booking. Items that are not ServiceRecordOrderEntity, such
     * as the head row, are skipped. A missing id raises AssertionError naming the id, so the test
     * fails with it.
     */
    private static int indexOf(ListView lv, long bookId) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof com.valtatia.ylxl.enterprise.customer.entity.ServiceRecordOrderEntity
                    && ((com.valtatia.ylxl.enterprise.customer.entity.ServiceRecordOrderEntity) o).getBookId() == bookId) return i;
        }
        throw new AssertionError("no booking " + bookId);
    }

    @Test
    public void serviceHistoryConfirmsAFinishedService() {
        ServiceRecordActivity history = open(ServiceRecordActivity.class);
        ServiceRecordFragment faceToFace = page(history, ServiceRecordFragment.class);
        // Two rows: the one face-to-face booking plus the list's head.
        ListView lv = loaded(faceToFace.getView(), R.id.lv_fragmentServiceRecordList_content, 2);
        row(lv, "刘洋").findViewById(R.id.bt_serviceRecordItem_action).performClick();
        clickIn(latestDialog(), R.id.customer_alert_ok);
        assertTrue(toast("提交成功"));
        assertEquals("finished", record("bookings", "id", 9001).get("state").getAsString());
        // The row's state label is polled, because it updates only after the list reloads.
        assertTrue(Host.await(() -> "已完成".equals(textOf(row(lv, "刘洋"), R.id.tv_serviceRecordItem_state))));
    }

    /**
     * Builds an open question (closeStatus 0) with no unread messages and both times set to now.
     * The type decides which tab lists it: in the next test the type-5 question is listed on the
     * first tab and the type-7 one is not.
     */
    private static QuestionEntity question(long id, int type, String brief) {
        QuestionEntity q = new QuestionEntity(id);
        q.setQuestionType(type);
        q.setBrief(brief);
        q.setCloseStatus(0);
        q.setUnreadCount(0);
        q.setCreateTime(System.currentTimeMillis());
        q.setLastMessageTime(System.currentTimeMillis());
        q.setLastMessageContent("你好，我是陈静");
        return q;
    }

    /**
     * Hosts a fragment in a bare FragmentActivity. commitNow adds it synchronously, so its view
     * exists once this returns.
     */
    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    @Test
    public void myQuestionsListTheKeptQuestionsAndOpenTheirChat() {
        UserDatabase.getInstance().saveQuestion(question(61001, 5, "最近工作压力很大"));
        UserDatabase.getInstance().saveQuestion(question(61002, 7, "测评报告"));
        FragmentActivity a = host(new MyAskFragment());
        Fragment questions = page(a, MyAskItemFragment.class);
        // Of the two saved questions only the type-5 one is listed here, so the count is 1.
        ListView lv = loaded(questions.getView(), R.id.myask_list, 1);
        clickRow(lv, "最近工作压力很大");
        assertEquals(61001, started(ChatActivity.class).getLongExtra("questionId", 0));
        // the second tab lists the unused services the current 未使用 tab loaded: the expired phone booking
        FragmentActivity current = host(new AvailableServiceFragment());
        // Hosting the available-service fragment and waiting for its one row comes first, because
        // the second tab lists what that fragment loaded.
        loaded(current.getWindow().getDecorView(), R.id.mListView, 1);
        click(a, R.id.bt_fragmentMyAsk_noUse);
        Fragment unused = page(a, MyAskItemFragment.class);
        ListView services = loaded(unused.getView(), R.id.myask_list, 1 + 1); // with its head
        clickRow(services, "陈静");
        // Clicking the service row opens its counsellor with consultId 201.
        assertEquals(201, started(DoctorDetailActivity.class).getLongExtra("consultId", -1));
    }

    @Test
    public void myQuestionsTakeAQuestionOfTheSecondTabsTypesWhileItIsOpen() {
        FragmentActivity a = host(new MyAskFragment());
        page(a, MyAskItemFragment.class);
        click(a, R.id.bt_fragmentMyAsk_noUse);
        Fragment unused = page(a, MyAskItemFragment.class);
        // A type-1 question change arrives while the second tab is shown.
        ChatSession.notifyQuestionChanged(question(61005, 1, "测评报告")); // as a message of it arriving does
        // Host.quiet is awaited so that the change has been handled before visibility is checked.
        assertTrue(Host.await(Host::quiet));
        // The second tab's page must still be shown once the change has been handled.
        assertTrue(unused.isVisible());
    }

    @Test
    public void myQuestionsShowOnceTheUserLogsInWhileTheyAreHidden() {
        UserDatabase.getInstance().saveQuestion(question(61004, 5, "最近工作压力很大"));
        com.valtatia.ylxl.enterprise.customer.db.AppPreferences prefs = com.valtatia.ylxl.enterprise.customer.db.AppPreferences.getInstance();
        com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean user = prefs.getLoginUser();
        // The login user is cleared before the fragment is made and restored while the fragment is
        // hidden. Showing it must then load the questions for the restored user.
        prefs.setLoginUser(null);
        MyAskFragment ask = new MyAskFragment();
        FragmentActivity a = host(ask);
        a.getSupportFragmentManager().beginTransaction().hide(ask).commitNow();
        prefs.setLoginUser(user);
        a.getSupportFragmentManager().beginTransaction().show(ask).commitNow();
        assertTrue(Host.await(() -> {
            // The page is looked up again on each poll, because the item fragment may be made only
            // after the show.
            Fragment f = find(a.getSupportFragmentManager().getFragments(), com.valtatia.ylxl.enterprise.customer.fragment.MyAskItemFragment.class);
            ListView lv = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.myask_list);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == 1;
        }));
    }

    @Test
    public void myConsultShowsTheQuestionsUnderItsFirstTab() {
        // A type-0 question should be labelled with the qi_liao_xin_shi string in its row.
        UserDatabase.getInstance().saveQuestion(question(61003, 0, "心事"));
        FragmentActivity a = host(new MyConsultFragment());
        assertTrue(text(a).contains("我的咨询"));
        Fragment questions = page(a, MyAskItemFragment.class);
        ListView lv = loaded(questions.getView(), R.id.myask_list, 1);
        View row = lv.getAdapter().getView(0, null, lv);
        // The row's full text is the failure message, so a mismatch shows what the row showed
        // instead.
        assertEquals(Host.text(row), a.getString(R.string.qi_liao_xin_shi), textOf(row, R.id.tv_ItemMyAskQuestion12_type));
        ViewGroup tabs = a.findViewById(R.id.myconsult_texttabbar);
        // Tapping the second tab should show its indicator line and hide the question page.
        tabs.getChildAt(1).performClick();
        assertTrue(Host.await(() -> a.findViewById(R.id.line_myconsult_interest).getVisibility() == View.VISIBLE));
        assertFalse(questions.isVisible());
    }

    /**
     * The current route: from the home tab the enterprise-paid text consult with 陈静 is booked (no
     * payment), the service tab lists it, and once its time has come "马上咨询" opens the chat with her.
     */
    @Test
    public void enterprisePaidTextBookingOnceBegunOpensTheChatWithItsCounsellor() {
        MainActivity main = main();
        assertTrue(Host.await(() -> main.findViewById(R.id.ll_homepage_consult) != null));
        click(main, R.id.ll_homepage_consult);
        XinliConsulatsActivity hub = follow(XinliConsulatsActivity.class);
        // The entry to the paid consult types is polled, because it is shown only after the hub
        // has loaded.
        assertTrue(Host.await(() -> hub.findViewById(R.id.rl_serious).getVisibility() == View.VISIBLE));
        click(hub, R.id.rl_serious);
        click(follow(QuestionTypeActivity.class), R.id.qti_questionType_xljk); // 心理健康, type 27
        DoctorListByQuestionTypeActivity list = follow(DoctorListByQuestionTypeActivity.class);
        ListView counsellors = list.findViewById(R.id.listview);
        assertTrue(Host.await(() -> counsellors.getAdapter().getCount() > 0));
        clickRow(counsellors, "陈静");
        DoctorDetailActivity detail = follow(DoctorDetailActivity.class);
        android.support.v4.view.ViewPager pager = detail.findViewById(R.id.vp_doctorDetail_productContent);
        assertTrue(Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.bt_itemProduct_pay).performClick(); // 图文咨询
        CreateReservationActivity form = follow(CreateReservationActivity.class);
        ((EditText) form.findViewById(R.id.et_createReservation_brief)).setText("睡不好，想聊聊");
        click(form, R.id.tv_createReservation_time);
        PaiQiActivity paiqi = follow(PaiQiActivity.class);
        ListView slots = paiqi.findViewById(R.id.mSubListView);
        assertTrue(Host.await(() -> slots.getAdapter().getCount() > 0));
        // Picks the first schedule slot, then confirms with the title bar's right button.
        slots.performItemClick(slots.getAdapter().getView(0, null, slots), 0, 0);
        click(paiqi, R.id.title_tv_right);
        // Both booking routes in these tests hand the schedule screen's result to the form with
        // request code 0x1d0.
        returnResult(form, 0x1d0, paiqi);
        click(form, R.id.title_tv_right);
        // Submitting goes straight to the success screen with no payment step, and its button
        // opens the service tab.
        click(follow(PayForSuccessActivity.class), R.id.bt_chakan_fuwu);
        MainActivity service = follow(MainActivity.class);
        JsonObject b = record("bookings", "id", 9008);
        assertEquals("booked", b.get("state").getAsString());
        // The stored booking 9008 is booked under type 27, the type chosen on the question-type
        // screen.
        assertEquals(27, num(b, "typeId"));

        SeriousConsultFragment bookings = page(service, SeriousConsultFragment.class);
        ListView lv = bookings.getView().findViewById(R.id.mListView);
        // the tab's own first load answers before the clock moves, so it cannot overwrite the refresh below
        assertTrue(Host.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        // the stand-in's clock reaches the booked time
        synchronized (store()) {
            // The consult start is moved to one minute ago and its end to 3,540,000 ms (59
            // minutes) ahead, so the booking is now in progress.
            b.addProperty("consultDate", System.currentTimeMillis() - 60_000L);
            b.addProperty("endTime", System.currentTimeMillis() + 3_540_000L);
        }
        // Reloads the list as a pull-down would; the null argument stands for the pull view.
        bookings.onHeaderRefresh(null);
        Button[] start = new Button[1];
        // Polls the rows until booking 9008 is listed, and passes once its left button reads 马上咨询.
        // The button is kept in the array so it can be clicked after the wait.
        assertTrue(Host.await(() -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (((SeriousConsultingBean) lv.getAdapter().getItem(i)).getBookId() == 9008) {
                    start[0] = lv.getAdapter().getView(i, null, lv).findViewById(R.id.bt_seriousItem_leftButton);
                    return "马上咨询".contentEquals(start[0].getText());
                }
            }
            return false;
        }));
        start[0].performClick();
        ChatActivity chat = follow(ChatActivity.class);
        assertTrue(text(chat), shows(chat, "陈静"));
        // Starting the chat stores question 59008 on the booking, and the local question record
        // links it to counsellor 201.
        assertEquals(59008, num(record("bookings", "id", 9008), "questionId"));
        assertEquals(Long.valueOf(201), UserDatabase.getInstance().loadQuestion(59008).getConsultId());
    }
}
