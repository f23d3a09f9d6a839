/*
 * Maps AssessmentRecordInfo to a table keyed by the Long scaleId: createTable and dropTable manage
 * the table, bindValues writes the six fields into a prepared statement, and readEntity and
 * readKey read them from a cursor. Unlike the text-keyed DAOs, this key is an INTEGER PRIMARY KEY,
 * which SQLite treats as the row id. An insert with a null scaleId therefore gets a new id, and
 * updateKeyAfterInsert writes that id back into the entity. The Properties ordinals, column order,
 * bind indexes and cursor offsets follow one order.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AssessmentRecordInfo".
 */
public class AssessmentRecordInfoDao extends AbstractDao<AssessmentRecordInfo, Long> {

    public static final String TABLENAME = "AssessmentRecordInfo";

    /**
     * Properties of entity AssessmentRecordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ScaleId is the primary key at ordinal 0 and, being a Long, also serves as the row id.
         */
        public final static Property ScaleId = new Property(0, Long.class, "scaleId", true, "scaleId");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "imageUrl");
        public final static Property Remark = new Property(3, String.class, "remark", false, "remark");
        public final static Property StartTime = new Property(4, Long.class, "startTime", false, "startTime");
        public final static Property LeaveTime = new Property(5, Long.class, "leaveTime", false, "leaveTime");
    }

    public AssessmentRecordInfoDao(DaoConfig config) {
        super(config);
    }

    public AssessmentRecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // scaleId has no NOT NULL; a NULL there makes SQLite pick the next row id, e.g. 1 in an
        // empty table.
        db.execSQL("CREATE TABLE " + constraint + "\"AssessmentRecordInfo\" (" + //
                "\"scaleId\" INTEGER PRIMARY KEY ," + // 0: scaleId
                "\"name\" TEXT," + // 1: name
                "\"imageUrl\" TEXT," + // 2: imageUrl
                "\"remark\" TEXT," + // 3: remark
                "\"startTime\" INTEGER," + // 4: startTime
                "\"leaveTime\" INTEGER);"); // 5: leaveTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AssessmentRecordInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AssessmentRecordInfo entity) {
        // Clearing matters because the statement is reused: otherwise a null field would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long scaleId = entity.getScaleId();
        if (scaleId != null) {
            // A null scaleId leaves parameter 1 unbound, and that is what lets SQLite assign the
            // id.
            stmt.bindLong(1, scaleId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(5, startTime);
        }

        Long leaveTime = entity.getLeaveTime();
        if (leaveTime != null) {
            stmt.bindLong(6, leaveTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read as a Long from the entity's first column, offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AssessmentRecordInfo readEntity(Cursor cursor, int offset) {
        // The isNull guards keep NULL columns as null fields.
        AssessmentRecordInfo entity = new AssessmentRecordInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // scaleId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // startTime
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // leaveTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AssessmentRecordInfo entity, int offset) {
        // Fills an existing entity from the same columns and offsets.
        entity.setScaleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLeaveTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(AssessmentRecordInfo entity, long rowId) {
        // Writes SQLite's row id into the entity so it carries its key after insert; e.g. a null
        // scaleId inserted into an empty table becomes 1.
        entity.setScaleId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AssessmentRecordInfo entity) {
        if (entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.getScaleId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Rows can be updated in place by scaleId.
        return true;
    }

}
