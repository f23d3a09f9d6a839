/*
 * Caches doctor data as JSON strings in a local database of StringData rows keyed by text. A
 * lazily created singleton opens "DB_Cache.db" once and keeps one DaoSession. The typed methods
 * build keys from a prefix plus the doctor id, serialize with JsonUtils, and go through
 * saveStringData and loadStringData. cacheDoctorInfo writes both the full record and its simple
 * chat form, so either getter can find it.
 */
package com.valtatia.ylxl.enterprise.customer.db;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.db.common.DaoMaster;
import com.valtatia.ylxl.enterprise.customer.db.common.DaoSession;
import com.valtatia.ylxl.enterprise.customer.db.common.StringData;
import com.valtatia.ylxl.enterprise.customer.db.common.UpgradeDaoOpenHelper;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoBean;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorSimpleInfoForChat;

import glong.util.JsonUtils;

public class CacheDao {

    private static CacheDao instance;
    private DaoSession daoSession;
    /**
     * Resolves to the file name "DB_Cache.db".
     */
    private static final String databaseName = "DB_Cache"  + ".db";

    private CacheDao() {
        initDatabase();
    }

    /**
     * getWritableDatabase opens or creates the file on whichever thread first calls getInstance.
     */
    private void initDatabase() {
        UpgradeDaoOpenHelper helper = new UpgradeDaoOpenHelper(MyApplication.getInstance(), databaseName, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * Synchronized so concurrent first calls cannot open the database twice.
     */
    public static synchronized CacheDao getInstance() {
        if (instance == null) {
            instance = new CacheDao();
        }
        return instance;
    }

    /**
     * Being static and going through getInstance, it opens the database first if nothing had yet;
     * any exception is logged only, so callers cannot tell whether the rows were deleted.
     */
    public static synchronized void clearCache() {
        try {
            getInstance().daoSession.clear();
            getInstance().daoSession.getStringDataDao().deleteAll();
        } catch (Exception e) {
            Logger.logErrorWithTag("CacheDao", e);
        }
    }

    public DoctorInfoBean getDoctorInfo(long id) {
        StringData stringData = loadStringData("doctorInfo_" + id);
        if (stringData != null) {
            return JsonUtils.fromJson(stringData.getValue(), DoctorInfoBean.class);
        }
        return null;
    }

    public void cacheDoctorInfo(DoctorInfoBean d) {
        String json = JsonUtils.toJson(d);
        // Both rows use d.getId() in their keys, so getDoctorInfo(id) and getDoctorSimpleInfo(id)
        // both hit; the current time is stored with each row, and a later call for the same id
        // replaces them.
        StringData data = new StringData("doctorInfo_" + d.getId(), json, System.currentTimeMillis(), null);
        saveStringData(data);
        String json2 = JsonUtils.toJson(d.convert());
        StringData data2 = new StringData("simpleDoctorInfo_" + d.getId(), json2, System.currentTimeMillis(), null);
        saveStringData(data2);
    }

    public DoctorSimpleInfoForChat getDoctorSimpleInfo(long id) {
        StringData stringData = loadStringData("simpleDoctorInfo_" + id);
        if (stringData != null) {
            return JsonUtils.fromJson(stringData.getValue(), DoctorSimpleInfoForChat.class);
        }
        return null;
    }

    public void cacheDoctorSimpleInfo(DoctorSimpleInfoForChat doctor) {
        String json = JsonUtils.toJson(doctor);
        // Keyed by consultId, so this replaces the simple row cacheDoctorInfo wrote whenever
        // consultId equals that doctor's getId().
        StringData data = new StringData("simpleDoctorInfo_" + doctor.consultId, json, System.currentTimeMillis(), null);
        saveStringData(data);
    }

    /**
     * Save StringData data in database.
     *
     * @param data Data to be saved.
     */
    public void saveStringData(StringData data) {
        if (data == null) {
            Logger.logWarn("StringData data is null!");
            return;
        }

        // insertOrReplace means a row with the same key is overwritten rather than duplicated.
        daoSession.getStringDataDao().insertOrReplace(data);
    }

    /**
     * Load StringData from database.
     *
     * @param key Key of the data pair.
     * @return StringData, or null if not found.
     */
    public StringData loadStringData(String key) {
        // Looks up by key and yields null when no row exists, which the typed getters turn into a
        // null result.
        return daoSession.getStringDataDao().load(key);
    }
}
