/*
 * Plays a list of audio tracks in a background service and reports playback state through
 * broadcasts. Callers send commands as startService intents: onStartCommand updates the list and
 * the index, then acts on one command, and preparePlayer loads a track asynchronously so that
 * onPrepared starts it. A ProgressThread broadcasts progress and play/pause changes every 500 ms,
 * sharing mediaPlayer with onDestroy under the service's monitor. Static getters read the live
 * instance, so they return null, false or -1 before onCreate and after onDestroy.
 */
package com.valtatia.ylxl.enterprise.customer.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.entity.SongEntity;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import cn.trinea.android.common.util.CollectionUtil;

public class SongPlayService extends Service implements OnBufferingUpdateListener, OnCompletionListener,
		OnPreparedListener {
	/**
	 * Set in onCreate and cleared in onDestroy; volatile so that the static getters and
	 * ProgressThread's loop check see the change from other threads.
	 */
	private static volatile SongPlayService instance;
	private static final String TAG = "SongPlayService";
	private MediaPlayer mediaPlayer;
	private ArrayList<SongEntity> playList;
	/**
	 * True only between onPrepared and the next reset in preparePlayer; play commands are ignored
	 * while it is false.
	 */
	private boolean prepared = false;
	private boolean playing = false;
	/**
	 * -1 means no track is chosen; onStartCommand does nothing until an intent supplies a valid
	 * index.
	 */
	private int position = -1;// 正在歌表中播放的下标
	private Intent bufferProgressIntent = new Intent("ACTION_BUFFER_PROGRESS"); // 广播缓存进度数据
	private Intent playProgressIntent = new Intent("ACTION_PLAY_PROGRESS");// 广播播放进度数据
	private Intent playStatusIntent = new Intent("ACTION_PLAY_CHANGE_STATUS");// 广播播放状态
	private Intent alertIntent = new Intent("ACTION_ALERT_MESSAGE");// 广播警示消息
	private Intent positionImgIntent = new Intent("ACTION_PLAY_POSITION_AND_IMG_URL");// 广播音频下标和图片
	private ProgressThread progressThread = new ProgressThread(); // 计算播放进度的子线程
	/**
	 * Milliseconds taken from the "changeProgress" extra and passed to seekTo; -1 means no seek.
	 */
	private int seekTarget = -1;
	private int duration; // 所播放的歌的总时长
	private boolean playRequested = false;
	private boolean nextRequested = false;
	private boolean pauseRequested = false;
	private boolean lastRequested = false;

	/**
	 * Last play state broadcast by ProgressThread; a status broadcast is sent only when the
	 * player's state differs from it.
	 */
	private boolean wasPlaying = false;
	/**
	 * Set at the end of a track; it makes ProgressThread report progress 0 until a play command or
	 * a new preparation clears it.
	 */
	private boolean completed = false;

	private int placeholder = 0;

	private boolean stateChanged = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		playList = new ArrayList<SongEntity>();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		// The thread loops only while instance is this service, so it ends after onDestroy clears
		// instance.
		progressThread.start();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered; all control goes through start intents.
		return null;
	}

	//所有的操作歌曲的请求都在这里响应
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			// A null intent carries no command, so the service stops itself.
			this.stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		final ArrayList<SongEntity> list = (ArrayList<SongEntity>) intent.getSerializableExtra("list");
		// Every flag is re-read from each intent, so a flag left true by an earlier command is
		// overwritten by the next one.
		playRequested = intent.getBooleanExtra("ACTION_KEY_IS_PLAY", false);
		pauseRequested = intent.getBooleanExtra("KEY_IS_PAUSE", false);
		nextRequested = intent.getBooleanExtra("ACTION_KEY_IS_NEXT", false);
		lastRequested = intent.getBooleanExtra("ACTION_KEY_IS_LAST", false);
		int __position = intent.getIntExtra("position", -1);// 正在列表中播放的下标
		// position and list change only when the intent supplies them, so a bare play or pause
		// intent reuses the current track and list.
		if (__position != -1) {
			position = __position;
		}
		seekTarget = intent.getIntExtra("changeProgress", -1);

		if (list != null) {
			playList = list;
		}

		// With 3 tracks, positions 0 to 2 pass; -1 or 3 returns without acting.
		final boolean active = position != -1 && playList != null && position >= 0
				&& position <= playList.size() - 1;
		if (!active) {
			return super.onStartCommand(intent, flags, startId);
		}

		// 当点击的是开始播放
		if (playRequested) {
			// Commands are checked in the order play, pause, next, last, seek, and only the first
			// one set is handled. Play resumes only a prepared, paused player; clearing completed
			// lets progress reports return to the player's position.
			if (!mediaPlayer.isPlaying() && prepared) {
				playing = true;
				mediaPlayer.start();
				playRequested = false;
				stateChanged = true;
				if (completed) {
					completed = false;
				}
			}
		} else if (pauseRequested) {
			// 当点击的是暂停
			if (mediaPlayer.isPlaying()) {
				// While the track is still preparing, pauseRequested stays true, and onPrepared
				// pauses right after it starts.
				playing = false;
				mediaPlayer.pause();
				pauseRequested = false;
				stateChanged = true;
			}
		}
		else if (nextRequested) {
			// 点击下一首
			if (position < playList.size() - 1 && position >= 0) {
				// With 3 tracks, position 1 moves to 2; at position 2 the "no next track" alert is
				// sent and the current track is kept.
				position++;
				// 广播音频下标和头像
				broadcastSongInfo();
				preparePlayer();
			} else {
				// 不广播下标和头像
				alertIntent.putExtra("msg", "没有下一曲了");
				sendBroadcast(alertIntent);
			}
			nextRequested = false;
		} else if (lastRequested) {
			// 点击上一首
			if (position > 0 && position <= playList.size() - 1) {
				// Position 0 cannot move back, so the first-track alert is sent instead.
				position--;
				// 广播音频下标和头像
				broadcastSongInfo();
				preparePlayer();
			} else {
				alertIntent.putExtra("msg", "已经是第一首了");
				sendBroadcast(alertIntent);
			}
			lastRequested = false;
		} else if (seekTarget != -1) {
			// 拖动进度条
			mediaPlayer.seekTo(seekTarget);
			seekTarget = -1;
		} else {
			// 播放当前下标的歌曲
			playing = false;
			// 广播音频下标和头像
			broadcastSongInfo();
			// Any intent without a command flag, such as one carrying only list and position,
			// restarts playback at position.
			preparePlayer();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 服务是否在播放
	 * 
	 * @return true 播放，false 暂停
	 */
	public static boolean isPlaying() {
		return instance != null && instance.playing;
	}

	/**
	 * 获取当前播放的列表
	 */
	public static ArrayList<SongEntity> getPlayList() {
		if (instance != null) {
			return instance.playList;
		}
		return null;
	}

	/**
	 * 当前歌曲是否准备就绪
	 */
	public static boolean isPrepared() {
		return instance != null && instance.prepared;
	}

	/**
	 * 获取正在播放的歌曲，根据下标 失败，返回null
	 */
	public static SongEntity getCurrentSong() {
		if (instance != null && instance.position > -1 && instance.playList != null
				&& instance.playList.size() > instance.position) {
			return instance.playList.get(instance.position);
		}
		return null;
	}

	public static int getCurrentPosition() {
		if (instance != null) {
			return instance.position;
		}
		return -1;
	}

	/**
	 * 广播当前歌曲的下标和图片地址
	 */
	private void broadcastSongInfo() {
		positionImgIntent.putExtra("position", position);
		// Reads playList at position without a range check, so it must be called only after
		// onStartCommand has validated position or moved it within range.
		positionImgIntent.putExtra("imgurl", playList.get(position).getPic_url());
		sendBroadcast(positionImgIntent);
	}

	/**
	 * 准备播放器
	 */
	private void preparePlayer() {
		if (playList == null || playList.size() == 0) {
			return;
		}
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			prepared = false;
			// reset returns the player to the idle state that setDataSource needs; prepared is
			// cleared first so that play commands wait for onPrepared.
			mediaPlayer.reset();
			stateChanged = true;
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(playList.get(position).getUrl());
			// prepareAsync returns at once; onPrepared runs when the track is ready and starts it.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// On IOException the player stays unprepared, and nothing plays until another command
			// calls preparePlayer.
			e.printStackTrace();
			Logger.logErrorWithTag(TAG, e);
		}
	}

	/**
	 * 音频准备完成后执行
	 * 
	 * @param player 准备完成的播放器
	 */
	@Override
	public void onPrepared(MediaPlayer player) {
		prepared = true;
		completed = false;
		playing = true;
		stateChanged = true;
		mediaPlayer.start();
		// duration is cached here for ProgressThread, which sends it with every progress
		// broadcast.
		duration = mediaPlayer.getDuration();

		if (pauseRequested) {
			mediaPlayer.pause();
			playing = false;
			pauseRequested = false;
			stateChanged = false;
		}

	}

	/**
	 * 广播缓存网络歌曲的进度
	 * 
	 * @param player 播放器
	 * @param percent 缓存百分比
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		if (percent < 100) {
			// Sends percent plus one while below 100: 42 becomes 43 and 99 becomes 100; a report
			// of 100 sends nothing.
			bufferProgressIntent.putExtra("percent", percent + 1);
			sendBroadcast(bufferProgressIntent);
		}
	}

	/**
	 * 标记当前歌曲播放完成
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		completed = true;
		playing = false;
	}

	/**
	 * Shows the gif view while the play list has songs and animates it while playing;
	 * hides it otherwise.
	 */
	public static void syncGifWithPlayback(GifImageView gifImageView) {
		// The view's drawable must be a GifDrawable, because it is cast without a check.
		if (CollectionUtil.size(SongPlayService.getPlayList()) > 0) {
			gifImageView.setVisibility(View.VISIBLE);
			if (SongPlayService.isPlaying()) {
				((GifDrawable)gifImageView.getDrawable()).start();
			} else {
				((GifDrawable)gifImageView.getDrawable()).stop();
			}
		} else {
			gifImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 释放播放器
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stateChanged = false;
		// Holds the same monitor as ProgressThread, so the thread cannot read the player between
		// release and the null assignment, and afterwards it sees mediaPlayer as null.
		synchronized (this) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			if (prepared) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			playing = false;
			mediaPlayer = null;
		}
		playList = null;
		// Clearing instance ends ProgressThread's loop and makes the static getters return their
		// defaults.
		instance = null;
	}

	private class ProgressThread extends Thread {

		@Override
		public void run() {
			super.run();
			while (instance == SongPlayService.this) {
				try {
					// The loop condition is checked before each sleep, so the thread can make one
					// more pass after onDestroy; the null check on mediaPlayer covers that pass.
					Thread.sleep(500);
					synchronized (SongPlayService.this) {
						if (mediaPlayer != null) {
							if (completed) {
								// After completion only progress 0 is sent, without duration.
								playProgressIntent.putExtra("progress", 0);
								sendBroadcast(playProgressIntent);
							} else {
								// Both the player position and duration are in milliseconds.
								playProgressIntent.putExtra("progress", mediaPlayer.getCurrentPosition());
								playProgressIntent.putExtra("duration", duration);
								sendBroadcast(playProgressIntent);
							}

							if (wasPlaying != mediaPlayer.isPlaying()) {
								playStatusIntent.putExtra("status", mediaPlayer.isPlaying());
								sendBroadcast(playStatusIntent);
								wasPlaying = mediaPlayer.isPlaying();
							}
						}
					}
				} catch (InterruptedException e) {
					Logger.logErrorWithTag(TAG, e);
				}
			}
		}
	}
}
