/*
 * Reads province and city lists from a SQLite database that ships in the app's assets. One shared
 * instance holds an AssetDatabaseManager and opens the database only on the first query, so
 * creating the instance does no file work. getProvinces maps province names to ids in query order,
 * and getCities takes one of those ids and returns the names of the cities whose father column
 * equals it.
 */
package com.valtatia.ylxl.enterprise.customer.dialog.arrea;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @describe:仓库
 */
public class AreaRepository {
    private SQLiteDatabase database;
    private AssetDatabaseManager assetManager;
    private static AreaRepository instance;

    private AreaRepository(Context context) {
        //加载原始数据
        assetManager = AssetDatabaseManager.getInstance(context.getApplicationContext());
    }

    /**
     * Not synchronized; the Context from the first call is the one kept, and later calls return
     * the same instance whatever they pass.
     */
    public static AreaRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AreaRepository(context);
        }
        return instance;
    }

    private SQLiteDatabase getDatabase() {
        // Only a non-null handle is kept, so if opening fails, each later query tries to open
        // again.
        if (database == null) {
            //以创建数据库并获取
            database = assetManager.openDatabase("original.db");
        }
        return database;
    }

    /**
     * 获取所有省份
     *
     * @return map<name,id>
     */
    public LinkedHashMap<String, String> getProvinces() {
        Cursor cursor = getDatabase().query("hat_province", null, null, null, null, null, null);
        LinkedHashMap<String, String> provinces = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            // Columns are taken by position: column 1 becomes the name key and column 2 the id.
            // LinkedHashMap keeps row order, and a repeated name keeps its first place but takes
            // the later id.
            provinces.put(cursor.getString(1), cursor.getString(2));
        }
        cursor.close();
        return provinces;
    }

    /**
     * 根据provinceId获取所有城市名称
     *
     * @return 城市名称
     */
    public String[] getCities(String provinceId) {
        // Selecting only the city column puts it at index 0 in the loop below; an id that matches
        // no rows gives an empty array.
        Cursor cursor = getDatabase().query("hat_city", new String[]{"city"}, "father = ?",
                new String[]{provinceId}, null, null, null);
        List<String> cities = new ArrayList<>();
        while (cursor.moveToNext()) {
            cities.add(cursor.getString(0));
        }
        cursor.close();
        return cities.toArray(new String[cities.size()]);
    }

}
