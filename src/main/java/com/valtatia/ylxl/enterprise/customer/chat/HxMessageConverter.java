/*
 * Converts chat SDK messages into the app's consultation entities and back, and routes each
 * parsed, sent, acknowledged or progress-updated message either to the open question session or to
 * the static ChatSession store. Incoming messages are decoded into the inner HxMessageInfo, which
 * reads the source attribute first to tell report notices (4), notifications (3) and consultation
 * messages apart. It then builds a MessageEntity whose obj carries the decoded data until
 * saveEntity consumes and clears it. Outgoing messages come from buildSendMessage, which stamps
 * the question attributes that parseQuestionAttr later reads back from receipts, and
 * createCallback forwards transfer progress to the session and to the send listeners on the main
 * handler. The questionSession field is the shared state that decides, by question id, whether
 * updates go to the live session or to storage.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

import android.os.Message;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.db.personal.MessageEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.NotifyMessageEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.TurnConsultInfo;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorSimpleInfoForChat;
import com.valtatia.ylxl.enterprise.customer.entity.JianBaoMessage;
import com.valtatia.ylxl.enterprise.customer.entity.MessageCmdEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import glong.util.ViewUtils;
import glong.event.EventBus;

/**
 * 环信消息解析器
 */
public class HxMessageConverter extends ChatMessageDispatcher {

    /**
     * Decoded snapshot of one SDK message; the constructor fills only the fields that its source
     * and body type call for, and the build and to methods turn it into storage entities. Fields
     * not reached keep Java defaults (0 or null) unless initialised here.
     */
    class HxMessageInfo {
        /**
         * Parsed from the string attribute of the same name; stays -1 when that attribute is
         * missing, and then toMessageEntity fills in nothing but the message id.
         */
        int source = -1;
        long reportId;
        String hxMsgId;
        String fromHxId;
        /**
         * 1 for a received message, 0 for a sent one.
         */
        int direction;
        /**
         * App status code mapped from the SDK status: 0 created, 1 in progress, 2 success, 3
         * failed.
         */
        int status;
        long msgTime;

        //text
        String text;

        //image
        String localPicPath;
        /**
         * Also holds the remote URL of a voice message, because the VOICE case stores it here.
         */
        String remotePicPath;
        String thumbPicPath;

        //voice
        String localVoicePath;
        int voiceLength;

        //question
        long questionId;
        long beginTime;
        int isSayHi;
        int age;
        int sex;
        long createTime;
        int questionType;
        long orderId;
        String reportUrl;
        String reportName;
        String brief;
        long consultId;
        String consultName;
        String consultLogo;
        int turnType;
        int turnId;
        String turnLogo;
        String turnTitle;
        String turnName;
        String turnInfo;

        /**
         * -1 means the question carried no such value; attachQuestionAttrs writes these keys only
         * when they are zero or more, so the default travels as an absent key.
         */
        int symptomType = -1;
        int symptomCategory = -1;
        //message
        int messageType;

        //notify
        String notifyId;
        int msgType;
        String title;
        String content;
        String showText;
        long endTime;

        /**
         * The source attribute decides how much is read. A failure to read or parse it returns at
         * once with source still -1, report (4) and notification (3) messages return after their
         * own few fields, and every other source falls through to the full read of status, body
         * and question data.
         */
        private HxMessageInfo(EMMessage message) {
            try {
                source = Integer.valueOf(message.getStringAttribute("source"));
                hxMsgId = message.getMsgId();
                // Report messages need only the report id; parseMessage2 drops the JianBaoMessage
                // built from it.
                if (source == 4) {
                    reportId = message.getLongAttribute("reportId");
                    return;
                } else if (source == 3) {
                    // The notification is keyed by the SDK message id.
                    notifyId = message.getMsgId();
                    // An unreadable msgType is ignored, leaving it 0 when isShowDialog picks the
                    // branch.
                    try {
                        msgType = Integer.valueOf(message.getStringAttribute("msgType"));
                    } catch (Exception e) {
                    }
                    // Dialog-type notifications take title, content and end time from the JSON
                    // body and the alert text from the push extension; a missing key skips the
                    // rest of this block but keeps the fields already read.
                    if (NotifyMessageEntity.isShowDialog(msgType)) {
                        JSONObject body;
                        try {
                            body = message.getJSONObjectAttribute("body");
                            title = body.getString("title");
                            content = body.getString("content");
                            endTime = body.getLong("endTime");
                            JSONObject ext = message.getJSONObjectAttribute("em_apns_ext");
                            showText = ext.getJSONObject("aps").getString("alert");
                        } catch (Exception e) {
                        }

                    } else {
                        // Other notifications use the text body as both display text and content,
                        // with the app name as title. A non-text body makes the cast throw, and
                        // the outer catch then returns with these three fields unset.
                        showText = ((EMTextMessageBody) message.getBody()).getMessage();
                        content = showText;
                        title = MyApplication.getInstance().getString(R.string.app_name);
                    }
                    return;
                }

                // Only consultation messages (source 1) record the sender's id, which
                // toQuestionEntity stores as the question's chat id.
                if (source == 1) {
                    fromHxId = message.getFrom();
                }
            } catch (Exception e) {
                return;
            }

            direction = message.direct() == EMMessage.Direct.RECEIVE ? 1 : 0;

            switch (message.status()) {
                case SUCCESS:
                    status = 2;
                    break;
                case FAIL:
                    status = 3;
                    break;
                case CREATE:
                    status = 0;
                    break;
                case INPROGRESS:
                    status = 1;
                    break;
            }

            msgTime = message.getMsgTime();

            // Only text, image and voice bodies are read; other types keep messageType 0, which
            // describeContent turns into a null preview.
            switch (message.getType()) {
                case TXT:
                    EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
                    text = textBody.getMessage();
                    messageType = 1;
                    break;
                case IMAGE:
                    EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
                    localPicPath = imgBody.getLocalUrl();
                    remotePicPath = imgBody.getRemoteUrl();
                    thumbPicPath = imgBody.getThumbnailUrl();
                    messageType = 2;
                    break;
                case VOICE:
                    EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                    localVoicePath = voiceBody.getLocalUrl();
                    remotePicPath = voiceBody.getRemoteUrl();
                    voiceLength = voiceBody.getLength();
                    messageType = 5;
                    break;
            }

            //以下为通用属性
            try {
                source = Integer.valueOf(message.getStringAttribute("source"));
                if (source == 1) {
                    fromHxId = message.getFrom();
                }
            } catch (HyphenateException e) {
            }

            // A missing questionType keeps 0, which matches none of the report or order branches
            // below.
            try {
                questionType = Integer.valueOf(message.getStringAttribute("questionType"));
            } catch (HyphenateException e) {
            }

            JSONObject question;
            try {
                // questionId is required: without the question object or a parsable questionId the
                // whole block is skipped and every question field keeps its default.
                question = message.getJSONObjectAttribute("question");
                questionId = Long.parseLong(question.getString("questionId"));

                try {
                    beginTime = Long.valueOf(question.getString("beginTime"));
                } catch (JSONException e) {
                }

                try {
                    isSayHi = Integer.valueOf(question.getString("isSayHi"));
                } catch (Exception e) {
                }
                try {
                    age = Integer.valueOf(question.getString("age"));
                } catch (Exception e) {
                }
                try {
                    sex = Integer.valueOf(question.getString("sex"));
                } catch (Exception e) {
                }

                try {
                    symptomType = Integer.valueOf(question.getString("symptomType"));
                } catch (Exception e) {
                }
                try {
                    symptomCategory = Integer.valueOf(question.getString("symptomCategory"));
                } catch (Exception e) {
                }

                try {
                    createTime = Long.valueOf(question.getString("createTime"));
                } catch (Exception ignore) {
                }

                try {
                    brief = question.getString("brief");
                } catch (JSONException e) {
                }


                // Report questions (types 1 and 7) carry report URL and name. attachQuestionAttrs
                // writes the same type groups, so both sides must change together.
                if (questionType == 1 || questionType == 7) {
                    try {
                        reportUrl = question.getString("reportUrl");
                    } catch (JSONException e) {
                    }
                    try {
                        reportName = question.getString("reportName");
                    } catch (JSONException e) {
                    }
                }

                if (questionType == 5 ||
                        questionType == 4 ||
                        questionType == 105 ||
                        questionType == 104) {
                    // A missing or non-numeric orderId throws into the outer catch; it is the last
                    // step of the block, so the fields read before it are kept.
                    orderId = Long.valueOf(question.getString("orderId"));
                }
            } catch (Exception e1) {
            }

            JSONObject consultInfo;
            try {
                // Consultant id, name and logo are read in order, and a failure stops at that key;
                // saveEntity caches the doctor only when both logo and name were read.
                consultInfo = message.getJSONObjectAttribute("consultInfo");
                consultId = Long.valueOf(consultInfo.getString("consultId"));
                consultName = consultInfo.getString("consultName");
                consultLogo = consultInfo.getString("consultLogo");
            } catch (Exception e1) {
            }

            JSONObject turnInfo;
            try {
                // A missing turnConsultInfo object, or a turnType of 0, returns early and leaves
                // every turn field unset; buildTurnConsultInfo and toMessageEntity check for
                // turnType 0 in those cases.
                turnInfo = message.getJSONObjectAttribute("turnConsultInfo");
                try {
                    turnType = Integer.valueOf(turnInfo.getString("turnType"));
                } catch (Exception e1) {
                }

                //turnType 为 0 时没有转诊信息
                if (turnType == 0) {
                    return;
                }
            } catch (Exception e1) {
                return;
            }

            try {
                // Each remaining turn field is optional and read on its own, so one missing key
                // does not stop the others.
                turnId = Integer.valueOf(turnInfo.getString("turnId"));
            } catch (Exception e1) {
            }

            try {
                this.turnLogo = turnInfo.getString("logo");
            } catch (Exception e1) {
            }
            try {
                this.turnTitle = turnInfo.getString("title");
            } catch (Exception e1) {
            }
            try {
                this.turnName = turnInfo.getString("name");
            } catch (Exception e1) {
            }
            try {
                this.turnInfo = turnInfo.getString("info");
            } catch (Exception e1) {
            }
        }

        /**
         * Returns null when there is no referral data; otherwise it copies the text fields and
         * passes the object, turnType and turnId to TurnConsultInfo.createId.
         */
        TurnConsultInfo buildTurnConsultInfo() {
            //turnType 为 0 时没有转诊信息
            if (turnType == 0) {
                return null;
            }
            TurnConsultInfo turnConsultInfo = new TurnConsultInfo();
            turnConsultInfo.setInfo(turnInfo);
            turnConsultInfo.setLogo(turnLogo);
            turnConsultInfo.setName(turnName);
            turnConsultInfo.setTitle(turnTitle);
            TurnConsultInfo.createId(turnConsultInfo, turnType, turnId);
            return turnConsultInfo;
        }

        /**
         * Used for source 3; copies the notification fields read in the constructor.
         */
        NotifyMessageEntity buildNotifyEntity() {
            NotifyMessageEntity entity = new NotifyMessageEntity();
            entity.setId(notifyId);
            entity.setMsgType(msgType);
            entity.setTitle(title);
            entity.setContent(content);
            entity.setShowText(showText);
            entity.setEndTime(endTime);
            return entity;
        }

        /**
         * Wraps only the report id, which saveEntity passes to markBriefReport.
         */
        JianBaoMessage buildJianBaoMessage() {
            JianBaoMessage entity = new JianBaoMessage();
            entity.reportId = reportId;
            return entity;
        }

        /**
         * Every source gets the SDK id as message id. Reports and notifications then get only
         * their payload object in obj, source 1 gets the full set of chat fields, and any other
         * source keeps just the id.
         */
        MessageEntity toMessageEntity() {
            MessageEntity msg = new MessageEntity();
            msg.setMessageId(hxMsgId);

            switch (source) {
                case 4:
                    msg.obj = buildJianBaoMessage();
                    break;
                case 3:
                    msg.obj = buildNotifyEntity();
                    break;

                case 1:

                    msg.setMessageStatus(status);
                    msg.setDirection(direction);
                    msg.setVoiceLength(voiceLength);
                    msg.setVoiceLocalPath(localVoicePath);
                    msg.setMessageContent(text);
                    msg.setHxMsgId(hxMsgId);
                    msg.setMessageTime(msgTime);
                    msg.setMessageType(messageType);
                    msg.setPicLocalPath(localPicPath);
                    msg.setPicRemotePath(remotePicPath);
                    msg.setThumbPicServicePath(thumbPicPath);
                    msg.setSource(source);
                    msg.setQuestionId(questionId);

                    // The referral id comes from the same createId call used by
                    // buildTurnConsultInfo, passed no object, so the message links to the referral
                    // without building it.
                    if (turnType != 0) {
                        msg.setTurnInfoId(TurnConsultInfo.createId(null, turnType, turnId));
                    }
                    break;
            }

            return msg;
        }

        /**
         * Builds a fresh open question (close status 0, zero received and unread counts) from the
         * question and consultant attributes, with the last-message preview and time taken from
         * this message. For example a voice message gives the voice label as preview and its
         * msgTime as the last message time.
         */
        QuestionEntity toQuestionEntity() {
            QuestionEntity entity = new QuestionEntity();
            entity.setQuestionId(questionId);
            entity.setAge(age);
            entity.setSex(sex);
            entity.setCHxId(fromHxId);
            entity.setCloseStatus(0);
            entity.setCreateTime(createTime);
            entity.setConsultId(consultId);
            entity.setOrderId(orderId);
            entity.setQuestionType(questionType);
            entity.setReportUrl(reportUrl);
            entity.setReportName(reportName);
            entity.setSymptomType(symptomType);
            entity.setSymptomCategory(symptomCategory);
            entity.setReceiveCount(0);
            entity.setLastMessageContent(describeContent(messageType, text));
            entity.setLastMessageTime(msgTime);
            entity.setUnreadCount(0);
            entity.setBrief(brief);
            return entity;
        }
    }

    /**
     * The question chat currently open, or null; every routing decision below compares its
     * question id with the id from a message or entity.
     */
    private ChatSession questionSession;

    /**
     * Returns the open session itself, or null.
     */
    public synchronized ChatSession hasNoMessageListeners() {
        return questionSession;
    }

    public synchronized void setQuestionSession(ChatSession session) {
        this.questionSession = session;
    }

    /**
     * True only when a session is open and it matches the given id.
     */
    public synchronized boolean isCurrentQuestion(long questionId) {
        return questionSession != null && questionSession.matchesQuestion(questionId);
    }

    /**
     * Each override below only casts and delegates to the typed method further down.
     */
    @Override
    public Object parseMessage(EMMessage message) {
        return parseMessage2(message);
    }

    @Override
    public Object parseSentMessage(EMMessage message, Object info) {
        return parseSentMessageEntity(message, info);
    }

    @Override
    public Object parseCmd(EMMessage message) {
        return parseCmdMessage(message);
    }

    @Override
    public void handleCmd(Object messageCmd) {
        handleCmd((MessageCmdEntity) messageCmd);
    }

    /**
     * A read receipt goes to ackMessage, which sets only the ack flag.
     */
    @Override
    public Object parseReadMessage(EMMessage message) {
        return ackMessage(message);
    }

    /**
     * A delivery receipt goes to readMessage, which sets both the ack and read flags.
     */
    @Override
    public Object parseDeliveredMessage(EMMessage message) {
        return readMessage(message);
    }

    @Override
    public EMMessage buildMessage(Object messageEntity, String userId) {
        return buildSendMessage((MessageEntity) messageEntity, userId);
    }

    @Override
    public EMCallBack buildCallback(Object messageEntity, EMMessage message) {
        return createCallback((MessageEntity) messageEntity, message);
    }

    @Override
    public void saveMessage(Object messageEntity, boolean updateOnly) {
        saveEntity((MessageEntity) messageEntity, updateOnly);
    }

    /**
     * 解析消息为业务实体,如果返回null,则说明该消息不应该上报
     */
    public MessageEntity parseMessage2(EMMessage message) {
        // Reports return null so they are not passed on, notifications return with their entity in
        // obj, and chat messages return with the decoded HxMessageInfo in obj for saveEntity to
        // read.
        HxMessageInfo info = new HxMessageInfo(message);
        MessageEntity entity = info.toMessageEntity();

        if (entity.obj instanceof JianBaoMessage) {
            return null;
        }
        if (entity.obj instanceof NotifyMessageEntity) {
            return entity;
        }

        // Received image or video messages are marked in progress and given the same callback as
        // sends, so the attachment transfer reports progress through updateProgress and the send
        // listeners.
        if (message.getType() == EMMessage.Type.IMAGE || message.getType() == EMMessage.Type.VIDEO) {
            entity.setMessageStatus(1);
            message.setMessageStatusCallback(createCallback(entity, message));
        }

        entity.obj = info;
        return entity;
    }

    public MessageEntity parseSentMessageEntity(EMMessage message, Object info) {
        // Looks the message up by its SDK id and the zyMsgId stamped by attachQuestionAttrs: in
        // the open session when it matches the question, in the database otherwise. Without
        // question attributes it returns null.
        QuestionMessageKey key = parseQuestionAttr(message);
        UserDatabase db = UserDatabase.getInstance();
        MessageEntity entity = null;
        if (key != null) {
            if (isCurrentQuestion(key.questionId)) {
                entity = questionSession.findMessage(message.getMsgId(), key.zyMsgId);
            } else {
                entity = db.loadMessage(message.getMsgId(), key.zyMsgId);
            }
        }
        return entity;
    }

    public MessageCmdEntity parseCmdMessage(EMMessage message) {
        MessageCmdEntity entity = new MessageCmdEntity();

        EMCmdMessageBody cmdBody = (EMCmdMessageBody) message.getBody();
        // Only commands with action "cmd" are decoded; anything else, or an unknown type, returns
        // the entity without setting a type.
        if ("cmd".equals(cmdBody.action())) {
            String type = message.getStringAttribute("type", null);

            //黑名单
            if ("1".equals(type)) {
                // Blacklist change: a missing userId or status attribute leaves that field unset.
                entity.setType(1);
                try {
                    entity.setUserId(Integer.valueOf(message.getStringAttribute("userId")));
                } catch (HyphenateException e) {
                }
                try {
                    entity.setStatus(message.getStringAttribute("status"));
                } catch (HyphenateException e) {
                }
            } else if ("2".equals(type)) {//关闭
                // Question closed by the other side; carries the question id.
                entity.setType(2);
                try {
                    entity.setQuestionId(Long.valueOf(message.getStringAttribute("questionId")));
                } catch (HyphenateException e) {
                }
            }//清除机构通知未读
            else if ("3".equals(type)) {
                // Clears organisation notices as unread; no further attributes are read.
                entity.setType(3);
            }
        }
        return entity;
    }

    public void handleCmd(MessageCmdEntity entity) {
        //黑名单,更新自己资料中的isBlack
        if (entity.getType() == 1) {
            if (AppPreferences.getInstance().getUserId() == entity.getUserId()) {
                AppPreferences.getInstance().getLoginUser().isBlack = Integer.parseInt(entity.getStatus());
                AppPreferences.getInstance().saveLoginUser();
            }
        } else if (entity.getType() == 2) {
            // Closing uses close status 5; the open session is updated in memory and saved, while
            // a question that is not open is loaded and closed through ChatSession.
            if (isCurrentQuestion(entity.getQuestionId())) {
                questionSession.getQuestionEntity().setCloseStatus(5);
                questionSession.saveQuestion();
            } else {
                ChatSession.closeQuestion(ChatSession.getQuestion(entity.getQuestionId()));
            }
        } else if (entity.getType() == 3) {
            // Marks the organisation notices unread and posts the ORGANIZATION_PLUS_RECEIVED event
            // on the main handler for its listeners.
            UserDatabase.getInstance().markOrganizationUnread();
            EventBus.getInstance().dispatch(MyApplication.getMainHandler(), "ORGANIZATION_PLUS_RECEIVED");
        }
    }

    /**
     * Finds the message named by the receipt's question attributes, in the open session first and
     * otherwise through ChatSession.queryMessage, and sets only its ack flag. Returns null when
     * the receipt has no question attributes or no message matches.
     */
    public MessageEntity ackMessage(EMMessage message) {
        QuestionMessageKey key = parseQuestionAttr(message);
        MessageEntity entity = null;
        if (key != null) {
            if (questionSession != null && isCurrentQuestion(key.questionId)) {
                entity = questionSession.findMessage(message.getMsgId(), key.zyMsgId);
            } else {
                entity = ChatSession.queryMessage(message.getMsgId(), key.zyMsgId);
            }
            if (entity != null) {
                entity.setIsAck(true);
            }
        }
        return entity;
    }

    /**
     * Same lookup as ackMessage, but sets both the ack and read flags.
     */
    public MessageEntity readMessage(EMMessage message) {
        QuestionMessageKey key = parseQuestionAttr(message);
        MessageEntity entity = null;
        if (key != null) {
            if (questionSession != null && isCurrentQuestion(key.questionId)) {
                entity = questionSession.findMessage(message.getMsgId(), key.zyMsgId);
            } else {
                entity = ChatSession.queryMessage(message.getMsgId(), key.zyMsgId);
            }
            if (entity != null) {
                entity.setIsAck(true);
                entity.setIsRead(true);
            }
        }
        return entity;
    }

    /**
     * Message type 1 becomes text and 5 voice; every other type is sent as an image built from the
     * local picture path.
     */
    public EMMessage buildSendMessage(MessageEntity messageEntity, String userId) {
        EMMessage message;

        if (messageEntity.getMessageType() == 1) {
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            EMTextMessageBody txtBody = new EMTextMessageBody(messageEntity.getMessageContent());
            message.addBody(txtBody);
        } else if (messageEntity.getMessageType() == 5) {
            message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            EMVoiceMessageBody body = new EMVoiceMessageBody(new File(messageEntity.getVoiceLocalPath()), messageEntity.getVoiceLength());
            message.addBody(body);
        } else {
            message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
            EMImageMessageBody body = new EMImageMessageBody(new File(messageEntity.getPicLocalPath()));
            message.addBody(body);
            messageEntity.setMessageStatus(1);
        }

        // attachQuestionAttrs runs before the entity's id is replaced, so the zyMsgId it stamps is
        // the entity's earlier id; the entity then takes the SDK message id, and receipts are
        // matched on both.
        message.setTo(userId);
        attachQuestionAttrs(message, messageEntity);
        messageEntity.setMessageId(message.getMsgId());
        // Status 1 marks the entity as sending until the callback reports.
        messageEntity.setMessageStatus(1);
        return message;
    }

    /**
     * Keeps the entity in step with one transfer: on success it records the remote URL for sends
     * or the local path for received messages, then every event goes through updateProgress and is
     * posted to each send listener. Progress is 100 on success and -1 on error, with the SDK error
     * text as status.
     */
    public EMCallBack createCallback(final MessageEntity entity, final EMMessage message) {

        EMCallBack callback = new EMCallBack() {

            @Override
            public void onSuccess() {
                switch (message.getType()) {
                    case IMAGE:
                        EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
                        if (EMMessage.Direct.SEND == message.direct()) {
                            entity.setPicRemotePath(imgBody.getRemoteUrl());
                        } else {
                            entity.setPicLocalPath(imgBody.getLocalUrl());
                        }
                        break;
                    case VOICE:
                        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                        if (EMMessage.Direct.SEND == message.direct()) {
                            // Voice uploads store their remote URL in the picture remote path,
                            // where HxMessageInfo also keeps a voice remote URL.
                            entity.setPicRemotePath(voiceBody.getRemoteUrl());
                        } else {
                            entity.setVoiceLocalPath(voiceBody.getLocalUrl());
                        }
                        break;
                }
                updateProgress(entity, message, "success", 100);
                if (!hasNoSendListeners()) {
                    // The listener list is locked while posting, and each callback runs later on
                    // the handler's thread rather than the SDK callback thread.
                    synchronized (sendListeners) {
                        for (final com.valtatia.ylxl.enterprise.customer.chat.SendListener listener : (java.util.List<SendListener>) sendListeners) {
                            Message.obtain(mainHandler, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSendResult(entity, "success", 100);
                                }
                            }).sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onError(int i, final String s) {
                updateProgress(entity, message, s, -1);
                if (!hasNoSendListeners()) {
                    synchronized (sendListeners) {
                        for (final com.valtatia.ylxl.enterprise.customer.chat.SendListener listener : (java.util.List<SendListener>) sendListeners) {
                            Message.obtain(mainHandler, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSendResult(entity, s, -1);
                                }
                            }).sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onProgress(final int progress, final String status) {
                updateProgress(entity, message, status, progress);
                if (!hasNoSendListeners()) {
                    synchronized (sendListeners) {
                        for (final com.valtatia.ylxl.enterprise.customer.chat.SendListener listener : (java.util.List<SendListener>) sendListeners) {
                            Message.obtain(mainHandler, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSendResult(entity, status, progress);
                                }
                            }).sendToTarget();
                        }
                    }
                }
            }
        };
        return callback;
    }

    /**
     * Stamps the SDK id on the entity, then sends the update to the open session when it owns the
     * entity's question, or to ChatSession otherwise.
     */
    public void updateProgress(MessageEntity entity, EMMessage message, String status, int progress) {
        entity.setHxMsgId(message.getMsgId());
        if (questionSession != null && questionSession.matchesQuestion(entity.getQuestionId())) {
            questionSession.updateMessageProgress(entity, status, progress);
        } else {
            ChatSession.updateProgress(entity, status, progress);
        }
    }

    /**
     * 保存检验报告消息或其他，直接入库，或加入到当前问题的会话中
     */
    public synchronized void saveEntity(MessageEntity entity, boolean updateOnly) {
        // Null entities, such as the report result of parseMessage2, are ignored.
        if (entity == null) {
            return;
        }

        if (entity.obj instanceof JianBaoMessage) {
            UserDatabase.getInstance().markBriefReport(((JianBaoMessage) entity.obj).reportId);
        } else if (entity.obj instanceof NotifyMessageEntity) {
            NotifyMessageEntity notifyMsg = (NotifyMessageEntity) entity.obj;
            UserDatabase.getInstance().saveNotifyMessage(notifyMsg);
        } else {

            // Caches the consultant's id, name and logo from the decoded message for later lookup;
            // skipped when either logo or name is empty.
            if (entity.obj != null && entity.obj instanceof HxMessageInfo) {
                HxMessageInfo hxMsg = (HxMessageInfo) entity.obj;
                if (!TextUtils.isEmpty(hxMsg.consultLogo) && !TextUtils.isEmpty(hxMsg.consultName)) {
                    DoctorSimpleInfoForChat info = new DoctorSimpleInfoForChat();
                    info.consultId = hxMsg.consultId;
                    info.logo = hxMsg.consultLogo;
                    info.name = hxMsg.consultName;
                    CacheDao.getInstance().cacheDoctorSimpleInfo(info);
                }
            }

            // When the open session owns the question, updateOnly refreshes an existing message;
            // otherwise received messages (direction 1) are also added to the session before
            // saveAndAppend, while sent ones go only through saveAndAppend. For a question that is
            // not open, the question is updated with the message and the message is stored through
            // ChatSession.
            if (questionSession != null && questionSession.matchesQuestion(entity.getQuestionId())) {
                if (updateOnly) {
                    questionSession.updateMessage(entity);
                } else {
                    if (entity.getDirection() == 1) {
                        questionSession.addMessage(entity);
                    }
                    questionSession.saveAndAppend(entity);
                }
            } else {
                ChatSession.updateQuestionWithMessage(entity, null, true);
                ChatSession.saveMessage(entity);
            }
            // Clears the decoded info so the stored entity no longer holds it; a later save of the
            // same entity skips the doctor cache.
            entity.obj = null;
        }
    }

    /**
     * Writes the attributes that HxMessageInfo and parseQuestionAttr read back: source 2, the
     * question type, the user's id, mobile and chat id, and the question JSON. All values are
     * strings, matching the string reads and Integer.valueOf parsing on the receiving side.
     */
    private void attachQuestionAttrs(EMMessage message, MessageEntity entity) {
        QuestionEntity questionEntity = null;
        if (questionSession != null && isCurrentQuestion(entity.getQuestionId())) {
            questionEntity = questionSession.getQuestionEntity();
        } else {
            questionEntity = ChatSession.getQuestion(entity.getQuestionId());
        }

        message.setAttribute("source", String.valueOf(2));
        message.setAttribute("questionType", String.valueOf(questionEntity.getQuestionType()));

        try {
            JSONObject userInfo = new JSONObject();
            userInfo.put("userId", String.valueOf(AppPreferences.getInstance().getUserId()));
            LoginBean user = AppPreferences.getInstance().getLoginUser();
            userInfo.put("mobile", String.valueOf(user.userInfo.mobile));
            userInfo.put("hxId", String.valueOf(user.huanxin));
            message.setAttribute("userInfo", userInfo);
        } catch (JSONException e) {
        }

        try {
            JSONObject question = new JSONObject();
            question.put("questionId", String.valueOf(questionEntity.getQuestionId()));
            question.put("age", String.valueOf(questionEntity.getAge()));
            question.put("sex", String.valueOf(questionEntity.getSex()));

            // Negative symptom values are left out, so the receiver keeps its -1 default.
            if (questionEntity.getSymptomType() >= 0) {
                question.put("symptomType", String.valueOf(questionEntity.getSymptomType()));
            }
            if (questionEntity.getSymptomCategory() >= 0) {
                question.put("symptomCategory", String.valueOf(questionEntity.getSymptomCategory()));
            }

            question.put("createTime", String.valueOf(questionEntity.getCreateTime()));
            // An empty brief is sent as an empty string rather than left out.
            question.put("brief", TextUtils.isEmpty(questionEntity.getBrief()) ? "" : String.valueOf(questionEntity.getBrief()));
            question.put("isQuestion", entity.getIsQuestion() ? "1" : "0");
            question.put("isTry", questionEntity.getIsTry() ? "1" : "0");
            question.put("zyMsgId", String.valueOf(entity.getMessageId()));
            question.put("beginTime", String.valueOf(ViewUtils.unboxLong(questionEntity.getBeginTime())));
            // closeType is sent only when non-zero.
            if (entity.getCloseType() != 0) {
                question.put("closeType", String.valueOf(entity.getCloseType()));
            }

            // Same type groups as the parser: 1 and 7 carry report data, 4, 5, 104 and 105 an
            // order id.
            switch (questionEntity.getQuestionType()) {
                case 1:
                case 7:
                    question.put("reportUrl", String.valueOf(questionEntity.getReportUrl()));
                    question.put("reportName", String.valueOf(questionEntity.getReportName()));
                    break;
                case 4:
                case 5:
                case 104:
                case 105:
                    question.put("orderId", String.valueOf(ViewUtils.unboxLong(questionEntity.getOrderId())));
                    break;
            }

            message.setAttribute("question", question);
        } catch (JSONException e) {

        }
    }

    /**
     * Preview text for a stored message, by the same rules as describeContent.
     */
    public static String describeEntity(MessageEntity entity) {
        return describeContent(entity.getMessageType(), entity.getMessageContent());
    }

    /**
     * Example: type 2 gives the image label and type 5 the voice label whatever the content, type
     * 1 returns the text unchanged, and any other type, such as 0 for an unread body, gives null.
     */
    public static String describeContent(int contentType, String content) {
        switch (contentType) {
            case 2:
                content = "[图片]";
                break;
            case 5:
                content = "[语音]";
                break;
            case 1:
                break;
            default:
                content = null;
                break;
        }
        return content;
    }

    /**
     * Reads the key that attachQuestionAttrs stamped; getLong also accepts the numeric string
     * written there, so "42" becomes 42. A missing object or key returns null, and the callers
     * then return null.
     */
    private QuestionMessageKey parseQuestionAttr(EMMessage message) {
        JSONObject question;
        QuestionMessageKey key = null;
        try {
            question = message.getJSONObjectAttribute("question");
            key = new QuestionMessageKey();
            key.questionId = question.getLong("questionId");
            key.zyMsgId = question.getString("zyMsgId");
        } catch (Exception ig) {
            key = null;
        }
        return key;
    }

    /**
     * Pairs the question id with the app-side message id; lookups match on this and the SDK
     * message id.
     */
    private class QuestionMessageKey {
        long questionId;
        String zyMsgId;
    }
}
