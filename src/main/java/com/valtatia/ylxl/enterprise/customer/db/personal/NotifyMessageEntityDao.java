/*
 * Maps NotifyMessageEntity objects to the NotifyMessageEntity table for greenDAO, keyed by the
 * text id. Properties fixes the seven-column order that createTable, bindValues and both
 * readEntity methods share, with bind index ordinal + 1 and cursor column offset + ordinal. Unlike
 * the text fields, msgType and endTime are primitives stored in NOT NULL columns, so they are
 * bound and read without a null check.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NotifyMessageEntity".
 */
public class NotifyMessageEntityDao extends AbstractDao<NotifyMessageEntity, String> {

    public static final String TABLENAME = "NotifyMessageEntity";

    /**
     * Properties of entity NotifyMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property ShowText = new Property(1, String.class, "showText", false, "showText");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
        public final static Property RedIndex = new Property(4, String.class, "redIndex", false, "redIndex");
        /**
         * int.class and long.class mark primitive fields, which is why their columns are declared
         * NOT NULL.
         */
        public final static Property MsgType = new Property(5, int.class, "msgType", false, "msgType");
        public final static Property EndTime = new Property(6, long.class, "endTime", false, "endTime");
    }

    public NotifyMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public NotifyMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NotifyMessageEntity\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"showText\" TEXT," + // 1: showText
                "\"title\" TEXT," + // 2: title
                "\"content\" TEXT," + // 3: content
                "\"redIndex\" TEXT," + // 4: redIndex
                "\"msgType\" INTEGER NOT NULL," + // 5: msgType
                "\"endTime\" INTEGER NOT NULL);"); // 6: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NotifyMessageEntity\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NotifyMessageEntity entity) {
        // Cleared first so that a null text field of this entity is stored as NULL, rather than as
        // a value still bound from an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String showText = entity.getShowText();
        if (showText != null) {
            stmt.bindString(2, showText);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String redIndex = entity.getRedIndex();
        if (redIndex != null) {
            stmt.bindString(5, redIndex);
        }

        // Primitive getters cannot return null, so parameters 6 and 7 are bound unconditionally.
        stmt.bindLong(6, entity.getMsgType());

        stmt.bindLong(7, entity.getEndTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public NotifyMessageEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset + 0 to offset + 6. The text columns map NULL to
        // null, while msgType and endTime are read directly because their columns are NOT NULL.
        NotifyMessageEntity entity = new NotifyMessageEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // showText
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // redIndex
                cursor.getInt(offset + 5), // msgType
                cursor.getLong(offset + 6) // endTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NotifyMessageEntity entity, int offset) {
        // Overwrites every field of an existing instance, using the same column mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShowText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRedIndex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgType(cursor.getInt(offset + 5));
        entity.setEndTime(cursor.getLong(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(NotifyMessageEntity entity, long rowId) {
        // The key is the entity's own id, so the SQLite rowId from the insert is not used.
        return entity.getId();
    }

    @Override
    public String getKey(NotifyMessageEntity entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Reports that loaded instances can be changed in place; every field has a setter, as used
        // in readEntity above.
        return true;
    }

}
