/*
 * Wraps an AliyunVodPlayerView behind the CourseVideoPlayer2 interface for one course. attach
 * creates the view inside the given container and configures it, start hands the course's VOD
 * credentials to the view, and the remaining methods forward visibility, lifecycle and back-press
 * events. attach must come first; every other method checks player for null and does nothing
 * before it. The native player library is initialised once per process through a static flag.
 */
package com.valtatia.ylxl.enterprise.customer.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alivc.player.AliVcMediaPlayer;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseVideoBean;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

public class CourseVideoPlayer implements CourseVideoPlayer2 {

  private AliyunVodPlayerView player;
  private BaseActivity activity;
  private WeiCourseVideoBean course;

  /**
   * Static, so AliVcMediaPlayer.init runs only on the first attach across all instances.
   */
  private static boolean initialized = false;

  @Override
  public void attach(BaseActivity activity, FrameLayout container, WeiCourseVideoBean course) {
    if (!initialized) {
      initialized = true;
      AliVcMediaPlayer.init(activity.getApplicationContext());
    }

    this.activity = activity;
    this.course = course;
    player = new AliyunVodPlayerView(activity);
    container.addView(player, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    ));
    player.setCoverUri(course.course.imgPath);
    configurePlayer();
 }

  private void configurePlayer(){
    // 保持屏幕敞亮
    player.setKeepScreenOn(true);
    player.setPlayingCache(false, AppCache.StorageDir.PIC +"ali_video_cache", 3600, 300L);
    // 设置皮肤
    player.setTheme(AliyunVodPlayerView.Theme.Blue);
    // 是否设置循环播放
    player.setCirclePlay(false);
    // 是否设置自动播放
    player.setAutoPlay(true);


    // The later setTheme call is the one that applies, so the view ends up with the Orange theme.
    player.setTheme(AliyunVodPlayerView.Theme.Orange);
  }

  @Override
  public boolean start() {
      // A source is built only when the view is not already playing, and the method returns true
      // either way.
      if (player != null && !player.isPlaying()) {
        AliyunVidSts mPlayerInfo = new AliyunVidSts();
        WeiCourseVideoBean.AliyunVideo aliyunVideo = course.course.aliyunVideo;
        mPlayerInfo.setVid(aliyunVideo.videoId);
        mPlayerInfo.setAcId(aliyunVideo.accessKeyId);
        mPlayerInfo.setAkSceret(aliyunVideo.accessKeySecret);
        mPlayerInfo.setSecurityToken(aliyunVideo.securityToken);
        mPlayerInfo.setTitle(" ");
        player.setVidSts(mPlayerInfo);
      }

    return true;
  }

  @Override
  public void setShown(boolean shown) {
    if (shown) {
      if (player != null) {
        player.setVisibility(View.VISIBLE);
      }
    } else {
      if (player != null) {
        if (player.isPlaying()) {
          player.pause();
        }
        player.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void pause() {
    if (player != null && player.isPlaying()) {
      player.pause();
    }
  }

  @Override
  public void resume() {
    if (player != null) {
      player.onResume();
    }
  }

  @Override
  public void release() {
    if (player != null) {
      player.onDestroy();
    }
  }

  @Override
  public boolean backPress() {
    if (player != null && AliyunScreenMode.Full == player.getScreenMode()) {
      if (!player.isLocked()) {
        player.changeScreenMode(AliyunScreenMode.Small);
      }
      return true;
    }
    return false;
  }
}
