/*
 * Copies a database file from the app's assets into its private databases directory, opens it with
 * SQLite and caches each open handle by name. A per-name flag in SharedPreferences records a
 * finished copy. The copy is repeated whenever that flag is unset or the file is missing, so a
 * deleted file is restored. openDatabase runs the whole path in order: cache lookup, directory
 * creation, copy through copyAssetToFile, flag write, then open. A failure to create the directory
 * or copy the file returns null instead of throwing.
 */
package com.valtatia.ylxl.enterprise.customer.dialog.arrea;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe: 用于assets管理
 */
public class AssetDatabaseManager {
    private static String TAG = "AssetsDatabase";
    private static String dbDirFormat = "/data/data/%s/database";
    /**
     * Keyed by asset name; nothing in this class removes entries, so handles stay open for as long
     * as the instance lives.
     */
    private Map<String, SQLiteDatabase> openedDatabases = new HashMap<String, SQLiteDatabase>();
    private Context context = null;
    private static AssetDatabaseManager instance = null;

    /**
     * Constructor
     */
    private AssetDatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; only the first caller's Context is kept, and AreaRepository passes the
     * application context.
     */
    public static AssetDatabaseManager getInstance(Context context) {
        if (instance == null)
            instance = new AssetDatabaseManager(context);
        return instance;
    }

    /**
     * 获得 sqlite 数据库
     */
    public SQLiteDatabase openDatabase(String databaseName) {
        SQLiteDatabase sqLiteDatabase = null;
        // A cached handle is returned without checking the flag or the file again.
        if (openedDatabases.get(databaseName) != null) {
            sqLiteDatabase = openedDatabases.get(databaseName);
        } else if (context != null) {
            String dbDir = getDatabaseDir();
            String dbPath = getDatabasePath(databaseName);
            File dbfile = new File(dbPath);

            // The preferences file is named by Class.toString, which is "class " followed by the
            // fully qualified name; every database name shares this one file.
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    AssetDatabaseManager.class.toString(), Context.MODE_PRIVATE);
            // A copy runs on first use, when the flag is unset, and again whenever the file is
            // absent even though the flag is set.
            if (!sharedPreferences.getBoolean(databaseName, false)
                    || !dbfile.exists()) {
                // 第一次运行应用程序时，拷贝数据库
                // /data/data/<package name>/database/<db name>
                File dir = new File(dbDir);
                // mkdirs returning false means the directory could not be made, and null is
                // returned with no copy attempted.
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Log.i(TAG, "Create \"" + dbDir + "\" fail!");
                        return sqLiteDatabase;
                    }
                }

                // The flag is written only after a full copy succeeds, so a failed copy is tried
                // again on the next call; commit writes it synchronously.
                if (copyAssetToFile(databaseName, dbPath)) {
                    sharedPreferences.edit().putBoolean(databaseName, true).commit();
                } else {
                    return sqLiteDatabase;
                }
            }
            // NO_LOCALIZED_COLLATORS without a read-only flag opens the file read-write and skips
            // setting up locale collators.
            sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            if (sqLiteDatabase != null) {
                openedDatabases.put(databaseName, sqLiteDatabase);
            }
        }
        return sqLiteDatabase;
    }

    /**
     * Get database directory
     */
    private String getDatabaseDir() {
        // The app's own data directory plus "databases", the same place the copy is written to.
        return new File(context.getApplicationInfo().dataDir, "databases").getPath();
    }

    /**
     * Get database full path
     */
    private String getDatabasePath(String databaseName) {
        return getDatabaseDir() + "/" + databaseName;
    }

    /**
     * 复制资产到文件( 路径 /data/data/<package name>/database/)
     */
    private boolean copyAssetToFile(String assetName, String filePath) {
        InputStream istream = null;
        OutputStream ostream = null;
        Log.i(TAG, "Copy " + assetName + " to " + filePath);
        try {
            AssetManager am = context.getAssets();
            istream = am.open(assetName);
            ostream = new FileOutputStream(filePath);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of up to 1024 bytes; read returns -1 at end of stream, which ends
            // the loop.
            while ((length = istream.read(buffer)) > 0) {
                ostream.write(buffer, 0, length);
            }
            istream.close();
            ostream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (istream != null) {
                    istream.close();
                }
                if (ostream != null) {
                    ostream.close();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            return false;
        }
    }

}
