/*
 * Shows a paged song list for one catalog and keeps it in step with background playback. Pulling
 * down requests page 1 and pulling up requests `pageIndex + 1`; both requests share
 * `listCallback`, which replaces or appends adapter rows and stores the page number the server
 * returns. Two broadcast receivers follow the playback service: a song-change action redraws the
 * rows, and a status action starts or stops the title GIF. Tapping a row opens
 * `ListenHeartPlayActivity` with the whole list and the row index. The receivers are registered in
 * `initData` and unregistered in `onDestroy`.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.SongListAdapter;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ListenListRequest;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import cn.trinea.android.common.util.CollectionUtil;

import glong.util.ViewUtils;

public class ListenHeartListViewActivity extends BaseActivity implements AdapterView.OnItemClickListener, AppTitle.OnLeftClickListener, PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

    private ListView listView;
    private PullToRefreshView refreshView;
    private AppTitle titleBar;
    private SongListAdapter adapter;
    private GifImageView playingGif;//正在播放的动画

    private Context context;
    private View noDataView;
    /**
     * Mirrors playback state: `initData` seeds it from `SongPlayService`, and `playStatusReceiver`
     * overwrites it on each status broadcast.
     */
    private boolean isPlaying;
    /**
     * Catalog id sent with every `ListenListRequest`; it is -2 when the launching intent has no
     * "catalogId" extra.
     */
    private int catalogId;

    /**
     * 加载的数据位于第几页
     */
    private int pageIndex = 1;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_listen_heart_listview);
        listView = (ListView) ViewUtils.findView(this, R.id.lv_listen_heart_2);
        refreshView = (PullToRefreshView) ViewUtils.findView(this, R.id.ptrv_listen_heart_2);//上拉下拉加载监听
        titleBar = (AppTitle) ViewUtils.findView(this, R.id.appTitle_listen_heart_2);
        playingGif = (GifImageView) ViewUtils.findView(this, R.id.gif_listenHeart_title);
    }

    @Override
    protected void bindListeners() {
        // `initData` uses `catalogId` indirectly through the refresh callbacks, so it must be read
        // before any refresh fires.
        catalogId = getIntent().getIntExtra("catalogId", -2);
        context = this;
    }

    //更新动画状态
    private void updatePlayingState() {
        // The title view's drawable is cast to `GifDrawable` so its animation can be started or
        // stopped directly.
        GifDrawable gifDrawable = (GifDrawable) playingGif.getDrawable();
        if (isPlaying) {
            gifDrawable.start();
        } else {
            gifDrawable.stop();
        }
        // The list rows are also redrawn after each play-state change.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        isPlaying = SongPlayService.isPlaying();
        titleBar.setOnTitleLeftClickListener(this);

        // The adapter starts with no songs; rows arrive only through `listCallback`.
        listView.setAdapter(adapter = new SongListAdapter(this, null));
        listView.setOnItemClickListener(this);

        noDataView = findViewById(R.id.ll_listen_heart2_noData);

        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setPullDown(true);//设置支持下拉刷新
        refreshView.headerRefreshing();//设置刚进入界面时显示下拉刷新动画

        playingGif.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        //广播接收到如下Action表示该播放对应的列表和切换，更新数据
        filter.addAction("ACTION_PLAY_POSITION_AND_IMG_URL");
        // Each receiver registered here is unregistered in `onDestroy`, so the two steps must stay
        // paired.
        registerReceiver(songChangeReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        //广播接收到如下Action表示该播放对应的音频播放状态切换，更新状态
        filter2.addAction("ACTION_PLAY_CHANGE_STATUS");
        registerReceiver(playStatusReceiver, filter2);

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.gif_listenHeart_title://点击进入播放器界面
                Intent intent = new Intent(this, ListenHeartPlayActivity.class);
                intent.putExtra("isFromMusicController", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, `SongPlayService` brings the title GIF in line
        // with current playback.
        SongPlayService.syncGifWithPlayback(playingGif);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private BroadcastReceiver playStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "status" extra counts as not playing.
            isPlaying = intent.getBooleanExtra("status", false);
            updatePlayingState();
        }
    };

    /**
     * Header and footer loads both land here; the `pageNo` in the response, not the request,
     * decides which path runs.
     */
    private JsonRequest.ResultListener<ListenListRequest.ListenListResponse> listCallback = new JsonRequest.ResultListener<ListenListRequest.ListenListResponse>() {
        @Override
        public void onResult(boolean success, ListenListRequest.ListenListResponse result) {
            //判断上拉或者下拉加载是否成功
            if (success && result.isSuccess()) {
                // The page number comes from the response, so the next footer load asks for one
                // more than the server reported. For example, if page 3 is returned, the next
                // pull-up requests page 4.
                pageIndex = result.pageNo;
                if (pageIndex == 1) {//第一页数据
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());//设置上次刷新的提示
                    adapter.replaceItems(result.songs);
                    // Pull-up is re-enabled after every successful first-page load, so a list that
                    // ran out of pages can be paged again after a refresh.
                    refreshView.setPullUp(true);//开启上拉加载
                } else {
                    refreshView.resetFooter();  //刷新完成后自动隐藏上拉加载更多布局
                    if (CollectionUtil.size(result.songs) > 0) {//上拉加载有新的数据
                        adapter.appendItems(result.songs);//添加新的数据
                    } else {//上拉加载没有更多数据
                        // Once an empty page arrives, pull-up stays off until the next successful
                        // first-page load turns it back on.
                        refreshView.setPullUp(false);//隐藏上拉加载控件
                        showToast("没有更多数据了");
                    }
                }
            } else {//加载失败
                // Only the indicator that started the load is reset, chosen by whether the failed
                // page was the first.
                if (1 == result.pageNo) {//下拉刷新失败
                    refreshView.resetHeader();
                } else {//上拉加载失败
                    refreshView.resetFooter();
                }
                showToast(result.message);
            }

            // The empty-state view is re-evaluated after every response, whether it succeeded or
            // failed.
            if (adapter.getCount() == 0) {//判断是否没有数据
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        }
    };


    //上拉加载更多调用该方法
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        //加载下一页信息，加载catalogId分类下的第pageIndex+1页的数据
        sendRequest(new ListenListRequest(catalogId, pageIndex + 1).setCallback(listCallback), false, null, true);
    }

    //下拉刷新调用该方法
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //加载列表数据
        sendRequest(new ListenListRequest(catalogId, 1).setCallback(listCallback), false, null, true);
    }

    /**
     * The title's left button closes this screen.
     */
    @Override
    public void onLeftClick() {
        finish();
    }

    private BroadcastReceiver songChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();//通知列表控件更新
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // `context` holds this activity, as set in `bindListeners`.
        Intent intent = new Intent(this.context, ListenHeartPlayActivity.class);
        intent.putExtra("POSITION", position);//传递position位置
        // The list is passed as a raw `ArrayList` so it goes through as a Serializable extra; the
        // player reads it back under "songEntitys" together with "POSITION".
        intent.putExtra("songEntitys", (ArrayList) adapter.getSongs());//传递列表的数据
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Both receivers registered in `initData` are removed before the base teardown runs.
        unregisterReceiver(songChangeReceiver);
        unregisterReceiver(playStatusReceiver);
        super.onDestroy();
    }
}
