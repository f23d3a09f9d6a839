/*
 * Migrates the personal database schema on upgrade and runs each step whose threshold is above the
 * old version, in ascending order. An old version of 3 runs both the version-4 step and the
 * version-5 step, while an old version of 4 runs only the version-5 step. The version-4 step drops
 * obsolete tables and creates all current tables. It then copies question and message rows out of
 * tables with long package-style names into their new tables.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valtatia.ylxl.enterprise.customer.util.Logger;

public class UpgradeDaoOpenHelper extends DaoMaster.OpenHelper {
    public UpgradeDaoOpenHelper(Context context, String db, SQLiteDatabase.CursorFactory factory) {
        super(context, db, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 4) {
            db.execSQL("DROP TABLE IF EXISTS Marks");
            db.execSQL("DROP TABLE IF EXISTS MinusesEntity");
            db.execSQL("DROP TABLE IF EXISTS MultiCunChuEntity");
            db.execSQL("DROP TABLE IF EXISTS PositivesEntity");
            db.execSQL("DROP TABLE IF EXISTS NameIdEntity");
            db.execSQL("DROP TABLE IF EXISTS ScaleTimeEntity");
            db.execSQL("DROP TABLE IF EXISTS t_record_action");

            // The new tables must exist before the INSERT ... SELECT copies below. The true
            // argument makes creation skip any table that already exists.
            DaoMaster.createAllTables(db, true);

            final String TABLE_QUESTION_ENTITY = "QuestionEntity";
            final String TABLE_OLD_QUESTION_ENTITY = "com_valtatia_ylxl_enterprise_customer_entity_QuestionEntity";
            final String TABLE_MESSAGE_ENTITY = "MessageEntity";
            final String TABLE_OLD_MESSAGE_ENTITY = "com_valtatia_ylxl_enterprise_customer_entity_MessageEntity";

            // INSERT ... SELECT matches columns by position, so each list must have the same count
            // and order as the new table's columns. A failure is logged and keeps the old tables.
            try {
                db.execSQL("INSERT INTO \"" + TABLE_QUESTION_ENTITY + "\" SELECT " +
                        "questionId,receiveCount,closeStatus,symptomCategory,unreadCount,isEvaluate,isChange," +
                        "ignoreReceiveCount,orderId,consultId,endTime,lastMessageTime,lastMessageContent," +
                        "questionType,beginTime,reportUrl,symptomType,age,brief,createTime,isTry,sex," +
                        "reportName,cHxId FROM \"" + TABLE_OLD_QUESTION_ENTITY + "\"");

                db.execSQL("INSERT INTO \"" + TABLE_MESSAGE_ENTITY + "\" SELECT " +
                        "messageId,source,closeType,turnInfoId,messageContent,voiceLength,thumbPicServicePath," +
                        "direction,picLocalPath,isListened,messageType,picRemotePath,messageStatus,questionId," +
                        "voiceLocalPath,hxMsgId,messageTime,isRead,isQuestion,isAck FROM \"" + TABLE_OLD_MESSAGE_ENTITY + "\"");

                // The old tables go only once both copies succeeded.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_OLD_QUESTION_ENTITY);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_OLD_MESSAGE_ENTITY);
            } catch (SQLException e) {
                Logger.logTagged("UpgradeDaoOpenHelper", "personalDB数据迁移失败");
                Logger.logErrorWithTag("UpgradeDaoOpenHelper", e);
            }
        }
        if (oldVersion < 5) {
            // 答题记录删除原来的缓存
            db.execSQL("DELETE FROM AssessmentRecordCache");
            // Creation uses IF NOT EXISTS, so an existing table and its rows are kept. Unlike the
            // copy above, an SQLException from these two statements is not caught and leaves
            // onUpgrade.
            AssessmentRecordInfoDao.createTable(db, true);
        }
        // Logged after whichever steps ran, including when neither step applied.
        Logger.logDebug("UpgradeDaoOpenHelper", "personalDB升级完毕!    " + oldVersion + "-->" + newVersion);
    }
}
