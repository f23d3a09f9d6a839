/*
 * Sets up the personal SQLite database at schema version 5. createAllTables issues the CREATE
 * TABLE statements of seven DAOs, and OpenHelper runs it when Android creates a new database file.
 * The DaoMaster constructor registers the same seven DAO classes, so newSession can build
 * DaoSessions over one shared SQLiteDatabase. A table added here must appear both in
 * createAllTables and in the constructor.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs of the personal database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to SQLiteOpenHelper; raising it makes Android call onUpgrade on databases created at
     * a lower version.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MessageEntityDao.createTable(db, ifNotExists);
        QuestionEntityDao.createTable(db, ifNotExists);
        TurnConsultInfoDao.createTable(db, ifNotExists);
        NotifyMessageEntityDao.createTable(db, ifNotExists);
        AssessmentRecordCacheDao.createTable(db, ifNotExists);
        AssessmentRecordInfoDao.createTable(db, ifNotExists);
        PersonalCacheDao.createTable(db, ifNotExists);
    }

    /**
     * Left abstract because it does not implement onUpgrade, which SQLiteOpenHelper requires of a
     * concrete subclass.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only on a new database, where none of
            // these tables exists yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageEntityDao.class);
        registerDaoClass(QuestionEntityDao.class);
        registerDaoClass(TurnConsultInfoDao.class);
        registerDaoClass(NotifyMessageEntityDao.class);
        registerDaoClass(AssessmentRecordCacheDao.class);
        registerDaoClass(AssessmentRecordInfoDao.class);
        registerDaoClass(PersonalCacheDao.class);
    }

    public DaoSession newSession() {
        // Session scope makes entities loaded by the same key through one session come back as the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
