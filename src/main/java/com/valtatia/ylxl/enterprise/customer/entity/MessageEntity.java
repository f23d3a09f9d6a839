/*
 * Models one chat message stored through xUtils column annotations, covering text, picture and
 * voice content. Direction, status, source and type are int codes defined in the nested constant
 * classes. createSendMessage builds an outgoing user message stamped with the current time.
 * messageId, the @Id column without auto-increment, must be assigned separately. equals and
 * hashCode both read messageId alone, so messages without an id hash to 0 and equal only
 * themselves; progress and obj are @Transient and live in memory only.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;

public class MessageEntity {

    public static final String SUFFIX = "，请咨询师帮我解读";

    /**
     * 关闭方式
     */
    @Column(column = "closeType")
    private int         closeType        = 0;

    /**
     * Builds an outgoing message of the given type code. It stamps System.currentTimeMillis as
     * messageTime, sets Status.CREATE, Direction.SEND and Source.USER, and copies the question id
     * from questionEntity, which must be non-null because its getter is called. messageId, content
     * and media paths stay unset, so the caller fills them before the entity is stored or
     * compared.
     */
    public static MessageEntity createSendMessage(int type, QuestionEntity questionEntity) {
        MessageEntity entity = new MessageEntity();
        // type is stored as given, without checking it against Type.TXT, PICTURE or VOICE.
        entity.setMessageType(type);
        long currentTimeMillis = System.currentTimeMillis();
        entity.setMessageTime(currentTimeMillis);
        // CREATE, SEND and USER equal the field initialisers, so these three calls give the same
        // values a new entity already has.
        entity.setMessageStatus(MessageEntity.Status.CREATE);
        entity.setDirection(MessageEntity.Direction.SEND);
        entity.setSource(MessageEntity.Source.USER);
        entity.setQuestionId(questionEntity.getQuestionId());
        return entity;
    }
    
    // ~ INSTANCE FIELDS ===============================================================================================

    /**
     * 消息编号
     */
    @Id(column = "messageId")
    @NoAutoIncrement
    private String  messageId;

    /**
     * 消息来源
     *
     * @see MessageEntity.Source
     */
    @Column(column = "source")
    private int     source           = MessageEntity.Source.USER;

    /**
     * Links the message to a question; createSendMessage copies it from the QuestionEntity.
     */
    @Column(column = "questionId")
    private long    questionId;

    /**
     * isAck and isRead both start false and change only through setAck and setRead.
     */
    @Column(column = "isAck")
    private boolean isAck;

    @Column(column = "isRead")
    private boolean isRead;
    
    /**
     * 消息方向(发送或者接收)
     *
     * @see MessageEntity.Direction
     */
    @Column(column = "direction")
    private int     direction        = MessageEntity.Direction.SEND;

    /**
     * 消息状态
     *
     * @see MessageEntity.Status
     */
    @Column(column = "messageStatus")
    private int     messageStatus    = MessageEntity.Status.CREATE;

    /**
     * 消息类型
     *
     * @see MessageEntity.Type
     */
    @Column(column = "messageType")
    private int     messageType      = MessageEntity.Type.TXT;

    /**
     * 消息时间
     */
    @Column(column = "messageTime")
    private long    messageTime;

    /**
     * 消息文本内容
     */
    @Column(column = "messageContent")
    private String  messageContent;
    
    /**
     * 云端的消息ID
     */
    @Column(column = "turnInfoId")
    private String  turnInfoId;

    /**
     * 语音文件本地路径
     */
    @Column(column = "voiceLocalPath")
    private String  voiceLocalPath;

    /**
     * 语音长度
     */
    @Column(column = "voiceLength")
    private int     voiceLength;

    /**
     * 语音是否被听过
     */
    @Column(column = "isListened")
    private boolean isListened;

    /**
     * 图片文件本地路径（大图）
     */
    @Column(column = "picLocalPath")
    private String  picLocalPath;

    @Column(column = "picRemotePath")
    private String  picRemotePath;
    /**
     * 图片文件服务器路径（缩略图），作为图片消息服务器路径存储位置
     */
    @Column(column = "thumbPicServicePath")
    private String  thumbPicServicePath;

    @Column(column = "isQuestion")
    private boolean isQuestion;
    
    /**
     * hxMsgId is separate from messageId and turnInfoId, and equality ignores it.
     */
    @Column(column = "hxMsgId")
    private String  hxMsgId;

    @Transient
    private int     progress;

    @Transient
    public Object   obj;

    /**
     * The identity check comes first, so an entity equals itself even with a null messageId. The
     * getClass comparison means a subclass instance never equals a plain MessageEntity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MessageEntity entity = (MessageEntity) o;

        // Distinct entities are equal only when this side has a non-null messageId equal to the
        // other's. For example, both ids "m1" gives true, while both null gives false.
        return this.messageId != null && this.messageId.equals(entity.messageId);
    }

    // ~ INSTANCE METHODS ==============================================================================================

    public int getCloseType() {
        return closeType;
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

    public String getTurnInfoId() {
        return turnInfoId;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal entities share a messageId and therefore a hash.
        // Every id-less message hashes to 0, so many of them in one HashSet land in one bucket yet
        // stay separate entries.
        return this.messageId == null ? 0 : this.messageId.hashCode();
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

    public void setAck(boolean isAck) {
        this.isAck = isAck;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setHxMsgId(String hxMsgId) {
        this.hxMsgId = hxMsgId;
    }

    public void setListened(boolean isListened) {
        this.isListened = isListened;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setPicLocalPath(String picLocalPath) {
        this.picLocalPath = picLocalPath;
    }

    public void setPicRemotePath(String picRemotePath) {
        this.picRemotePath = picRemotePath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setQuestion(boolean isQuestion) {
        this.isQuestion = isQuestion;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setThumbPicServicePath(String thumbPicServicePath) {
        this.thumbPicServicePath = thumbPicServicePath;
    }

    public void setTurnInfoId(String turnInfoId) {
        this.turnInfoId = turnInfoId;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    /**
     * Lists fields for logging; closeType, turnInfoId and obj are left out, and unset strings
     * print as null inside the quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MessageEntity{");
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
     * Codes for messageStatus, 0 to 3 in the order CREATE, PROGRESS, SUCCESS, FAIL. The private
     * constructor blocks instantiation, so the class only carries constants.
     */
    public static final class Status {

        /**
         * 状态为创建，即刚插入表时
         */
        public static final int CREATE  = 0;

        /**
         * 状态为进行中
         */
        public static final int PROGRESS = 1;

        /**
         * 状态为发送成功
         */
        public static final int SUCCESS = 2;
    
        /**
         * 状态为失败
         */
        public static final int FAIL    = 3;


        private Status() {
        }
    }

    /**
     * Codes for direction: SEND is 0, the field default, and RECEIVE is 1.
     */
    public static final class Direction {

        public static final int RECEIVE = 1;
        public static final int SEND    = 0;

        private Direction() {
        }
    }

    /**
     * Codes for source, from 0 to 4. USER (2) is both the field default and the value
     * createSendMessage sets.
     */
    public static final class Source {
        /**
         * 服务号
         */
        public static final int SERVICE = 0;

        /**
         * 提问
         */
        public static final int CONSULT = 1;

        /**
         * 用户
         */
        public static final int USER    = 2;

        /**
         * 通知
         */
        public final static int NOTIFY  = 3;

        /**
         * 荐宝
         */
        public static final int JIANBAO = 4;

        private Source() {
        }

    }

    /**
     * Codes for messageType; the values 1, 2 and 5 are not contiguous, so compare against the
     * constants rather than assuming a range. TXT is the field default.
     */
    public static final class Type {

        public static final int TXT     = 1;

        public static final int PICTURE = 2;

    
        public static final int VOICE   = 5;

        private Type() {
        }

    }
}
