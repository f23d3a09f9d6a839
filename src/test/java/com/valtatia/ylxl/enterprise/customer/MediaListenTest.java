/*
 * Tests the listening feature. setUp registers a duration for every song URL in the shared state
 * so Robolectric's MediaPlayer has media to report. A test then logs in, picks a category and a
 * song, and drives SongPlayService by hand. Each click on the play screen is expected to send an
 * intent that MediaSupport.nextService returns, and the test feeds it to the service with a rising
 * start id while checking the current song, the visit count, the seek request and collecting. A
 * second test blanks every cover URL and checks the first row's image.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartListViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartPlayActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Listening: categories, songs of a category, the player with its service, collect. */
@RunWith(RobolectricTestRunner.class)
public class MediaListenTest {

    @Before
    public void setUp() {
        Host.boot();
        for (JsonElement song : MediaSupport.state().getAsJsonArray("songs")) {
            // Each song gets a duration of 180000 ms and no preparation delay, so the shadow
            // player has a length to report.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAsJsonObject().get("url").getAsString()),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
    }

    /**
     * Returns the visit count of the song with this id, or -1 if no song matches.
     */
    private static long songVisits(long id) {
        for (JsonElement s : MediaSupport.state().getAsJsonArray("songs")) {
            if (s.getAsJsonObject().get("id").getAsLong() == id) return s.getAsJsonObject().get("visitCount").getAsLong();
        }
        return -1;
    }

    private static boolean collected(long userId, long id) {
        for (JsonElement c : MediaSupport.state().getAsJsonArray("collects")) {
            JsonObject o = c.getAsJsonObject();
            // Only collect records whose type is 4 count here, so other records for the same id
            // are ignored.
            if (o.get("userId").getAsLong() == userId && o.get("infoId").getAsLong() == id && o.has("type") && o.get("type").getAsInt() == 4) return true;
        }
        return false;
    }

    @Test
    public void categoryThenSongThenPlayNextSeekAndCollect() {
        MainActivity main = MediaSupport.login("13800000001", "123456");
        main.findViewById(R.id.rb_main_xinli).performClick();
        main.findViewById(R.id.mTingTaShuo).performClick();
        ListenHeartListActivity types = MediaSupport.followTo(ListenHeartListActivity.class);
        ListView typeList = types.findViewById(R.id.gv_listen_heart);
        assertTrue(Host.await(() -> typeList.getAdapter().getCount() == 2));
        MediaSupport.clickItem(typeList, 0);

        ListenHeartListViewActivity songs = MediaSupport.followTo(ListenHeartListViewActivity.class);
        ListView songList = songs.findViewById(R.id.lv_listen_heart_2);
        assertTrue(Host.await(() -> songList.getAdapter().getCount() == 3));
        // The count is read before the song is opened, so the increase from playing can be
        // checked.
        long visits = songVisits(702);
        MediaSupport.clickItem(songList, 1);

        ListenHeartPlayActivity play = MediaSupport.followTo(ListenHeartPlayActivity.class);
        TextView name = play.findViewById(R.id.tv_listen_heart_play_name);
        assertEquals("海边的风", name.getText().toString());
        // Robolectric records started services without running them, so the intent the screen sent
        // is taken and run by hand. Later commands reuse this controller with start ids 2, 3 and
        // 4.
        ServiceController<SongPlayService> service = Robolectric.buildService(SongPlayService.class, MediaSupport.nextService()).create().startCommand(0, 1);
        // Playback and the visit increase both come from asynchronous work, so each is polled.
        assertTrue(Host.await(SongPlayService::isPlaying));
        assertTrue(Host.await(() -> songVisits(702) == visits + 1));

        play.findViewById(R.id.iv_listen_heart_play_next).performClick();
        service.withIntent(MediaSupport.nextService()).startCommand(0, 2);
        assertEquals("安静的午后", name.getText().toString());
        // Next moves from song 702 to 703.
        assertEquals(703, SongPlayService.getCurrentSong().getId());
        // past the last song: the service says so and stays
        play.findViewById(R.id.iv_listen_heart_play_next).performClick();
        service.withIntent(MediaSupport.nextService()).startCommand(0, 3);
        assertTrue(Host.await(() -> "没有下一曲了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(703, SongPlayService.getCurrentSong().getId());

        SeekBar seek = play.findViewById(R.id.sb_listen_heart_play);
        assertTrue(Host.await(SongPlayService::isPlaying));
        // Takes half of the bar's maximum; the check below only needs the sent value to be
        // non-negative.
        seek.setProgress(seek.getMax() / 2);
        // a seek is what the bar asks when the finger lifts
        org.robolectric.Shadows.shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Intent seekIntent = MediaSupport.nextService();
        // With -1 as the default, a missing extra fails the check.
        assertTrue(seekIntent.getIntExtra("changeProgress", -1) >= 0);
        service.withIntent(seekIntent).startCommand(0, 4);

        play.findViewById(R.id.title_ib_right).performClick();
        assertTrue(Host.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // The record is checked in the shared state, not only through the toast.
        assertTrue(collected(1001, 703));
        play.findViewById(R.id.title_ib_right).performClick();
        assertTrue(Host.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!collected(1001, 703));
        // Destroying the service must stop playback.
        service.destroy();
        assertTrue(!SongPlayService.isPlaying());
    }

    @Test
    public void aSongWithoutACoverShowsTheDefaultCover() {
        // Edits the shared state before login, so the lists fetched afterwards carry the changed
        // cover values.
        for (JsonElement s : MediaSupport.state().getAsJsonArray("songs")) s.getAsJsonObject().addProperty("pic_url", "");
        MainActivity main = MediaSupport.login("13800000001", "123456");
        main.findViewById(R.id.rb_main_xinli).performClick();
        main.findViewById(R.id.mTingTaShuo).performClick();
        ListView typeList = MediaSupport.followTo(ListenHeartListActivity.class).findViewById(R.id.gv_listen_heart);
        assertTrue(Host.await(() -> typeList.getAdapter().getCount() == 2));
        MediaSupport.clickItem(typeList, 0);
        ListView songList = MediaSupport.followTo(ListenHeartListViewActivity.class).findViewById(R.id.lv_listen_heart_2);
        assertTrue(Host.await(() -> songList.getAdapter().getCount() == 3));
        // Builds the first row directly from the adapter rather than from the list's laid-out
        // children.
        ImageView cover = songList.getAdapter().getView(0, null, songList).findViewById(R.id.iv_my_collect_item3_pic);
        // the lilac of drawable/listen_default_cover, which the adapter names by its number
        assertTrue(Host.await(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(24, 24) == 0xFFB39DDB));
    }
}
