/*
 * Robolectric tests of MainActivity's service tab and the screens around it: bookings and their
 * actions, unused services, the unfinished-service prompt, evaluation, follows and orders. Each
 * test starts logged in. It reaches its screen either through MainActivity.start with tab index 2
 * and a sub-page key, or through the personal centre. It then waits for a list to fill, presses
 * row buttons and dialog buttons, and checks toasts, started intents and the stored booking,
 * evaluation and order records. Bookings are picked out by their ids, 9001 to 9008, through
 * booking() and record().
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.ChatActivity;
import com.valtatia.ylxl.enterprise.customer.activity.CreateReservationActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EvaluateActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyAttentionActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyOrderActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PaiQiActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PayForSuccessActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuestionTypeSelectedActivity;
import com.valtatia.ylxl.enterprise.customer.activity.UnfinishedBookActivity;
import com.valtatia.ylxl.enterprise.customer.entity.SeriousConsultingBean;
import com.valtatia.ylxl.enterprise.customer.fragment.AvailableServiceFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.MyConsulAndAnswerFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.MyServiceFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.OrderListFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.SeriousConsultFragment;
import com.valtatia.ylxl.enterprise.customer.net.bean.AvailableServiceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The "my service" tab (questions, bookings and their actions, unused services), the unfinished-service prompt, evaluation, follows and orders. */
@RunWith(RobolectricTestRunner.class)
public class ConsultServiceTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with a logged-in user and the seeded
        // bookings.
        bootLoggedIn();
    }

    /**
     * Starts MainActivity on tab index 2 with the given sub-page key and returns the instance that
     * was started. With "two" the inner pager shows page 1, the bookings; the unused-services test
     * passes "three".
     */
    private static MainActivity serviceTab(String sub) {
        MainActivity.start(RuntimeEnvironment.getApplication(), 2, sub);
        return follow(MainActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        Fragment[] found = new Fragment[1];
        assertTrue(Host.await(() -> (found[0] = find(a.getSupportFragmentManager().getFragments(), type)) != null
                && found[0].getView() != null));
        return (T) found[0];
    }

    /**
     * Depth-first over each fragment and then its child fragments, returning the first instance of
     * the type whether shown or hidden. Null entries are skipped.
     */
    private static Fragment find(java.util.List<Fragment> list, Class<?> type) {
        for (Fragment f : list) {
            if (f == null) continue;
            if (type.isInstance(f)) return f;
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Waits only for a non-empty adapter; callers then check the exact count themselves.
     */
    private static ListView loaded(Fragment f, int listId) {
        ListView lv = f.getView().findViewById(listId);
        assertTrue(Host.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        return lv;
    }

    /** The row of a booking, as the list shows it. */
    private static View booking(ListView lv, long bookId) {
        // Casts every item to SeriousConsultingBean, so it fits only the booking lists. A missing
        // id fails the test with AssertionError naming the booking.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((SeriousConsultingBean) lv.getAdapter().getItem(i)).getBookId() == bookId) {
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        throw new AssertionError("no booking " + bookId);
    }

    private static String state(long bookId) {
        return record("bookings", "id", bookId).get("state").getAsString();
    }

    private static void okIn(Dialog d) {
        clickIn(d, R.id.customer_alert_ok);
    }

    @Test
    public void serviceTabListsBookingsAndItsFiltersAsk() {
        MainActivity main = serviceTab("two");
        ViewPager pager = page(main, MyServiceFragment.class).getView().findViewById(R.id.vp_myAsk_container);
        assertTrue(Host.await(() -> pager.getCurrentItem() == 1));
        SeriousConsultFragment bookings = page(main, SeriousConsultFragment.class);
        ListView lv = loaded(bookings, R.id.mListView);
        // Seven bookings are listed, from cancelled (9005) to still cancellable (9003).
        assertEquals(7, lv.getAdapter().getCount());
        assertEquals("服务已取消", textOf(booking(lv, 9005), R.id.tv_seriousItem_productState));
        assertEquals("取消预约", textOf(booking(lv, 9003), R.id.bt_seriousItem_leftButton));
        // The cancelled filter narrows the list to booking 9005 alone.
        bookings.getView().findViewById(R.id.ctv_serious_filter_cancel).performClick();
        assertTrue(Host.await(() -> lv.getAdapter().getCount() == 1));
        assertEquals(9005, ((SeriousConsultingBean) lv.getAdapter().getItem(0)).getBookId());
        pager.setCurrentItem(0);
        MyConsulAndAnswerFragment questions = page(main, MyConsulAndAnswerFragment.class);
        // Page 0 holds the question list; its ask button starts the light question screen.
        questions.getView().findViewById(R.id.bt_goToAsk).performClick();
        started(com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionBriefActivity.class);
    }

    @Test
    public void bookingIsCancelledOnlyWhileMoreThanADayAhead() {
        SeriousConsultFragment bookings = page(serviceTab("two"), SeriousConsultFragment.class);
        ListView lv = loaded(bookings, R.id.mListView);
        booking(lv, 9003).findViewById(R.id.bt_seriousItem_leftButton).performClick();
        // Cancelling needs the confirmation dialog's OK before the request goes out.
        okIn(latestDialog());
        assertTrue(toast("取消预约成功"));
        assertEquals(1, num(record("bookings", "id", 9003), "cancelled"));
        assertEquals("服务已取消", textOf(booking(lv, 9003), R.id.tv_seriousItem_productState));
        // within a day of its start a booking keeps no cancel button
        JsonObject soon = record("bookings", "id", 9003);
        // Resets 9003 to an uncancelled booking that starts one hour (3,600,000 ms) from now,
        // which is within a day of its start.
        synchronized (store()) {
            soon.addProperty("cancelled", 0);
            soon.addProperty("state", "booked");
            soon.addProperty("consultDate", System.currentTimeMillis() + 3600_000L);
        }
        bookings.onHeaderRefresh(null);
        // After the reload, the row's bottom bar with its action buttons is gone.
        assertTrue(Host.await(() -> booking(lv, 9003).findViewById(R.id.ll_seriousItem_bottom).getVisibility() == View.GONE));
    }

    @Test
    public void startedBookingsOpenTheChatAndCallTheCounsellor() {
        SeriousConsultFragment bookings = page(serviceTab("two"), SeriousConsultFragment.class);
        ListView lv = loaded(bookings, R.id.mListView);
        Button chat = booking(lv, 9002).findViewById(R.id.bt_seriousItem_leftButton);
        assertEquals("马上咨询", chat.getText().toString());
        chat.performClick();
        started(ChatActivity.class);
        // The chat start stores question 59002 on booking 9002, which is 50000 above the booking
        // id, as with 9008 and 59008 in the other test class.
        assertEquals(59002, num(record("bookings", "id", 9002), "questionId"));

        Button call = booking(lv, 9006).findViewById(R.id.bt_seriousItem_leftButton);
        assertEquals("联系咨询师", call.getText().toString());
        call.performClick();
        okIn(latestDialog());
        // The dial intent is taken right after OK. The call count is then polled, because it is
        // written to the store asynchronously.
        Intent dial = Host.nextStarted();
        assertTrue(Host.await(() -> num(record("bookings", "id", 9006), "userCalls") == 1));
        assertNotNull(dial);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000202", dial.getDataString());
    }

    @Test
    public void finishedBookingIsEvaluatedOnceEveryScoreIsGiven() {
        SeriousConsultFragment bookings = page(serviceTab("two"), SeriousConsultFragment.class);
        ListView lv = loaded(bookings, R.id.mListView);
        Button evaluate = booking(lv, 9004).findViewById(R.id.bt_seriousItem_leftButton);
        assertEquals("评价", evaluate.getText().toString());
        evaluate.performClick();
        EvaluateActivity form = follow(EvaluateActivity.class);
        // Choosing only one of the score groups and submitting gives the incomplete-form toast.
        form.findViewById(R.id.rb_evaluate_good).performClick();
        form.findViewById(R.id.title_tv_right).performClick();
        assertTrue(toast("请将评价信息填写完整"));
        form.findViewById(R.id.rb_evaluate_helpfulVery).performClick();
        ((ViewGroup) form.findViewById(R.id.myRatingBar_evaluate)).getChildAt(3).performClick();
        ((EditText) form.findViewById(R.id.et_evaluate_evaluate)).setText("很有帮助");
        int before = size("consultEvaluations");
        form.findViewById(R.id.title_tv_right).performClick();
        assertTrue(toast("评价成功"));
        assertEquals(1, num(record("bookings", "id", 9004), "evaluate"));
        assertEquals(before + 1, size("consultEvaluations"));
        JsonObject v = record("consultEvaluations", "content", "很有帮助");
        assertEquals(4, num(v, "overall"));
        // The stored evaluation records the user's mobile number masked, with its middle four
        // digits hidden.
        assertEquals("138****0001", v.get("userMobile").getAsString());
    }

    @Test
    public void unfinishedPromptLeadsToConfirmingTheService() {
        MainActivity main = main();
        // On launch, MainActivity shows the prompt for one service that awaits confirmation; the
        // test polls until that dialog exists.
        assertTrue(Host.await(() -> Host.dialog("有1个需要您确认完成的服务，请您马上查看。") != null));
        Dialog prompt = Host.dialog("有1个需要您确认完成的服务，请您马上查看。");
        clickIn(prompt, R.id.bt_dialogNotifyUnfinished_ok);
        UnfinishedBookActivity unfinished = follow(UnfinishedBookActivity.class);
        SeriousConsultFragment list = page(unfinished, SeriousConsultFragment.class);
        ListView lv = loaded(list, R.id.mListView);
        // The unfinished-service screen lists only booking 9001.
        assertEquals(1, lv.getAdapter().getCount());
        Button done = booking(lv, 9001).findViewById(R.id.bt_seriousItem_leftButton);
        assertEquals("服务完成", done.getText().toString());
        done.performClick();
        okIn(latestDialog());
        assertTrue(toast("提交成功"));
        assertEquals("finished", state(9001));
    }

    @Test
    public void unusedServiceIsRebookedWithoutPayment() {
        AvailableServiceFragment unused = page(serviceTab("three"), AvailableServiceFragment.class);
        ListView lv = loaded(unused, R.id.mListView);
        int row = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((AvailableServiceBean) lv.getAdapter().getItem(i)).bookId == 9007) row = i;
        }
        assertTrue(row >= 0);
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.bt_availableServiceItem_button).performClick();
        CreateReservationActivity form = follow(CreateReservationActivity.class);
        click(form, R.id.tv_createReservation_symptom);
        QuestionTypeSelectedActivity types = follow(QuestionTypeSelectedActivity.class);
        click(types, R.id.qti_questionType_zc);
        // The chosen symptom type returns to the form under request code 917.
        returnResult(form, 917, types);
        click(form, R.id.tv_createReservation_time);
        PaiQiActivity paiqi = follow(PaiQiActivity.class);
        ListView days = paiqi.findViewById(R.id.mSubListView);
        assertTrue(Host.await(() -> days.getAdapter().getCount() > 0));
        // Picks the second entry, at position 1, of the schedule list.
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        paiqi.findViewById(R.id.title_tv_right).performClick();
        returnResult(form, 0x1d0, paiqi);
        form.findViewById(R.id.title_tv_right).performClick();
        // Submitting reaches the success screen with no payment step. The booking is booked again,
        // with the schedule id of the chosen entry.
        follow(PayForSuccessActivity.class);
        assertEquals("booked", state(9007));
        assertEquals(2010101, num(record("bookings", "id", 9007), "scheduleId"));
    }

    @Test
    public void followedCounsellorsAndPaidOrdersAreListedFromThePersonalCentre() {
        MainActivity main = main();
        click(main, R.id.rb_main_personal);
        assertTrue(Host.await(() -> main.findViewById(R.id.personalcenter_item_myAttention) != null));
        click(main, R.id.personalcenter_item_myAttention);
        MyAttentionActivity follows = follow(MyAttentionActivity.class);
        assertTrue(shows(follows, "刘洋"));

        click(main, R.id.personalcenter_item_myorder);
        MyOrderActivity orders = follow(MyOrderActivity.class);
        OrderListFragment light = page(orders, OrderListFragment.class);
        ListView lv = loaded(light, R.id.mListView);
        assertEquals(1, lv.getAdapter().getCount());
        ((ViewPager) orders.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // The second page's fragment is not found by index. Every OrderListFragment whose view
        // exists is searched until one lists a face-to-face consult.
        assertTrue(Host.await(() -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof OrderListFragment) || f.getView() == null) continue;
                ListView list = f.getView().findViewById(R.id.mListView);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if ("面对面咨询".equals(((com.valtatia.ylxl.enterprise.customer.entity.MyOrderBean) list.getAdapter().getItem(i)).getConsultType())) return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void paidOrdersStillListAfterTheScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<MyOrderActivity> orders =
                org.robolectric.Robolectric.buildActivity(MyOrderActivity.class).setup();
        // After recreation the first order page must still load its single order.
        orders.recreate();
        assertEquals(1, loaded(page(orders.get(), OrderListFragment.class), R.id.mListView).getAdapter().getCount());
    }
}
