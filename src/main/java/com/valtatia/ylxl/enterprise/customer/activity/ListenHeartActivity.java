package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.service.ListenSongListener;
import com.valtatia.ylxl.enterprise.customer.service.ListenSongService;
import com.valtatia.ylxl.enterprise.customer.net.bean.ListenHeartTypeBean;
import com.valtatia.ylxl.enterprise.customer.util.Analytics;
import com.valtatia.ylxl.enterprise.customer.util.ImageCache;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.FooterRefreshListener;
import com.valtatia.ylxl.enterprise.customer.widget.HeaderRefreshListener;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.j_GeneralHeadWidght;

import java.util.List;

/**
 * 听心分类页
 */
public class ListenHeartActivity extends BaseActivity implements
		ListenSongListener, HeaderRefreshListener, FooterRefreshListener {

	private ListenHeartAdapter adapter;
	private ListenSongService listenService;
	List<ListenHeartTypeBean> songKinds;

	@ViewInject(R.id.j_activity_listen_grid_head)
	private j_GeneralHeadWidght headView;
	@ViewInject(R.id.j_activity_listen_grid_gv)
	private GridView gridView;
	@ViewInject(R.id.j_activity_listen_grid_ptrv)
	private PullToRefreshView refreshView;
	@ViewInject(R.id.j_activity_listen_url_iv)
	private ImageView urlImageView;
	@ViewInject(R.id.j_activity_listen_last_iv)
	private ImageView lastImageView;
	@ViewInject(R.id.j_activity_listen_play_iv)
	private ImageView playImageView;
	@ViewInject(R.id.j_activity_listen_next_iv)
	private ImageView nextImageView;

	/**
	 * 播放歌曲
	 * 
	 * @param i
	 */
	private void playSong(int i) {
		try {
			// The new track is marked as not prepared, because prepareAsync below completes later.
			j_ListenPlayActivity.prepared = false;
			// reset() returns the player to its idle state, and setDataSource is only legal there.
			j_ListenListActivity.mediaPlayer.reset();
			j_ListenListActivity.mediaPlayer
					.setDataSource(j_ListenListActivity.songs.get(
							j_ListenListActivity.currentIndex + i).getUrl());
			// The index moves only after get() and setDataSource succeed. An out-of-range offset
			// throws before this line and leaves the index unchanged.
			j_ListenListActivity.currentIndex += i;
			j_ListenListActivity.mediaPlayer.prepareAsync();
			playImageView.setImageResource(R.drawable.zanting);

			// The current track's author, host and name are stored for display elsewhere.
			prefs.put("authorTv",
					j_ListenListActivity.songs.get(j_ListenListActivity.currentIndex).getAuthor());
			prefs.put("singerTv",
					j_ListenListActivity.songs.get(j_ListenListActivity.currentIndex).getHost());
			prefs.put("songNameTv",
					j_ListenListActivity.songs.get(j_ListenListActivity.currentIndex).getName());
			ImageCache.loadBitmap(j_ListenListActivity.songs.get(
					j_ListenListActivity.currentIndex).getPic_url());

			ListDataHelper.getInstance(this).getImageLoader()
					.displayImage(j_ListenListActivity.songs.get(
							j_ListenListActivity.currentIndex).getPic_url(), urlImageView);

			// Setting the adapter again redraws the song list in the list screen.
			j_ListenListActivity.listView.setAdapter(j_ListenListActivity.songAdapter);
		} catch (Exception e) {
			// Any failure only shows a toast. If it happens after the index moved, the index stays
			// moved.
			Toast.makeText(this, "程序开了个小差!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.j_activity_listen_grid);
	}

	@Override
	public void initData() {
		listenService = ListenSongService.getInstance(this);
	}

	@Override
	public void initViews() {
		// Fills every @ViewInject field. It must run after setContentView and before any of those
		// views is used.
		ViewUtils.inject(this);

		refreshView.setPullDown(true);
		refreshView.setPullUp(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void setupViews() {
		Analytics.trackListenPage(this);

		headView.setTitle(getString(R.string.j_listen));
		showLoadingDialog(getString(R.string.loading));
		refresh(refreshView);

		adapter = new ListenHeartAdapter(this);
		gridView.setAdapter(adapter);

		if (j_ListenListActivity.isPlaying) {
			urlImageView.setImageResource(R.drawable.nor);
		}

		// The previous, play and next buttons work only while something is playing.
		if (j_ListenListActivity.isPlaying) {
			playImageView.setEnabled(true);
			lastImageView.setEnabled(true);
			nextImageView.setEnabled(true);
		} else {
			playImageView.setEnabled(false);
			lastImageView.setEnabled(false);
			nextImageView.setEnabled(false);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ListenHeartActivity.this,
						j_ListenListActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing list screen instead of stacking a
				// new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Needs songKinds to be loaded, since the position indexes into it.
				intent.putExtra("catalogId", songKinds.get(position).getId());
				startActivity(intent);
			}
		});
		
		View view = View.inflate(this, R.layout.view_emtpy_image, null);
		ImageView emptyImage = (ImageView) view.findViewById(R.id.j_empty_image_4replace_iv);
		emptyImage.setImageResource(R.drawable.empty_list);// 无数据背景
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		view.setVisibility(View.GONE);

		((ViewGroup) gridView.getParent()).addView(view);
		gridView.setEmptyView(view);

		playImageView.setOnClickListener(this);
		this.lastImageView.setOnClickListener(this);
		nextImageView.setOnClickListener(this);
		urlImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is nothing to open without a song list and a current track.
				if (j_ListenListActivity.songs == null
						|| j_ListenListActivity.songs.size() == 0
						|| j_ListenListActivity.currentIndex == -1) {
					return;
				}
				Intent intent = new Intent(ListenHeartActivity.this,
						j_ListenPlayActivity.class);
				intent.putExtra("onBackPressed", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * 单击
	 */
	@Override
	@OnClick(R.id.j_activity_listen_url_iv)
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.j_widght_general_head_ibLeft:
			finish();
			break;
		case R.id.j_activity_listen_play_iv:
			if (!j_ListenListActivity.isPlaying) {
				playImageView.setImageResource(R.drawable.zanting);
				playSong(0);// 播放
				Analytics.trackPlay(this);
				j_ListenListActivity.isPlaying = true;
			} else {
				Analytics.trackPause(this);
				j_ListenListActivity.mediaPlayer.pause();
				playImageView.setImageResource(R.drawable.bofan);
				j_ListenListActivity.isPlaying = false;
			}
			break;
		case R.id.j_activity_listen_last_iv:
			// There is no previous track at index 0, so nothing is played.
			if (j_ListenListActivity.currentIndex == 0) {
				ToastUtil.show(this, "已经是第一首了");
				j_ListenListActivity.isPlaying = true;
				return;
			}
			playSong(-1);
			break;
		case R.id.j_activity_listen_next_iv:
			// There is no next track at the last index, so nothing is played.
			if (j_ListenListActivity.currentIndex == j_ListenListActivity.songs.size() - 1) {
				j_ListenListActivity.isPlaying = true;
				ToastUtil.show(this, "已经是最后一首了");
				return;
			}
			playSong(1);
			break;
		case R.id.j_activity_listen_grid_new_rl:
			startActivity(new Intent(this, j_ListenListActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(
							"catalogId", -1));
			break;
		default:
			break;
		}
	}

	@Override
	public void showSongKinds(List<ListenHeartTypeBean> songKinds) {
		dismissLoading();
		// Views are updated only while the screen is not closing.
		if (!isFinishing()) {
			this.songKinds = songKinds;
			adapter.notifyDataSetChanged();

			refreshView.onHeaderRefreshComplete(
					listenService.getRefreshTime());
		}
	}

	@Override
	public void showError(String errorMessage) {
		dismissLoading();
		if (!isFinishing()) {
			// An error closes this screen and shows the message.
			finish();
			Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
			refreshView.stopHeaderRefresh();
		}
	}

	@Override
	public void refresh(PullToRefreshView view) {
		listenService.loadSongKinds(this);
	}

	@Override
	public void loadMore(PullToRefreshView view) {
	}

	@Override
	protected void onResume() {
		// Button states are synced again with the shared player state each time the screen
		// returns.
		if (j_ListenListActivity.songs != null
				&& j_ListenListActivity.songs.size() != 0
				&& j_ListenListActivity.currentIndex != -1) {
			if (j_ListenListActivity.isPlaying) {// 在播放、并已准备好了的时候
				playImageView.setEnabled(true);
				lastImageView.setEnabled(true);
				nextImageView.setEnabled(true);
				Bitmap bitmap = ImageCache.getBitmap();
				urlImageView.setImageBitmap(bitmap);
			}
		}
		if (j_ListenListActivity.isPlaying) {
			playImageView.setImageResource(R.drawable.zanting);
		} else {
			playImageView.setImageResource(R.drawable.bofan);
		}
		// Checked last, so a stopped player overrides the states set above.
		if (j_ListenPlayActivity.stopped) {
			playImageView.setEnabled(false);
			lastImageView.setEnabled(false);
			nextImageView.setEnabled(false);
			playImageView.setImageResource(R.drawable.bofan);
			urlImageView.setImageResource(R.drawable.nor);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Flags that this screen has been destroyed.
		listenDestroyed = 1;
		super.onDestroy();
	}

}
