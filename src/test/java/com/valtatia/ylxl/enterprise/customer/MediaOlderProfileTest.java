/*
 * Covers the avatar flow of the current profile editor and the older profile, record, warning and
 * consultant screens, checking what was saved against the users in MediaSupport's state. The
 * avatar test answers each activity request by hand: the gallery pick, then the crop screen
 * started with request code 102, then the crop's result going back to the editor before it saves.
 * user finds a user by id, answerGallery drives the step from pick to crop, picture writes a small
 * PNG for the gallery to return, and the two clickText overloads click a view by its text in a
 * dialog or an activity. The consultant tests put a counsellor into AppCache before the screen
 * starts, because the screen reads it from there.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.ClipHeaderActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EmployeeExponentActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ModifyPersonInfomation;
import com.valtatia.ylxl.enterprise.customer.activity.ModifyPersonInformationActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ModifyRecordActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyRecordActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PersonalDetailsActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WarringActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import glong.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Avatar of the current profile editor, and the older profile, record, warning and consultant screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaOlderProfileTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    private static JsonObject user(long id) {
        // Linear scan of the users array; when no id matches, the AssertionError fails the test
        // and names the id.
        for (com.google.gson.JsonElement e : MediaSupport.state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no user " + id);
    }

    /** Answers the gallery request the screen started with a file the test wrote, and returns the crop screen it starts. */
    private static ClipHeaderActivity answerGallery(Activity screen, Uri picture) {
        // The next request started for a result must be the gallery pick, which is answered with
        // the given picture as data.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult delivers the answer to the screen's onActivityResult under the pick
        // intent's request code.
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult clip = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // The crop screen is asked for with request code 102 and a 200-pixel side length.
        assertEquals(102, clip.requestCode);
        assertEquals(200, clip.intent.getIntExtra("side_length", 0));
        return Robolectric.buildActivity(ClipHeaderActivity.class, clip.intent).setup().get();
    }

    private static File picture() throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // Left half and right half get different colours, so the picture is not one flat colour;
        // it is 64x48, wider than it is tall.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, x < 32 ? 0x3366cc : 0xffcc00);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void avatarIsPickedClippedAndUploaded() throws IOException {
        MainActivity main = MediaSupport.login("13800000001", "123456");
        main.findViewById(R.id.rb_main_personal).performClick();
        main.findViewById(R.id.personalcenter_tv_editer).performClick();
        ModifyPersonInformationActivity edit = MediaSupport.followTo(ModifyPersonInformationActivity.class);

        // the user leaves the gallery without a choice: no crop screen, the avatar stays
        edit.findViewById(R.id.iv_picture).performClick();
        clickText(ShadowDialog.getLatestDialog(), "从相册选择");
        // Cancelling answers with RESULT_CANCELED and no data; the loop then drains every request
        // that followed, and none may be the crop request 102.
        ShadowActivity.IntentForResult cancelled = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        Shadows.shadowOf(edit).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        for (ShadowActivity.IntentForResult i; (i = Shadows.shadowOf(edit).getNextStartedActivityForResult()) != null; ) {
            assertTrue(i.requestCode != 102);
        }

        edit.findViewById(R.id.iv_picture).performClick();
        clickText(ShadowDialog.getLatestDialog(), "从相册选择");
        ClipHeaderActivity clip = answerGallery(edit, Uri.fromFile(picture()));
        // Idling the main looper runs the work the crop screen posted while loading the picture,
        // before its confirm button is clicked.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        clickText(clip, "确定");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(clip).getResultCode());
        Intent clipped = Shadows.shadowOf(clip).getResultIntent();
        File head = new File(clipped.getData().getPath());
        assertTrue(head.length() > 0);
        // The crop's own start intent is passed back so the result arrives under the crop
        // request's code.
        Shadows.shadowOf(edit).receiveResult(clip.getIntent(), Activity.RESULT_OK, clipped);

        edit.findViewById(R.id.mAppTitle).findViewById(R.id.title_tv_right).performClick();
        assertTrue(Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        String logo = user(1001).getAsJsonObject("userInfo").get("logo").getAsString();
        // The stored logo name is built from the user id and the clipped file's size: a head of
        // 2048 bytes gives 1001-2048.jpg under the upload path.
        assertEquals("http://file.example:9600/upload/logo/1001-" + head.length() + ".jpg", logo);
        assertEquals(logo, AppPreferences.getInstance().getLoginUser().userInfo.logo);
    }

    @Test
    public void olderProfileScreenSavesNameKeepingSex() {
        MediaSupport.login("13800000001", "123456");
        ModifyPersonInfomation edit = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ModifyPersonInfomation.class));
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("1990-01-01", ((TextView) edit.findViewById(R.id.tv_birth)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("张明明明明明明");
        edit.findViewById(R.id.mAppTitle).findViewById(R.id.title_tv_right).performClick();
        assertEquals("姓名不能超过6个字", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_name)).setText("张明明");
        edit.findViewById(R.id.mAppTitle).findViewById(R.id.title_tv_right).performClick();
        assertTrue(Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject info = user(1001).getAsJsonObject("userInfo");
        assertEquals("张明明", info.get("name").getAsString());
        // Only the name changes: the sex stays 1, as it was shown as female above.
        assertEquals(1, info.get("sex").getAsInt());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void recordIsAddedThenItsSecrecyToggled() {
        // a user without birth date and sex: the login leads to the current record form, left unfilled
        com.valtatia.ylxl.enterprise.customer.activity.LoginActivity login = Robolectric.buildActivity(com.valtatia.ylxl.enterprise.customer.activity.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("111111");
        // This user has no birth date and no sex, so the login leads to the personal file form,
        // which is left without being filled in.
        login.findViewById(R.id.bt_login).performClick();
        MediaSupport.followTo(com.valtatia.ylxl.enterprise.customer.activity.CreatePersonalFileActivity.class);
        // no record yet: the record screen sends the user to add one
        MyRecordActivity record = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyRecordActivity.class));
        // With no record on file, the record screen finishes at once and opens the add form.
        assertTrue(record.isFinishing());
        ModifyRecordActivity add = MediaSupport.followTo(ModifyRecordActivity.class);
        assertEquals("添加档案", ((TextView) add.findViewById(R.id.title)).getText().toString());
        add.findViewById(R.id.btn_right).performClick();
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());

        ListView rows = add.findViewById(R.id.lv_activityModityRecord_content);
        // Row 0 opens a date dialog confirmed with its now button, and row 1 opens a wheel dialog
        // confirmed as shown; the sex saved from it is 0.
        MediaSupport.clickItem(rows, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_now).performClick();
        MediaSupport.clickItem(rows, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_wheel_item_ok).performClick();
        add.findViewById(R.id.btn_right).performClick();
        assertTrue(Host.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject info = user(1003).getAsJsonObject("userInfo");
        assertEquals(0, info.get("sex").getAsInt());
        assertTrue(info.has("birthDate"));
        // Integer.valueOf makes both sides objects, matching the boxed sex field of the stored
        // login user.
        assertEquals(Integer.valueOf(0), AppPreferences.getInstance().getLoginUser().userInfo.sex);

        record = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyRecordActivity.class));
        ListView list = record.findViewById(R.id.lv_activityMyRecordContent);
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 1));
        MediaSupport.clickItem(list, 0);
        // Clicking the only record toggles its secrecy, and the user's stored secrecy becomes 1.
        assertTrue(Host.await(() -> "测试报告保密已开启".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, user(1003).getAsJsonObject("userInfo").get("secrecy").getAsInt());
    }

    @Test
    public void olderWarningListOpensAGroupReport() {
        MediaSupport.login("13800000004", "444444");
        // the extras its caller gave (the range of the last 60 days, as the current YuJingActivity gets)
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        WarringActivity<?> warnings = Host.launch(new Intent(RuntimeEnvironment.getApplication(), WarringActivity.class)
                .putExtra("title", "心理预警").putExtra("type", 1)
                .putExtra("startTime", day.format(new java.util.Date(System.currentTimeMillis() - 60 * 86400000L)))
                .putExtra("endTime", day.format(new java.util.Date())));
        ListView list = warnings.findViewById(R.id.mListView);
        // The adapter is checked for null first because the list gets it only after the warnings
        // load.
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertTrue(Host.text(warnings.getWindow().getDecorView()).contains("压力偏高"));
        MediaSupport.clickItem(list, 0);
        EmployeeExponentActivity report = MediaSupport.followTo(EmployeeExponentActivity.class);
        assertEquals("压力偏高报告", ((TextView) report.findViewById(R.id.tv_title)).getText().toString());
        String url = Shadows.shadowOf((android.webkit.WebView) report.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is used as the failure message, so a wrong address shows up in the report.
        assertTrue(url, url.startsWith("http://h5.example:9600/warning/"));
        report.findViewById(R.id.ib_shutdown).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void olderConsultantDetailsShowTheConsultant() {
        MediaSupport.login("13800000001", "123456");
        JsonObject counsellor = MediaSupport.state().getAsJsonArray("counsellors").get(0).getAsJsonObject();
        // The screen reads its consultant from AppCache, so the entry must be set before launch;
        // the screen then clears it, as the null check below shows.
        AppCache.consultEntity = JsonUtils.fromJson(counsellor.toString(), ConsultEntity.class);
        PersonalDetailsActivity details = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity.class));
        String text = Host.text(details.getWindow().getDecorView());
        assertTrue(text, text.contains("个人信息") && text.contains("陈静") && text.contains("女") && text.contains("国家二级心理咨询师"));
        assertNull(AppCache.consultEntity);
        details.findViewById(R.id.ib_title_back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void olderConsultantDetailsKeepTheConsultantWhenTurned() {
        MediaSupport.login("13800000001", "123456");
        AppCache.consultEntity = JsonUtils.fromJson(MediaSupport.state().getAsJsonArray("counsellors").get(0).toString(), ConsultEntity.class);
        // Recreating the screen while the cache entry is cleared after reading checks that the
        // consultant still shows when the activity is rebuilt.
        ActivityController<PersonalDetailsActivity> details = Robolectric.buildActivity(PersonalDetailsActivity.class).setup();
        details.recreate();
        assertTrue(Host.text(details.get().getWindow().getDecorView()).contains("陈静"));
    }

    private static void clickText(Dialog dialog, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // Only the first view matching the text is clicked; with no match, get(0) throws
        // IndexOutOfBoundsException and the test fails.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static void clickText(Activity activity, String text) {
        MediaSupport.findText(activity, text).performClick();
    }
}
