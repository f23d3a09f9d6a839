/*
 * Drives the register and forgotten-password screens by typing and clicking, starting each test
 * from the LoginActivity that setUp builds, and follows each screen a click starts with
 * Host.follow. Results are read from the latest toast, from the Intent a click starts, and from
 * the user and SMS-code records in AccountFlow's store. Most tests try a wrong input before the
 * right one, so each refusal is checked and then shown not to block the success that follows. Only
 * the seeded number 13800000001 exists at the start; the 1390… numbers are unregistered until a
 * test registers one.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.CompleteSweerYeardActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ForgetSetPasswordActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ForgottenPasswordActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.RegisterActivity;
import com.valtatia.ylxl.enterprise.customer.activity.RegisterSelectUserTypeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.RegisterSetPasswordActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valtatia.ylxl.enterprise.customer.AccountFlow.click;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.store;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.toastIs;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register and forgotten password, from the login screen's links. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    /**
     * The screen every test starts from; the register and forgot-password screens are reached
     * through its links.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // Runs before the activity is built, so the host is booted and the foreground flag is set
        // before any screen exists.
        AccountFlow.begin();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The image code the register screen shows: the last one made, once the screen holds its answer. */
    private String captchaCode(RegisterActivity register) {
        // The captcha is read from the store, not from the image, and must match what this screen
        // shows.
        ImageView image = register.findViewById(R.id.iv_register_imageCode);
        // A drawable in the image view is taken as the sign that the screen has its captcha. Only
        // after that is the last "captchas" entry this screen's code. Reading earlier could give
        // an older code or fail on an empty list.
        assertTrue(Host.await(() -> image.getDrawable() != null));
        // Reads under the store's lock, as AccountFlow does.
        synchronized (store()) {
            JsonArray captchas = store().list("captchas");
            return captchas.get(captchas.size() - 1).getAsJsonObject().get("code").getAsString();
        }
    }

    @Test
    public void registerWithImageAndSmsCodeThenLogsInToCompanyBinding() {
        click(login, R.id.tv_login_register);
        RegisterActivity register = Host.follow();
        String code = captchaCode(register);
        type(register, R.id.et_register_phone, "13900000009");
        // The wrong code must differ from the real one: if the captcha is "0000", "1111" is typed
        // instead.
        type(register, R.id.et_register_imageCode, code.equals("0000") ? "1111" : "0000");
        click(register, R.id.tv_register_getCode);
        assertTrue(toastIs("图形验证码错误"));
        type(register, R.id.et_register_imageCode, code);
        click(register, R.id.tv_register_getCode);
        assertTrue(toastIs(register.getString(R.string.verify_code_send_succeed)));

        // The code comes from the store's record for purpose 1 (register).
        type(register, R.id.et_register_code, AccountFlow.smsCode("13900000009", 1));
        // The first commit is refused with the gouxuanxieyi toast because cb_agreeContent is not
        // yet checked.
        click(register, R.id.btn_register_commit);
        assertTrue(toastIs(register.getString(R.string.gouxuanxieyi)));
        ((CheckBox) register.findViewById(R.id.cb_agreeContent)).setChecked(true);
        click(register, R.id.btn_register_commit);
        RegisterSetPasswordActivity setPassword = Host.follow();

        type(setPassword, R.id.et_register_pwd, "abc123");
        // The confirmation differs in its last character, so the pwd_not_same refusal is checked
        // before the matching pair.
        type(setPassword, R.id.et_register_again, "abc124");
        click(setPassword, R.id.btn_register_commit);
        assertTrue(toastIs(setPassword.getString(R.string.pwd_not_same)));
        type(setPassword, R.id.et_register_again, "abc123");
        click(setPassword, R.id.btn_register_commit);
        // String.valueOf(next) makes the failure message name the screen that opened instead.
        Activity next = Host.follow();
        assertTrue(String.valueOf(next), next instanceof CompleteSweerYeardActivity);
        JsonObject created = AccountFlow.user("13900000009");
        // The server keeps the MD5 of the password, not the typed text.
        assertEquals(Md5Util.md5("abc123"), created.get("password").getAsString());
        // The id saved in preferences equals the new record's id, so the app is now logged in as
        // the new user.
        assertEquals(created.get("userId").getAsInt(), AppPreferences.getInstance().getUserId());
    }

    @Test
    public void setPasswordRefusesAPasswordChangedAfterItsConfirmation() {
        // Opened directly with the number, without the SMS step, to test only the password
        // comparison.
        RegisterSetPasswordActivity.launch(login, "13900000009");
        RegisterSetPasswordActivity setPassword = Host.follow();
        type(setPassword, R.id.et_register_pwd, "abc123");
        type(setPassword, R.id.et_register_again, "abc123");
        // The first field changes after the two matched, so the comparison must use the values
        // present at commit. assertNull then shows no user was created.
        type(setPassword, R.id.et_register_pwd, "abc124");
        click(setPassword, R.id.btn_register_commit);
        assertTrue(toastIs(setPassword.getString(R.string.pwd_not_same)));
        assertNull(AccountFlow.user("13900000009"));
    }

    @Test
    public void registerRefusesATakenNumberAndShowsTheProtocol() {
        click(login, R.id.tv_login_register);
        RegisterActivity register = Host.follow();
        // A number the seed data already holds; other tests log in with it.
        type(register, R.id.et_register_phone, "13800000001");
        type(register, R.id.et_register_imageCode, captchaCode(register));
        click(register, R.id.tv_register_getCode);
        assertTrue(toastIs("该手机号已注册"));
        // The refusal happens before any register code is stored for the number.
        assertNull(AccountFlow.smsCode("13800000001", 1));
        click(register, R.id.tv_agreecontent);
        // nextStarted returns the started Intent without opening the screen, so only its target
        // class is checked.
        Intent protocol = Host.nextStarted();
        assertEquals(MyWebViewActivity.class.getName(), protocol.getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        click(login, R.id.tv_login_forget);
        ForgottenPasswordActivity forgot = Host.follow();
        type(forgot, R.id.et_forget_phone, "13800000001");
        click(forgot, R.id.tv_forget_getCode);
        // Waits on the store, not on a toast, because the reset code (purpose 2) may be stored
        // after the click returns.
        assertTrue(Host.await(() -> AccountFlow.smsCode("13800000001", 2) != null));
        String code = AccountFlow.smsCode("13800000001", 2);
        // Same trick as the image code: a six-digit wrong code that can't equal the real one.
        type(forgot, R.id.et_forget_code, code.equals("000000") ? "111111" : "000000");
        click(forgot, R.id.btn_forget_commit);
        assertTrue(toastIs("验证码错误"));
        type(forgot, R.id.et_forget_code, code);
        click(forgot, R.id.btn_forget_commit);
        ForgetSetPasswordActivity reset = Host.follow();
        // Five characters are refused with pwd_error before the confirmation field is even filled.
        type(reset, R.id.et_forget_pwd, "12345");
        click(reset, R.id.btn_forget_commit);
        assertTrue(toastIs(reset.getString(R.string.pwd_error)));
        type(reset, R.id.et_forget_pwd, "newpass1");
        type(reset, R.id.et_forget_again, "newpass1");
        click(reset, R.id.btn_forget_commit);
        assertTrue(toastIs(reset.getString(R.string.commit_success)));
        // The reset screen finishes, and the login screen kept in the field is used to log in.
        assertTrue(reset.isFinishing());

        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "newpass1");
        click(login, R.id.bt_login);
        // Reaching MainActivity with the new password shows the server stored it.
        assertTrue(Host.follow() instanceof MainActivity);
    }

    @Test
    public void resetPasswordChangedAfterItsConfirmationIsRefused() {
        click(login, R.id.tv_login_forget);
        ForgottenPasswordActivity forgot = Host.follow();
        type(forgot, R.id.et_forget_phone, "13800000001");
        click(forgot, R.id.tv_forget_getCode);
        assertTrue(Host.await(() -> AccountFlow.smsCode("13800000001", 2) != null));
        type(forgot, R.id.et_forget_code, AccountFlow.smsCode("13800000001", 2));
        click(forgot, R.id.btn_forget_commit);
        ForgetSetPasswordActivity reset = Host.follow();
        type(reset, R.id.et_forget_pwd, "newpass1");
        type(reset, R.id.et_forget_again, "newpass1");
        // Same change-after-confirmation check as on the register screen, for the reset screen.
        type(reset, R.id.et_forget_pwd, "newpass2");
        click(reset, R.id.btn_forget_commit);
        assertTrue(toastIs(reset.getString(R.string.pwd_not_same)));
        // The seeded password, whose MD5 is 123456's, is unchanged.
        assertEquals(Md5Util.md5("123456"), AccountFlow.user("13800000001").get("password").getAsString());
    }

    @Test
    public void forgottenPasswordNeedsARegisteredNumberAndAVerifiedCode() {
        click(login, R.id.tv_login_forget);
        ForgottenPasswordActivity forgot = Host.follow();
        // An unregistered number, so the send is refused with the not-yet-registered toast.
        type(forgot, R.id.et_forget_phone, "13900000008");
        click(forgot, R.id.tv_forget_getCode);
        assertTrue(toastIs("该手机号尚未注册"));
        // The button stays clickable after the refusal, so a new try is possible.
        assertTrue(forgot.findViewById(R.id.tv_forget_getCode).isClickable());
        // The reset screen opened without a checked code is refused by the server.
        ForgetSetPasswordActivity reset = Host.launch(new Intent(forgot, ForgetSetPasswordActivity.class).putExtra("phone", "13800000001"));
        type(reset, R.id.et_forget_pwd, "newpass1");
        type(reset, R.id.et_forget_again, "newpass1");
        click(reset, R.id.btn_forget_commit);
        assertTrue(toastIs("请先验证手机号"));
        // The refused request left the seeded password in place.
        assertEquals(Md5Util.md5("123456"), AccountFlow.user("13800000001").get("password").getAsString());
    }

    @Test
    public void olderUserTypeScreenLeadsToRegister() {
        // Built directly, since no link in these tests opens it.
        RegisterSelectUserTypeActivity select = Robolectric.buildActivity(RegisterSelectUserTypeActivity.class).setup().get();
        click(select, R.id.btn_register_commit);
        assertTrue(toastIs("请选择用户类型"));
        // Without a user type chosen, no screen is started.
        assertNull(Host.nextStarted());
        click(select, R.id.cb_isEnterpriseUser);
        click(select, R.id.btn_register_commit);
        Intent next = Host.nextStarted();
        assertNotNull(next);
        // Checking the enterprise box is enough for the commit to start RegisterActivity.
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }
}
