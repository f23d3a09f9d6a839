/*
 * Maps StringData to a table keyed by its text key: createTable and dropTable manage the table,
 * bindValues writes an entity into a prepared statement, and readEntity and readKey read it back
 * from a cursor. The Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes
 * and the 0-based cursor offsets follow one order, so changing any of them means changing all
 * four.
 */
package com.valtatia.ylxl.enterprise.customer.db.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "StringData".
 */
public class StringDataDao extends AbstractDao<StringData, String> {

    public static final String TABLENAME = "StringData";

    /**
     * Properties of entity StringData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Key is the primary key, and ordinal 0 is its column position.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "key");
        public final static Property Value = new Property(1, String.class, "value", false, "value");
        public final static Property Time = new Property(2, Long.class, "time", false, "time");
        public final static Property Extra = new Property(3, String.class, "extra", false, "extra");
    }

    public StringDataDao(DaoConfig config) {
        super(config);
    }

    public StringDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column is NOT NULL, so SQLite rejects an insert whose key is null.
        db.execSQL("CREATE TABLE " + constraint + "\"StringData\" (" + //
                "\"key\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"value\" TEXT," + // 1: value
                "\"time\" INTEGER," + // 2: time
                "\"extra\" TEXT);"); // 3: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"StringData\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StringData entity) {
        // The statement is reused, so clearing it first stops a null field from keeping the
        // previous entity's value; parameters left unbound are written as NULL.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(4, extra);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column starts in the cursor, so the key is at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StringData readEntity(Cursor cursor, int offset) {
        StringData entity = new StringData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // extra
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StringData entity, int offset) {
        // Fills an existing entity from the same offsets the constructor form above uses.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setExtra(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(StringData entity, long rowId) {
        // The caller chooses the key, so the SQLite row id is ignored and the entity is left
        // unchanged.
        return entity.getKey();
    }

    @Override
    public String getKey(StringData entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
