/*
 * Tests the older listening screens and the older mood camera, which each test starts with
 * Robolectric after setUp logs in. setUp registers a three-minute media info for every song in
 * state so the MediaPlayer shadow can play them. playSecondSong walks from the first category
 * through its song list to the second song, closes the player screen, then builds SongPlayService
 * from the intent it was sent. After that, each control click only queues a service intent, which
 * the test hands to the same service controller with rising start ids (1, 2, 3, 4). The camera
 * test checks the preview width and that cancel finishes the screen.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartGridViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartListViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartPlayActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MoodManagermentActivity;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The older listening screens (ListenHeartActivity, ListenHeartGridViewActivity with its
 * MusicController) and the older mood camera (MoodManagermentActivity). Nothing in the app starts
 * them, so each test starts the screen itself after login.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaOlderListenMoodTest {

    @Before
    public void setUp() {
        Host.boot();
        // ShadowMediaPlayer needs a MediaInfo for each data source before a player is given it;
        // 180000 is the duration in milliseconds and 0 the preparation delay.
        for (JsonElement song : MediaSupport.state().getAsJsonArray("songs")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAsJsonObject().get("url").getAsString()),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        MediaSupport.login("13800000001", "123456");
    }

    /**
     * First category → its songs → the second song: the player screen starts SongPlayService on it,
     * then the user leaves the player (it closes, its receivers go).
     */
    private static ServiceController<SongPlayService> playSecondSong(AdapterView<?> categories) {
        // The category grid fills asynchronously; its two entries are waited for before the first
        // one is clicked.
        assertTrue(Host.await(() -> categories.getAdapter().getCount() == 2));
        MediaSupport.clickItem(categories, 0);
        ListView songs = MediaSupport.followTo(ListenHeartListViewActivity.class).findViewById(R.id.lv_listen_heart_2);
        assertTrue(Host.await(() -> songs.getAdapter().getCount() == 3));
        MediaSupport.clickItem(songs, 1);
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] play = new Intent[1];
        assertTrue(Host.await(() -> (play[0] = Host.nextStarted()) != null
                && ListenHeartPlayActivity.class.getName().equals(play[0].getComponent().getClassName())));
        // The player is run through its whole lifecycle so it starts the service and then drops
        // its receivers, leaving later broadcasts to the screen under test.
        Robolectric.buildActivity(ListenHeartPlayActivity.class, play[0]).setup().pause().stop().destroy();
        // Robolectric does not run services from startService, so the service is built from the
        // queued intent and given start id 1; the song with id 702 is the second of three.
        ServiceController<SongPlayService> service = Robolectric.buildService(SongPlayService.class, MediaSupport.nextService()).create().startCommand(0, 1);
        assertTrue(Host.await(() -> SongPlayService.isPlaying() && SongPlayService.getCurrentSong().getId() == 702));
        return service;
    }

    private static int imageRes(View image) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon can be
        // compared with R.drawable constants.
        return Shadows.shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void olderListenGridLoadsCategoriesAndItsBarPlaysNextAndPauses() {
        ActivityController<ListenHeartActivity> screen = Robolectric.buildActivity(ListenHeartActivity.class).setup();
        ListenHeartActivity grid = screen.get();
        View play = grid.findViewById(R.id.j_activity_listen_play_iv);
        View next = grid.findViewById(R.id.j_activity_listen_next_iv);
        assertFalse(play.isEnabled()); // nothing is playing yet
        ServiceController<SongPlayService> service = playSecondSong(grid.findViewById(R.id.j_activity_listen_grid_gv));

        // Pausing and resuming makes the grid's bar read the player's state again, which enables
        // the next button.
        screen.pause().resume(); // back on the grid: its bar follows the player
        assertTrue(next.isEnabled());
        next.performClick();
        // The click only queues a service intent; running it through the controller with start id
        // 2 moves the service to song 703, the last one.
        service.withIntent(MediaSupport.nextService()).startCommand(0, 2);
        assertTrue(Host.await(() -> SongPlayService.isPlaying() && SongPlayService.getCurrentSong().getId() == 703));
        // past the last song the grid says so and asks the player nothing
        next.performClick();
        assertEquals("已经是最后一首了", ShadowToast.getTextOfLatestToast());
        // No service intent is queued, so the grid itself refuses to skip past the last song.
        assertNull(MediaSupport.nextService());
        play.performClick();
        service.withIntent(MediaSupport.nextService()).startCommand(0, 3);
        // After the play click's intent runs, the service has stopped playing and the button shows
        // the play icon again.
        assertFalse(SongPlayService.isPlaying());
        assertEquals(R.drawable.bofan, imageRes(play));
        service.destroy();
    }

    @Test
    public void olderListenListWithMusicControllerNextAlertPauseAndCover() {
        ListenHeartGridViewActivity list = Robolectric.buildActivity(ListenHeartGridViewActivity.class).setup().get();
        ServiceController<SongPlayService> service = playSecondSong(list.findViewById(R.id.gv_listen_heart));
        View next = list.findViewById(R.id.iv_music_controller_next);
        View playOrPause = list.findViewById(R.id.iv_music_controller_playOrPause);

        next.performClick();
        service.withIntent(MediaSupport.nextService()).startCommand(0, 2);
        assertTrue(Host.await(() -> SongPlayService.isPlaying() && SongPlayService.getCurrentSong().getId() == 703));
        // past the last song the service's alert reaches the controller (the player screen is closed)
        next.performClick();
        // Here the intent does reach the service; its alert comes back to the controller, and the
        // current song stays at 703.
        service.withIntent(MediaSupport.nextService()).startCommand(0, 3);
        assertTrue(Host.await(() -> "没有下一曲了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(703, SongPlayService.getCurrentSong().getId());

        // the status broadcast shows it playing, so the button pauses
        assertTrue(Host.await(() -> imageRes(playOrPause) == R.drawable.zanting));
        playOrPause.performClick();
        Intent pause = MediaSupport.nextService();
        // The pause request is marked by the KEY_IS_PAUSE extra, which the service reads when the
        // intent is handed to it with start id 4.
        assertTrue(pause.getBooleanExtra("KEY_IS_PAUSE", false));
        service.withIntent(pause).startCommand(0, 4);
        assertFalse(SongPlayService.isPlaying());
        assertTrue(Host.await(() -> imageRes(playOrPause) == R.drawable.bofan));

        // Tapping the cover opens the player marked as coming from the music controller.
        list.findViewById(R.id.iv_music_controller_pic).performClick();
        Intent player = Host.nextStarted();
        assertEquals(ListenHeartPlayActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra("isFromMusicController", false));
        service.destroy();
    }

    @Test
    public void olderMoodCameraOpensPastTheRefusedLicenceAndCancelLeaves() {
        MoodManagermentActivity camera = Robolectric.buildActivity(MoodManagermentActivity.class).setup().get();
        // the SDK's licence check refuses; the screen goes on with its preview sized to the screen
        assertEquals(camera.getResources().getDisplayMetrics().widthPixels,
                camera.findViewById(R.id.camera_surfaceview).getLayoutParams().width);
        camera.findViewById(R.id.iv_takepicture).performClick(); // no preview yet: nothing is taken
        assertFalse(camera.isFinishing());
        camera.findViewById(R.id.tv_cancle).performClick();
        assertTrue(camera.isFinishing());
    }
}
