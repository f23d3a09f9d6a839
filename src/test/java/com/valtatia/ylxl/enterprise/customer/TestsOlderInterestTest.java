/*
 * Drives the interest-test screens under Robolectric against the BackendServer that TestsHost.boot
 * prepares. The screens covered are a type's paged scale list, a scale intro that closes when the
 * scale has no question, answering one question, and reading back both the hit the server kept for
 * user 1001 and the results page that follows. Two entry paths reach the same answers:
 * ScaleTestInterestActivity leads to TestQuWeriCePingShowAnswerActivity, and
 * QuWeiScaleQuestionActivity leads to QuWeiAnswerActivity. The last two tests hold the catalog
 * reply with Host.hold until the centre has been destroyed, then check that the late reply neither
 * fills the grid nor shows a toast.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.PsychologicalTestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuWeiAnswerActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuWeiScaleQuestionActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ScaleTestInterestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestQuWeiCePingListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestQuWeriCePingShowAnswerActivity;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Semaphore;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The older interest tests: a type's scale list, the scale's question, and the answers with their
 * comments once one is picked. No current screen starts them: the list is opened as the older
 * QuWeiTestFragment's grid opens it, and QuWeiScaleQuestionActivity (no caller at all) with its scaleId.
 */
@RunWith(RobolectricTestRunner.class)
public class TestsOlderInterestTest {

    /**
     * Runs before every test, so the base URL and login user 1001 that the hit lookups filter on
     * are in place.
     */
    @Before
    public void setUp() {
        TestsHost.boot();
    }

    /**
     * Builds the row through the adapter's getView with no recycled view and reads its text, so a
     * row can be checked even if the list has not laid it out.
     */
    private static String row(ListView list, int position) {
        return Host.text(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void interestListOpensAScaleWhosePickedAnswerComesFirstAmongTheResults() {
        // As QuWeiItemHolder does for the tapped type "情感" (62, four scales, three a page).
        TestQuWeiCePingListActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 62, "情感");
        // The first load gives exactly three rows; a fourth appears only after the footer pull
        // below.
        TestQuWeiCePingListActivity list = Host.follow();
        ListView scales = list.findViewById(R.id.lv_activityTestQwcpList_content);
        assertTrue(TestsHost.rowsShown(scales, 3));
        assertEquals(3, scales.getAdapter().getCount());
        ((PullToRefreshView) list.findViewById(R.id.ptrv_activityTestQwcpList_refresh)).footerRefreshing();
        assertTrue(TestsHost.rowsShown(scales, 4));
        assertTrue(row(scales, 3).contains("你适合异地恋吗？"));

        // A scale without a question: the intro says so and closes.
        TestsHost.tapRow(scales, 1);
        ScaleTestInterestActivity empty = Host.follow();
        assertTrue(Host.await(empty::isFinishing));
        assertEquals("该测评暂无题目", ShadowToast.getTextOfLatestToast());

        // TestsHost.started only reads the intent, so Host.launch must start the intro explicitly
        // before its screen can be checked.
        TestsHost.tapRow(scales, 0);
        Intent intro = TestsHost.started();
        assertEquals(6201, intro.getIntExtra("scaleId", -1));
        ScaleTestInterestActivity test = Host.launch(intro);
        assertTrue(TestsHost.shows(test, "约会迟到了半小时，你最先想到的是？"));
        assertTrue(TestsHost.text(test).contains("你的恋爱观是哪种？"));
        ListView answers = test.findViewById(R.id.lv_activityQwcpSelectAnswer_content);
        assertTrue(row(answers, 1).contains("B.路上是不是出事了"));
        // Picking answer B (position 1) is expected to store hit 62010102 for user 1001 and close
        // the question screen.
        TestsHost.tapRow(answers, 1);

        TestQuWeriCePingShowAnswerActivity result = Host.follow();
        assertTrue(test.isFinishing());
        // get(0) takes the first hit of user 1001, so this assumes the state held no earlier hit
        // for that user.
        assertEquals(62010102L, TestsHost.rows("intHits", "userId", 1001).get(0).get("answerId").getAsLong());
        assertEquals("情感", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        ListView results = result.findViewById(R.id.lv_activityTestQwcpShowAnswer_content);
        assertEquals(3, results.getAdapter().getCount());
        // Position 0 holds the user's own answer, marked selected, with its comment after a
        // newline.
        View mine = results.getAdapter().getView(0, null, results);
        assertTrue(Host.text(mine).contains("B.路上是不是出事了\n你心思细腻"));
        assertTrue(mine.isSelected());
    }

    @Test
    public void answersPageTurnedAfterItsPackageWasTakenClosesInsteadOfFailing() {
        // Opens the intro directly with scale 6201, skipping the list.
        ScaleTestInterestActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 6201);
        ScaleTestInterestActivity test = Host.follow();
        assertTrue(TestsHost.shows(test, "约会迟到了半小时，你最先想到的是？"));
        TestsHost.tapRow(test.findViewById(R.id.lv_activityQwcpSelectAnswer_content), 1);
        // Built through a controller rather than followed, so the result page can be recreated as
        // on a configuration change.
        ActivityController<TestQuWeriCePingShowAnswerActivity> result =
                Robolectric.buildActivity(TestQuWeriCePingShowAnswerActivity.class, TestsHost.started()).setup();
        assertEquals("情感", ((TextView) result.get().findViewById(R.id.tv_title)).getText().toString());
        // After recreation the page is expected to finish itself rather than fail.
        result.recreate();
        assertTrue(result.get().isFinishing());
    }

    @Test
    public void scaleQuestionAnsweredOpensTheAnswersWithTheUsersFirst() {
        // The scaleId extra is the only input this screen gets.
        QuWeiScaleQuestionActivity question = Robolectric.buildActivity(QuWeiScaleQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuWeiScaleQuestionActivity.class).putExtra("scaleId", 6201)).setup().get();
        assertTrue(TestsHost.shows(question, "约会迟到了半小时，你最先想到的是？"));
        assertTrue(TestsHost.text(question).contains("情感"));
        ListView answers = question.findViewById(R.id.mLisview);
        assertTrue(row(answers, 2).contains("C.正好多玩一会儿手机"));
        TestsHost.tapRow(answers, 2);

        // Answer C (position 2) is stored as 62010103, and the question screen closes once the
        // answers page opens.
        QuWeiAnswerActivity page = Host.follow();
        assertTrue(question.isFinishing());
        assertEquals(62010103L, TestsHost.rows("intHits", "userId", 1001).get(0).get("answerId").getAsLong());
        assertTrue(TestsHost.text(page).contains("情感"));
        ListView rows = page.findViewById(R.id.mListview);
        assertEquals(3, rows.getAdapter().getCount());
        // The user's pick leads the list; the remaining answers follow in order, starting from A.
        assertTrue(row(rows, 0).contains("C.正好多玩一会儿手机\n你在感情里很独立"));
        assertTrue(row(rows, 1).startsWith("A."));
    }

    /** Opens the centre's interest tab, closes the centre while its load is held, then lets the load answer with the reply. */
    private static GridView interestTabClosedBeforeItsReply(JsonObject reply) {
        // Replies to this path wait on the returned semaphore until it is released.
        Semaphore answer = Host.hold("/v3_4/getInteCatalogs", reply);
        ActivityController<PsychologicalTestActivity> centre = Robolectric.buildActivity(PsychologicalTestActivity.class).setup();
        ((ViewGroup) centre.get().findViewById(R.id.psyTest_texttabbar)).getChildAt(1).performClick();
        GridView[] types = new GridView[1];
        // The tab's grid must exist before the centre is destroyed, so the held load is already in
        // flight.
        assertTrue(Host.await(() -> (types[0] = centre.get().findViewById(R.id.gv_quwei_container)) != null));
        centre.pause().stop().destroy();
        // Released only after destroy, so the reply reaches a closed centre.
        answer.release();
        assertTrue(Host.await(Host::quiet));
        return types[0];
    }

    @Test
    public void interestTypesAnsweringAfterTheCentreClosedAreNotShown() {
        JsonObject data = new JsonObject();
        data.add("pictures", new JsonArray());
        // Uses the seeded funCatalogs, so a null adapter shows the reply was dropped, not that it
        // was empty.
        data.add("types", TestsHost.state().getAsJsonArray("funCatalogs"));
        assertNull(interestTabClosedBeforeItsReply(BackendServer.ok("", data)).getAdapter());
    }

    @Test
    public void interestTypesFailingAfterTheCentreClosedShowNoToast() {
        interestTabClosedBeforeItsReply(BackendServer.fail("网络错误"));
        // A failure arriving after destroy must not surface as a toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
