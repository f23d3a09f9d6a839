/*
 * Exercises the course screens end to end after a password login. openCourse walks from the main
 * tabs to the course catalogue, picks a catalogue page and a list row, and returns the video
 * screen once its title is filled. Tests then assert on the video screen's views and read
 * MediaSupport.state() to confirm how many praise, collect, comment and order records the server
 * side holds. A paid course's purchase is expected to stop at the payment screen with no new
 * order, and the bought-courses list is reached through the personal centre.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.MyOrderPageAdapter;
import com.valtatia.ylxl.enterprise.customer.activity.MyOrderActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OneWebActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WeiCourseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WeiCoursePayForActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WeiCourseVideoNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Courses: catalogue and lists, the video page (praise, collect, comment), buying, bought courses. */
@RunWith(RobolectricTestRunner.class)
public class MediaCourseTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    /**
     * Counts records in the named array of the shared state that belong to the user and point at
     * the given item. A record names its item by sourceId or, failing that, by infoId, so one call
     * matches both kinds; after a single praise, count("praises", 1001, 802) is 1.
     */
    private static int count(String list, long userId, long sourceId) {
        int n = 0;
        for (JsonElement e : MediaSupport.state().getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsLong() == userId && (o.has("sourceId") ? o.get("sourceId") : o.get("infoId")).getAsLong() == sourceId) n++;
        }
        return n;
    }

    /**
     * Polls through Host.await, so a toast raised later by an asynchronous reply still matches;
     * the result is Host.await's verdict.
     */
    private static boolean toast(String text) {
        return Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private WeiCourseVideoNativeActivity openCourse(int position) {
        // Uses the first catalogue page.
        return openCourse(0, position);
    }

    private WeiCourseVideoNativeActivity openCourse(int catalog, int position) {
        MainActivity main = MediaSupport.login("13800000001", "123456");
        main.findViewById(R.id.rb_main_xinli).performClick();
        main.findViewById(R.id.mWeiCourse).performClick();
        WeiCourseActivity courses = MediaSupport.followTo(WeiCourseActivity.class);
        ViewPager pager = courses.findViewById(R.id.kt_viewpager);
        // The catalogue must have both of its pages before one can be selected.
        assertTrue(Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        pager.setCurrentItem(catalog);
        // A one-slot array lets the lambda below store the list it finds, since locals captured by
        // a lambda must be effectively final.
        ListView[] shown = new ListView[1];
        assertTrue(Host.await(() -> {
            for (Fragment f : courses.getSupportFragmentManager().getFragments()) {
                // Only a fragment marked visible and with a created view is taken, so the list
                // belongs to the selected page; if several match, the last one wins.
                if (f.getUserVisibleHint() && f.getView() != null) shown[0] = f.getView().findViewById(R.id.mlistview);
            }
            return shown[0] != null && shown[0].getAdapter().getCount() == 2;
        }));
        ListView list = shown[0];
        MediaSupport.clickItem(list, position);
        WeiCourseVideoNativeActivity video = MediaSupport.followTo(WeiCourseVideoNativeActivity.class);
        // A filled name shows the course detail has arrived, so the caller can read the other
        // fields.
        assertTrue(Host.await(() -> ((TextView) video.findViewById(R.id.tv_courseVideo_name)).getText().length() > 0));
        return video;
    }

    @Test
    public void paidCourseIsPraisedCollectedCommentedAndItsPurchaseStaysUnpaid() {
        WeiCourseVideoNativeActivity video = openCourse(1);
        assertEquals("愤怒的背后", ((TextView) video.findViewById(R.id.tv_courseVideo_name)).getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.fl_courseVideo_payTips).getVisibility());
        assertEquals("购买视频9.9元不限次", ((TextView) video.findViewById(R.id.tv_courseVideo_price)).getText().toString());

        video.findViewById(R.id.iv_courseVideo_praise).performClick();
        // getText returns a CharSequence, so contentEquals compares it without assuming a String.
        assertTrue(Host.await(() -> "1".contentEquals(((TextView) video.findViewById(R.id.tv_courseVideo_praiseNum)).getText())));
        video.findViewById(R.id.iv_courseVideo_praise).performClick();
        // A second praise is refused, and the count below confirms it added no record.
        assertTrue(toast("已经点过赞了"));
        assertEquals(1, count("praises", 1001, 802));

        video.findViewById(R.id.iv_courseVideo_collect).performClick();
        assertTrue(toast("收藏成功"));
        assertTrue(video.findViewById(R.id.iv_courseVideo_collect).isSelected());
        assertEquals(1, count("collects", 1001, 802));

        video.findViewById(R.id.btn_courseVideo_comment).performClick();
        video.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("评论内容不能为空"));
        ((EditText) video.findViewById(R.id.et_comment)).setText("很有启发");
        video.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("评论成功"));
        assertEquals(1, count("comments", 1001, 802));
        assertEquals("1", ((TextView) video.findViewById(R.id.tv_courseVideo_evaluateNum)).getText().toString());

        // Counting the orders before paying lets the last assertion prove that the failed payment
        // created none.
        int orders = MediaSupport.state().getAsJsonArray("courseOrders").size();
        video.findViewById(R.id.tv_courseVideo_price).performClick();
        WeiCoursePayForActivity pay = MediaSupport.followTo(WeiCoursePayForActivity.class);
        assertEquals("￥9.9", ((TextView) pay.findViewById(R.id.tv_weicourse_price)).getText().toString());
        pay.findViewById(R.id.bt_weicourse_pay).performClick();
        assertTrue(toast("您尚未安装微信，或者安装的微信的版本过低"));
        // The payment screen stays open after the refusal.
        assertFalse(pay.isFinishing());
        assertEquals(orders, MediaSupport.state().getAsJsonArray("courseOrders").size());
    }

    @Test
    public void freeCourseShowsItsSpeakerAndStartsThePlayer() {
        WeiCourseVideoNativeActivity video = openCourse(0);
        assertEquals(View.GONE, video.findViewById(R.id.fl_courseVideo_payTips).getVisibility());
        assertEquals("陈静", ((TextView) video.findViewById(R.id.tv_courseVideo_speakerName1)).getText().toString());
        // A child in the video frame shows that a player view was added.
        assertTrue(((FrameLayout) video.findViewById(R.id.fl_courseVideo_video)).getChildCount() > 0);
        assertTrue(Host.text(video.getWindow().getDecorView()).contains("讲得很清楚"));
    }

    @Test
    public void courseKeptByAliyunPlaysInItsPlayerWhileTheScreenIsShown() {
        WeiCourseVideoNativeActivity video = openCourse(1, 1);
        assertEquals("正念呼吸练习", ((TextView) video.findViewById(R.id.tv_courseVideo_name)).getText().toString());
        FrameLayout frame = video.findViewById(R.id.fl_courseVideo_video);
        View player = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(player instanceof AliyunVodPlayerView);
        assertTrue(((AliyunVodPlayerView) player).isPlaying());
        // The Instrumentation held by the activity drives pause and resume through the real
        // lifecycle callbacks, so the player is expected to stop on pause and play again on
        // resume.
        android.app.Instrumentation host = org.robolectric.util.ReflectionHelpers.getField(video, "mInstrumentation");
        host.callActivityOnPause(video);
        assertFalse(((AliyunVodPlayerView) player).isPlaying());
        host.callActivityOnResume(video);
        assertTrue(((AliyunVodPlayerView) player).isPlaying());
    }

    @Test
    public void boughtCoursesListThePaidOrderOnly() {
        MainActivity main = MediaSupport.login("13800000001", "123456");
        main.findViewById(R.id.rb_main_personal).performClick();
        main.findViewById(R.id.personalcenter_item_myorder).performClick();
        MyOrderActivity orders = MediaSupport.followTo(MyOrderActivity.class);
        ViewPager pager = orders.findViewById(R.id.mViewPager);
        // The third page holds bought courses, and only the paid order should appear, giving a
        // one-row list.
        pager.setCurrentItem(2);
        Fragment courses = ((MyOrderPageAdapter) pager.getAdapter()).getItem(2);
        assertTrue(Host.await(() -> courses.getView() != null));
        ListView list = courses.getView().findViewById(R.id.mlistview);
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 1));
        MediaSupport.clickItem(list, 0);
        // Tapping the bought course opens a web screen.
        assertTrue(MediaSupport.followTo(OneWebActivity.class) != null);
    }
}
