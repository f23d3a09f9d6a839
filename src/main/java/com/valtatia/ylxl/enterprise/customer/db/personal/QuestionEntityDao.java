/*
 * Maps QuestionEntity to the SQLite table QuestionEntity through greenDAO's AbstractDao, keyed by
 * questionId. Properties, createTable, bindValues, both readEntity forms and the entity's full
 * constructor share one column order: property ordinal n is cursor offset n and statement bind
 * index n + 1. Adding or moving a column therefore means changing all of them together. Writes
 * pass through bindValues, reads through readEntity, and after an insert updateKeyAfterInsert
 * copies the SQLite row id back into the entity. Nullable wrapper fields map to NULL columns, and
 * Boolean fields are stored as INTEGER 1 or 0.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "QuestionEntity".
*/
public class QuestionEntityDao extends AbstractDao<QuestionEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a double-quoted identifier rather than reading
     * this constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "QuestionEntity";

    /**
     * Properties of entity QuestionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, Java type, property name, primary-key flag and column
         * name. Only QuestionId is marked as the primary key, and each ordinal matches the
         * column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property QuestionId = new Property(0, Long.class, "questionId", true, "questionId");
        public final static Property ReceiveCount = new Property(1, Integer.class, "receiveCount", false, "receiveCount");
        public final static Property CloseStatus = new Property(2, Integer.class, "closeStatus", false, "closeStatus");
        public final static Property SymptomCategory = new Property(3, Integer.class, "symptomCategory", false, "symptomCategory");
        public final static Property UnreadCount = new Property(4, Integer.class, "unreadCount", false, "unreadCount");
        public final static Property IsEvaluate = new Property(5, Boolean.class, "isEvaluate", false, "isEvaluate");
        public final static Property IsChange = new Property(6, Boolean.class, "isChange", false, "isChange");
        public final static Property IgnoreReceiveCount = new Property(7, Integer.class, "ignoreReceiveCount", false, "ignoreReceiveCount");
        public final static Property OrderId = new Property(8, Long.class, "orderId", false, "orderId");
        public final static Property ConsultId = new Property(9, Long.class, "consultId", false, "consultId");
        public final static Property EndTime = new Property(10, Long.class, "endTime", false, "endTime");
        public final static Property LastMessageTime = new Property(11, Long.class, "lastMessageTime", false, "lastMessageTime");
        public final static Property LastMessageContent = new Property(12, String.class, "lastMessageContent", false, "lastMessageContent");
        public final static Property QuestionType = new Property(13, Integer.class, "questionType", false, "questionType");
        public final static Property BeginTime = new Property(14, Long.class, "beginTime", false, "beginTime");
        public final static Property ReportUrl = new Property(15, String.class, "reportUrl", false, "reportUrl");
        public final static Property SymptomType = new Property(16, Integer.class, "symptomType", false, "symptomType");
        public final static Property Age = new Property(17, Integer.class, "age", false, "age");
        public final static Property Brief = new Property(18, String.class, "brief", false, "brief");
        public final static Property CreateTime = new Property(19, Long.class, "createTime", false, "createTime");
        public final static Property IsTry = new Property(20, Boolean.class, "isTry", false, "isTry");
        public final static Property Sex = new Property(21, Integer.class, "sex", false, "sex");
        public final static Property ReportName = new Property(22, String.class, "reportName", false, "reportName");
        public final static Property CHxId = new Property(23, String.class, "cHxId", false, "cHxId");
    }


    /**
     * Builds the DAO from the table configuration alone, without a session.
     */
    public QuestionEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form, but it also hands the session to AbstractDao.
     */
    public QuestionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds on a database that already has the table
        // instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, a column declared INTEGER PRIMARY KEY is an alias for the rowid, so inserting
        // a row with a null questionId makes SQLite assign one. No column carries NOT NULL, so
        // every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"QuestionEntity\" (" + //
                "\"questionId\" INTEGER PRIMARY KEY ," + // 0: questionId
                "\"receiveCount\" INTEGER," + // 1: receiveCount
                "\"closeStatus\" INTEGER," + // 2: closeStatus
                "\"symptomCategory\" INTEGER," + // 3: symptomCategory
                "\"unreadCount\" INTEGER," + // 4: unreadCount
                "\"isEvaluate\" INTEGER," + // 5: isEvaluate
                "\"isChange\" INTEGER," + // 6: isChange
                "\"ignoreReceiveCount\" INTEGER," + // 7: ignoreReceiveCount
                "\"orderId\" INTEGER," + // 8: orderId
                "\"consultId\" INTEGER," + // 9: consultId
                "\"endTime\" INTEGER," + // 10: endTime
                "\"lastMessageTime\" INTEGER," + // 11: lastMessageTime
                "\"lastMessageContent\" TEXT," + // 12: lastMessageContent
                "\"questionType\" INTEGER," + // 13: questionType
                "\"beginTime\" INTEGER," + // 14: beginTime
                "\"reportUrl\" TEXT," + // 15: reportUrl
                "\"symptomType\" INTEGER," + // 16: symptomType
                "\"age\" INTEGER," + // 17: age
                "\"brief\" TEXT," + // 18: brief
                "\"createTime\" INTEGER," + // 19: createTime
                "\"isTry\" INTEGER," + // 20: isTry
                "\"sex\" INTEGER," + // 21: sex
                "\"reportName\" TEXT," + // 22: reportName
                "\"cHxId\" TEXT);"); // 23: cHxId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QuestionEntity\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionEntity entity) {
        // Null fields below are skipped rather than bound. Clearing first makes those parameters
        // NULL instead of keeping values bound for the previous entity when greenDAO reuses the
        // statement.
        stmt.clearBindings();
 
        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            // SQLite bind indices start at 1, so questionId, ordinal 0, binds at 1. Every later
            // field likewise binds at its ordinal plus one.
            stmt.bindLong(1, questionId);
        }
 
        Integer receiveCount = entity.getReceiveCount();
        if (receiveCount != null) {
            stmt.bindLong(2, receiveCount);
        }
 
        Integer closeStatus = entity.getCloseStatus();
        if (closeStatus != null) {
            stmt.bindLong(3, closeStatus);
        }
 
        Integer symptomCategory = entity.getSymptomCategory();
        if (symptomCategory != null) {
            stmt.bindLong(4, symptomCategory);
        }
 
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(5, unreadCount);
        }
 
        Boolean isEvaluate = entity.getIsEvaluate();
        if (isEvaluate != null) {
            // true is stored as 1 and false as 0. A null Boolean is left unbound and so stays
            // NULL.
            stmt.bindLong(6, isEvaluate ? 1L: 0L);
        }
 
        Boolean isChange = entity.getIsChange();
        if (isChange != null) {
            stmt.bindLong(7, isChange ? 1L: 0L);
        }
 
        Integer ignoreReceiveCount = entity.getIgnoreReceiveCount();
        if (ignoreReceiveCount != null) {
            stmt.bindLong(8, ignoreReceiveCount);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(9, orderId);
        }
 
        Long consultId = entity.getConsultId();
        if (consultId != null) {
            stmt.bindLong(10, consultId);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(11, endTime);
        }
 
        Long lastMessageTime = entity.getLastMessageTime();
        if (lastMessageTime != null) {
            stmt.bindLong(12, lastMessageTime);
        }
 
        String lastMessageContent = entity.getLastMessageContent();
        if (lastMessageContent != null) {
            // String fields use bindString and map to the TEXT columns. Numeric wrappers,
            // including Integer values widened to long, use bindLong.
            stmt.bindString(13, lastMessageContent);
        }
 
        Integer questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindLong(14, questionType);
        }
 
        Long beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(15, beginTime);
        }
 
        String reportUrl = entity.getReportUrl();
        if (reportUrl != null) {
            stmt.bindString(16, reportUrl);
        }
 
        Integer symptomType = entity.getSymptomType();
        if (symptomType != null) {
            stmt.bindLong(17, symptomType);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(18, age);
        }
 
        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(19, brief);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(20, createTime);
        }
 
        Boolean isTry = entity.getIsTry();
        if (isTry != null) {
            stmt.bindLong(21, isTry ? 1L: 0L);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(22, sex);
        }
 
        String reportName = entity.getReportName();
        if (reportName != null) {
            stmt.bindString(23, reportName);
        }
 
        String cHxId = entity.getCHxId();
        if (cHxId != null) {
            // The last field, ordinal 23, binds at index 24. This is the highest index and must
            // match the number of columns in the insert statement.
            stmt.bindString(24, cHxId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is nonzero when the
        // query joins other columns first. The key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QuestionEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the full constructor's parameter order exactly. Any NULL column becomes
        // null, and Booleans are read as getShort(...) != 0, so any nonzero stored value reads
        // back as true.
        QuestionEntity entity = new QuestionEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // questionId
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // receiveCount
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // closeStatus
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // symptomCategory
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // unreadCount
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isEvaluate
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isChange
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // ignoreReceiveCount
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // orderId
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // consultId
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // endTime
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // lastMessageTime
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastMessageContent
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // questionType
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // beginTime
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reportUrl
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // symptomType
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // age
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // brief
                cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // createTime
                cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // isTry
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // sex
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // reportName
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // cHxId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuestionEntity entity, int offset) {
        // Fills an existing instance in place and overwrites all 24 fields, including the key. A
        // NULL column clears the field to null rather than leaving its previous value.
        entity.setQuestionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReceiveCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCloseStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSymptomCategory(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUnreadCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsEvaluate(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsChange(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIgnoreReceiveCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOrderId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setConsultId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLastMessageTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setLastMessageContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setQuestionType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setBeginTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setReportUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSymptomType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAge(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setBrief(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreateTime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setIsTry(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setSex(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setReportName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCHxId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    @Override
    protected Long updateKeyAfterInsert(QuestionEntity entity, long rowId) {
        // Because questionId is the rowid alias, the row id SQLite reports after an insert is
        // exactly the key. Writing it back lets a caller that inserted with a null id learn the
        // assigned value.
        entity.setQuestionId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QuestionEntity entity) {
        // Returns null for a null entity instead of throwing. It also returns null for an entity
        // that has not been inserted yet.
        if(entity != null) {
            return entity.getQuestionId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports to AbstractDao that instances of this entity may be changed in
        // place. This is consistent with updateKeyAfterInsert and the in-place readEntity, both of
        // which write into existing objects.
        return true;
    }
    
}
