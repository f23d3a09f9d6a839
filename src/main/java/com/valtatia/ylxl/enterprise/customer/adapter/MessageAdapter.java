/*
 * Feeds the chat screen's list. Each row is a MessageEntity read by position from a ChatSession.
 * getItemViewType and inflateRow branch the same way on the question flag, message type (1, 2 or
 * 5) and direction, so ListView hands back a recycled row of the matching layout. getView looks up
 * a row's views once into a ViewHolder, then sends binding to bindTextMessage, bindPicture,
 * bindVoice or bindTurnConsult and adds the timestamp and avatar. The bind methods read each
 * message's status, may change it, and may send the message through the dispatcher given to the
 * constructor; click listeners live in the holder and act on the message it was last bound to.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.util.DateUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.AlertDialogActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorDetailActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ShowBigImage;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.db.personal.MessageEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.TurnConsultInfo;
import com.valtatia.ylxl.enterprise.customer.entity.MessageCmdEntity;
import com.valtatia.ylxl.enterprise.customer.chat.ChatMessageDispatcher;
import com.valtatia.ylxl.enterprise.customer.chat.ChatSession;
import com.valtatia.ylxl.enterprise.customer.chat.VoicePlayer;
import com.valtatia.ylxl.enterprise.customer.hx.util.SmileUtils;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;

/**
 * 适配器 聊天界面消息列表
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Avatar URL shown in the head view of every row whose direction is not 0; rows bound before
     * setUserHeadUrl is called get the value held at that time.
     */
    private String userHeadUrl;
    private LayoutInflater inflater;
    private Context context;    //上下文
    private final ChatSession messageProvider;

    /**
     * One player shared by all rows. bindVoice asks it which message id is playing to choose
     * between the animated and still icon, and stopVoice halts it.
     */
    private VoicePlayer voicePlayer;
    /**
     * Used only by resendMessage, which passes a message and the session's chat id to its
     * sendMessage.
     */
    private final ChatMessageDispatcher<MessageEntity, MessageCmdEntity> voicePlayCallback;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public MessageAdapter(Context context, ChatSession messageProvider, ChatMessageDispatcher<MessageEntity, MessageCmdEntity> voicePlayCallback) {
        this.context = context;
        this.messageProvider = messageProvider;
        // The inflater and VoicePlayer use the same context that resendClickListener later casts
        // to Activity, so the adapter must be built with an Activity context.
        this.inflater = LayoutInflater.from(this.context);
        this.voicePlayer = new VoicePlayer(this.context);
        this.voicePlayCallback = voicePlayCallback;
    }

    public void setUserHeadUrl(String url) {
        userHeadUrl = url;
    }


    @Override
    public int getCount() {
        return messageProvider.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public MessageEntity getMessage(int position) {
        return messageProvider.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Maps each message to one of the eight types counted by getViewTypeCount, using the same
     * branches as inflateRow. Question rows are 6. Type 1 is 1 for direction 0, 7 when it carries
     * a turn-info id, else 0. Type 2 is 3 for direction 1, else 2. Type 5 is 5 for direction 1,
     * else 4. Example: a direction 1 type-1 message with a non-empty turnInfoId gives 7.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        MessageEntity message = getMessage(position);
        if (message.getIsQuestion()) {
            type = 6;
        } else if (message.getMessageType() == 1) {
            if (message.getDirection() == 0) {
                type = 1;
            } else if (!TextUtils.isEmpty(message.getTurnInfoId())) {
                type = 7;
            } else {
                type = 0;
            }
        } else if (message.getMessageType() == 2) {
            if (message.getDirection() == 1) {
                type = 3;
            } else {
                type = 2;
            }
        } else if (message.getMessageType() == 5) {
            if (message.getDirection() == 1) {
                type = 5;
            } else {
                type = 4;
            }
        }

        return type;
    }

    /**
     * Must be greater than the largest type getItemViewType returns (7), because ListView's
     * recycler indexes its scrap lists by type.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * 获取展示行
     *
     * @return 消息记录项
     */
    private View inflateRow(MessageEntity message) {
        // Chooses the layout with the same branches as getItemViewType, so each view type always
        // gets one layout. Inflating with a null parent means the root layout params in the row
        // XML are not applied.
        View view = null;
        if (message.getIsQuestion()) {
            view = inflater.inflate(R.layout.row_sent_message_is_question, null);
        } else {
            switch (message.getMessageType()) {
                case 1:
                    if (message.getDirection() == 0) {
                        view = inflater.inflate(R.layout.row_sent_message, null);
                    } else if (TextUtils.isEmpty(message.getTurnInfoId())) {
                        view = inflater.inflate(R.layout.row_received_message, null);
                    } else {
                        view = inflater.inflate(R.layout.row_turn_consult, null);
                    }
                    break;
                case 2:
                    if (message.getDirection() == 1) {
                        view = inflater.inflate(R.layout.row_received_picture, null);
                    } else {
                        view = inflater.inflate(R.layout.row_sent_picture, null);
                    }
                    break;
                case 5:
                    if (message.getDirection() == 1) {
                        view = inflater.inflate(R.layout.row_received_voice, null);
                    } else {
                        view = inflater.inflate(R.layout.row_sent_voice, null);
                    }
                    break;
            }
        }
        return view;
    }


    /**
     * On first inflation, looks up only the views that the row's kind needs, wires the holder's
     * listeners once, and stores the holder as the view's tag; recycled rows skip straight to
     * binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageEntity message = getMessage(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateRow(message);
            if (message.getIsQuestion()) {
                holder.actionView = (TextView) convertView.findViewById(R.id.tv_call);
                holder.tipLayout = (LinearLayout) convertView.findViewById(R.id.ll_tip);
                String s;
                // The prompt depends on the session's question, not on the row, so it is set only
                // when the row is created. Question type 5 uses the stored image prompt and other
                // types use the general prompt; each falls back to a string resource when the
                // stored value is empty, and the text is rendered as HTML.
                if (5 == messageProvider.getQuestionEntity().getQuestionType()) {
                    s = AppPreferences.getInstance().getImagePrompt();
                    if (TextUtils.isEmpty(s)) {
                        s = context.getString(R.string.tip_tuwen_chat);
                    }
                } else {
                    s = AppPreferences.getInstance().getPrompt();
                    if (TextUtils.isEmpty(s)) {
                        s = context.getString(R.string.tip_chat);
                    }
                }
                holder.actionView.setText(Html.fromHtml(s));
            }
            // 这里是进度显示
            if (message.getMessageType() == 2) {
                holder.image = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
                holder.content = (TextView) convertView.findViewById(R.id.percentage);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.image.setOnClickListener(holder.imageClickListener);
            } else if (message.getMessageType() == 1) {
                final int itemViewType = getItemViewType(position);
                if (7 == itemViewType) {
                    holder.turnLogo = (ImageView) convertView.findViewById(R.id.iv_turnConsult_logo);
                    holder.turnName = (TextView) convertView.findViewById(R.id.tv_turnConsult_name);
                    holder.turnInfoText = (TextView) convertView.findViewById(R.id.tv_turnConsult_info);
                    holder.turnTitle = (TextView) convertView.findViewById(R.id.tv_turnConsult_title);
                    holder.turnUnsupported = (TextView) convertView.findViewById(R.id.tv_turnConsult_unsupport);
                    convertView.setOnClickListener(holder.turnClickListener);
                } else {
                    holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                }
            } else if (message.getMessageType() == 5) {
                holder.image = (ImageView) convertView.findViewById(R.id.iv_voice);
                holder.content = (TextView) convertView.findViewById(R.id.tv_length);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                holder.image.setOnClickListener(holder.imageClickListener);
            }
            // Direction 1 rows get the avatar and the reference view. Any other direction gets the
            // status icon, whose click opens the resend dialog, so bind code may touch statusIcon
            // only for rows that are not direction 1.
            if (message.getDirection() == 1) {
                holder.headView = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.referenceView = convertView.findViewById(R.id.fl_for_reference_only);
            } else {
                holder.actionView = (TextView) convertView.findViewById(R.id.tv_ack);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);

                holder.statusIcon.setOnClickListener(holder.resendClickListener);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Refreshed on every bind, because the listeners were created once per holder and read
        // these fields when tapped.
        holder.position = position;
        holder.message = message;
        if (message.getDirection() != 0) {
            ImageLoaderManager imLoader = ImageLoaderManager.getInstance(MyApplication.getInstance());
            imLoader.getImageLoader().displayImage(userHeadUrl, holder.headView, imLoader.getTintOptions());
            holder.headView.setTag("h");

            // The reference view shows only on the last row. With 10 messages, only position 9
            // shows it.
            if (position == getCount() - 1) {
                holder.referenceView.setVisibility(View.VISIBLE);
            } else {
                holder.referenceView.setVisibility(View.GONE);
            }
        }

        switch (message.getMessageType()) {
            case 2:
                bindPicture(message, holder, position, convertView);
                break;
            case 5:
                bindVoice(message, holder);
                break;
            case 1:
                // Turn-consult rows load their TurnConsultInfo from the database on each bind;
                // bindTurnConsult and turnClickListener both read it from holder.turnInfo.
                final int itemViewType = getItemViewType(position);
                if (7 == itemViewType) {
                    holder.turnInfo = UserDatabase.getInstance().loadTurnConsultInfo(message.getTurnInfoId());
                    bindTurnConsult(message, holder);
                } else {
                    bindTextMessage(message, holder);
                }
                break;
        }
        TextView timestampView = (TextView) convertView.findViewById(R.id.timestamp);
        // A timestamp shows on the first row, and on any row whose time is not close enough to the
        // previous message's time by DateUtils.isCloseEnough. Otherwise it is hidden, so a
        // recycled row drops an old timestamp.
        if (position == 0 || !DateUtils.isCloseEnough(message.getMessageTime(), getMessage(position - 1).getMessageTime())) {
            timestampView.setText(DateUtils2.formatTimeAgo(message.getMessageTime()));
            timestampView.setVisibility(View.VISIBLE);
        } else {
            timestampView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns early without touching the views when no info was loaded. Otherwise it fills the
     * name, title, info and logo. The unsupported note is hidden for turn type 1 and shown for
     * type 2, matching what turnClickListener does on tap; other turn types leave its visibility
     * as it was.
     */
    private void bindTurnConsult(MessageEntity message, ViewHolder holder) {
        final TurnConsultInfo turnInfo = (TurnConsultInfo) holder.turnInfo;
        if (turnInfo == null) {
            return;
        }
        holder.turnName.setText(turnInfo.getName());
        holder.turnTitle.setText(turnInfo.getTitle());
        holder.turnInfoText.setText(turnInfo.getInfo());

        final ImageLoaderManager imLoader = ImageLoaderManager.getInstance(MyApplication.getInstance());
        imLoader.getImageLoader().displayImage(turnInfo.getLogo(), holder.turnLogo, imLoader.getTintOptions());
        if (turnInfo.getTurnType() == 1) {
            holder.turnUnsupported.setVisibility(View.GONE);
        } else if (turnInfo.getTurnType() == 2) {
            holder.turnUnsupported.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For question messages of question type 1 or 7, a fixed suffix is appended first. The text is
     * then turned into a Spannable by SmileUtils and set as a spannable buffer.
     */
    private void bindTextMessage(MessageEntity message, ViewHolder holder) {
        String content = message.getMessageContent();
        if (message.getIsQuestion()) {
            int type = messageProvider.getQuestionEntity().getQuestionType();
            if (type == 1 || type == 7) {
                content += "，请咨询师帮我解读";
            }
        }
        Spannable span = SmileUtils.getSmiledText(context, content);
        holder.content.setText(span, TextView.BufferType.SPANNABLE);  // 这里是文字内容
        // statusIcon is looked up only for rows whose direction is not 1, so status is shown here
        // only for direction 0.
        if (message.getDirection() == 0) {
            // Status 3 shows the status icon, and 2 hides both indicators. Status 1 shows progress
            // unless the message is over 62 seconds old. Any other value shows progress and sends
            // the message through resendMessage.
            switch (message.getMessageStatus()) {
                case 3:
                    holder.progress.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.progress.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    // Example: a message stamped 70 000 ms ago gives 70 000 > 62 000, so its
                    // status is set to 3 in place and later binds take the status-3 branch.
                    if (System.currentTimeMillis() - message.getMessageTime() > 1000 * 62) {
                        message.setMessageStatus(3);
                        holder.progress.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.progress.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                    break;
                default:
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);
                    resendMessage(message);
            }
        }
    }

    /**
     * Hands the message and the session's chat id to the dispatcher's sendMessage; the bind
     * methods call it for statuses outside 1 to 3.
     */
    public void resendMessage(MessageEntity message) {
        voicePlayCallback.sendMessage(message, messageProvider.getChatId());
    }

    /**
     * The image is made unclickable first, and loadPicture makes it clickable again only when a
     * path exists. Status rules match bindTextMessage, but progress and the percentage label
     * change for both directions, while statusIcon is touched only for direction 0 because
     * direction 1 rows never look it up.
     */
    private void bindPicture(MessageEntity message, ViewHolder holder, int position, View convertView) {
        holder.image.setClickable(false);
        loadPicture(holder, message);

        switch (message.getMessageStatus()) {
            case 3:
                holder.progress.setVisibility(View.GONE);
                holder.content.setVisibility(View.GONE);
                if (message.getDirection() == 0) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.progress.setVisibility(View.GONE);
                holder.content.setVisibility(View.GONE);
                if (message.getDirection() == 0) {
                    holder.statusIcon.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (System.currentTimeMillis() - message.getMessageTime() > 1000 * 62) {
                    message.setMessageStatus(3);
                    holder.progress.setVisibility(View.GONE);
                    holder.content.setVisibility(View.GONE);
                    if (message.getDirection() == 0) {
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Shows the message's progress value followed by %; a value of 40 becomes
                    // "40%".
                    holder.content.setText(message.getProgress() + "%"); // 这里是进度
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.VISIBLE);
                    if (message.getDirection() == 0) {
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // A status outside 1 to 3 resets the label to 0% before the message is sent again.
                holder.content.setText("0%");    // 这里是进度
                holder.progress.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.VISIBLE);
                if (message.getDirection() == 0) {
                    holder.statusIcon.setVisibility(View.GONE);
                }
                resendMessage(message);
        }


    }


    private String getPicPath(MessageEntity message) {
        String picPath;
        if (message.getDirection() == 1) {
            picPath = message.getPicRemotePath();
        } else {
            picPath = message.getPicLocalPath();
            if (!TextUtils.isEmpty(picPath) && !picPath.toUpperCase().startsWith("FILE://")) {
                picPath = "FILE://" + picPath;
            }
        }
        return picPath;
    }

    /**
     * With no path, shows the default drawable and hides the progress views. Otherwise it loads
     * through the image loader with small-image options, and holder.imageLoadListener drives the
     * progress views while loading.
     */
    private boolean loadPicture(ViewHolder holder, MessageEntity message) {
        String picPath = getPicPath(message);

        if (TextUtils.isEmpty(picPath)) {
            holder.image.setImageResource(R.drawable.small_default);
            holder.progress.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.image.setClickable(false);
        } else {
            holder.image.setClickable(true);
            ImageLoaderManager loader = ImageLoaderManager.getInstance(context);
            loader.getImageLoader().displayImage(picPath, holder.image, loader.getSmallOptions(), holder.imageLoadListener);
        }
        return true;

    }

    /**
     * The label is the voice length followed by a double quote, so 12 becomes 12". While
     * VoicePlayer reports this message id as playing, the row gets its direction's drawable and
     * starts it, which works only if that drawable is an AnimationDrawable. Otherwise a still icon
     * is set, so a recycled row stops showing the animation.
     */
    private void bindVoice(MessageEntity message, ViewHolder holder) {
        holder.content.setText(message.getVoiceLength() + "\"");
        if (voicePlayer.isPlayingPath(message.getMessageId())) {
            if (message.getDirection() == 1) {
                holder.image.setImageResource(R.drawable.voice_from_icon);
            } else {
                holder.image.setImageResource(R.drawable.voice_to_icon);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.image.getDrawable();
            voiceAnimation.start();
        } else {
            if (message.getDirection() == 1) {
                holder.image.setImageResource(R.drawable.chatfrom_voice_playing);
            } else {
                holder.image.setImageResource(R.drawable.chatto_voice_playing);
            }
        }
        // Direction 1 rows show the unread dot until the message is marked listened, then return,
        // since they have no statusIcon. Other rows follow the same status rules as
        // bindTextMessage.
        if (message.getDirection() == 1) {
            if (message.getIsListened()) {
                holder.unreadIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.unreadIcon.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            switch (message.getMessageStatus()) {
                case 3:
                    holder.progress.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.progress.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    if (System.currentTimeMillis() - message.getMessageTime() > 1000 * 62) {
                        message.setMessageStatus(3);
                        holder.progress.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.progress.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                    break;
                default:
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);
                    resendMessage(message);

            }
        }
    }

    /**
     * Stops the shared player, and does nothing when nothing is playing.
     */
    public void stopVoice() {
        if (voicePlayer.isPlaying()) {
            voicePlayer.stopPlaying();
        }
    }

    /**
     * Non-static so that its listeners can reach the adapter's context, voicePlayer and
     * messageProvider. Only the fields for the row's kind are filled, and each listener is created
     * once per holder.
     */
    private class ViewHolder {
        ImageView image;
        ImageView headView;
        TextView content;
        ProgressBar progress;
        TextView actionView;
        ImageView statusIcon;
        ImageView unreadIcon;
        ImageView turnLogo;
        TextView turnName;
        TextView turnInfoText;
        TextView turnTitle;
        TextView turnUnsupported;
        View referenceView;
        LinearLayout tipLayout;

        /**
         * Set on every getView call and read by the click listeners, so a tap acts on the message
         * now bound, not the one the row was created for.
         */
        MessageEntity message;
        int position;
        Object turnInfo;

        /**
         * Attached only by loadPicture. It shows progress with 0% when loading starts and hides
         * both views on failure or completion; the null checks guard holders without them.
         * Cancelling changes nothing.
         */
        ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String s, View view) {
            }

            @Override
            public void onLoadingStarted(String s, View view) {
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
                if (content != null) {
                    content.setVisibility(View.VISIBLE);
                    content.setText("0%");
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason reason) {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                if (content != null) {
                    content.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                if (content != null) {
                    content.setVisibility(View.GONE);
                }
            }

        };


        /**
         * Turn type 1 opens DoctorDetailActivity for the turn id, and type 2 shows an unsupported
         * toast; with no loaded info, or any other type, the tap does nothing.
         */
        View.OnClickListener turnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TurnConsultInfo info = (TurnConsultInfo) turnInfo;
                if (info != null) {
                    if (info.getTurnType() == 1) {
                        DoctorDetailActivity.start(context, info.getTurnId());
                    } else if (info.getTurnType() == 2) {
                        ToastUtil.showResource(context, R.string.tips_wxl_unsupport);
                    }
                }
            }
        };

        /**
         * Opens AlertDialogActivity for a result with the row position as an extra, so the host
         * Activity's onActivityResult learns which row to resend. The request code is 5 for type
         * 1, 6 for type 5 and 7 for type 2. Casting context throws ClassCastException if it is not
         * an Activity.
         */
        View.OnClickListener resendClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent((Activity) context, AlertDialogActivity.class);
                intent.putExtra("msg", context.getString(R.string.confirm_resend));
                intent.putExtra("title", context.getString(R.string.resend));
                intent.putExtra("cancel", true);
                intent.putExtra("position", position);
                // Any other message type starts no dialog.
                if (message.getMessageType() == 1) {
                    ((Activity) context).startActivityForResult(intent, 5);
                } else if (message.getMessageType() == 5) {
                    ((Activity) context).startActivityForResult(intent, 6);
                } else if (message.getMessageType() == 2) {
                    ((Activity) context).startActivityForResult(intent, 7);
                }

            }
        };

        View.OnClickListener imageClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (message.getMessageType() == 2) {
                    Intent intent = new Intent(context, ShowBigImage.class);
                    String remotePath = getPicPath(message);
                    intent.putExtra("remotePath", remotePath);
                    context.startActivity(intent);
                } else if (message.getMessageType() == 5) {
                    if (message.getDirection() == 1 && !message.getIsListened()) {
                        unreadIcon.setVisibility(View.INVISIBLE);
                        message.setIsListened(true);
                        messageProvider.updateMessage(message);
                    }
                    if (voicePlayer.isPlayingPath(message.getMessageId())) {
                        voicePlayer.stopPlaying();
                    } else {
                        voicePlayer.play(message.getVoiceLocalPath(), message.getDirection(), message.getMessageId(), image);
                    }
                }
            }

        };

    }
}
