package com.valtatia.ylxl.enterprise.customer.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.GestureVerifyActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.personal.NotifyMessageEntity;
import com.valtatia.ylxl.enterprise.customer.dialog.PhoneNotifyDialog;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ServerTimeRequest;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.ServerTime;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Posts system notifications and in-app dialogs for chat messages, and keeps a running unread
 * count that only resetUnreadCount clears.
 */
public class NotifyHelper {
    /**
     * Off/on timings in milliseconds: wait 0, vibrate 100, pause 100, vibrate 100. The same
     * pattern is used for the channel and for vibrate().
     */
    private static final long[] vibratePattern = {0, 100, 100, 100};
    private final Context context;
    private NotificationManager notificationManager;
    private AppPreferences settingsStore;
    private int unreadCount = 0;
    private Vibrator vibrator;
    private JsonRequest.ResultListener<ServerTimeRequest.ServerTimeResponse> notifyCallback =
            new JsonRequest.ResultListener<ServerTimeRequest.ServerTimeResponse>() {
                @Override
                public void onResult(boolean isLoad, ServerTimeRequest.ServerTimeResponse rsp) {
                    // Short-circuit order matters: rsp is only read when the load succeeded.
                    if (!isLoad || !rsp.isSuccess()) {
                        return;
                    }
                    long currentServerTime = rsp.serverTime;
                    // Stores the server clock before the expiry check, so it is updated even when
                    // the notice is dropped as expired.
                    ServerTime.setServerTime(currentServerTime);

                    // Relies on requestNotify passing the entity as the request argument.
                    final NotifyMessageEntity entity = (NotifyMessageEntity) rsp.argument;
                    // Expiry is judged against server time, not the device clock. A notice whose
                    // end time has passed is silently dropped.
                    if (entity.getEndTime() > currentServerTime) {
                        MyApplication app = MyApplication.getInstance();
                        BaseActivity top = app.getTopActivity();
                        // The dialog is shown on the activity beneath the gesture lock screen.
                        // With nothing beneath it, the notice is dropped.
                        if (top instanceof GestureVerifyActivity) {
                            top = app.getPreviousActivity();
                            if (top == null) {
                                return;
                            }
                        }

                        final PhoneNotifyDialog dialog = new PhoneNotifyDialog(top);
                        dialog.setTitle(entity.getTitle());
                        // Final copy so the click listener can reach the chosen activity.
                        final BaseActivity target = top;
                        dialog.setBody(Html.fromHtml(entity.getContent()));
                        dialog.setOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    MainActivity.start(target, 2, "two");
                                } catch (Exception e) {
                                    // A failure here is only logged, so the dialog below is still
                                    // dismissed.
                                    Logger.logErrorWithTag("showIsTimeToAsk", e);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            };

    // 对消息做出通知
    public NotifyHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        settingsStore = AppPreferences.getInstance();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Channels exist only on API 26+. The id must match the one passed to the builder in
        // sendNotification. Android fixes a channel's importance, vibration and lights once it is
        // created, so edits here do not reach existing installs.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel chatChannel = new NotificationChannel("chat_message",
                    "ChatMessageNotification",
                    NotificationManager.IMPORTANCE_MAX
            );
            chatChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            chatChannel.setLightColor(Color.RED);
            chatChannel.setShowBadge(true);
            chatChannel.setBypassDnd(false);
            chatChannel.setVibrationPattern(vibratePattern);
            notificationManager.createNotificationChannel(chatChannel);
        }
    }

    public void resetUnreadCount() {
        unreadCount = 0;
    }

    /**
     * 取消现有的所有通知
     */
    public void cancelNotifications() {
        notificationManager.cancelAll();
    }

    // 开启免打扰时，8 点前和 23 点后为静音时段
    private boolean isQuietHours() {
        if (!settingsStore.getDndEnabled()) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        return h < 8 || h >= 23;
    }

    /**
     * 另外登录的通知
     */
    public void showConflictNotification() {
        // The same text is used as the ticker and as the body.
        String ticker = context.getString(R.string.connect_conflict);
        String contentTitle = context.getString(R.string.friend_tips);
        // 重置未读和取消其他通知
        resetUnreadCount();
        // Clears pending unread notices so that only the conflict notice remains.
        cancelNotifications();
        // 发送通知
        sendNotification(context, ticker, contentTitle, ticker, 1, isQuietHours());
    }

    /**
     * 被踢出后的显示
     */
    public void showConflictDialog(final Activity activity) {
        resetUnreadCount();
        cancelNotifications();
        final CustomAlertDialog customAlertDlg = new CustomAlertDialog(activity);
        customAlertDlg.setTitle(activity.getString(R.string.friend_tips));
        customAlertDlg.setBody(activity.getString(R.string.connect_conflict));
        customAlertDlg.setOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customAlertDlg.dismiss();
                LoginActivity.start(activity);
                MyApplication.getInstance().finishActivitiesExcept(LoginActivity.class);
            }
        }, activity.getString(R.string.ok));
        // Not cancelable: the only way out is OK, which goes to login and finishes every other
        // activity.
        customAlertDlg.setCancelable(false);
        customAlertDlg.show();
    }

    public void addUnread() {
        showUnreadNotification(1);
    }

    /**
     * 增加未读数并发送未读消息的通知
     */
    public void showUnreadNotification(int num) {
        // The count accumulates. For example, three addUnread calls with no reset in between show
        // 3.
        unreadCount += num;
        String title = String.format(
                Locale.CHINA, context.getString(R.string.have_unread), unreadCount);
        // 标题
        String contentTitle = context.getString(R.string.notify_title);
        sendNotification(context, title, contentTitle, title, unreadCount, isQuietHours());
    }

    private void sendNotification(Context context, String ticker, String contentTitle,
                                  String contentText, int notificationId, boolean silent) {
        Intent intent = new Intent();
        // Clicks go out as a broadcast, not an activity start, so a receiver for this action must
        // handle them.
        intent.setAction("com.examplecorp.ylxl.enterprise.customer.click.NOTIFY");

        int defaultFlag = Notification.DEFAULT_ALL;
        if (silent) {
            // 静音时段不响铃也不振动
            defaultFlag = ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }

        if (Build.VERSION.SDK_INT >= 4) {
            // Limits the broadcast to receivers in this app.
            intent.setPackage(context.getPackageName());
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(context, "chat_message");
        } else {
            builder = new NotificationCompat.Builder(context);
            // On API 16+ this is overwritten with PRIORITY_HIGH just below.
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        // Below API 16 nothing is posted at all.
        if (Build.VERSION.SDK_INT >= 16) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setSmallIcon(R.drawable.ic_launcher);
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            builder.setLargeIcon(bmp);
            builder.setContentTitle(contentTitle);
            builder.setTicker(contentText);
            builder.setContentText(contentText);
            builder.setDefaults(defaultFlag);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setCategory(Notification.CATEGORY_MESSAGE);
            }

            Notification notification = builder.build();
            if (Build.VERSION.SDK_INT >= 21) {
            }

            notificationManager.notify(2352, notification);
        }
    }

    public void vibrate() {
        // Repeat index -1 plays the pattern once.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, -1));
        } else {
            vibrator.vibrate(vibratePattern, -1);
        }
    }

    /**
     * The server time is fetched first, so notifyCallback can check expiry against it.
     */
    public void requestNotify(NotifyMessageEntity entity) {
        new ServerTimeRequest(entity)
                .setCallback(notifyCallback)
                .enqueue();
    }

    public void showNotifyMessage(NotifyMessageEntity entity) {
        String content = entity.getShowText();
        sendNotification(context, content, entity.getTitle(), content, 2353, false);
    }
}
