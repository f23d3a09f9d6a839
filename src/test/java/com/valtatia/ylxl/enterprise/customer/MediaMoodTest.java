/*
 * Drives the mood feature end to end under Robolectric. It logs in, opens the camera screen from
 * the main screen and feeds the fake surface its created and changed callbacks, then takes a
 * picture and waits for the detected mood on the result form. The main test checks that the form
 * asks for a level before a cause, then reads the saved mood back from MediaSupport's state and
 * follows the commit screen, the record list and the curve web view. A second pass with a neutral
 * mood checks the other result layout. The permission test denies the camera and checks that the
 * camera screen is never started.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.IdentifySuccessActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MoodCommitSuccess;
import com.valtatia.ylxl.enterprise.customer.activity.MoodManagementActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyMoodRecordActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.widget.CameraSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Mood: camera, emotion detection on upload.example:9602 (TLS), the result form, the record list. */
@RunWith(RobolectricTestRunner.class)
public class MediaMoodTest {

    @Before
    public void setUp() {
        // Host.boot runs before the camera is registered, so each test gets one front camera at
        // index 0; 270 degrees is the usual sensor rotation of a front camera.
        Host.boot();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
    }

    /**
     * The camera shadow hands over an empty JPEG; the bitmap shadow makes it 100x100 unless told the
     * size, and the mood crop needs a camera-sized picture (on a device: some 1080x1440).
     */
    @SuppressWarnings("unchecked")
    private static void cameraPictureSize(int width, int height) throws ReflectiveOperationException {
        // The map is a private static field, so it is reached by reflection and read with
        // get(null); the size put into it holds for later decodes in the same run.
        Field sizes = ShadowBitmapFactory.class.getDeclaredField("widthAndHeightMap");
        sizes.setAccessible(true);
        ((Map<String, Point>) sizes.get(null)).put("", new Point(width, height)); // keyed by the bytes read as text
    }

    /**
     * equals is called on the expected text, so a missing toast (null) gives false instead of
     * throwing, and the helper returns whatever Host.await reports.
     */
    private static boolean toast(String text) {
        return Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the main screen's mood button through the camera's shot to the detected mood's form. */
    private static IdentifySuccessActivity photo(MainActivity main) {
        main.findViewById(R.id.tv_main_mood).performClick();
        MoodManagementActivity camera = MediaSupport.followTo(MoodManagementActivity.class);
        CameraSurfaceView view = camera.findViewById(R.id.cameraView);
        SurfaceHolder holder = view.getHolder();
        // The fake holder never makes a real surface, so each registered callback is told by hand
        // that the surface exists at a portrait 1080x1440 before the shot is taken.
        for (SurfaceHolder.Callback c : Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, 0, 1080, 1440);
        }
        camera.findViewById(R.id.iv_takePicture).performClick();
        IdentifySuccessActivity form = MediaSupport.followTo(IdentifySuccessActivity.class);
        // The mood arrives after the shot, so the form is handed back only once its result text is
        // filled.
        assertTrue(Host.await(() -> ((TextView) form.findViewById(R.id.tv_mood_result)).getText().length() > 0));
        return form;
    }

    @Test
    public void photoIsReadSavedWithLevelAndCauseAndListed() throws Exception {
        // 1440x1080 is a landscape picture, as a camera sensor delivers it, while the preview
        // surface above is portrait.
        cameraPictureSize(1440, 1080);
        MainActivity main = MediaSupport.login("13800000001", "123456");
        IdentifySuccessActivity form = photo(main);
        // Choosing sadness replaces whatever mood detection gave, as the next assertion shows.
        form.findViewById(R.id.rb_sadness).performClick();
        assertEquals("悲伤", ((TextView) form.findViewById(R.id.tv_mood_result)).getText().toString());
        // With neither a level nor a cause chosen, the level toast comes first, so the level is
        // checked before the cause.
        form.findViewById(R.id.title_tv_right).performClick();
        assertEquals("请选择情绪等级", ShadowToast.getTextOfLatestToast());
        SeekBar level = form.findViewById(R.id.sb_seekbar);
        level.setProgress(60);
        // setProgress simulates no touch, so the listener's stop-tracking call is made by hand;
        // progress 60 is stored as level 3 below.
        Shadows.shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        form.findViewById(R.id.title_tv_right).performClick();
        assertEquals("请选择情绪原因", ShadowToast.getTextOfLatestToast());
        ViewGroup causes = form.findViewById(R.id.mFlowLayout);
        // The causes load after the level is set: three of them for sadness, and child 1 is the
        // one saved as the cause.
        assertTrue(Host.await(() -> causes.getChildCount() == 3));
        causes.getChildAt(1).performClick();
        form.findViewById(R.id.title_tv_right).performClick();

        MoodCommitSuccess done = MediaSupport.followTo(MoodCommitSuccess.class);
        JsonArray moods = MediaSupport.state().getAsJsonArray("moods");
        // The last entry of the moods array is the one this submission added.
        JsonObject saved = moods.get(moods.size() - 1).getAsJsonObject();
        assertEquals("悲伤", saved.get("face").getAsString());
        assertEquals("又要加班了", saved.get("cause").getAsString());
        assertEquals(3, saved.get("level").getAsInt());
        assertTrue(saved.get("faceUrl").getAsString().startsWith("http://file.example"));
        assertEquals("又要加班了", ((TextView) done.findViewById(R.id.tv_mood_reason)).getText().toString());
        assertEquals("海边的风", ((TextView) done.findViewById(R.id.tv_yinyuetitle)).getText().toString());
        assertEquals(View.VISIBLE, done.findViewById(R.id.mRlqingliao).getVisibility()); // a low mood is followed up

        done.findViewById(R.id.title_tv_right).performClick();
        MyMoodRecordActivity record = MediaSupport.followTo(MyMoodRecordActivity.class);
        ListView list = record.findViewById(R.id.mListView);
        // The list fills asynchronously, so its count of two is waited for rather than read once.
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 2));
        record.findViewById(R.id.title_tv_right).performClick();
        Intent curve = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), curve.getComponent().getClassName());
        // The extras are passed as the failure message so a mismatch shows what the web view was
        // given.
        assertTrue(String.valueOf(curve.getExtras()), String.valueOf(curve.getExtras()).contains("getMoodCurve"));

        // a calm mood is not followed up: its result shows the article and the song, no consult card
        IdentifySuccessActivity calm = photo(main);
        calm.findViewById(R.id.rb_neutral).performClick();
        ViewGroup calmCauses = calm.findViewById(R.id.mFlowLayout);
        assertTrue(Host.await(() -> calmCauses.getChildCount() == 2));
        calmCauses.getChildAt(0).performClick();
        calm.findViewById(R.id.title_tv_right).performClick();
        MoodCommitSuccess calmDone = MediaSupport.followTo(MoodCommitSuccess.class);
        assertEquals(View.VISIBLE, calmDone.findViewById(R.id.ll_zixun).getVisibility());
        assertEquals(View.VISIBLE, calmDone.findViewById(R.id.ll_yinyue).getVisibility());
        assertEquals(View.GONE, calmDone.findViewById(R.id.mRlqingliao).getVisibility());
    }

    @Test
    public void withoutCameraPermissionTheCameraDoesNotOpen() {
        MainActivity main = MediaSupport.login("13800000001", "123456");
        // Logging in first means only the mood button meets the denied camera permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA");
        main.findViewById(R.id.tv_main_mood).performClick();
        assertTrue(toast("情绪识别需要您给予拍照权限！"));
        // Drains every started intent until Host.nextStarted returns null, and none of them may be
        // the camera screen.
        for (Intent i; (i = Host.nextStarted()) != null; ) {
            assertFalse(i.getComponent().getClassName().equals(MoodManagementActivity.class.getName()));
        }
    }
}
