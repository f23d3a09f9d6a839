/*
 * Opens the older consult screens directly with Robolectric, builds their intent extras from store
 * records turned into app entities, and follows the activities each screen starts. The two pick
 * helpers act on the child page a form opened, then hand that page's result back to the form with
 * returnResult, so the form carries on as if the user had returned. Bookings, orders, questions
 * and coupon results written by the screens are read back to check each step. No WeChat package is
 * registered here, so each payment attempt ends with the not-installed toast and the order stays
 * unpaid.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.AskActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ChatActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ChooseSympotmActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ConsultActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ConsultAnswerActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorDetailActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EntripriseConluantActivity;
import com.valtatia.ylxl.enterprise.customer.activity.IllnessDoctorActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionBriefActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyCouponActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PaiQiActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PayForProductActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PayForSuccessActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ReservationActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SelectCouponActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SelectReservationDateActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ServiceDetailActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SkipPayForActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TuWenYuYueActivity;
import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoEntity;
import com.valtatia.ylxl.enterprise.customer.entity.ProductEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import glong.util.JsonUtils;

import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.click;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.field;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.clickRow;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.follow;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.num;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.record;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.returnResult;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.row;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.shows;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.size;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.started;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.text;
import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older consult screens along the chains they form: a product page to the text and phone booking forms,
 * the product page before paying, the question form, the older consult menus and counsellor lists, the
 * schedule and the coupons. Every payment ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultOlderChainsTest {

    @Before
    public void setUp() {
        // Every test starts from a fresh logged-in boot.
        ConsultSupport.bootLoggedIn();
    }

    /**
     * Finds the product record by its consultProductId and converts it through JSON into the
     * ProductEntity that the screens take as an extra.
     */
    private static ProductEntity product(int consultProductId) {
        return JsonUtils.fromJson(record("consultProducts", "consultProductId", consultProductId).toString(), ProductEntity.class);
    }

    /**
     * Converts the counsellor record into a DoctorInfoEntity in the same way, for the product
     * page's consult extra.
     */
    private static DoctorInfoEntity counsellor(int id) {
        return JsonUtils.fromJson(record("counsellors", "id", id).toString(), DoctorInfoEntity.class);
    }

    /**
     * setClass rewrites the intent's target, so callers pass only the extras. setup() runs the
     * activity through to resumed before it is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The product page as the counsellor's page of that version opened it. */
    private static ServiceDetailActivity serviceDetail(int consultProductId, int isenpay, int isChange) {
        // Counsellor 201 is always used; only the product and the two flags vary. The tests pass
        // (301, 1, 1) and (304, 1, 0), where the page shows 免费, and (302, 1, 1), where it shows
        // 购买.
        return open(ServiceDetailActivity.class, new Intent().putExtra("product", product(consultProductId))
                .putExtra("consult", counsellor(201)).putExtra("doctorName", "陈静")
                .putExtra("isenpay", isenpay).putExtra("isChange", isChange));
    }

    /** Picks the first free slot of the schedule page the form opened and hands it back. */
    private static void pickSlot(Activity form, int requestCode) {
        // Waits for the day list to load, then clicks row 0 with a view built from the adapter.
        // The title button confirms the choice. The result then goes back under the request code
        // the form used: 1 for the text form, 0 for the phone form.
        PaiQiActivity paiqi = follow(PaiQiActivity.class);
        ListView days = paiqi.findViewById(R.id.mSubListView);
        assertTrue(Host.await(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0));
        days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
        paiqi.findViewById(R.id.title_tv_right).performClick();
        returnResult(form, requestCode, paiqi);
    }

    /** Picks the symptom on the symptom page the form opened and hands it back. */
    private static void pickSymptom(Activity form, String name) {
        // Waits for exactly three symptoms, clicks the named row and confirms. The page must be
        // finishing before its result is handed back under request code 0.
        ChooseSympotmActivity choose = follow(ChooseSympotmActivity.class);
        ListView list = choose.findViewById(R.id.lv_listview);
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        clickRow(list, name);
        click(choose, R.id.title_tv_right);
        assertTrue(choose.isFinishing());
        returnResult(form, 0, choose);
    }

    @Test
    public void textConsultOfTheProductPageIsBookedForTheEnterprise() {
        ServiceDetailActivity detail = serviceDetail(301, 1, 1);
        assertTrue(text(detail).contains("免费"));
        click(detail, R.id.bt_serviceDetail_buy);
        TuWenYuYueActivity form = follow(TuWenYuYueActivity.class);
        // the stored sex and birth date are filled in; a booking without a symptom is refused
        click(form, R.id.bt_commit_yuyue_order);
        assertTrue(toast("请选择您的心理症状"));
        click(form, R.id.tv_choosesymptom);
        pickSymptom(form, "焦虑紧张");
        assertTrue(text(form).contains("焦虑紧张"));
        click(form, R.id.btn_choosedate);
        pickSlot(form, 1);
        int before = size("bookings");
        click(form, R.id.bt_commit_yuyue_order);
        follow(PayForSuccessActivity.class);
        JsonObject b = record("bookings", "id", 9008);
        assertEquals(before + 1, size("bookings"));
        assertEquals("booked", b.get("state").getAsString());
        assertEquals(301, num(b, "consultProductId"));
        assertEquals(1, num(b, "sex")); // the profile's 女, as the form shows it
        // The order tied to booking 9008 carries enPay 1, matching the 免费 shown on the product
        // page.
        assertEquals(1, num(record("consultOrders", "bookId", 9008), "enPay"));
    }

    @Test
    public void phoneConsultOfTheProductPageIsReservedAndItsPaymentStaysUnpaid() {
        // no enterprise chance left and the user may change to paying: the user pays
        ServiceDetailActivity detail = serviceDetail(302, 1, 1);
        assertTrue(text(detail).contains("购买"));
        click(detail, R.id.bt_serviceDetail_buy);
        ReservationActivity form = follow(ReservationActivity.class);
        assertTrue(text(form).contains("13800000001"));
        // The form checks the description before the date. That is why the two refusals appear in
        // this order.
        click(form, R.id.bt_reservation_commit);
        assertTrue(toast("描述不能为空！"));
        ((EditText) form.findViewById(R.id.et_reservation_describe)).setText("最近总是失眠");
        click(form, R.id.bt_reservation_commit);
        assertTrue(toast("日期不能为空"));
        click(form, R.id.btn_choosedate);
        pickSlot(form, 0);
        click(form, R.id.bt_reservation_commit);
        PayForProductActivity pay = follow(PayForProductActivity.class);
        JsonObject b = record("bookings", "id", 9008);
        assertEquals("unpaid", b.get("state").getAsString());
        // Only the start of the brief is checked, because the stored brief may hold more than the
        // typed text.
        assertTrue(b.get("brief").getAsString().startsWith("最近总是失眠"));
        click(pay, R.id.bt_payForProduct_pay);
        assertTrue(toast("您尚未安装微信，或者安装的微信的版本过低"));
        // The order is found through the orderId stored on the booking, and it is still unpaid.
        assertEquals(0, num(record("consultOrders", "id", num(b, "orderId")), "paid"));
    }

    /** The product page before paying, for counsellor 王敏's text consult with a trial, as a counsellor's page opens it. */
    private static SkipPayForActivity productPageBeforePaying() {
        // Marks product 306 as having a trial and reads counsellor 203 as a ConsultEntity. A plain
        // resumed Activity serves only as the context that launch starts from.
        ProductEntity product = product(306);
        product.setIsTryout(1);
        ConsultEntity consult = JsonUtils.fromJson(record("counsellors", "id", 203).toString(), ConsultEntity.class);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SkipPayForActivity.launch(caller, product, consult, "doctor");
        SkipPayForActivity skip = follow(SkipPayForActivity.class);
        assertTrue(text(skip).contains("图文咨询"));
        return skip;
    }

    @Test
    public void productPageBeforePayingKeepsItsProductWhenTurned() {
        // Unlike the helper, this does not set the trial flag; the test only checks that the
        // product still shows after recreate().
        ConsultEntity consult = JsonUtils.fromJson(record("counsellors", "id", 203).toString(), ConsultEntity.class);
        SkipPayForActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), product(306), consult, "doctor");
        ActivityController<SkipPayForActivity> page = Robolectric.buildActivity(SkipPayForActivity.class, started(SkipPayForActivity.class)).setup();
        page.recreate();
        assertTrue(text(page.get()).contains("图文咨询"));
    }

    @Test
    public void enterprisePaidPhoneReservationLeadsFromTheSuccessPageToTheServiceTab() {
        ServiceDetailActivity detail = serviceDetail(304, 1, 0); // a chance left: the enterprise pays
        assertTrue(text(detail).contains("免费"));
        click(detail, R.id.bt_serviceDetail_buy);
        ReservationActivity form = follow(ReservationActivity.class);
        ((EditText) form.findViewById(R.id.et_reservation_describe)).setText("情绪低落");
        click(form, R.id.btn_choosedate);
        pickSlot(form, 0);
        click(form, R.id.bt_reservation_commit);
        PayForSuccessActivity success = follow(PayForSuccessActivity.class);
        click(success, R.id.bt_chakan_fuwu);
        // The success page leads to the main page's services tab, selected by tab 2 and subTab
        // "two".
        Intent services = started(MainActivity.class);
        assertEquals(2, services.getIntExtra("tab", -1));
        assertEquals("two", services.getStringExtra("subTab"));
    }

    @Test
    public void trialOfTheProductPageSendsOneFreeQuestionToTheChatThenBuyingGoesToPayment() {
        SkipPayForActivity first = productPageBeforePaying(); // looking at the page uses no trial
        // The page's private tryoutId is read through field() and becomes positive once the trial
        // loads.
        assertTrue(Host.await(() -> (long) field(first, "tryoutId") > 0));
        SkipPayForActivity skip = productPageBeforePaying();
        // A second page gets the same tryoutId, which shows that merely opening the page used no
        // trial.
        assertTrue(Host.await(() -> (long) field(skip, "tryoutId") == (long) field(first, "tryoutId")));
        click(skip, R.id.bt_activityProductInfo_trytry);
        ConsultAnswerActivity form = follow(ConsultAnswerActivity.class);
        // Choosing the trial finishes the product page as it opens the question form.
        assertTrue(skip.isFinishing());
        click(form, R.id.title_tv_right);
        assertTrue(toast("请选择您的心理症状"));
        click(form, R.id.iv_symptomchoose);
        pickSymptom(form, "失眠多梦");
        int before = size("lightQuestions");
        click(form, R.id.title_tv_right);
        follow(ChatActivity.class);
        assertEquals(before + 1, size("lightQuestions"));
        assertEquals("失眠多梦", record("lightQuestions", "userId", 1001).get("brief").getAsString());
        // The trial is used: the page refuses another and sends the buy to payment.
        SkipPayForActivity again = productPageBeforePaying();
        // Once the trial is used, the page's tryoutId becomes -1. That is why the trial button is
        // refused and the buy button goes to payment.
        assertTrue(Host.await(() -> (long) field(again, "tryoutId") == -1));
        click(again, R.id.bt_activityProductInfo_trytry);
        assertTrue(toast(again.getString(R.string.cannot_try)));
        click(again, R.id.bt_activityProductInfo_tryBuy);
        PayForProductActivity pay = follow(PayForProductActivity.class);
        assertTrue(shows(pay, "王敏"));
    }

    @Test
    public void consultMenuOpensTheLightConsultAndTheSpecialistList() {
        // The consult menu is built on its own, with no intent extras.
        ConsultActivity menu = Robolectric.buildActivity(ConsultActivity.class).setup().get();
        click(menu, R.id.Rl_fragmentHelp_zixun);
        // The menu's light consult opens the brief page with isFree 0.
        assertEquals(0, started(LightweightQuestionBriefActivity.class).getIntExtra("isFree", -1));
        click(menu, R.id.ll_fragmentHelp_zhuajiayuyue);
        DoctorActivity list = follow(DoctorActivity.class);
        assertTrue(text(list).contains("专家预约"));
        ListView lv = list.findViewById(R.id.listView_doctor);
        // the banner row and the enterprise's one specialist
        assertTrue(Host.await(() -> lv.getAdapter().getCount() == 2));
        row(lv, "刘洋").performClick();
        DoctorDetailActivity detail = follow(DoctorDetailActivity.class);
        assertTrue(shows(detail, "刘洋"));
    }

    @Test
    public void symptomDoctorListOpensTheCounsellorList() {
        // as the older find page's search opens it
        IllnessDoctorActivity list = open(IllnessDoctorActivity.class, new Intent().putExtra("content", "失眠"));
        assertTrue(text(list).contains("失眠"));
        ListView lv = list.findViewById(R.id.xlistView_illnessdoctor);
        // the enterprise's three counsellors and the footer row
        assertTrue(Host.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4));
        row(lv, "王敏").performClick();
        Intent next = started(DoctorActivity.class);
        // The list passes the chosen counsellor's id 203 on as docId.
        assertEquals(203, next.getIntExtra("docId", -1));
        // Host.launch runs the intent the list started, so the counsellor page opens exactly as
        // the list asked.
        DoctorActivity doctors = Host.launch(next);
        assertTrue(shows(doctors, "找咨询师"));
        ListView all = doctors.findViewById(R.id.listView_doctor);
        // the banner row and the enterprise's two counsellors (刘洋 is a specialist)
        assertTrue(Host.await(() -> all.getAdapter().getCount() == 3));
        row(all, "陈静");
    }

    @Test
    public void askPageOpensTheLightConsultAndTheOpenQuestion() {
        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        assertTrue(text(ask).contains("咨询"));
        click(ask, R.id.ll_entripse);
        started(LightweightQuestionBriefActivity.class);
        click(ask, R.id.ll_consultion);
        started(EntripriseConluantActivity.class);
        // The title's back button finishes the page.
        click(ask, R.id.title_ib_left);
        assertTrue(ask.isFinishing());
    }

    @Test
    public void reservationDatesShowTheTimesOfTheChosenDay() {
        // The dates are loaded for counsellor 202 and product type 7.
        SelectReservationDateActivity dates = open(SelectReservationDateActivity.class,
                new Intent().putExtra("consultId", 202).putExtra("productType", 7));
        RecyclerView dateList = dates.findViewById(R.id.rv_selectReservationDate_date);
        RecyclerView timeList = dates.findViewById(R.id.rv_selectReservationDate_time);
        // 刘洋 works two days, two times a day; the first day's times load at once
        assertTrue(Host.await(() -> dateList.getAdapter().getItemCount() == 2 && timeList.getAdapter().getItemCount() == 2));
        // A RecyclerView creates its child views only when laid out, so measuring and laying out
        // the list is needed before getChildAt returns a row.
        timeList.measure(0, 0);
        timeList.layout(0, 0, 400, 800);
        assertEquals("10:00", String.valueOf(((TextView) timeList.getChildAt(0)).getText()));
        dateList.measure(0, 0);
        dateList.layout(0, 0, 400, 800);
        dateList.getChildAt(1).performClick();
        // Choosing another day empties the time list at once. The test then waits for that day's
        // two times to load.
        assertEquals(0, timeList.getAdapter().getItemCount());
        assertTrue(Host.await(() -> timeList.getAdapter().getItemCount() == 2));
    }

    @Test
    public void myCouponsListTheUnusedCoupons() {
        // Only the two unused coupons are listed.
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ListView list = coupons.findViewById(R.id.lv_my_coupon);
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertTrue(shows(coupons, "面询优惠券"));
    }

    @Test
    public void couponPickerReturnsAUsableCouponOfTheProduct() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectCouponActivity pick = Robolectric.buildActivity(SelectCouponActivity.class,
                SelectCouponActivity.newIntent(caller, 305)).setup().get();
        assertTrue(Host.await(() -> text(pick).contains("面询优惠券")));
        // The right tab shows the other coupon; the left tab then returns to the usable list.
        click(pick, R.id.bt_activitySelectCoupon_right);
        assertTrue(shows(pick, "图文咨询体验券"));
        click(pick, R.id.bt_activitySelectCoupon_left);
        // The first fragment's root view is the usable coupon list.
        ListView usable = (ListView) pick.getSupportFragmentManager().getFragments().get(0).getView();
        clickRow(usable, "面询优惠券");
        assertTrue(pick.isFinishing());
        // Picking a coupon finishes the picker with RESULT_OK, and the result carries the coupon's
        // detailid and amount.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pick).getResultCode());
        assertEquals(502, Shadows.shadowOf(pick).getResultIntent().getIntExtra("detailid", -1));
        assertEquals(5000, Shadows.shadowOf(pick).getResultIntent().getIntExtra("amount", -1));
    }
}
