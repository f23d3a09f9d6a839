/*
 * Maps TurnConsultInfo entities to a seven-column SQLite table keyed by a text id, as a greenDAO
 * AbstractDao. The column order is fixed once and repeated in four places: the Properties ordinals
 * 0 to 6, the CREATE TABLE column list, the statement parameters in bindValues (ordinal plus 1),
 * and the cursor offsets in both readEntity overloads. Adding or reordering a column means
 * changing all four together. The key comes from the entity itself rather than from SQLite, so an
 * insert never derives it from the row id.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TurnConsultInfoDao extends AbstractDao<TurnConsultInfo, String> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "TurnConsultInfo";

    /**
     * Properties of entity TurnConsultInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks id as the primary key, and id is the only property where it is
         * true.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property TurnType = new Property(1, Integer.class,
                "turnType", false, "turnType");
        public final static Property TurnId = new Property(2, Integer.class, "turnId",
                false, "turnId");
        public final static Property Logo = new Property(3, String.class, "logo", false,
                "logo");
        public final static Property Name = new Property(4, String.class,
                "name", false, "name");
        public final static Property Info = new Property(5, String.class, "info",
                false, "info");
        public final static Property Title = new Property(6, String.class, "title",
                false, "title");
    }

    public TurnConsultInfoDao(DaoConfig config) {
        super(config);
    }

    public TurnConsultInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TurnConsultInfo"
        // (...), so running it against a database that already has the table does nothing instead
        // of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TurnConsultInfo\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"turnType\" INTEGER," + // 1: turnType
                "\"turnId\" INTEGER," + // 2: turnId
                "\"logo\" TEXT," + // 3: logo
                "\"name\" TEXT," + // 4: name
                "\"info\" TEXT," + // 5: info
                "\"title\" TEXT);"); // 6: title
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TurnConsultInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TurnConsultInfo entity) {
        // Clearing first resets every parameter to NULL, so a field that is null on this entity is
        // stored as NULL rather than keeping a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects when the
            // row is written.
            stmt.bindString(1, id);
        }

        Integer turnType = entity.getTurnType();
        if (turnType != null) {
            // The Integer is widened to long for bindLong, and getInt in readEntity narrows it
            // back, so the value survives the round trip.
            stmt.bindLong(2, turnType);
        }

        Integer turnId = entity.getTurnId();
        if (turnId != null) {
            stmt.bindLong(3, turnId);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(4, logo);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is added so callers can point at this entity's columns
        // when the cursor row starts with other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TurnConsultInfo readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL column becomes a null field rather
        // than whatever getInt or getString would return for it.
        TurnConsultInfo entity = new TurnConsultInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // turnType
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // turnId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logo
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // info
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // title
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TurnConsultInfo entity, int offset) {
        // Refills an existing instance through its setters, using the same column-to-offset
        // mapping as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTurnType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTurnId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLogo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(TurnConsultInfo entity, long rowId) {
        // The key is the entity's own text id, and the SQLite rowId passed in is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(TurnConsultInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Entities have setters for all seven columns, which the in-place readEntity overload
        // relies on.
        return true;
    }

}
