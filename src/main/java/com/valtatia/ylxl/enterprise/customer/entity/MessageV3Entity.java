/*
 * Holds one chat message, both as a row in the xUtils-managed table and as an in-memory object.
 * createSendMessage builds an outgoing message tied to a question. The nested Source, Direction,
 * Status and Type classes supply the int codes stored in source, direction, messageStatus and
 * messageType. Identity rests on messageId alone: equals and hashCode both use it, so collections
 * find a message by its id. The @Transient fields, progress and obj, exist only in memory and are
 * lost when a row is reloaded.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

@Table(name = "MessageV3Entity")
public class MessageV3Entity extends BaseEntity {
    public static final String SUFFIX = "，请咨询师帮我解读。";

    /**
     * 消息ID
     */
    @Id(column = "messageId")
    @NoAutoIncrement
    private String  messageId;
    /**
     * 消息来源
     */
    @Column(column = "source")
    private int     source          = MessageV3Entity.Source.USER;
    /**
     * 问题ID
     */
    @Column(column = "questionId")
    private long    questionId;
    /**
     * 是否显示右下角状态 true：显示
     */
    @Column(column = "isAck")
    private boolean isAck;
    /**
     * 是否读取
     */
    @Column(column = "isRead")
    private boolean isRead;
    /**
     * 消息方向 0:发出消息 1:接收消息
     */
    @Column(column = "direction")
    private int     direction       = MessageV3Entity.Direction.SEND;
    /**
     * 消息状态 0:未发送 1:正在发送 2:已发送 3:发送失败
     */
    @Column(column = "messageStatus")
    private int     messageStatus   = MessageV3Entity.Status.CREATE;
    /**
     * 消息类型 1:文字消息 2:图片 5:语音
     */
    @Column(column = "messageType")
    private int     messageType     = MessageV3Entity.Type.TXT;
    /**
     * 消息时间
     */
    @Column(column = "messageTime")
    private long    messageTime;
    /**
     * 文字消息文本
     */
    @Column(column = "messageContent")
    private String  messageContent;
    /**
     * 语音本地路径
     */
    @Column(column = "voiceLocalPath")
    private String  voiceLocalPath;
    /**
     * 语音时长
     */
    @Column(column = "voiceLength")
    private int     voiceLength;
    /**
     * 语音是否已听过
     */
    @Column(column = "isListened")
    private boolean isListened;
    /**
     * 图片本地路径
     */
    @Column(column = "picLocalPath")
    private String  picLocalPath;
    /**
     * 图片服务器路径
     */
    @Column(column = "picRemotePath")
    private String  picRemotePath;
    /**
     * 缩略图服务器路径
     */
    @Column(column = "thumbPicServicePath")
    private String  thumbPicServicePath;

    /**
     * 是否是提问
     */
    @Column(column = "isQuestion")
    private boolean isQuestion;
    /**
     * 环信消息ID
     */
    @Column(column = "hxMsgId")
    private String  hxMsgId;

    /**
     * 上传、下载图片进度，不存入数据库
     */
    @Transient
    private int progress;

    /**
     * 其他数据，不存入数据库
     */
    @Transient
    public Object obj;


    /**
     * Reflection-based loaders need this no-argument constructor. A new instance starts with
     * source USER, direction SEND, status CREATE and type TXT from the field initialisers, and
     * every other field at its zero or null default.
     */
    public MessageV3Entity() {
    }

    /**
     * Builds an outgoing message for the given question: the type comes from the caller, the time
     * is the current wall-clock milliseconds, and status, direction and source are set to CREATE,
     * SEND and USER. messageId is left null, so the caller must assign one before the message can
     * equal another or be saved. question must not be null, or getQuestionId() throws.
     */
    public static MessageV3Entity createSendMessage(int type, QuestionV3Entity question) {
        MessageV3Entity entity = new MessageV3Entity();
        entity.setMessageType(type);
        entity.setMessageTime(System.currentTimeMillis());
        entity.setMessageStatus(MessageV3Entity.Status.CREATE);
        entity.setDirection(MessageV3Entity.Direction.SEND);
        entity.setSource(MessageV3Entity.Source.USER);
        entity.setQuestionId(question.getQuestionId());
        return entity;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is always equal, which also covers a message whose messageId is still
        // null.
        if (this == o) return true;
        // The exact-class check means an instance of a subclass never equals a MessageV3Entity,
        // even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        MessageV3Entity that = (MessageV3Entity) o;

        // Equal only when this messageId is non-null and matches the other's: two messages with id
        // "a" are equal, while two with null ids are not, even if every other field matches.
        return !(messageId == null || !messageId.equals(that.messageId));

    }

    public int getDirection() {
        return direction;
    }

    public String getHxMsgId() {
        return hxMsgId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getPicLocalPath() {
        return picLocalPath;
    }

    public String getPicRemotePath() {
        return picRemotePath;
    }

    public int getProgress() {
        return progress;
    }

    public long getQuestionId() {
        return questionId;
    }

    public int getSource() {
        return source;
    }

    public String getThumbPicServicePath() {
        return thumbPicServicePath;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    @Override
    public int hashCode() {
        // Hashes only messageId, matching equals; every message with a null id hashes to 0, so
        // unsaved messages all share one bucket.
        return messageId != null ? messageId.hashCode() : 0;
    }

    public boolean isAck() {
        return isAck;
    }

    public boolean isListened() {
        return isListened;
    }

    public boolean isQuestion() {
        return isQuestion;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setHxMsgId(String hxMsgId) {
        this.hxMsgId = hxMsgId;
    }

    public void setIsAck(boolean ack) {
        isAck = ack;
    }

    public void setIsListened(boolean listened) {
        isListened = listened;
    }

    public void setIsQuestion(boolean question) {
        isQuestion = question;
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Takes a MessageV3Entity.Status code from 0 to 3.
     */
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    /**
     * Takes a MessageV3Entity.Type code: 1, 2 or 5.
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setPicLocalPath(String picLocalPath) {
        this.picLocalPath = picLocalPath;
    }

    public void setPicRemotePath(String picRemotePath) {
        this.picRemotePath = picRemotePath;
    }

    /**
     * Progress lives only in memory, so a message reloaded from the table starts again at 0.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setThumbPicServicePath(String thumbPicServicePath) {
        this.thumbPicServicePath = thumbPicServicePath;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    /**
     * Lists every stored field plus progress; obj is left out, and null strings print as null
     * inside the quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MessageV3Entity{");
        sb.append("messageId:'").append(messageId).append('\'');
        sb.append(", source:").append(source);
        sb.append(", questionId:").append(questionId);
        sb.append(", isAck:").append(isAck);
        sb.append(", isRead:").append(isRead);
        sb.append(", direction:").append(direction);
        sb.append(", messageStatus:").append(messageStatus);
        sb.append(", messageType:").append(messageType);
        sb.append(", messageTime:").append(messageTime);
        sb.append(", messageContent:'").append(messageContent).append('\'');
        sb.append(", voiceLocalPath:'").append(voiceLocalPath).append('\'');
        sb.append(", voiceLength:").append(voiceLength);
        sb.append(", isListened:").append(isListened);
        sb.append(", picLocalPath:'").append(picLocalPath).append('\'');
        sb.append(", picRemotePath:'").append(picRemotePath).append('\'');
        sb.append(", thumbPicServicePath:'").append(thumbPicServicePath).append('\'');
        sb.append(", isQuestion:").append(isQuestion);
        sb.append(", hxMsgId:'").append(hxMsgId).append('\'');
        sb.append(", progress:").append(progress);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 消息来源
     */
    public static final class Source {
        /**
         * These codes are written to the source column as they are, so changing a value would
         * misread rows already stored; USER (2) is the default for new messages.
         */
        public static final int SERVICE = 0;
        public static final int CONSULT = 1;
        public static final int USER    = 2;
        public static final int NOTIFY  = 3;
        public static final int JIANBAO = 4;

        /**
         * The private constructor keeps this holder of constants from being instantiated; the same
         * holds for Direction, Status and Type.
         */
        private Source() {
        }
    }

    /**
     * 消息方向 0:发出消息 1:接收消息
     */
    public static final class Direction {
        public static final int RECEIVE = 1;
        public static final int SEND    = 0;

        private Direction() {
        }
    }

    /**
     * 消息状态 0:未发送 1:正在发送 2:已发送 3:发送失败
     */
    public static final class Status {
        /**
         * Stored directly in messageStatus; CREATE (0) is both the field default and the value
         * createSendMessage sets.
         */
        public static final int CREATE   = 0;
        public static final int PROGRESS = 1;
        public static final int SUCCESS  = 2;
        public static final int FAIL     = 3;

        private Status() {
        }
    }

    /**
     * 消息类型 1:文字消息 2:图片 5:语音
     */
    public static final class Type {
        /**
         * Stored directly in messageType; the values are not consecutive, so code must compare
         * against these constants rather than assume a range such as 1 to 3.
         */
        public static final int TXT     = 1;
        public static final int PICTURE = 2;
        public static final int VOICE   = 5;

        private Type() {
        }
    }
}
