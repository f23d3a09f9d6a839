package com.valtatia.ylxl.enterprise.customer.db.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The cache database holds only data that can be fetched again, so an upgrade drops its tables
 * and creates them anew.
 */
public class UpgradeDaoOpenHelper extends DaoMaster.OpenHelper {
    public UpgradeDaoOpenHelper(Context context, String db, SQLiteDatabase.CursorFactory factory) {
        super(context, db, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
