/*
 * Lists listening categories fetched from the server and keeps a title GIF animating while audio
 * plays. initData wires the list, the pull-down refresh and the GIF click. It then starts a header
 * refresh, which onHeaderRefresh answers by sending ListenTypeRequest, and registers a receiver
 * for ACTION_PLAY_CHANGE_STATUS broadcasts, which onDestroy unregisters. The receiver and
 * refreshGifState share isPlaying, whose first value comes from SongPlayService.isPlaying. Tapping
 * a category records two analytics events and opens its list by catalog id, and tapping the GIF
 * opens the player screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ListenHeartTypeAdapter;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.ListenTypeRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.ListenHeartTypeBean;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import glong.util.ViewUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ListenHeartListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AppTitle.OnLeftClickListener,
        PullToRefreshView.HeaderRefreshListener {

    private AppTitle titleBar;
    private PullToRefreshView refreshView;
    private ListView listView;
    private ImageView emptyImage;
    private LinearLayout emptyLayout;
    private GifImageView titleGif;

    /**
     * Holds this activity, set in bindListeners and used as the context for the adapter and the
     * item-click intent.
     */
    private Context context;
    private ListenHeartTypeAdapter adapter;

    /**
     * Last known playback state, read from SongPlayService in initData and then updated by each
     * status broadcast.
     */
    private boolean isPlaying = false;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, ListenHeartListActivity.class));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_listen_heart_list);
        titleBar = ViewUtils.findView(this, R.id.appTitle_listen_heart);
        listView = ViewUtils.findView(this, R.id.gv_listen_heart);
        refreshView = ViewUtils.findView(this, R.id.ptrv_listen_heart);
        emptyImage = ViewUtils.findView(this, R.id.iv_empty);
        emptyLayout = ViewUtils.findView(this, R.id.ll_listen);
        titleGif = ViewUtils.findView(this, R.id.gif_listenHeart_title);
    }

    @Override
    protected void bindListeners() {
        context = this;
        // The adapter starts with no items; listCallback replaces them once the type list arrives.
        adapter = new ListenHeartTypeAdapter(context, null);
    }

    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "status" extra counts as stopped.
            isPlaying = intent
                    .getBooleanExtra("status", false);
            refreshGifState();
        }
    };

    /**
     * 刷新状态
     */
    private void refreshGifState() {
        // The cast requires the title view to hold a GifDrawable; the animation is started or
        // stopped to match isPlaying.
        GifDrawable drawable = (GifDrawable) titleGif.getDrawable();
        if (isPlaying) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }

    @Override
    protected void initData() {

        // Seeds isPlaying before the receiver is registered, so the flag holds the service state
        // until the first broadcast arrives.
        isPlaying = SongPlayService.isPlaying();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        titleBar.setOnTitleLeftClickListener(this);
        // Only pull-down refresh is enabled, so the list is always reloaded as a whole, with no
        // paging.
        refreshView.setPullDown(true);
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        // Opening the screen runs the same refresh path as a manual pull, so the first load also
        // goes through listCallback.
        refreshView.headerRefreshing();
        // The activity itself handles GIF clicks; onClickEvent matches the gif_listenHeart_title
        // id.
        titleGif.setOnClickListener(this);
        IntentFilter mStatusIntentFilter = new IntentFilter();
        mStatusIntentFilter.addAction("ACTION_PLAY_CHANGE_STATUS");
        // The registration here must stay paired with unregisterReceiver in onDestroy, which
        // throws for a receiver that is not registered.
        registerReceiver(statusReceiver, mStatusIntentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, the title GIF is synced with the player's current
        // state.
        SongPlayService.syncGifWithPlayback(titleGif);

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.gif_listenHeart_title:
                Intent intent = new Intent(this, ListenHeartPlayActivity.class);
                intent.putExtra("isFromMusicController",
                        true);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        sendRequest(new ListenTypeRequest().setCallback(listCallback));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent(context, ListenHeartListViewActivity.class);
        // The tapped row's bean supplies the name for both analytics events and the catalog id
        // passed to ListenHeartListViewActivity.
        ListenHeartTypeBean bean = adapter.getItem(position);
        AnalyticsEvents.trackListenAudioSelect(this, bean.getName());
        AnalyticsEvents.trackListenColumnSelect(this, bean.getName());
        intent.putExtra("catalogId", bean.getId());

        startActivity(intent);
    }

    private ResultListener<ListenTypeRequest.ListenTypeResponse> listCallback = new ResultListener<ListenTypeRequest.ListenTypeResponse>() {
        @Override
        public void onResult(boolean success,
                             ListenTypeRequest.ListenTypeResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                // On success the header records the current time as its last refresh, and the new
                // types replace the previous list.
                refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                adapter.replaceItems(response.types);
                adapter.notifyDataSetChanged();
            } else {
                showToast(response.message);
                // On failure the header is reset, the empty image is shown and the ll_listen
                // layout is hidden.
                refreshView.resetHeader();
                emptyImage.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

}
