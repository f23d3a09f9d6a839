/*
 * Robolectric tests for a user whose login has no department. Each test logs in, reaches the
 * binding screen and binds in one of several ways: job number, department code, scanning the
 * department's QR code, the trial department, or the older code screens. Each successful route
 * must end on the main screen with the department stored both locally and on the stub backend. The
 * scan route runs the real capture screen against a shadow camera, feeding it a frame built here
 * that holds the QR code upright after the decoder's turn to portrait.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valtatia.ylxl.enterprise.customer.activity.CompleteSweerYeardActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PerfectInfoemationDeCodeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PerfectInformationAndBindingCompanyActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PerfectInformationByNumberActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PerfectInformationDeCodeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PerfectInformationDepidActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static com.valtatia.ylxl.enterprise.customer.AccountFlow.click;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.confirm;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.toastIs;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Binding a company when the login has no department (user 13800000002), then logging in again. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {

    @Before
    public void setUp() throws Exception {
        // Resets the app and stub backend before the camera singleton is cleared.
        AccountFlow.begin();
        // CameraManager keeps one instance (and its camera) for the process; each test has a new application.
        Field camera = CameraManager.class.getDeclaredField("instance");
        camera.setAccessible(true);
        // Setting the static field to null makes the next CameraManager.init build a fresh
        // instance for this test's application.
        camera.set(null, null);
    }

    /**
     * Logs in as the department-less user and returns the binding screen this leads to.
     */
    private CompleteSweerYeardActivity bindScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "13800000002");
        type(login, R.id.et_login_password, "654321");
        click(login, R.id.bt_login);
        return Host.follow();
    }

    /** Confirms the binding form and checks that the login again reaches the main screen bound. */
    private void commitAndReachMain(PerfectInformationAndBindingCompanyActivity form, long depid) {
        click(form, R.id.btn_commit);
        // Binding only goes ahead after the confirm dialog.
        confirm();
        Activity main = Host.follow();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertTrue(toastIs("绑定成功"));
        // The department must match both in local preferences and in the backend record.
        assertEquals(depid, AppPreferences.getInstance().getLoginUser().departmentId.longValue());
        assertEquals(depid, AccountFlow.user("13800000002").get("departmentId").getAsLong());
    }

    @Test
    public void bindByJobNumber() {
        CompleteSweerYeardActivity bind = bindScreen();
        click(bind, R.id.btn_employee_number);
        PerfectInformationByNumberActivity byNumber = Host.follow();
        // An empty number is rejected, and an unknown one gets the not-found toast.
        click(byNumber, R.id.title_tv_right);
        assertTrue(toastIs(byNumber.getString(R.string.input_number)));
        type(byNumber, R.id.et_employenumber, "A9999");
        click(byNumber, R.id.title_tv_right);
        assertTrue(toastIs("未找到该员工编号或身份证号"));
        // A known number moves on to the form, already filled with the company, department and
        // position from the lookup.
        type(byNumber, R.id.et_employenumber, "A1002");
        click(byNumber, R.id.title_tv_right);
        PerfectInformationAndBindingCompanyActivity form = Host.follow();
        assertEquals("示例科技有限公司", ((EditText) form.findViewById(R.id.et_conpamy_info)).getText().toString());
        assertEquals("研发部", ((EditText) form.findViewById(R.id.et_deparment_info)).getText().toString());
        assertEquals("设计师", ((EditText) form.findViewById(R.id.et_position_info)).getText().toString());
        commitAndReachMain(form, 101);
        // The lookup also stores the employee's enterprise user id on the backend record.
        assertEquals("E1002", AccountFlow.user("13800000002").get("enuserid").getAsString());
    }

    @Test
    public void bindByDepartmentCode() {
        CompleteSweerYeardActivity bind = bindScreen();
        click(bind, R.id.btn_depid_number);
        PerfectInformationDeCodeActivity byCode = Host.follow();
        click(byCode, R.id.title_tv_right);
        assertTrue(toastIs(byCode.getString(R.string.input_depidcode)));
        // An unknown code is rejected. A known code opens the form, where name and position are
        // typed by hand.
        type(byCode, R.id.et_depidcode, "NOPE");
        click(byCode, R.id.title_tv_right);
        assertTrue(toastIs("企业码不存在"));
        type(byCode, R.id.et_depidcode, "EAP102");
        click(byCode, R.id.title_tv_right);
        PerfectInformationAndBindingCompanyActivity form = Host.follow();
        type(form, R.id.et_name_info, "李华");
        type(form, R.id.et_position_info, "分析师");
        commitAndReachMain(form, 102);
        // The typed position is saved in the user's info on the backend.
        assertEquals("分析师", AccountFlow.user("13800000002").getAsJsonObject("userInfo").get("position").getAsString());
    }

    /** Scans a QR code of the text: the camera shadow hands the capture screen a frame showing it. */
    private void scan(CompleteSweerYeardActivity bind, String text) throws Exception {
        // Drops any queued start, so the next one read is the capture screen's.
        Host.nextStarted();
        click(bind, R.id.btn_sweepyeard);
        Intent start = Host.nextStarted();
        assertEquals(CaptureActivity.class.getName(), start.getComponent().getClassName());
        // Builds the capture screen from the very intent the bind screen started, so the result
        // can be delivered against it later.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, start).setup();
        CaptureActivity capture = controller.get();
        ViewGroup content = capture.findViewById(android.R.id.content);
        // The preview is the first child of the layout root, which is itself the first child of
        // the content view, matching the order in buildContentView.
        SurfaceView surface = (SurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Calling surfaceCreated with the shadow's fake holder opens the camera and creates the
        // decode handler.
        capture.surfaceCreated(Shadows.shadowOf(surface).getFakeSurfaceHolder());
        // Reads the manager's private camera field so its shadow can push a preview frame.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.getInstance());
        assertNotNull(camera);
        // The frame is sized to the preview resolution the config picked, which is what the
        // decoder expects.
        Shadows.shadowOf(camera).invokePreviewCallback(frame(text, CameraManager.getInstance().getCameraResolution()));
        // Decoding runs on the decode thread, so the test waits for the screen to finish.
        assertTrue(Host.await(capture::isFinishing));
        Intent result = Shadows.shadowOf(capture).getResultIntent();
        int code = Shadows.shadowOf(capture).getResultCode();
        // Tearing the capture screen down closes the camera driver before any later scan.
        controller.pause().stop().destroy();
        // Hands the capture result back to the bind screen as its activity result.
        Shadows.shadowOf(bind).receiveResult(start, code, result);
    }

    /**
     * A landscape camera frame (Y plane, then grey chroma) of width x height that shows the QR code
     * upright once turned to portrait the way DecodeHandler turns it.
     */
    private static byte[] frame(String text, Point size) throws Exception {
        // The frame is landscape: w is the camera width and h its height.
        int w = size.x, h = size.y;
        // The code's side is half the shorter edge. For a 1280 x 720 frame, that is 360.
        int side = Math.min(w, h) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // w*h luma bytes plus half as many again for chroma. For 1280 x 720, that is 1382400
        // bytes.
        byte[] data = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(data, (byte) 0xE0);
        // Centres the code in portrait coordinates. For 1280 x 720, top = (1280 - 360) / 2 = 460
        // and left = (720 - 360) / 2 = 180.
        int top = (w - side) / 2, left = (h - side) / 2; // in portrait: w rows, h columns
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Landscape pixel (x, y) becomes portrait row x and column h-1-y. For example, x =
                // 460, y = 539 gives row 0, col 719-539-180 = 0, the code's top-left module.
                int row = x - top, col = (h - 1 - y) - left;
                // Dark modules are written into the luma plane at index x + y*w. The rest stays at
                // the light fill value.
                if (row >= 0 && row < side && col >= 0 && col < side && qr.get(col, row)) data[x + y * w] = 0x10;
            }
        }
        return data;
    }

    @Test
    public void bindByScanningTheDepartmentsQrCode() throws Exception {
        CompleteSweerYeardActivity bind = bindScreen();
        // Text that is not a department code is rejected with a toast, and the bind screen stays.
        scan(bind, "not a department code");
        assertTrue(toastIs("非正确二维码"));
        // A JSON code carrying id, code and groupId opens the form for department 101. The group
        // id 3 is stored on binding.
        scan(bind, "{\"id\":\"101\",\"code\":\"EAP101\",\"groupId\":\"3\"}");
        PerfectInformationAndBindingCompanyActivity form = Host.follow();
        assertEquals("研发部", ((EditText) form.findViewById(R.id.et_deparment_info)).getText().toString());
        commitAndReachMain(form, 101);
        assertEquals(3, AccountFlow.user("13800000002").get("groupId").getAsInt());
    }

    @Test
    public void trialBindsToTheTrialDepartmentAtOnce() {
        CompleteSweerYeardActivity bind = bindScreen();
        // After one confirm, the trial binds the user to the store's trial department and goes
        // straight to main.
        click(bind, R.id.btn_try_user);
        confirm();
        Activity main = Host.follow();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        JsonObject trial = AccountFlow.store().data.getAsJsonObject("trialDepartment");
        assertEquals(trial.get("depid").getAsLong(), AccountFlow.user("13800000002").get("departmentId").getAsLong());
    }

    @Test
    public void leavingTheBindScreenLogsOut() {
        CompleteSweerYeardActivity bind = bindScreen();
        // Backing out of the binding screen finishes it and logs the user out.
        bind.onBackPressed();
        assertTrue(bind.isFinishing());
        assertFalse(AppPreferences.getInstance().isLoggedIn());
    }

    @Test
    public void olderCodeScreensBindAndLogIn() {
        bindScreen();
        // The older screen takes the temporary user id and password from its intent extras instead
        // of the login state.
        int userId = AppPreferences.getInstance().getUserId();
        PerfectInfoemationDeCodeActivity byCode = Host.launch(new Intent(AccountFlow.app(), PerfectInfoemationDeCodeActivity.class)
                .putExtra("userIdtemp", userId).putExtra("pwdtemp", AppPreferences.getInstance().getLoginUser().password));
        click(byCode, R.id.title_tv_right);
        // The empty-code toast here uses the job-number prompt string, not the department-code
        // one.
        assertTrue(toastIs(byCode.getString(R.string.input_number)));
        type(byCode, R.id.et_depidcode, "EAP101");
        click(byCode, R.id.title_tv_right);
        // A valid code leads to the older department form. Committing it binds department 101 and
        // reaches main.
        PerfectInformationDepidActivity form = Host.follow();
        assertEquals("研发部", ((EditText) form.findViewById(R.id.et_deparment_info)).getText().toString());
        click(form, R.id.btn_commit);
        confirm();
        Activity main = Host.follow();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals(101, AccountFlow.user("13800000002").get("departmentId").getAsInt());
        assertEquals(101, AppPreferences.getInstance().getLoginUser().departmentId.intValue());
    }
}
