/*
 * Maps MessageEntity objects to the MessageEntity table for greenDAO. Properties lists the twenty
 * columns with their ordinals, and createTable and dropTable manage the table. bindValues writes
 * an entity into an insert or update statement, and the readEntity methods turn a cursor row back
 * into an entity. All of these rely on one column order, ordinal 0 to 19, with bind index ordinal
 * + 1 and cursor column offset + ordinal, so a column that is added or moved must change in every
 * one of them in step. The key is the text messageId, not the SQLite row id.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MessageEntity".
 */
public class MessageEntityDao extends AbstractDao<MessageEntity, String> {

    /**
     * The same name is quoted in the CREATE TABLE and DROP TABLE statements below.
     */
    public static final String TABLENAME = "MessageEntity";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal used for cursor offsets and bind indexes.
         * true in the fourth argument marks messageId as the primary key, and the last argument is
         * the column name used in queries.
         */
        public final static Property MessageId = new Property(0, String.class, "messageId", true, "messageId");
        public final static Property Source = new Property(1, Integer.class, "source", false, "source");
        public final static Property CloseType = new Property(2, Integer.class, "closeType", false, "closeType");
        public final static Property TurnInfoId = new Property(3, String.class, "turnInfoId", false, "turnInfoId");
        public final static Property MessageContent = new Property(4, String.class, "messageContent", false, "messageContent");
        public final static Property VoiceLength = new Property(5, Integer.class, "voiceLength", false, "voiceLength");
        public final static Property ThumbPicServicePath = new Property(6, String.class, "thumbPicServicePath", false, "thumbPicServicePath");
        public final static Property Direction = new Property(7, Integer.class, "direction", false, "direction");
        public final static Property PicLocalPath = new Property(8, String.class, "picLocalPath", false, "picLocalPath");
        public final static Property IsListened = new Property(9, Boolean.class, "isListened", false, "isListened");
        public final static Property MessageType = new Property(10, Integer.class, "messageType", false, "messageType");
        public final static Property PicRemotePath = new Property(11, String.class, "picRemotePath", false, "picRemotePath");
        public final static Property MessageStatus = new Property(12, Integer.class, "messageStatus", false, "messageStatus");
        public final static Property QuestionId = new Property(13, Long.class, "questionId", false, "questionId");
        public final static Property VoiceLocalPath = new Property(14, String.class, "voiceLocalPath", false, "voiceLocalPath");
        public final static Property HxMsgId = new Property(15, String.class, "hxMsgId", false, "hxMsgId");
        public final static Property MessageTime = new Property(16, Long.class, "messageTime", false, "messageTime");
        public final static Property IsRead = new Property(17, Boolean.class, "isRead", false, "isRead");
        public final static Property IsQuestion = new Property(18, Boolean.class, "isQuestion", false, "isQuestion");
        public final static Property IsAck = new Property(19, Boolean.class, "isAck", false, "isAck");
    }

    /**
     * The first constructor takes only the table configuration; the second also receives the
     * DaoSession the DAO belongs to.
     */
    public MessageEntityDao(DaoConfig config) {
        super(config);
    }

    public MessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table makes execSQL throw
        // SQLException; with true the statement does nothing in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TEXT columns hold the String fields and INTEGER columns hold the Integer, Long and
        // Boolean fields. Only messageId is NOT NULL, so every other field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MessageEntity\" (" + //
                "\"messageId\" TEXT PRIMARY KEY NOT NULL ," + // 0: messageId
                "\"source\" INTEGER," + // 1: source
                "\"closeType\" INTEGER," + // 2: closeType
                "\"turnInfoId\" TEXT," + // 3: turnInfoId
                "\"messageContent\" TEXT," + // 4: messageContent
                "\"voiceLength\" INTEGER," + // 5: voiceLength
                "\"thumbPicServicePath\" TEXT," + // 6: thumbPicServicePath
                "\"direction\" INTEGER," + // 7: direction
                "\"picLocalPath\" TEXT," + // 8: picLocalPath
                "\"isListened\" INTEGER," + // 9: isListened
                "\"messageType\" INTEGER," + // 10: messageType
                "\"picRemotePath\" TEXT," + // 11: picRemotePath
                "\"messageStatus\" INTEGER," + // 12: messageStatus
                "\"questionId\" INTEGER," + // 13: questionId
                "\"voiceLocalPath\" TEXT," + // 14: voiceLocalPath
                "\"hxMsgId\" TEXT," + // 15: hxMsgId
                "\"messageTime\" INTEGER," + // 16: messageTime
                "\"isRead\" INTEGER," + // 17: isRead
                "\"isQuestion\" INTEGER," + // 18: isQuestion
                "\"isAck\" INTEGER);"); // 19: isAck
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping discards every stored message; with ifExists false, a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MessageEntity\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // The statement may be reused for several entities, so earlier bindings are cleared first.
        // A null field is then simply left unbound and stored as SQL NULL, instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        // A null messageId leaves parameter 1 as NULL, which the NOT NULL primary key rejects on
        // insert.
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }

        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(2, source);
        }

        Integer closeType = entity.getCloseType();
        if (closeType != null) {
            stmt.bindLong(3, closeType);
        }

        String turnInfoId = entity.getTurnInfoId();
        if (turnInfoId != null) {
            stmt.bindString(4, turnInfoId);
        }

        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(5, messageContent);
        }

        Integer voiceLength = entity.getVoiceLength();
        if (voiceLength != null) {
            stmt.bindLong(6, voiceLength);
        }

        String thumbPicServicePath = entity.getThumbPicServicePath();
        if (thumbPicServicePath != null) {
            stmt.bindString(7, thumbPicServicePath);
        }

        Integer direction = entity.getDirection();
        if (direction != null) {
            stmt.bindLong(8, direction);
        }

        String picLocalPath = entity.getPicLocalPath();
        if (picLocalPath != null) {
            stmt.bindString(9, picLocalPath);
        }

        Boolean isListened = entity.getIsListened();
        if (isListened != null) {
            // true is stored as 1 and false as 0, while a null Boolean stays NULL, so each Boolean
            // column has three states.
            stmt.bindLong(10, isListened ? 1L: 0L);
        }

        Integer messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindLong(11, messageType);
        }

        String picRemotePath = entity.getPicRemotePath();
        if (picRemotePath != null) {
            stmt.bindString(12, picRemotePath);
        }

        Integer messageStatus = entity.getMessageStatus();
        if (messageStatus != null) {
            stmt.bindLong(13, messageStatus);
        }

        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            // Long and Integer values both go through bindLong, so the 64-bit questionId and
            // messageTime are stored whole.
            stmt.bindLong(14, questionId);
        }

        String voiceLocalPath = entity.getVoiceLocalPath();
        if (voiceLocalPath != null) {
            stmt.bindString(15, voiceLocalPath);
        }

        String hxMsgId = entity.getHxMsgId();
        if (hxMsgId != null) {
            stmt.bindString(16, hxMsgId);
        }

        Long messageTime = entity.getMessageTime();
        if (messageTime != null) {
            stmt.bindLong(17, messageTime);
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(18, isRead ? 1L: 0L);
        }

        Boolean isQuestion = entity.getIsQuestion();
        if (isQuestion != null) {
            stmt.bindLong(19, isQuestion ? 1L: 0L);
        }

        Boolean isAck = entity.getIsAck();
        if (isAck != null) {
            stmt.bindLong(20, isAck ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query,
        // larger when other columns come first, as in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset + 0 to offset + 19 in constructor order. Each
        // column is checked with isNull first, so NULL becomes a null field rather than 0 or
        // false. Example: isListened stored as 1 reads back true, 0 reads false and NULL reads
        // null.
        MessageEntity entity = new MessageEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // messageId
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // source
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // closeType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // turnInfoId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // messageContent
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // voiceLength
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbPicServicePath
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // direction
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // picLocalPath
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isListened
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // messageType
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // picRemotePath
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // messageStatus
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // questionId
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // voiceLocalPath
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // hxMsgId
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // messageTime
                cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isRead
                cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isQuestion
                cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0 // isAck
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Fills an existing instance instead of creating one, with the same column mapping as the
        // constructor call above; every field is overwritten, including messageId.
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSource(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCloseType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTurnInfoId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVoiceLength(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setThumbPicServicePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDirection(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPicLocalPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // getShort(...) != 0 reads any nonzero value as true, so a stored 2 would also become
        // true.
        entity.setIsListened(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setMessageType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPicRemotePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMessageStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setQuestionId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setVoiceLocalPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHxMsgId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // getLong is needed because messageTime is a Long; getInt would cut off values above
        // 2147483647.
        entity.setMessageTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIsRead(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setIsQuestion(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsAck(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // The key is the entity's own messageId, so the rowId SQLite assigned on insert is
        // ignored.
        return entity.getMessageId();
    }

    @Override
    public String getKey(MessageEntity entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells greenDAO that loaded MessageEntity instances can be changed in place; every field
        // has a setter, as the second readEntity shows.
        return true;
    }

}
