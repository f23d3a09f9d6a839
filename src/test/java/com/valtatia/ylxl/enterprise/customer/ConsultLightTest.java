/*
 * Boots a logged-in user, then drives the app with Robolectric from the main page's consult entry
 * into the consult hub and on through the light-consult, payment and EAP booking screens. The
 * helpers chain together: hub() opens the hub from the main page, and brief() opens the
 * light-consult page from that hub. Some tests first seed records into the shared store() while
 * holding its lock. After the screens run, each test reads store records back to check what the
 * screens wrote. Payment tests register a WeChat package with Robolectric's package manager and
 * replay pay responses through WXPayEntryActivity.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.valtatia.ylxl.enterprise.customer.activity.ChatActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EAPBookActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EAPBookResultActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionAskActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionBriefActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PayForProductActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PayForSuccessActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuestionTypeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.XinliConsulatsActivity;
import com.valtatia.ylxl.enterprise.customer.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static com.valtatia.ylxl.enterprise.customer.ConsultSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The consult hub, the light consult (free, bought, asked), paying for it (always unpaid here) and EAP booking. */
@RunWith(RobolectricTestRunner.class)
public class ConsultLightTest {

    @Before
    public void setUp() {
        // Every test starts from a fresh logged-in boot, so records seeded or written by one test
        // do not carry into the next.
        bootLoggedIn();
    }

    /**
     * Polls until the consult entry is in the main page's view tree, clicks it, and follows the
     * started intent into the hub.
     */
    private XinliConsulatsActivity hub() {
        MainActivity main = main();
        assertTrue(Host.await(() -> main.findViewById(R.id.ll_homepage_consult) != null));
        click(main, R.id.ll_homepage_consult);
        return follow(XinliConsulatsActivity.class);
    }

    /**
     * Waits for the button row to turn visible. The hidden-buttons test shows that row stays GONE
     * when no light-consult plan loads, so a visible row means the plan loaded.
     */
    private LightweightQuestionBriefActivity brief() {
        click(hub(), R.id.rl_qingliao);
        LightweightQuestionBriefActivity brief = follow(LightweightQuestionBriefActivity.class);
        assertTrue(Host.await(() -> brief.findViewById(R.id.ll_lightweightBrief_bts).getVisibility() == View.VISIBLE));
        return brief;
    }

    /**
     * Registers a package named com.tencent.mm with Robolectric's shadow package manager. Until
     * this runs, the pay button only shows the not-installed toast and no order is written.
     */
    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat answering the pay request: what its entry activity receives. */
    private static void weChatAnswers(int errCode) {
        // Writes the response into a Bundle with the SDK's toBundle and passes it as the entry
        // activity's extras. setup() then runs that activity through create and resume so it
        // handles the response.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)).setup();
    }

    @Test
    public void hubShowsTheEnterprisesServicesByItsDisplayFlags() {
        XinliConsulatsActivity hub = hub();
        // display "2,2,1,2,2": the doctor row is shown but dimmed and not clickable; one free question is left
        assertTrue(Host.await(() -> "(剩余1次)".equals(((TextView) hub.findViewById(R.id.tv_qingliao_num)).getText().toString())));
        assertTrue(text(hub).contains("预约专业咨询师，图文、电话或面对面"));
        View doctor = hub.findViewById(R.id.rl_doctor);
        assertEquals(0.4f, doctor.getAlpha(), 0.001);
        assertFalse(doctor.isClickable());
        assertEquals(View.GONE, hub.findViewById(R.id.ll_empty).getVisibility());
        // A static field is read here, so its value reflects whatever the last loaded hub set.
        assertEquals(1, XinliConsulatsActivity.enpayStatus);
        // Unlike the dimmed doctor row, the serious-consult row stays clickable and leads to the
        // question type page.
        click(hub, R.id.rl_serious);
        follow(QuestionTypeActivity.class);
    }

    @Test
    public void freeLightQuestionIsAskedAndOpensTheChat() {
        LightweightQuestionBriefActivity brief = brief();
        Button buy = brief.findViewById(R.id.bt_lightweightBrief_buy);
        assertEquals("马上咨询", buy.getText().toString());
        buy.performClick();
        LightweightQuestionAskActivity ask = follow(LightweightQuestionAskActivity.class);
        // The counter starts at 0 of a 200-character limit because the brief field is empty.
        assertEquals("0/200", ((TextView) ask.findViewById(R.id.tv_lightweightAsk_briefNum)).getText().toString());
        TextView birth = ask.findViewById(R.id.tv_lightweightAsk_birth);
        assertEquals("1990-01-01", birth.getText().toString());
        birth.setText("");
        ((EditText) ask.findViewById(R.id.et_lightweightAsk_brief)).setText("最近总是睡不好，白天没精神");
        click(ask, R.id.bt_lightweightAsk_commit);
        assertTrue(toast("请填写出生日期"));
        birth.setText("1990-01-01");
        click(ask, R.id.bt_lightweightAsk_commit);
        started(ChatActivity.class);
        JsonObject q = record("lightQuestions", "userId", 1001);
        assertEquals("最近总是睡不好，白天没精神", q.get("brief").getAsString());
        // An orderId of 0 ties the question to no order, as the free question in this flow does.
        assertEquals(0, num(q, "orderId"));
        assertTrue(ask.isFinishing());
    }

    @Test
    public void askFormKeepsItsOrderWhenTurned() {
        click(brief(), R.id.bt_lightweightBrief_buy);
        // Builds the ask page from the exact intent the brief started, so recreate() replays a
        // configuration change with that page's own extras.
        ActivityController<LightweightQuestionAskActivity> ask = Robolectric.buildActivity(LightweightQuestionAskActivity.class, started(LightweightQuestionAskActivity.class)).setup();
        ask.recreate();
        ((EditText) ask.get().findViewById(R.id.et_lightweightAsk_brief)).setText("最近总是睡不好");
        click(ask.get(), R.id.bt_lightweightAsk_commit);
        started(ChatActivity.class);
        assertEquals("最近总是睡不好", record("lightQuestions", "userId", 1001).get("brief").getAsString());
    }

    @Test
    public void briefKeepsItsButtonsHiddenWhenNoOrderLoads() {
        XinliConsulatsActivity hub = hub();
        // The seeding takes the store's lock, just as the other tests do.
        synchronized (store()) {
            // Removing enterprise 10's plan leaves the brief page with no order to load.
            store().list("lightConsultPlans").remove(record("lightConsultPlans", "enId", 10));
        }
        click(hub, R.id.rl_qingliao);
        LightweightQuestionBriefActivity brief = follow(LightweightQuestionBriefActivity.class);
        assertTrue(toast("企业未开通轻聊服务"));
        assertEquals(View.GONE, brief.findViewById(R.id.ll_lightweightBrief_bts).getVisibility());
    }

    @Test
    public void lightConsultIsBoughtButThePaymentStaysUnpaid() {
        // A question with orderId 0 already on record marks the free question as used, so the
        // brief shows a price and buying leads to payment.
        JsonObject used = new JsonObject();
        used.addProperty("id", 60000);
        used.addProperty("userId", 1001);
        used.addProperty("orderId", 0);
        synchronized (store()) {
            store().list("lightQuestions").add(used);
        }
        LightweightQuestionBriefActivity brief = brief();
        assertEquals("9.9元/次", ((TextView) brief.findViewById(R.id.tv_lightweightBrief_price)).getText().toString());
        click(brief, R.id.bt_lightweightBrief_buy);
        PayForProductActivity pay = follow(PayForProductActivity.class);
        // Counted before paying, so the checks below can show whether a click added an order.
        int orders = size("consultOrders");
        // no WeChat on the device: nothing is ordered
        click(pay, R.id.bt_payForProduct_pay);
        assertTrue(toast("您尚未安装微信，或者安装的微信的版本过低"));
        assertEquals(orders, size("consultOrders"));

        installWeChat();
        click(pay, R.id.bt_payForProduct_pay);
        assertTrue(Host.await(() -> size("consultOrders") == orders + 1));
        JsonObject order = record("consultOrders", "id", 7102);
        assertEquals("light", order.get("kind").getAsString());
        // An amount of 990 matches the shown price of 9.9 yuan per question, counted in hundredths
        // (9.9 × 100 = 990).
        assertEquals(990, num(order, "amount"));
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(toast("支付已取消"));
        // After a cancel, the entry activity starts nothing.
        assertNull(Host.nextStarted());

        // only this test hands over a paid answer: the success page opens and the client reports it,
        // but the order stays unpaid (WeChat's own notice never reaches the stand-in)
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        PayForSuccessActivity success = follow(PayForSuccessActivity.class);
        assertTrue(text(success).contains("购买成功"));
        assertTrue(Host.await(() -> record("consultOrders", "id", 7102).has("clientReportedPaid")));
        assertEquals(0, num(record("consultOrders", "id", 7102), "paid"));
        click(success, R.id.bt_chakan_fuwu);
        LightweightQuestionBriefActivity again = follow(LightweightQuestionBriefActivity.class);
        // Because the order stays unpaid, the brief page reopened from the success page offers
        // buying again.
        assertTrue(Host.await(() -> "购买服务".equals(((Button) again.findViewById(R.id.bt_lightweightBrief_buy)).getText().toString())));
    }

    @Test
    public void paidOrderIsAskedAfterTheAgainAskPrompt() {
        // Seeds a paid light order 7200 and a question tied to order 7101. This makes the brief
        // page show the ask button and put up the ask-again prompt first.
        JsonObject order = new JsonObject();
        order.addProperty("id", 7200);
        order.addProperty("userId", 1001);
        order.addProperty("kind", "light");
        order.addProperty("amount", 990);
        order.addProperty("paid", 1); // as WeChat's notice would have marked it
        JsonObject asked = new JsonObject();
        asked.addProperty("id", 60000);
        asked.addProperty("userId", 1001);
        asked.addProperty("orderId", 7101);
        synchronized (store()) {
            store().list("consultOrders").add(order);
            store().list("lightQuestions").add(asked);
        }
        LightweightQuestionBriefActivity brief = brief();
        assertEquals("马上咨询", ((Button) brief.findViewById(R.id.bt_lightweightBrief_buy)).getText().toString());
        click(brief, R.id.bt_lightweightBrief_buy);
        Dialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        clickIn(prompt, R.id.bt_dialogAgainAsk_y);
        LightweightQuestionAskActivity ask = follow(LightweightQuestionAskActivity.class);
        click(ask, R.id.bt_lightweightAsk_commit);
        started(ChatActivity.class);
        // Asking uses up the paid order, and the new question records 7200 as its order.
        assertEquals(1, num(record("consultOrders", "id", 7200), "used"));
        assertEquals(7200, num(record("lightQuestions", "id", 60002), "orderId"));
    }

    @Test
    public void eapBookingNeedsATimeAndLeadsToTheResultPage() {
        XinliConsulatsActivity hub = hub();
        click(hub, R.id.rl_EAP);
        EAPBookActivity eap = follow(EAPBookActivity.class);
        ((EditText) eap.findViewById(R.id.et_eapbook_brief)).setText("团队沟通压力");
        eap.findViewById(R.id.title_tv_right).performClick();
        assertTrue(toast("请输入预约时间"));
        // The refused booking writes nothing to the store.
        assertEquals(0, size("eapBooks"));
        ((EditText) eap.findViewById(R.id.et_eapbook_time)).setText("下周二下午");
        eap.findViewById(R.id.title_tv_right).performClick();
        follow(EAPBookResultActivity.class);
        JsonObject b = record("eapBooks", "userId", 1001);
        assertEquals("下周二下午", b.get("consultDate").getAsString());
        // The mobile number is not typed on this page; it comes from the logged-in profile.
        assertEquals("13800000001", b.get("mobile").getAsString());
    }
}
