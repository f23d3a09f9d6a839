package com.valtatia.ylxl.enterprise.customer.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alivc.player.AliVcMediaPlayer;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseVideoBean;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

public class CourseVideoPlayer implements CoursePlayer {

  private com.aliyun.c.d.b_2 player;
  private BaseActivity activity;
  private WeiCourseVideoBean course;

  private static boolean initialized = false;

  @Override
  public void attach(BaseActivity activity, FrameLayout container, WeiCourseVideoBean course) {
    if (!initialized) {
      initialized = true;
      AliVcMediaPlayer.init(activity.getApplicationContext());
    }

    this.activity = activity;
    this.course = course;
    player = new com.aliyun.c.d.b_2(activity);
    container.addView(player, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    ));
    player.setCoverUri(course.course.imgPath);
    configurePlayer();
 }

  private void configurePlayer(){
    // 保持屏幕敞亮
    player.setKeepScreenOn(true);
    player.a(false, AppCache.StorageDir.PIC +"ali_video_cache", 3600, 300L);
    // 设置皮肤
    player.setTheme(com.aliyun.c.d.b_2.k.Blue);
    // 是否设置循环播放
    player.setCirclePlay(false);
    // 是否设置自动播放
    player.setAutoPlay(true);


    player.setTheme(com.aliyun.c.d.b_2.k.Orange);
  }

  @Override
  public boolean isFullscreen() {
      if (player == null || !player.f()) {
        com.aliyun.b.d.f mPlayerInfo = new com.aliyun.b.d.f();
        WeiCourseVideoBean.AliyunVideo aliyunVideo = course.course.aliyunVideo;
        mPlayerInfo.a(aliyunVideo.videoId);
        mPlayerInfo.b(aliyunVideo.accessKeyId);
        mPlayerInfo.c(aliyunVideo.accessKeySecret);
        mPlayerInfo.d(aliyunVideo.securityToken);
        mPlayerInfo.e(" ");
        player.setVidSts(mPlayerInfo);
      }

    return true;
  }

  @Override
  public void setFullscreen(boolean fullscreen) {
    if (fullscreen) {
      if (player != null) {
        player.setVisibility(View.VISIBLE);
      }
    } else {
      if (player != null) {
        if (player.f()) {
          player.h();
        }
        player.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void play() {
    if (player != null && player.f()) {
      player.h();
    }
  }

  @Override
  public void pause() {
    if (player != null) {
      player.c();
    }
  }

  @Override
  public void release() {
    if (player != null) {
      player.e();
    }
  }

  @Override
  public boolean isPlaying() {
    if (player != null && com.aliyun.c.d.a_2.Full == player.getScreenMode()) {
      if (!player.i()) {
        player.a(com.aliyun.c.d.a_2.Small);
      }
      return true;
    }
    return false;
  }
}
