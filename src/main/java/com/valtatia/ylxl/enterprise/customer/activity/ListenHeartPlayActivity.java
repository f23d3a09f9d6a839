/*
 * Player screen for one song out of a list; playback itself is driven through `SongPlayService`.
 * The list and position come either from the service itself, when opened with
 * "isFromMusicController", or from the "songEntitys" and "POSITION" extras. `initData` then hands
 * the list and position to the service, adds a play flag only when the chosen song is already the
 * current, prepared one, and reports a listen count only when a different song is chosen. Buttons
 * and the seek bar send commands as `startService` intents with extras. The service answers
 * through four broadcast actions whose receivers update buffering, progress, the play icon and
 * toasts. Each time `updateSongInfo` redraws the current song, it also queries favorite state, and
 * that answer sets `isCollected`, which decides whether the title's right button collects or
 * uncollects.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.entity.SongEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.AddListenUserCountRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CollectRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.GetCollectsStateRequest;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.FlowLayout;

import java.util.ArrayList;

import cn.trinea.android.common.util.CollectionUtil;

import glong.util.ViewUtils;

public class ListenHeartPlayActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, AppTitle.OnTitleClickListener {

    private AppTitle titleBar;
    private ImageView coverImage;//音频封面
    private TextView titleText;//音频标题
    private TextView authorText;//作者名
    private TextView hostText;//主播名
    private TextView currentTimeText;//已经播放时间
    private TextView totalTimeText;//音频总时间
    private SeekBar progressBar;
    private ImageView playPauseButton;//播放与暂停控制按钮
    private ImageView lastButton;//播放上一首
    private ImageView nextButton;//播放下一首
    private FlowLayout tagLayout;//tag标签的流式布局

    private ImageLoaderManager imageManager;
    private ArrayList<SongEntity> songList;//音频列表
    private Context context;

    /**
     * Total length in milliseconds, taken from the latest progress broadcast; it stays 0 until one
     * arrives. It is used to turn seek-bar ticks into milliseconds.
     */
    private int duration;
    /**
     * Index into `songList`; the previous and next handlers move it only within the list bounds.
     */
    private int position;//该音频出于列表中的位置

    private boolean fromMusicController;//判断是否播放器列表进入还是列表条目选择进入

    /**
     * Written only by the two server callbacks; `onRightClick` reads it to choose between
     * collecting and uncollecting.
     */
    private boolean isCollected = false;

    /**
     * The receivers are kept in fields so `unregisterReceivers` can pass back the same instances
     * that were registered.
     */
    private BufferReceiver bufferReceiver;
    private ProgressReceiver progressReceiver;
    private PlayStatusReceiver statusReceiver;
    private AlertMessageReceiver alertReceiver;


    /**
     * Handles the reply to a collect or uncollect request sent from `onRightClick`.
     */
    private JsonRequest.ResultListener<CollectRequest.CollectResponse> collectCallback = new JsonRequest.ResultListener<CollectRequest.CollectResponse>() {
        @Override
        public void onResult(boolean success, CollectRequest.CollectResponse result) {
            // The loading indicator is dismissed before either branch runs.
            dismissLoading();
            if (success && result.isSuccess()) {
                // A status of 1 means the song is now collected; any other value means it is not.
                // The title icon follows that value.
                if (result.status == 1) {
                    isCollected = true;
                } else {
                    isCollected = false;
                }
                if (isCollected) {//执行收藏操作之后
                    showToast("收藏成功");
                    titleBar.setTitleRightBackgroundResourceId(R.drawable.ic_collect_3_7_5_selected);
                } else {
                    showToast("取消收藏成功");
                    titleBar.setTitleRightBackgroundResourceId(R.drawable.ic_collect_3_7_5_unselected);
                }
            } else {
                // On failure `isCollected` is unchanged, so the message reflects the state from
                // before the request.
                if (isCollected) {
                    showToast("取消成功失败");
                } else {
                    showToast("收藏失败");
                }
            }
        }
    };
    //获取该条音频有没有被收藏
    private JsonRequest.ResultListener<GetCollectsStateRequest.CollectsStateResponse> favoriteCallback = new JsonRequest.ResultListener<GetCollectsStateRequest.CollectsStateResponse>() {
        @Override
        public void onResult(boolean success, GetCollectsStateRequest.CollectsStateResponse result) {
            dismissLoading();
            if (success && result.isSuccess()) {
                // A state of 1 marks the song as collected; any other value marks it as not
                // collected.
                if (result.state == 1)
                    isCollected = true;
                else
                    isCollected = false;
                if (isCollected)
                    titleBar.setTitleRightBackgroundResourceId(R.drawable.ic_collect_3_7_5_selected);
                else
                    titleBar.setTitleRightBackgroundResourceId(R.drawable.ic_collect_3_7_5_unselected);
            } else {
                showToast(result.message);
            }
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_listen_heart_play);

        titleBar = (AppTitle) ViewUtils.findView(this, R.id.appTitle_listen_heart_play);
        coverImage = (ImageView) ViewUtils.findView(this, R.id.iv_listen_heart_play_pic);
        progressBar = (SeekBar) ViewUtils.findView(this, R.id.sb_listen_heart_play);
        authorText = (TextView) ViewUtils.findView(this, R.id.tv_listen_heart_play_author);
        titleText = (TextView) ViewUtils.findView(this, R.id.tv_listen_heart_play_name);
        hostText = (TextView) ViewUtils.findView(this, R.id.tv_listen_heart_play_singer);
        currentTimeText = (TextView) ViewUtils.findView(this, R.id.tv_listen_heart_play_time);
        totalTimeText = (TextView) ViewUtils.findView(this, R.id.tv_listen_heart_play_totalTime);
        // The play, previous and next buttons are looked up with `findViewBindActivity`; their ids
        // are the cases handled in `onClickEvent`.
        playPauseButton = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_listen_heart_play_isPlay);
        tagLayout = (FlowLayout) ViewUtils.findView(this, R.id.ll_listen_tag);

        ViewUtils.findViewBindActivity(this, R.id.iv_listen_heart_play_isPlay);
        lastButton = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_listen_heart_play_last);
        nextButton = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_listen_heart_play_next);
    }

    @Override
    protected void bindListeners() {
        context = this;
        // `imageManager` loads the cover image with blur options in `updateSongInfo`.
        imageManager = ImageLoaderManager.getInstance(context);


        //获取从哪里传递来的数据
        fromMusicController = getIntent().getBooleanExtra("isFromMusicController", false);
        if (fromMusicController) {//从列表音频控制界面进入
            // The service's current list and index are reused, so the screen shows whatever is
            // already playing.
            songList = SongPlayService.getPlayList();
            position = SongPlayService.getCurrentPosition();
        } else {
            // The list screen put this extra in as an `ArrayList` of songs, so it is cast back to
            // that type.
            songList = (ArrayList<SongEntity>) getIntent().getSerializableExtra("songEntitys");
            position = getIntent().getIntExtra("POSITION", 0);
        }
        // Previous and next are hidden only when the list has exactly one song.
        if (1 == CollectionUtil.size(songList)) {//只有一首音频则上一首、下一首按钮不能点击
            lastButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
        //绑定接收器
        registerReceivers();
    }

    @Override
    protected void initData() {
        titleBar.setOnTitleClickListener(this);
        // With one song, the index is forced to 0 whatever position came in.
        if (songList.size() == 1) {//只有一首则设置position为0
            position = 0;
        }
        //更新音频信息,更新界面显示
        updateSongInfo();
        SongEntity song = songList.get(position);
        //获得当前正在播放的音频
        SongEntity currentSong = SongPlayService.getCurrentSong();
        //判断当前音频是否就是正在播放的音频
        if (currentSong != null && currentSong.getId() == song.getId()) {
            // If the current song is prepared, `ACTION_KEY_IS_PLAY` is added to resume it;
            // otherwise only the list and position are handed over.
            if (SongPlayService.isPrepared()) {//判断是否已准备好
                //修改播放器播放状态，并传递列表数据和播放位置
                Intent intent = new Intent(context, SongPlayService.class);
                intent.putExtra("list", songList);
                intent.putExtra("position", position);
                intent.putExtra("ACTION_KEY_IS_PLAY", true);
                startService(intent);
            } else {
                //传递列表数据和播放位置
                Intent intent = new Intent(context, SongPlayService.class);
                intent.putExtra("list", songList);
                intent.putExtra("position", position);
                startService(intent);
            }
        } else {//获得的音频和当前播放的音频不一致，去播放获得的音频
            //播放第position的音频，并配置列表数据
            Intent intent = new Intent(context, SongPlayService.class);
            intent.putExtra("list", songList);
            intent.putExtra("position", position);
            startService(intent);
            //增加识听用户累计+1
            sendRequest(new AddListenUserCountRequest(database.getUserId(), song.getId()), false, null, true);
        }

        // The seek listener is attached only after the service has been started.
        progressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 绑定标签
     */
    private void updateTags() {
        //列表为空，就不需要处理标签
        if (songList == null || songList.size() == 0) {
            return;
        }

        // Tags of the song currently shown.
        ArrayList<String> tags = songList.get(position).getTags();

        // Looping up to the larger of the two counts lets existing views be reused and any extras
        // hidden. For example, 2 tags with 4 child views fills views 0 and 1 and hides 2 and 3,
        // while 5 tags with 3 child views inflates 2 new ones.
        int count = Math.max(tags.size(), tagLayout.getChildCount());//获取标签的个数

        //遍历所有的标签，添加到流式布局
        for (int i = 0; i < count; i++) {
            TextView tagText;

            if (tagLayout.getChildCount() > i) {//该布局可以显示该条标签
                tagText = (TextView) tagLayout.getChildAt(i);
            } else {
                // Inflated without attaching to the parent so that layout params come from it,
                // then added explicitly on the next line.
                tagText = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_listen_tag_tv, tagLayout, false);
                tagLayout.addView(tagText);//添加标签
            }
            //设置显示标签文字
            if (tags.size() > i) {
                tagText.setText(tags.get(i));
                //显示当前tag
                tagText.setVisibility(View.VISIBLE);
            } else {//不显示当前tag
                tagText.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_listen_heart_play_last://播放上一首按钮
                Intent intent2 = new Intent(context, SongPlayService.class);
                intent2.putExtra("ACTION_KEY_IS_LAST", true);
                // The previous command is always sent to the service, but the local index only
                // moves when it is above 0, so on the first song the screen stays as it is.
                startService(intent2);

                if (position != 0) {
                    position--;
                    updateSongInfo();
                }
                break;
            case R.id.iv_listen_heart_play_isPlay://播放与暂停按钮
                // When pausing, the icon switches at once; `PlayStatusReceiver` sets it again when
                // the service reports.
                if (SongPlayService.isPlaying()) {//暂停
                    AnalyticsEvents.trackListenPause(this);
                    playPauseButton.setImageResource(R.drawable.bofang);
                    Intent intent = new Intent(context, SongPlayService.class);
                    intent.putExtra("KEY_IS_PAUSE", true);
                    startService(intent);

                } else {//该音频准备ok，可以播放
                    // If the song is not yet prepared, only a buffering toast is shown and no play
                    // command is sent.
                    if (SongPlayService.isPrepared()) {
                        playPauseButton.setImageResource(R.drawable.zantin);
                        Intent intent = new Intent(context, SongPlayService.class);
                        intent.putExtra("ACTION_KEY_IS_PLAY", true);
                        startService(intent);
                        AnalyticsEvents.trackListenPlay(this);
                    } else {
                        ToastUtil.showText(this, "正在缓冲！");
                    }
                }

                break;
            case R.id.iv_listen_heart_play_next://播放下一首

                Intent intent3 = new Intent(context, SongPlayService.class);
                intent3.putExtra("ACTION_KEY_IS_NEXT", true);
                startService(intent3);
                // The next command is always sent; the index only advances while it is below the
                // last position.
                if (position != songList.size() - 1) {
                    position++;
                    updateSongInfo();
                }
                break;
        }
    }


    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        // The request direction follows `isCollected`, which was last set by a server reply, and
        // the song name goes to analytics.
        if (isCollected) {//执行取消收藏操作
            sendRequest(new CollectRequest(database.getUserId(), songList.get(position).getId(), 2, AppCache.StatisticsType.LightMusic) //2为取消
                    .setCallback(collectCallback));
            AnalyticsEvents.trackListenAudioDecollect(this, songList.get(position).getName());
        } else {//执行收藏操作
            sendRequest(new CollectRequest(database.getUserId(), songList.get(position).getId(), 1, AppCache.StatisticsType.LightMusic) //1为收藏
                    .setCallback(collectCallback));
            AnalyticsEvents.trackListenAudioCollect(this, songList.get(position).getName());
        }
    }

    // 移动时记录时间进度
    private int seekProgress = 0;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 移动时记录时间
        seekProgress = duration * progress / seekBar.getMax();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 停止移动时调用服务进行跳转
        Intent intent = new Intent(context, SongPlayService.class);
        // Sends the last position recorded in milliseconds so the service can jump there.
        intent.putExtra("changeProgress", seekProgress);
        startService(intent);
    }

    private class BufferReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int percent = intent.getIntExtra("percent", 0);
            // 设置次级进度条
            progressBar.setSecondaryProgress(percent * progressBar.getMax() / 100);
        }
    }

    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("progress", 0);
            duration = intent.getIntExtra("duration", 0);
            // A duration of 0 skips the update and guards the division below. For example,
            // progress 90000 with duration 180000 and max 100 sets the bar to 50.
            if (duration != 0) {
                String durationString = formatTime(progress);
                String totalString = formatTime(duration);
                currentTimeText.setText(durationString);
                totalTimeText.setText(totalString);
                // 除法操作，需要先乘在除
                progressBar
                        .setProgress((progress * progressBar.getMax() / duration));
            }

        }
    }

    // 把毫秒转化为 分:秒 格式 00:00
    private String formatTime(int mintue) {
        // Converts milliseconds to whole seconds, then to minutes and remaining seconds. For
        // example, 125000 becomes 125 s, which is 2 min 5 s, shown as "02:05". Minutes are not
        // capped, so 3600000 gives "60:00".
        int allSecond = mintue / 1000;
        int mint = allSecond / 60;
        int second = allSecond % 60;
        String result = "00:00";

        String mintStr = "";
        String secondStr = "";

        if (mint < 10) {
            mintStr = "0" + mint;
        } else {
            mintStr = String.valueOf(mint);
        }

        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = String.valueOf(second);
        }
        result = mintStr + ":" + secondStr;
        return result;
    }

    // 更新歌曲信息
    private void updateSongInfo() {

        // An out-of-range index skips the text, cover, icon and favorite query, but tags are still
        // updated below.
        if (position >= 0 && position < songList.size()) {//播放音频没有越界
            titleText.setText(songList.get(position).getName());//设置音频标题

            //设置作者名
            authorText.setText("作者：" + songList.get(position).getAuthor());

            //设置主播名
            hostText.setText("主播:" + songList.get(position).getHost());

            //加载音频图片
            imageManager.getImageLoader().displayImage(songList.get(position).getPic_url(), coverImage, imageManager.getBlurOptions());

            //判断该音频是否在播放
            if (SongPlayService.isPlaying()) {
                // The icon shows the service's play state at the moment of the redraw.
                playPauseButton.setImageResource(R.drawable.zantin);
            } else {//暂停图片
                playPauseButton.setImageResource(R.drawable.bofang);
            }

            //获得该用户是否收藏该音频
            sendRequest(new GetCollectsStateRequest(database.getUserId(), AppCache.StatisticsType.LightMusic, songList.get(position).getId())
                    .setCallback(favoriteCallback), false, null, true);
        }
        //设置标签列表
        updateTags();

    }

    /**
     * Each of the four service actions gets its own receiver and filter.
     */
    private void registerReceivers() {

        bufferReceiver = new BufferReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_BUFFER_PROGRESS");
        registerReceiver(bufferReceiver, filter);

        progressReceiver = new ProgressReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("ACTION_PLAY_PROGRESS");
        registerReceiver(progressReceiver, filter2);

        statusReceiver = new PlayStatusReceiver();
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("ACTION_PLAY_CHANGE_STATUS");
        registerReceiver(statusReceiver, filter3);

        alertReceiver = new AlertMessageReceiver();
        IntentFilter filter4 = new IntentFilter();
        filter4.addAction("ACTION_ALERT_MESSAGE");
        registerReceiver(alertReceiver, filter4);

    }

    private class PlayStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "status" extra counts as paused and shows the play icon.
            if (intent.getBooleanExtra("status", false)) {
                playPauseButton.setImageResource(R.drawable.zantin);
            } else {
                playPauseButton.setImageResource(R.drawable.bofang);
            }
        }
    }

    private class AlertMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The service's "msg" text is shown as a toast.
            String msg = intent.getStringExtra("msg");
            showToast(msg);
        }

    }

    /**
     * Uses the same instances created in `registerReceivers`.
     */
    private void unregisterReceivers() {
        unregisterReceiver(bufferReceiver);
        unregisterReceiver(progressReceiver);
        unregisterReceiver(statusReceiver);
        unregisterReceiver(alertReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receivers are removed after the base teardown has run.
        unregisterReceivers();
    }

}
