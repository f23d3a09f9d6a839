/*
 * A UI-thread state machine for the scanner. Creating it starts the decode thread, starts the
 * camera preview and asks for the first frame and autofocus pass. A decoded result goes to the
 * activity. A failed decode asks for another frame. Autofocus asks for focus again only while in
 * PREVIEW. quitSynchronously stops the preview, ends the decode thread's looper, waits for the
 * thread and drops pending messages.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Message;

import com.zbar.lib.CaptureActivity;
import com.zbar.lib.camera.CameraManager;
import com.valtatia.ylxl.enterprise.customer.R;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureHandler extends Handler {

  private enum State {
    PREVIEW, SUCCESS, DONE
  }

  DecodeThread decodeThread = null;
  CaptureActivity activity = null;

  private State state;

  public CaptureHandler(CaptureActivity activity) {
    this.activity = activity;
    decodeThread = new DecodeThread(activity);
    // 启动新的线程
    decodeThread.start();
    // Starting in SUCCESS lets restartPreviewAndDecode, which acts only in SUCCESS, request the
    // first frame.
    state = State.SUCCESS;

    // 开始预览
    CameraManager.getInstance().startPreview();
    // 重新开始预览和解码
    restartPreviewAndDecode();
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case R.id.decode_succeeded:// 成功解码
        // Leaving PREVIEW stops the autofocus loop, and scanning resumes only after
        // restart_preview.
        state = State.SUCCESS;
        activity.onDecodeSucceeded((String) message.obj);// 结果显示
        break;
      case R.id.decode_failed:// 解码失败，再次解码
        state = State.PREVIEW;
        CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        break;
      case R.id.restart_preview:// 重新开启预览
        restartPreviewAndDecode();
        break;
      case R.id.auto_focus:// 自动聚焦
        if (state == State.PREVIEW) {
          // Autofocus repeats by asking for itself again with the same message id, and it stops
          // once the state is no longer PREVIEW.
          CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);// 继续聚焦
        }
        break;
    }
  }

  // 停止接收这些信息
  public void quitSynchronously() {
    state = State.DONE;
    CameraManager.getInstance().stopPreview();
    decodeThread.getHandler().getLooper().quit();
    try {
      decodeThread.join();
    } catch (InterruptedException e) {
      // Restores the interrupt flag so callers can still see the interruption.
      Thread.currentThread().interrupt();
    }
    // Removed after the join, so results the exiting thread posted never reach the activity.
    removeMessages(R.id.decode_succeeded);
    removeMessages(R.id.decode_failed);
    removeMessages(R.id.decode);
    removeMessages(R.id.auto_focus);
  }

  private void restartPreviewAndDecode() {
    if (state == State.SUCCESS) {
      state = State.PREVIEW;
      CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
      CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
    }
  }
}
