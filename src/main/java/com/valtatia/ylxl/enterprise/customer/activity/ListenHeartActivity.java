/*
 * Shows music categories in a grid loaded with ListenTypeRequest, under a mini player bar of
 * cover, previous, play/pause and next. The bar drives SongPlayService by sending it intents and
 * reads the service's static state. bindListeners injects the annotated views, and setupViews (run
 * from initData) uses them, so injection has to come first. Tapping a category opens
 * ListenHeartListViewActivity with its catalogId. onResume re-syncs the enabled states and icons
 * of the controls with the service.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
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
import com.valtatia.ylxl.enterprise.customer.adapter.ListenHeartTypeAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.ListenTypeRequest;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.net.bean.ListenHeartTypeBean;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView.FooterRefreshListener;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView.HeaderRefreshListener;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.List;

/**
 * 听心分类页
 */
public class ListenHeartActivity extends BaseActivity implements
		HeaderRefreshListener, FooterRefreshListener {

	private ListenHeartTypeAdapter adapter;
	/**
	 * The last loaded categories. Grid taps index into this list, so it has to match the adapter's
	 * items.
	 */
	List<ListenHeartTypeBean> songKinds;

	/**
	 * These fields are filled by ViewUtils.inject in bindListeners and are null before that.
	 */
	@ViewInject(R.id.j_activity_listen_grid_head)
	private AppTitle headView;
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
			// SongPlayService prepares the song at the new index and plays it once prepared. An
			// out-of-range offset throws on get() before the service is asked.
			int index = SongPlayService.getCurrentPosition() + i;
			SongPlayService.getPlayList().get(index);
			startService(new Intent(this, SongPlayService.class).putExtra("position", index));
			// The icon switches to the pause image as soon as the service is asked to play.
			playImageView.setImageResource(R.drawable.zanting);

			// Author, host and name of the new song are saved in the "listen" prefs.
			getSharedPreferences("listen", MODE_PRIVATE).edit().putString("authorTv",
					SongPlayService.getPlayList().get(index).getAuthor()).apply();
			getSharedPreferences("listen", MODE_PRIVATE).edit().putString("singerTv",
					SongPlayService.getPlayList().get(index).getHost()).apply();
			getSharedPreferences("listen", MODE_PRIVATE).edit().putString("songNameTv",
					SongPlayService.getPlayList().get(index).getName()).apply();
			ImageLoaderManager.getInstance(this).getImageLoader().loadImage(SongPlayService.getPlayList().get(
					index).getPic_url(), null);

			// The cover of the chosen song is shown in the player bar.
			ImageLoaderManager.getInstance(this).getImageLoader()
					.displayImage(SongPlayService.getPlayList().get(
							index).getPic_url(), urlImageView);

			// The list screen redraws its rows from the service's position broadcast.
		} catch (Exception e) {
			// Any failure above, such as an index outside the playlist or no playlist at all,
			// lands here. Steps that ran before the failure stay done.
			Toast.makeText(this, "程序开了个小差!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.j_activity_listen_grid);
	}

	@Override
	public void initData() {
		// All view setup and the first load run from here.
		setupViews();
	}

	@Override
	public void bindListeners() {
		// Injection must run before the refresh view below is used.
		ViewUtils.inject(this);

		refreshView.setPullDown(true);
		refreshView.setPullUp(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	public void setupViews() {
		AnalyticsEvents.trackPsychAdjustListen(this);

		headView.setTitleContent(getString(R.string.j_listen));
		// The loading indicator is shown before the first request. showSongKinds and showError
		// both dismiss it.
		showLoading(getString(R.string.loading));
		onHeaderRefresh(refreshView);

		adapter = new ListenHeartTypeAdapter(this, null);
		gridView.setAdapter(adapter);

		if (SongPlayService.isPlaying()) {
			urlImageView.setImageResource(R.drawable.nor);
		}

		// Previous, play and next stay disabled unless a song is playing.
		if (SongPlayService.isPlaying()) {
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
						ListenHeartListViewActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing list screen in the task instead of
				// stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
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
		// The empty view starts hidden, and setEmptyView shows it only while the grid's adapter is
		// empty.
		view.setVisibility(View.GONE);

		((ViewGroup) gridView.getParent()).addView(view);
		gridView.setEmptyView(view);

		playImageView.setOnClickListener(this);
		this.lastImageView.setOnClickListener(this);
		nextImageView.setOnClickListener(this);
		urlImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The player screen opens only when there is a non-empty playlist and a current
				// position. A position of -1 means no song is selected.
				if (SongPlayService.getPlayList() == null
						|| SongPlayService.getPlayList().size() == 0
						|| SongPlayService.getCurrentPosition() == -1) {
					return;
				}
				Intent intent = new Intent(ListenHeartActivity.this,
						ListenHeartPlayActivity.class);
				intent.putExtra("isFromMusicController", true);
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
			// When nothing is playing, this plays the current song (offset 0). When a song is
			// playing, it sends the service a pause request with KEY_IS_PAUSE.
			if (!SongPlayService.isPlaying()) {
				playImageView.setImageResource(R.drawable.zanting);
				playSong(0);// 播放
				AnalyticsEvents.trackListenPlay(this);
			} else {
				AnalyticsEvents.trackListenPause(this);
				startService(new Intent(this, SongPlayService.class).putExtra("KEY_IS_PAUSE", true));
				playImageView.setImageResource(R.drawable.bofan);
			}
			break;
		case R.id.j_activity_listen_last_iv:
			// The first and last positions show a toast instead of stepping. With 5 songs,
			// position 4 equals size minus 1, so next shows the last-song message.
			if (SongPlayService.getCurrentPosition() == 0) {
				ToastUtil.showText(this, "已经是第一首了");
				return;
			}
			playSong(-1);
			break;
		case R.id.j_activity_listen_next_iv:
			if (SongPlayService.getCurrentPosition() == SongPlayService.getPlayList().size() - 1) {
				ToastUtil.showText(this, "已经是最后一首了");
				return;
			}
			playSong(1);
			break;
		case R.id.j_activity_listen_grid_new_rl:
			// A catalogId of -1 is sent for this entry instead of a category id.
			startActivity(new Intent(this, ListenHeartListViewActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(
							"catalogId", -1));
			break;
		default:
			break;
		}
	}

	public void showSongKinds(List<ListenHeartTypeBean> songKinds) {
		dismissLoading();
		// Results that arrive after the screen is finishing are dropped.
		if (!isFinishing()) {
			this.songKinds = songKinds;
			adapter.replaceItems(songKinds);

			refreshView.onHeaderRefreshComplete(
					DateUtils2.formatNow());
		}
	}

	public void showError(String errorMessage) {
		dismissLoading();
		if (!isFinishing()) {
			// A failed category load closes the screen and then shows the error text.
			finish();
			Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
			refreshView.resetHeader();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		sendRequest(new ListenTypeRequest().setCallback(kindsCallback));
	}

	private ResultListener<ListenTypeRequest.ListenTypeResponse> kindsCallback = new ResultListener<ListenTypeRequest.ListenTypeResponse>() {
		@Override
		public void onResult(boolean success, ListenTypeRequest.ListenTypeResponse response) {
			// Success needs both the call and the response to report it. Otherwise the response's
			// message is shown.
			if (success && response.isSuccess()) {
				showSongKinds(response.types);
			} else {
				showError(response.message);
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	protected void onResume() {
		// The controls are enabled and the current cover is shown only when a playlist exists, a
		// position is set and a song is playing.
		if (SongPlayService.getPlayList() != null
				&& SongPlayService.getPlayList().size() != 0
				&& SongPlayService.getCurrentPosition() != -1) {
			if (SongPlayService.isPlaying()) {// 在播放、并已准备好了的时候
				playImageView.setEnabled(true);
				lastImageView.setEnabled(true);
				nextImageView.setEnabled(true);
				ImageLoaderManager.getInstance(this).getImageLoader().displayImage(
						SongPlayService.getCurrentSong().getPic_url(), urlImageView);
			}
		}
		// The play icon follows the playing state: pause image while playing, play image
		// otherwise.
		if (SongPlayService.isPlaying()) {
			playImageView.setImageResource(R.drawable.zanting);
		} else {
			playImageView.setImageResource(R.drawable.bofan);
		}
		// Checked last, so a stopped player (no service running) overrides the states set above.
		if (SongPlayService.getPlayList() == null) {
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
		super.onDestroy();
	}

}
