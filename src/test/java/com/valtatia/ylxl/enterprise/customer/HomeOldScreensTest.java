/*
 * Robolectric tests for the older information, find and question screens and for the rating and
 * result web pages, all run on a tall 360 by 1600 dp screen. Before each test Host.boot restarts
 * the BackendServer from its seed data and makes the app's singletons again, so row counts read
 * from the server store start from the same data. Screens that fetch data are checked through
 * Host.await, which runs the main looper in 100 ms steps for up to 15 seconds of wall time until
 * its condition holds. Fragments are placed in the main screen's content frame by host.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.IllnessDoctorActivity;
import com.valtatia.ylxl.enterprise.customer.activity.InformationActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.RatingDesc_Activity;
import com.valtatia.ylxl.enterprise.customer.activity.ResultWebActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ZiXunXiangQingActivity;
import com.valtatia.ylxl.enterprise.customer.fragment.ClassifyFindFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.FindFragment_oldFromV2_1;
import com.valtatia.ylxl.enterprise.customer.fragment.ZiXunWenDaFragment;
import com.valtatia.ylxl.enterprise.customer.widget.ConditionPopup;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.loginUser;
import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.main;
import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.rows;
import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.server;
import static com.valtatia.ylxl.enterprise.customer.HomeFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The older information screens, joined to the current classes, and the result web page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeOldScreensTest {

    /**
     * Without the fresh server and reset singletons, a test could read the collect rows or
     * preferences that an earlier test changed.
     */
    @Before
    public void setUp() {
        Host.boot();
    }

    /**
     * The while loop drains every start intent that opening the main screen queued, so a later
     * Host.nextStarted sees only what the hosted fragment starts. commitNow attaches the fragment
     * synchronously, so its view exists when this method returns.
     */
    private static MainActivity host(Fragment fragment) {
        MainActivity main = main(0);
        while (Host.nextStarted() != null) ;
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, fragment).commitNow();
        return main;
    }

    @Test
    public void oldInformationScreenListsArticlesAndItsDetailCollects() {
        loginUser(0);
        // setup runs create, start and resume, but the articles arrive later with the server's
        // reply, so the checks below poll.
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        ViewPager pager = info.findViewById(R.id.zx_pager);
        // Polled, since the adapter and its count of 3 can appear only after the looper has run.
        assertTrue(Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        assertTrue(Host.await(() -> text(info).contains("情绪日记")));
        ListView list = info.findViewById(R.id.zxfragment_list);
        // Row 0 is the banner; row 3 the article 503, which nobody has collected.
        list.performItemClick(list.getChildAt(3), 3, 0);
        // The lambda can capture only effectively final locals, so it stores the polled intent in
        // this one-element array.
        Intent[] started = new Intent[1];
        assertTrue(Host.await(() -> (started[0] = Host.nextStarted()) != null));
        Intent next = started[0];
        ZiXunXiangQingActivity detail = Robolectric.buildActivity(ZiXunXiangQingActivity.class, next).setup().get();
        // The detail page's web view loads the address that ends in the article id 503, which came
        // from the tapped row.
        assertEquals("http://h5.example:9600/info/503", ((WebView) detail.findViewById(R.id.webView_ziXun)).getUrl());
        // The count is taken before the tap so the checks stay relative: collecting adds one row
        // and uncollecting takes it away again.
        int before = rows("collects", "infoId", 503);
        View collect = detail.findViewById(R.id.btn_right);
        collect.performClick();
        // The button's selected state marks the article as collected, and it turns true only once
        // the reply has been handled.
        assertTrue(Host.await(() -> collect.isSelected()));
        assertEquals(before + 1, rows("collects", "infoId", 503));
        // A second tap at once is ignored; once the reply is in, the button takes taps again.
        collect.performClick();
        assertEquals(before + 1, rows("collects", "infoId", 503));
        assertTrue(collect.isClickable());
        // The screen takes a tap a second (of wall time) after the last one.
        long end = System.currentTimeMillis() + 1000;
        // Host.await keeps running the looper during this pause, so the app's posted work goes on
        // while the second passes.
        assertTrue(Host.await(() -> System.currentTimeMillis() > end));
        collect.performClick();
        // The third tap uncollects the article: the selected state clears and the row count is
        // back to its value before the first tap.
        assertTrue(Host.await(() -> !collect.isSelected()));
        assertEquals(before, rows("collects", "infoId", 503));
    }

    @Test
    public void oldInformationScreenAddsTheNextPageOnPullUp() {
        loginUser(0);
        // The store's lock is held while the list grows, so no request reads the article list
        // halfway through a change.
        synchronized (server().store) {
            // The counts asserted below, 11 and then 16, mean there are fifteen articles in all
            // once these twelve are added, with ids 600 to 611.
            for (int i = 0; i < 12; i++) {
                // deepCopy keeps article 501 itself unchanged when the copy's id is replaced.
                JsonObject article = server().store.find("articles", "id", 501).deepCopy();
                article.addProperty("id", 600 + i);
                server().store.list("articles").add(article);
            }
        }
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // The list may not exist straight after setup, so the lookup is polled.
        assertTrue(Host.await(() -> info.findViewById(R.id.zxfragment_list) != null));
        ListView list = info.findViewById(R.id.zxfragment_list);
        // The banner row and page 1's ten articles; pulling up adds page 2's last five.
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11));
        ((PullToRefreshView) info.findViewById(R.id.zxfragment_refresh)).footerRefreshing();
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 16));
    }

    @Test
    public void classifyFindLoadsTheQuestionTypesForItsTypeFilter() {
        // The type filter can offer its choices only after the question types have come back from
        // the server.
        ClassifyFindFragment find = new ClassifyFindFragment();
        host(find);
        android.widget.RadioButton type = find.getView().findViewById(R.id.finddoc_search_type);
        // The types arrive from /enQuestion; then the type button opens its choices.
        assertTrue(Host.await(() -> {
            type.performClick();
            return ConditionPopup.isPopupShowing();
        }));
    }

    @Test
    public void oldFindPageSearchOpensTheDoctorList() {
        FindFragment_oldFromV2_1 find = new FindFragment_oldFromV2_1();
        host(find);
        EditText search = find.getView().findViewById(R.id.et_fragmentFind_search);
        search.setText("失眠");
        // IME_ACTION_SEARCH acts as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The intent is read at once, without await, because host has already drained what the
        // main screen started, so this can only be the search's own start.
        Intent next = Host.nextStarted();
        assertEquals(IllnessDoctorActivity.class.getName(), next.getComponent().getClassName());
        // The typed text reaches the doctor list in the content extra.
        assertEquals("失眠", next.getStringExtra("content"));
    }

    @Test
    public void oldQuestionListOpensForALoggedInUser() {
        ZiXunWenDaFragment questions = new ZiXunWenDaFragment();
        host(questions);
        // With the not-logged-in view hidden and an adapter set on the list, the screen has taken
        // its list path rather than the login prompt.
        assertTrue(questions.getView().findViewById(R.id.myask_not_login).getVisibility() != android.view.View.VISIBLE);
        assertNotNull(((ListView) questions.getView().findViewById(R.id.myask_free_list)).getAdapter());
    }

    @Test
    public void ratingAndResultPagesLoadTheirUrlsAndClose() {
        loginUser(0);
        RatingDesc_Activity rating = Robolectric.buildActivity(RatingDesc_Activity.class).setup().get();
        // The rating page is opened with no extras and still loads the certified-information
        // address.
        assertEquals("http://app.example:9600/enCertifiedInformation", ((WebView) rating.findViewById(R.id.wv_rating)).getUrl());
        // A click on the view with id iv finishes the page.
        rating.findViewById(R.id.iv).performClick();
        assertTrue(rating.isFinishing());

        // The result page loads whatever address it is given in the url extra.
        ResultWebActivity result = Robolectric.buildActivity(ResultWebActivity.class,
                new Intent().putExtra("url", "http://h5.example:9600/result/1")).setup().get();
        WebView web = result.findViewById(R.id.result_web);
        assertEquals("http://h5.example:9600/result/1", web.getUrl());
        result.findViewById(R.id.title_ib_left).performClick();
        assertTrue(result.isFinishing());
    }
}
