/*
 * Maps AssessmentRecordCache to a table keyed by its text id: createTable and dropTable manage the
 * table, bindValues writes the eight fields into a prepared statement, and readEntity and readKey
 * read them back from a cursor. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes (ordinal + 1) and the cursor offsets (offset + ordinal) all follow one order. A field
 * added or moved in one of these places must move in all of them. Every field is nullable on both
 * sides: a null field is left unbound, and a NULL column reads back as null.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AssessmentRecordCache".
 */
public class AssessmentRecordCacheDao extends AbstractDao<AssessmentRecordCache, String> {

    public static final String TABLENAME = "AssessmentRecordCache";

    /**
     * Properties of entity AssessmentRecordCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary key; it holds the string that AssessmentRecordCache.buildKey
         * makes.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property RealScaleId = new Property(1, Long.class, "realScaleId", false, "realScaleId");
        public final static Property QuestionId = new Property(2, Long.class, "questionId", false, "questionId");
        public final static Property QuestionAnswerId = new Property(3, Long.class, "questionAnswerId", false, "questionAnswerId");
        public final static Property OptionId = new Property(4, String.class, "optionId", false, "optionId");
        /**
         * An Integer field kept in an INTEGER column and read back with getInt.
         */
        public final static Property Type = new Property(5, Integer.class, "type", false, "type");
        /**
         * A Double field kept in a REAL column.
         */
        public final static Property Time = new Property(6, Double.class, "time", false, "time");
        public final static Property StartTime = new Property(7, Long.class, "startTime", false, "startTime");
    }

    public AssessmentRecordCacheDao(DaoConfig config) {
        super(config);
    }

    public AssessmentRecordCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only id is NOT NULL, so a record fails to insert unless buildKey() has run or its id was
        // set by hand.
        db.execSQL("CREATE TABLE " + constraint + "\"AssessmentRecordCache\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"realScaleId\" INTEGER," + // 1: realScaleId
                "\"questionId\" INTEGER," + // 2: questionId
                "\"questionAnswerId\" INTEGER," + // 3: questionAnswerId
                "\"optionId\" TEXT," + // 4: optionId
                "\"type\" INTEGER," + // 5: type
                "\"time\" REAL," + // 6: time
                "\"startTime\" INTEGER);"); // 7: startTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AssessmentRecordCache\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AssessmentRecordCache entity) {
        // The statement is reused, so clearing it stops a null field from keeping the last
        // entity's value; parameters left unbound become NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long realScaleId = entity.getRealScaleId();
        if (realScaleId != null) {
            stmt.bindLong(2, realScaleId);
        }

        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(3, questionId);
        }

        Long questionAnswerId = entity.getQuestionAnswerId();
        if (questionAnswerId != null) {
            stmt.bindLong(4, questionAnswerId);
        }

        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(5, optionId);
        }

        Integer type = entity.getType();
        if (type != null) {
            // The int is widened to long for binding; the column is INTEGER either way.
            stmt.bindLong(6, type);
        }

        Double time = entity.getTime();
        if (time != null) {
            // bindDouble keeps the fraction that an integer bind would drop.
            stmt.bindDouble(7, time);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(8, startTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, which is this entity's first column in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AssessmentRecordCache readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL reads back as null rather than as
        // whatever the numeric getter would return.
        AssessmentRecordCache entity = new AssessmentRecordCache( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // realScaleId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // questionId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // questionAnswerId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // optionId
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // time
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // startTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AssessmentRecordCache entity, int offset) {
        // Uses the same columns and offsets as the constructor form and writes them into an
        // existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRealScaleId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setQuestionAnswerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOptionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected String updateKeyAfterInsert(AssessmentRecordCache entity, long rowId) {
        // The id comes from the entity, so the SQLite row id is not used and the entity is left as
        // it is.
        return entity.getId();
    }

    @Override
    public String getKey(AssessmentRecordCache entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Rows can be updated in place by their id.
        return true;
    }

}
