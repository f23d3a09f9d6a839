/*
 * Drives the profile editor end to end under Robolectric. The test logs in, opens the personal tab
 * and its editor, enters a name and a position, and picks an education on a second screen before
 * saving. The picker's result is passed back explicitly through the editor's shadow. After saving,
 * it checks three places: the toast, the backend stub's stored user (both userInfo and extend),
 * and the login record in AppPreferences.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ModifyPersonInformationActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SelectOneItemActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Edit profile: name, position and education saved on the server and in the login record. */
@RunWith(RobolectricTestRunner.class)
public class MediaProfileTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void nameEducationAndPositionAreSaved() {
        MainActivity main = MediaSupport.login("13800000001", "123456");
        main.findViewById(R.id.rb_main_personal).performClick();
        main.findViewById(R.id.personalcenter_tv_editer).performClick();
        ModifyPersonInformationActivity edit = MediaSupport.followTo(ModifyPersonInformationActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("张明明");
        ((EditText) edit.findViewById(R.id.et_position)).setText("高级工程师高级工程师高级工程师高级工程师高");
        // The position is 21 characters long: four five-character repeats plus one more. Saving
        // must therefore be refused with the 20-character limit toast, and the field is then
        // replaced with a valid value.
        edit.findViewById(R.id.mAppTitle).findViewById(R.id.title_tv_right).performClick();
        assertEquals("职位不能超过20个字", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_position)).setText("高级工程师");

        edit.findViewById(R.id.ll_education).performClick();
        SelectOneItemActivity pick = MediaSupport.followTo(SelectOneItemActivity.class);
        RecyclerView rows = pick.findViewById(R.id.rv_SelectOne);
        // The picker fills its list asynchronously, so rows are checked only once three are shown.
        // The third row (index 2) is expected to set 硕士.
        assertTrue(Host.await(() -> rows.getChildCount() == 3));
        rows.getChildAt(2).performClick();
        // Feeds the picker's result code and result intent into the editor, as the system would
        // when a started-for-result screen finishes.
        Shadows.shadowOf(edit).receiveResult(pick.getIntent(), Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        assertEquals("硕士", ((TextView) edit.findViewById(R.id.tv_education)).getText().toString());

        edit.findViewById(R.id.mAppTitle).findViewById(R.id.title_tv_right).performClick();
        assertTrue(Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // state() reads the stub backend's in-memory store. The assertions expect the first stored
        // user to be the account logged in above.
        JsonObject user = MediaSupport.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("张明明", user.getAsJsonObject("userInfo").get("name").getAsString());
        assertEquals("高级工程师", user.getAsJsonObject("userInfo").get("position").getAsString());
        assertEquals("硕士", user.getAsJsonObject("extend").get("edu").getAsString());
        assertEquals("张明明", AppPreferences.getInstance().getLoginUser().userInfo.name);
        // A successful save also closes the editor.
        assertTrue(edit.isFinishing());
    }
}
