/*
 * Walks the counsellor-booking flow under Robolectric, with each test starting logged in through
 * ConsultSupport's bootLoggedIn. Helper methods chain the screens the way a user moves through
 * them: hub to work question type to counsellor list, a counsellor picked by name, a product's
 * book button, and a schedule slot whose result goes back to the booking form. Checks read screen
 * text, toasts and the backend records that ConsultSupport's record and num return, chiefly
 * booking 9008 and its order.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.CreateReservationActivity;
import com.valtatia.ylxl.enterprise.customer.dialog.arrea.CityPickerDialog;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorDetailActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorListByQuestionTypeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorPersonalInfoDetailActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EnterpriseDoctorListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PaiQiActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PayForProductActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PayForSuccessActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuestionTypeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuestionTypeSelectedActivity;
import com.valtatia.ylxl.enterprise.customer.activity.UserEvaluationActivity;
import com.valtatia.ylxl.enterprise.customer.activity.XinliConsulatsActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Finding a counsellor, the counsellor's page (follow, reviews, profile), booking a time and paying (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class ConsultBookingTest {

    @Before
    public void setUp() {
        bootLoggedIn();
    }

    private DoctorListByQuestionTypeActivity workCounsellors() {
        // The hub shows the serious-consult entry only once its data has loaded, so the entry's
        // visibility is awaited before the click.
        XinliConsulatsActivity hub = Robolectric.buildActivity(XinliConsulatsActivity.class).setup().get();
        assertTrue(Host.await(() -> hub.findViewById(R.id.rl_serious).getVisibility() == View.VISIBLE));
        click(hub, R.id.rl_serious);
        QuestionTypeActivity types = follow(QuestionTypeActivity.class);
        click(types, R.id.qti_questionType_zc); // 职场, type 14
        DoctorListByQuestionTypeActivity list = follow(DoctorListByQuestionTypeActivity.class);
        ListView lv = list.findViewById(R.id.listview);
        // The list fills asynchronously, so at least one row must be present before a counsellor
        // is picked by name.
        assertTrue(Host.await(() -> lv.getAdapter().getCount() > 0));
        return list;
    }

    private DoctorDetailActivity counsellor(String name) {
        DoctorListByQuestionTypeActivity list = workCounsellors();
        clickRow(list.findViewById(R.id.listview), name);
        DoctorDetailActivity detail = follow(DoctorDetailActivity.class);
        assertTrue(shows(detail, name));
        return detail;
    }

    /** Taps the pay/book button of the product page whose title is the product name. */
    private static void bookProduct(DoctorDetailActivity detail, String productName) {
        // Products are pages of a ViewPager, and their titles sit at the same index in a separate
        // title layout, so the title at index i names page i.
        ViewPager pager = detail.findViewById(R.id.vp_doctorDetail_productContent);
        assertTrue(Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        ViewGroup titles = detail.findViewById(R.id.fl_doctorDetail_productTitle);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each page view is taken from instantiateItem, so pages the pager has not shown yet
            // can still be searched.
            View page = (View) pager.getAdapter().instantiateItem(pager, i);
            if (productName.equals(((TextView) titles.getChildAt(i)).getText().toString())) {
                page.findViewById(R.id.bt_itemProduct_pay).performClick();
                return;
            }
        }
        // Reached only when no title matched; it fails the test and names the missing product.
        throw new AssertionError("no product " + productName);
    }

    private static void pickFirstFreeSlot(CreateReservationActivity form) {
        click(form, R.id.tv_createReservation_time);
        PaiQiActivity paiqi = follow(PaiQiActivity.class);
        ListView days = paiqi.findViewById(R.id.mSubListView);
        assertTrue(Host.await(() -> days.getAdapter().getCount() > 0));
        // submitting before a slot is picked is refused
        paiqi.findViewById(R.id.title_tv_right).performClick();
        assertTrue(toast("请选择排期时间"));
        // The first day row is clicked with a view built from the adapter. Submitting is then
        // accepted and finishes the schedule screen.
        days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
        paiqi.findViewById(R.id.title_tv_right).performClick();
        assertTrue(paiqi.isFinishing());
        // The schedule screen's result is handed back to the form under request code 0x1d0.
        returnResult(form, 0x1d0, paiqi);
    }

    @Test
    public void counsellorsOfATypeAreListedAndFilteredByTheCityPicker() {
        main(); // the start-up data brings the question types the category filter lists (stored with its keepTime)
        // A positive keepTime shows that the start-up data has been stored, before the list is
        // opened.
        assertTrue(Host.await(() -> AppPreferences.getInstance().getKeepTime() > 0));
        DoctorListByQuestionTypeActivity list = workCounsellors();
        ListView lv = list.findViewById(R.id.listview);
        assertEquals(2, lv.getAdapter().getCount()); // 陈静 and 王敏 take 职场 questions
        list.findViewById(R.id.title_ib_right).performClick();
        EnterpriseDoctorListActivity all = follow(EnterpriseDoctorListActivity.class);
        ListView allList = all.findViewById(R.id.listview);
        assertTrue(Host.await(() -> allList.getAdapter().getCount() == 3));
        click(all, R.id.finddoc_search_type);
        // The category list has no id, so it is reached through the private fields filterPopup and
        // then listView.
        clickRow((ListView) field(field(all, "filterPopup"), "listView"), "个人生活");
        assertTrue(Host.await(() -> allList.getAdapter().getCount() == 1)); // only 刘洋 takes 个人生活 questions
        assertTrue(text(all).contains("刘洋"));
        click(all, R.id.finddoc_search_type);
        clickRow((ListView) field(field(all, "filterPopup"), "listView"), "全部类别");
        assertTrue(Host.await(() -> allList.getAdapter().getCount() == 3));
        click(all, R.id.finddoc_advanced_filter);
        PopupWindow popup = (PopupWindow) field(field(all, "filterPopup"), "filterPopup");
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        content.findViewById(R.id.rb_filter_male).performClick();
        content.findViewById(R.id.rb_filter_phoneConsult).performClick();
        content.findViewById(R.id.rb_filter_arrea_select).performClick();
        // The area button opens a CityPickerDialog. NumberPicker.setValue does not notify
        // listeners, so onValueChange is called by hand to select index 1, which the label then
        // shows as Shanghai.
        CityPickerDialog picker = (CityPickerDialog) latestDialog();
        assertTrue(picker.isShowing());
        NumberPicker province = picker.findViewById(R.id.citydialog_picker_province);
        province.setValue(1);
        picker.onValueChange(province, 0, 1);
        picker.findViewById(R.id.citydialog_btn_ok).performClick();
        assertEquals("上海", ((TextView) content.findViewById(R.id.rb_filter_arrea_select)).getText().toString());
        // Male, phone consult and the Shanghai area together leave one counsellor in the list.
        content.findViewById(R.id.bt_filter_confirm).performClick();
        assertTrue(Host.await(() -> allList.getAdapter().getCount() == 1));
        assertTrue(text(all).contains("刘洋"));
        click(all, R.id.finddoc_advanced_filter); // a cleared area left unconfirmed: the confirmed one comes back
        content.findViewById(R.id.rb_filter_arrea_default).performClick();
        popup.dismiss();
        click(all, R.id.finddoc_advanced_filter);
        // After reopening, the confirmed area is selected again even though the default was
        // clicked before the popup was dismissed.
        assertTrue(((RadioButton) content.findViewById(R.id.rb_filter_arrea_select)).isChecked());
        assertEquals("上海", ((TextView) content.findViewById(R.id.rb_filter_arrea_select)).getText().toString());
        assertFalse(latestDialog().isShowing()); // and no picker opens
    }

    @Test
    public void counsellorPageFollowsShowsReviewsAndTheProfile() {
        DoctorDetailActivity detail = counsellor("陈静");
        assertTrue(text(detail).contains("职场压力"));
        // Following adds a fellows record for consultant 201 on the backend, and a second tap
        // removes it.
        click(detail, R.id.guanzhu);
        assertTrue(toast("关注成功"));
        JsonObject f = record("fellows", "consultId", 201);
        assertNotNull(f);
        click(detail, R.id.guanzhu);
        assertTrue(toast("取消关注"));
        assertTrue(record("fellows", "consultId", 201) == null);

        click(detail, R.id.rl_doctorDetailEvaluation);
        UserEvaluationActivity reviews = follow(UserEvaluationActivity.class);
        assertTrue(shows(reviews, "耐心倾听，建议实用。"));

        // The avatar opens the profile page, whose text includes experience and gender.
        click(detail, R.id.iv_icon);
        DoctorPersonalInfoDetailActivity profile = follow(DoctorPersonalInfoDetailActivity.class);
        assertTrue(text(profile).contains("从业十年"));
        assertTrue(text(profile).contains("女"));
    }

    @Test
    public void enterprisePaidTextConsultIsBookedWithoutPayment() {
        DoctorDetailActivity detail = counsellor("陈静");
        // Submitting this product leads straight to PayForSuccessActivity. The booking is checked
        // for state booked, typeId 14 from the work category, and an order with enPay 1.
        bookProduct(detail, "图文咨询");
        CreateReservationActivity form = follow(CreateReservationActivity.class);
        ((EditText) form.findViewById(R.id.et_createReservation_brief)).setText("最近工作压力很大");
        // a booking without a time is refused
        form.findViewById(R.id.title_tv_right).performClick();
        assertTrue(toast("请选择预约时间"));
        pickFirstFreeSlot(form);
        form.findViewById(R.id.title_tv_right).performClick();
        PayForSuccessActivity done = follow(PayForSuccessActivity.class);
        JsonObject b = record("bookings", "id", 9008);
        assertEquals("booked", b.get("state").getAsString());
        assertEquals(14, num(b, "typeId"));
        assertEquals(1, num(record("consultOrders", "bookId", 9008), "enPay"));
        // The view-service button on the success page returns to MainActivity.
        click(done, R.id.bt_chakan_fuwu);
        follow(MainActivity.class);
    }

    @Test
    public void bookingFormMadeAgainClosesInsteadOfFailing() {
        bookProduct(counsellor("陈静"), "图文咨询");
        // The form is rebuilt from the intent the product button started, read back through
        // ConsultSupport.started.
        org.robolectric.android.controller.ActivityController<CreateReservationActivity> form =
                Robolectric.buildActivity(CreateReservationActivity.class, started(CreateReservationActivity.class)).setup();
        form.recreate(); // as a rotation does
        assertTrue(form.get().isFinishing());
    }

    @Test
    public void selfPaidPhoneConsultIsBookedAndItsPaymentStaysUnpaid() {
        DoctorDetailActivity detail = counsellor("陈静");
        bookProduct(detail, "电话咨询");
        CreateReservationActivity form = follow(CreateReservationActivity.class);
        pickFirstFreeSlot(form);
        form.findViewById(R.id.title_tv_right).performClick();
        PayForProductActivity pay = follow(PayForProductActivity.class);
        JsonObject b = record("bookings", "id", 9008);
        assertEquals("unpaid", b.get("state").getAsString());
        // The order id is read from the booking so the order can be looked up after the pay
        // attempt.
        long orderId = num(b, "orderId");
        click(pay, R.id.bt_payForProduct_pay);
        // With the payment app not installed, the pay button only toasts, so the order keeps paid
        // 0 and the booking stays unpaid.
        assertTrue(toast("您尚未安装微信，或者安装的微信的版本过低"));
        assertEquals(0, num(record("consultOrders", "id", orderId), "paid"));
        assertEquals("unpaid", record("bookings", "id", 9008).get("state").getAsString());
    }

    @Test
    public void typeIsPickedWhenTheCounsellorPageCameWithoutOne() {
        // Starting the detail page from the hub with only counsellor id 202 gives it no question
        // type, so the form must ask for one later.
        DoctorDetailActivity.start(Robolectric.buildActivity(XinliConsulatsActivity.class).setup().get(), 202);
        DoctorDetailActivity detail = follow(DoctorDetailActivity.class);
        assertTrue(shows(detail, "刘洋"));
        bookProduct(detail, "电话咨询");
        CreateReservationActivity form = follow(CreateReservationActivity.class);
        pickFirstFreeSlot(form);
        form.findViewById(R.id.title_tv_right).performClick();
        assertTrue(toast("请选择您的问题类型"));
        click(form, R.id.tv_createReservation_symptom);
        QuestionTypeSelectedActivity types = follow(QuestionTypeSelectedActivity.class);
        click(types, R.id.qti_questionType_qsn);
        // The chosen type comes back to the form under request code 917 and is stored on the
        // booking as typeId 29.
        returnResult(form, 917, types);
        ((EditText) form.findViewById(R.id.et_createReservation_phone)).setText("1380000");
        // A seven-digit phone number is refused with a format toast; only the full eleven-digit
        // number lets the booking go through.
        form.findViewById(R.id.title_tv_right).performClick();
        assertTrue(toast("手机号格式有误"));
        ((EditText) form.findViewById(R.id.et_createReservation_phone)).setText("13800000001");
        form.findViewById(R.id.title_tv_right).performClick();
        follow(PayForSuccessActivity.class); // 刘洋's phone consult is paid by the enterprise
        assertEquals(29, num(record("bookings", "id", 9008), "typeId"));
    }
}
