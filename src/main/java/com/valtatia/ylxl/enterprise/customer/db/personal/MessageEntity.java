/*
 * Holds one chat message: nullable wrapper fields for twenty values, plus a progress count and a
 * free obj slot. The nested classes name the int codes used in the source, messageType,
 * messageStatus and direction fields. Equality and hashing rest on messageId alone, so entities
 * with the same id compare equal whatever their other fields hold. createSendMessage fills in an
 * outgoing user message tied to a question, the twenty-argument constructor sets every value field
 * at once, and toString writes key/value pairs through kvStr from JsonHelper.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import com.valtatia.ylxl.enterprise.customer.net.request.JsonHelper;

public class MessageEntity extends JsonHelper {

    /**
     * Codes for the source field; the field starts at 2, USER, and createSendMessage sets USER
     * again explicitly.
     */
    public static final class Source {
        private Source() {
        }

        public static final int SERVICE = 0;
        public static final int CONSULT = 1;
        public static final int USER = 2;
        public static final int NOTIFY = 3;
        public static final int JIANBAO = 4;
    }

    /**
     * Codes for messageType; 3 and 4 have no name here, and the field starts at 1, TXT.
     */
    public static final class Type {
        private Type() {
        }

        public static final int TXT = 1;
        public static final int PICTURE = 2;
        public static final int VOICE = 5;
        
    }

    /**
     * Codes for messageStatus, which starts at CREATE in the field initializer.
     */
    public static final class Status {
        private Status() {
        }

        public static final int CREATE = 0;
        public static final int PROGRESS = 1;
        public static final int SUCCESS = 2;
        public static final int FAIL = 3;
    }

    /**
     * Codes for direction, which starts at 0, SEND.
     */
    public static final class Direction {
        private Direction() {
        }
        public static final int SEND = 0;
        public static final int RECEIVE = 1;
    }

    /**
     * q must not be null, since its question id is read. messageId stays null, so until one is set
     * the entity equals only itself and hashes to 0; isRead, isAck and the other flags keep their
     * false defaults. messageTime is the current epoch time in milliseconds.
     */
    public static MessageEntity createSendMessage(int messageType, QuestionEntity q) {
        MessageEntity entity = new MessageEntity();

        entity.setMessageType(messageType);
        entity.setMessageTime(System.currentTimeMillis());
        entity.setMessageStatus(Status.CREATE);
        entity.setDirection(Direction.SEND);
        entity.setSource(Source.USER);
        entity.setQuestionId(q.getQuestionId());
        
        return entity;
    }

    /**
     * obj is set by no constructor and appears in neither equals nor toString; progress appears in
     * toString but not in equals or the full constructor, and starts at 0.
     */
    public Object obj;
    private int progress;
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public MessageEntity() {
    }

    /**
     * Other fields keep their initializer defaults; since equality uses only messageId, this
     * object can serve as a lookup key for a message with that id, for example in contains or
     * indexOf.
     */
    public MessageEntity(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public int hashCode() {
        // Matches equals: entities with id "m1" share "m1".hashCode(), and a null id hashes to 0.
        return messageId == null ? 0 : messageId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Example: new MessageEntity("m1") equals a fully filled entity with id "m1" and different
        // content. Two distinct entities with null ids are never equal, and the getClass check
        // keeps a subclass instance from equaling a plain MessageEntity.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MessageEntity at = (MessageEntity) obj;
        return messageId != null && messageId.equals(at.messageId);
    }

    @Override
    public String toString() {
        // Pairs come in a fixed order starting with progress; a comma follows a pair only when
        // kvStr returns true, and the final character is removed before the closing brace.
        StringBuilder sb = new StringBuilder("{");
        if (kvStr(sb, "progress", progress)) {
            sb.append(",");
        }
        if (kvStr(sb, "messageId", messageId)) {
            sb.append(",");
        }
        if (kvStr(sb, "source", source)) {
            sb.append(",");
        }
        if (kvStr(sb, "closeType", closeType)) {
            sb.append(",");
        }
        if (kvStr(sb, "turnInfoId", turnInfoId)) {
            sb.append(",");
        }
        if (kvStr(sb, "messageContent", messageContent)) {
            sb.append(",");
        }
        if (kvStr(sb, "voiceLength", voiceLength)) {
            sb.append(",");
        }
        if (kvStr(sb, "thumbPicServicePath", thumbPicServicePath)) {
            sb.append(",");
        }
        if (kvStr(sb, "direction", direction)) {
            sb.append(",");
        }
        if (kvStr(sb, "picLocalPath", picLocalPath)) {
            sb.append(",");
        }
        if (kvStr(sb, "isListened", isListened)) {
            sb.append(",");
        }
        if (kvStr(sb, "messageType", messageType)) {
            sb.append(",");
        }
        if (kvStr(sb, "picRemotePath", picRemotePath)) {
            sb.append(",");
        }
        if (kvStr(sb, "messageStatus", messageStatus)) {
            sb.append(",");
        }
        if (kvStr(sb, "questionId", questionId)) {
            sb.append(",");
        }
        if (kvStr(sb, "voiceLocalPath", voiceLocalPath)) {
            sb.append(",");
        }
        if (kvStr(sb, "hxMsgId", hxMsgId)) {
            sb.append(",");
        }
        if (kvStr(sb, "messageTime", messageTime)) {
            sb.append(",");
        }
        if (kvStr(sb, "isRead", isRead)) {
            sb.append(",");
        }
        if (kvStr(sb, "isQuestion", isQuestion)) {
            sb.append(",");
        }
        if (kvStr(sb, "isAck", isAck)) {
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Every argument is assigned as given, so passing null replaces the field defaults such as
     * source 2 or isRead false.
     */
    public MessageEntity(String messageId, Integer source, Integer closeType,
                         String turnInfoId, String messageContent, Integer voiceLength,
                         String thumbPicServicePath, Integer direction, String picLocalPath,
                         Boolean isListened, Integer messageType, String picRemotePath,
                         Integer messageStatus, Long questionId, String voiceLocalPath,
                         String hxMsgId, Long messageTime, Boolean isRead,
                         Boolean isQuestion, Boolean isAck) {
        this.messageId = messageId;
        this.source = source;
        this.closeType = closeType;
        this.turnInfoId = turnInfoId;
        this.messageContent = messageContent;
        this.voiceLength = voiceLength;
        this.thumbPicServicePath = thumbPicServicePath;
        this.direction = direction;
        this.picLocalPath = picLocalPath;
        this.isListened = isListened;
        this.messageType = messageType;
        this.picRemotePath = picRemotePath;
        this.messageStatus = messageStatus;
        this.questionId = questionId;
        this.voiceLocalPath = voiceLocalPath;
        this.hxMsgId = hxMsgId;
        this.messageTime = messageTime;
        this.isRead = isRead;
        this.isQuestion = isQuestion;
        this.isAck = isAck;
    }


    /**
     * Initializers give the defaults seen by the no-argument and one-argument constructors: source
     * USER, closeType 0, direction SEND, messageType TXT, status CREATE and all four flags false;
     * messageTime and questionId start null.
     */
    private String messageId;
    private Integer source = 2;
    private Integer closeType = 0;
    private String turnInfoId;
    private String messageContent;
    private Integer voiceLength;
    private String thumbPicServicePath;
    private Integer direction = 0;
    private String picLocalPath;
    private Boolean isListened = false;
    private Integer messageType = 1;
    private String picRemotePath;
    private Integer messageStatus = Status.CREATE;
    private Long questionId;
    private String voiceLocalPath;
    private String hxMsgId;
    private Long messageTime;
    private Boolean isRead = false;
    private Boolean isQuestion = false;
    private Boolean isAck = false;
    public static final String SUFFIX = "，请咨询师帮我解读";

    public String getMessageId() {
        return this.messageId;
    }

    /**
     * Changing the id changes hashCode and equals, so an entity already held in a hash set or as a
     * map key must not be re-keyed this way.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Integer getSource() {
        return this.source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public Integer getCloseType() {
        return this.closeType;
    }

    public void setCloseType(Integer closeType) {
        this.closeType = closeType;
    }

    public String getTurnInfoId() {
        return this.turnInfoId;
    }

    public void setTurnInfoId(String turnInfoId) {
        this.turnInfoId = turnInfoId;
    }

    public String getMessageContent() {
        return this.messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public Integer getVoiceLength() {
        return this.voiceLength;
    }

    public void setVoiceLength(Integer voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getThumbPicServicePath() {
        return this.thumbPicServicePath;
    }

    public void setThumbPicServicePath(String thumbPicServicePath) {
        this.thumbPicServicePath = thumbPicServicePath;
    }

    public Integer getDirection() {
        return this.direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public String getPicLocalPath() {
        return this.picLocalPath;
    }

    public void setPicLocalPath(String picLocalPath) {
        this.picLocalPath = picLocalPath;
    }

    /**
     * Returns the wrapper, which is null only when null was set through the setter or the full
     * constructor; unboxing it in a caller then throws NullPointerException.
     */
    public Boolean getIsListened() {
        return this.isListened;
    }

    public void setIsListened(Boolean isListened) {
        this.isListened = isListened;
    }

    public Integer getMessageType() {
        return this.messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getPicRemotePath() {
        return this.picRemotePath;
    }

    public void setPicRemotePath(String picRemotePath) {
        this.picRemotePath = picRemotePath;
    }

    public Integer getMessageStatus() {
        return this.messageStatus;
    }

    public void setMessageStatus(Integer messageStatus) {
        this.messageStatus = messageStatus;
    }

    public Long getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public String getVoiceLocalPath() {
        return this.voiceLocalPath;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    public String getHxMsgId() {
        return this.hxMsgId;
    }

    public void setHxMsgId(String hxMsgId) {
        this.hxMsgId = hxMsgId;
    }

    /**
     * Epoch milliseconds when set by createSendMessage; null on entities made with the no-argument
     * or one-argument constructor until set.
     */
    public Long getMessageTime() {
        return this.messageTime;
    }

    public void setMessageTime(Long messageTime) {
        this.messageTime = messageTime;
    }

    /**
     * The same null rule as getIsListened applies here and to getIsQuestion and getIsAck.
     */
    public Boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Boolean getIsQuestion() {
        return this.isQuestion;
    }

    public void setIsQuestion(Boolean isQuestion) {
        this.isQuestion = isQuestion;
    }

    public Boolean getIsAck() {
        return this.isAck;
    }

    public void setIsAck(Boolean isAck) {
        this.isAck = isAck;
    }

}
