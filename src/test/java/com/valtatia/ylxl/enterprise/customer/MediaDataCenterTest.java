/*
 * Checks the data centre reached from the home title's right button. An admin login sees warning,
 * registration, department, consult, test and report figures drawn from the seeded state. The
 * admin can narrow the range and departments on a selection screen, see the figures drop, and open
 * the lists behind each tile. An employee login must find no way in, and a screen opened directly
 * is still refused by the server and closes. Screens are reached with MediaSupport.followTo, and
 * asynchronous text is polled with Host.await.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.activity.DataCenterActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DataCenterSelectTimeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.Data_CePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.Data_ZiXunActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EntryTestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PsychologicalWarningActivity;
import com.valtatia.ylxl.enterprise.customer.activity.XinLiCePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.YuJingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Data centre for an admin (state 1): figures, range and departments, warning groups and people. */
@RunWith(RobolectricTestRunner.class)
public class MediaDataCenterTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void adminNarrowsTheRangeAndDepartmentThenOpensTheWarnings() {
        MainActivity main = MediaSupport.login("13800000004", "444444");
        // For this user, the right text of the home title bar is the entry to the data centre.
        main.findViewById(R.id.appTitle_homepage).findViewById(R.id.title_tv_right).performClick();
        DataCenterActivity center = MediaSupport.followTo(DataCenterActivity.class);
        TextView warnings = center.findViewById(R.id.tv_warningCount);
        // Each figure is polled because it arrives with an asynchronous reply.
        assertTrue(Host.await(() -> "2个预警".contentEquals(warnings.getText())));
        assertTrue(Host.await(() -> "3人".contentEquals(((TextView) center.findViewById(R.id.tv_registerCount)).getText())));
        // Both departments start selected, joined by a comma.
        assertTrue(Host.await(() -> "研发部,市场部".contentEquals(((TextView) center.findViewById(R.id.tv_department)).getText())));

        center.findViewById(R.id.mAppTitle).findViewById(R.id.title_tv_right).performClick();
        DataCenterSelectTimeActivity select = MediaSupport.followTo(DataCenterSelectTimeActivity.class);
        // The tag group is taken before any click so that its child count can be checked after the
        // clicks.
        ViewGroup tags = (ViewGroup) ((TextView) MediaSupport.findText(select, "市场部")).getParent();
        MediaSupport.findText(select, "市场部").performClick();
        // The first click drops one department; the second would leave none, so it is refused with
        // a toast and both tags remain.
        MediaSupport.findText(select, "研发部").performClick();
        assertEquals("至少选择一个部门", ShadowToast.getTextOfLatestToast());
        assertEquals(2, tags.getChildCount());
        // Chooses the middle time option, then opens the picker for the range's right end and
        // confirms it with its now button.
        select.findViewById(R.id.ctv_time_center).performClick();
        select.findViewById(R.id.tv_time_show_right).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_now).performClick();
        select.findViewById(R.id.mAppTitle).findViewById(R.id.title_tv_right).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(select).getResultCode());
        // Robolectric does not pass a finished activity's result back by itself, so the result
        // recorded on the selection screen is delivered to the centre by hand, matched by the
        // intent that started it.
        Shadows.shadowOf(center).receiveResult(select.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());

        // With one department and the shorter range, warnings fall from two to one and reports to
        // one.
        assertTrue(Host.await(() -> "1个预警".contentEquals(warnings.getText())));
        assertTrue(Host.await(() -> "1份报告".contentEquals(((TextView) center.findViewById(R.id.tv_entryCount)).getText())));
        assertEquals("研发部", ((TextView) center.findViewById(R.id.tv_department)).getText().toString());
        center.findViewById(R.id.ll_warning).performClick();
        YuJingActivity groups = MediaSupport.followTo(YuJingActivity.class);
        ListView groupList = groups.findViewById(R.id.mListView);
        assertTrue(Host.await(() -> groupList.getAdapter().getCount() == 1));
        MediaSupport.clickItem(groupList, 0);
        PsychologicalWarningActivity people = MediaSupport.followTo(PsychologicalWarningActivity.class);
        // The people screen is checked by searching all the text in its window.
        assertTrue(Host.await(() -> Host.text(people.getWindow().getDecorView()).contains("张明")));
    }

    @Test
    public void consultFiguresCountTheMembersConsultsAndOpenTheirStatistics() {
        MainActivity main = MediaSupport.login("13800000004", "444444");
        main.findViewById(R.id.appTitle_homepage).findViewById(R.id.title_tv_right).performClick();
        DataCenterActivity center = MediaSupport.followTo(DataCenterActivity.class);
        TextView consults = center.findViewById(R.id.tv_doConsultCount);
        TextView people = center.findViewById(R.id.tv_doConsultPeopleCount);
        assertTrue(Host.await(() -> "（1人）".contentEquals(people.getText())));
        // The failure message shows the actual text; any positive count followed by the unit
        // passes, since the exact number is not pinned.
        assertTrue(consults.getText().toString(), consults.getText().toString().matches("[1-9][0-9]*次"));
        center.findViewById(R.id.ll_doConsultCount).performClick();
        Data_ZiXunActivity statistics = MediaSupport.followTo(Data_ZiXunActivity.class);
        ViewPager pager = statistics.findViewById(R.id.mViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Both pages must be built before their web views are read.
        assertTrue(Host.await(() -> pager.getChildCount() == 2));
        // The two loaded addresses are joined so the check holds whichever page loaded which one.
        String loaded = Shadows.shadowOf((WebView) pager.getChildAt(0).findViewById(R.id.webview)).getLastLoadedUrl()
                + Shadows.shadowOf((WebView) pager.getChildAt(1).findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/v3_3/consultStatistics") && loaded.contains("/v3_3/freeQuestionStatistics"));
    }

    @Test
    public void testFiguresCountTheResultsAndEntryTestsAndTheirTilesOpenTheLists() {
        MainActivity main = MediaSupport.login("13800000004", "444444");
        main.findViewById(R.id.appTitle_homepage).findViewById(R.id.title_tv_right).performClick();
        DataCenterActivity center = MediaSupport.followTo(DataCenterActivity.class);
        // the seeds of the last month: four results of one member, three entry tests of the enterprise
        assertTrue(Host.await(() -> "4次".contentEquals(((TextView) center.findViewById(R.id.tv_doScaleCount)).getText())));
        assertTrue(Host.await(() -> "（1人）".contentEquals(((TextView) center.findViewById(R.id.tv_doScalePeopleCount)).getText())));
        assertTrue(Host.await(() -> "3份报告".contentEquals(((TextView) center.findViewById(R.id.tv_entryCount)).getText())));
        center.findViewById(R.id.ll_doScaleCount).performClick();
        MediaSupport.followTo(Data_CePingActivity.class);
        center.findViewById(R.id.ll_entry).performClick();
        ListView entries = MediaSupport.followTo(EntryTestActivity.class).findViewById(R.id.lv_content);
        assertTrue(Host.await(() -> entries.getAdapter().getCount() == 3));
        // The report tile must be on screen before it is clicked.
        assertTrue(TestsHost.viewWithText(center.getWindow().getDecorView(), "全部简报") != null);
        center.findViewById(R.id.ll_allReport).performClick();
        ListView reports = MediaSupport.followTo(XinLiCePingActivity.class).findViewById(R.id.mListView);
        assertTrue(Host.await(() -> reports.getAdapter().getCount() == 2));
    }

    @Test
    public void anEmployeeHasNoWayInAndTheServerRefusesHim() {
        MainActivity main = MediaSupport.login("13800000001", "123456");
        main.findViewById(R.id.appTitle_homepage).findViewById(R.id.title_tv_right).performClick();
        // Drains every started intent and checks that none targets the data centre, proving the
        // title button offers this user no way in.
        for (android.content.Intent i; (i = Host.nextStarted()) != null; ) {
            assertTrue(!DataCenterActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        // reached anyway (a push opens it for everyone): the figures are refused and the screen closes
        DataCenterActivity center = Host.launch(new android.content.Intent(main, DataCenterActivity.class));
        assertTrue(Host.await(() -> "没有查看权限".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(center.isFinishing());
    }
}
