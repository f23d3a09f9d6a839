/*
 * Keeps one local SQLite database per user, reached through a greenDAO session, for assessment
 * records, questions and their messages, notify messages, turn-consult info and small key/value
 * flags. The singleton is built only once a positive user id exists. Every public method is
 * synchronized and first calls getSession, which reopens the database if the stored user id has
 * changed. Each method then runs its DAO operation, logs any exception, and returns a default such
 * as false, null, 0 or an empty list. Flags live in PersonalCache rows under string keys, some
 * with a prefix followed by an id.
 */
package com.valtatia.ylxl.enterprise.customer.db;

import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.Property;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.AppException;
import com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordCache;
import com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordCacheDao;
import com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordInfo;
import com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordInfoDao;
import com.valtatia.ylxl.enterprise.customer.db.personal.DaoMaster;
import com.valtatia.ylxl.enterprise.customer.db.personal.DaoSession;
import com.valtatia.ylxl.enterprise.customer.db.personal.MessageEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.MessageEntityDao;
import com.valtatia.ylxl.enterprise.customer.db.personal.NotifyMessageEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.PersonalCache;
import com.valtatia.ylxl.enterprise.customer.db.personal.PersonalCacheDao;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntityDao;
import com.valtatia.ylxl.enterprise.customer.db.personal.TurnConsultInfo;
import com.valtatia.ylxl.enterprise.customer.db.personal.UpgradeDaoOpenHelper;
import com.valtatia.ylxl.enterprise.customer.net.bean.BriefingListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 封装本地消息的增删查改操作;
 */
public class UserDatabase {

    /**
     * Created lazily by getInstance and not replaced afterwards; later user switches are handled
     * inside the same instance by getSession.
     */
    private static UserDatabase instance;

    /**
     * Synchronized on the class so two first callers cannot each build an instance. Throws
     * AppException when the stored user id is not positive, e.g. 0. Once built, later calls return
     * the same object without checking the id again.
     */
    public static synchronized UserDatabase getInstance() {
        if (instance == null) {
            int userId = AppPreferences.getInstance().getUserId();
            if (userId <= 0) {
                throw new AppException("userId=0");
            }

            String userKey = String.valueOf(userId);
            instance = new UserDatabase(userKey);
        }
        return instance;
    }

    /**
     * Gives file names such as DB_42.db for user 42, so each user id maps to its own database
     * file.
     */
    private static final String dbNameFormat = "DB_%s.db";

    /**
     * Every DAO is taken from this session, so all methods share its entity cache; openDatabase
     * replaces it.
     */
    private DaoSession session;
    /**
     * The id string the current session was opened for; getSession compares the current preference
     * value against it.
     */
    private String userKey;

    private UserDatabase(String userKey) {
        this.userKey = userKey;
        openDatabase(userKey);
    }

    /**
     * Clears and closes any existing session first, so the previous user's cached entities and
     * connection are released. It then opens the writable database named from userKey through
     * UpgradeDaoOpenHelper and starts a new session.
     */
    private void openDatabase(String userKey) {
        if (session != null) {
            session.clear();
            session.getDatabase().close();
            session = null;
        }

        String dbName = String.format(dbNameFormat, userKey);

        UpgradeDaoOpenHelper helper = new UpgradeDaoOpenHelper(MyApplication.getInstance(), dbName, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());

        this.session = daoMaster.newSession();
    }

    /**
     * Only negative ids throw here. If the preference now holds a different id, e.g. 7 after 5, it
     * switches this instance to DB_7.db before returning the session.
     */
    private DaoSession getSession() {
        int userId = AppPreferences.getInstance().getUserId();
        if (userId < 0) {
            throw new AppException("userId==-1");
        }
        String userKey = String.valueOf(userId);
        if (!this.userKey.equals(userKey)) {
            this.userKey = userKey;
            openDatabase(userKey);
        }
        return session;
    }

    /**
     * 是否缓存了某个Scale;
     */
    public synchronized boolean hasAssessmentRecordCache(long askScaleId) {
        boolean has = false;
        try {
            // limit(1) makes the query return at most one row, so unique() does not throw when
            // several caches share one RealScaleId.
            AssessmentRecordCache rc = (AssessmentRecordCache) getSession()
                    .getAssessmentRecordCacheDao().queryBuilder().where(
                            AssessmentRecordCacheDao.Properties.RealScaleId.eq(Long.valueOf(askScaleId)), new WhereCondition[0]
                    ).limit(1).build().unique();
            if (rc != null) {
                has = true;
            }
        } catch (Exception e) {
            // The error is only logged and the method returns false, so a database failure looks
            // the same as having no cache.
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return has;
    }

    /**
     * 加载cache
     */
    public synchronized AssessmentRecordCache loadAssessmentRecordCache(String id) {
        AssessmentRecordCache cache = null;
        try {
            // Loads by string primary key; the result stays null both when no row exists and when
            // the load fails.
            cache = getSession().getAssessmentRecordCacheDao().load(id);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return cache;
    }

    public synchronized void deleteAssessmentRecordCache(String id) {
        try {
            getSession().getAssessmentRecordCacheDao().deleteByKey(id);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized void saveAssessmentRecordInfo(AssessmentRecordInfo info) {
        try {
            // insertOrReplace overwrites any row with the same key instead of failing on it.
            getSession().getAssessmentRecordInfoDao().insertOrReplace(info);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized AssessmentRecordInfo loadAssessmentRecordInfo(long id) {
        AssessmentRecordInfo info = null;
        try {
            info = getSession().getAssessmentRecordInfoDao().load(id);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return info;
    }

    public synchronized List<AssessmentRecordInfo> listAssessmentRecordInfos() {
        List<AssessmentRecordInfo> infos;
        try {
            // Returns all infos sorted by LeaveTime, newest first.
            infos = getSession()
                    .getAssessmentRecordInfoDao().queryBuilder()
                    .orderDesc(new Property[]{AssessmentRecordInfoDao.Properties.LeaveTime})
                    .build().list();
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
            // Returns an empty list on failure, so callers never get null.
            infos = new ArrayList<>();
        }
        return infos;
    }

    public synchronized void deleteAssessmentRecordInfo(long id) {
        try {
            getSession().getAssessmentRecordInfoDao().deleteByKey(id);
            // Clearing the session drops every cached entity, not only the deleted one, so later
            // loads read fresh rows.
            getSession().clear();
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized void saveAssessmentRecordCache(AssessmentRecordCache cache) {
        try {
            getSession().getAssessmentRecordCacheDao().insertOrReplace(cache);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized void deleteAssessmentRecordCacheByScaleId(long realScaleId) {
        try {
            // The bulk delete runs as SQL and leaves the matching entities in the session cache.
            // The clear on the next line stops later loads from returning those cached copies.
            getSession().getAssessmentRecordCacheDao().queryBuilder().where(
                    AssessmentRecordCacheDao.Properties.RealScaleId.eq(Long.valueOf(realScaleId)), new WhereCondition[0]
            ).buildDelete().executeDeleteWithoutDetachingEntities();
            getSession().clear();
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized QuestionEntity loadQuestion(long id) {
        QuestionEntity question = null;
        try {
            question = getSession().getQuestionEntityDao().load(id);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return question;
    }

    public synchronized List<QuestionEntity> listQuestions(int questionType) {
        List<QuestionEntity> questions = null;
        try {
            // Type 0 selects questions whose QuestionType is neither 7 nor 1, and type 1 selects
            // those whose type is 7 or 1, so the two groups never overlap. Any other questionType
            // value runs no query. Both lists are sorted by LastMessageTime, newest first.
            if (questionType == 0) {
                questions = getSession().getQuestionEntityDao().queryBuilder().where(
                        QuestionEntityDao.Properties.QuestionType.notEq(Integer.valueOf(7)),
                        new WhereCondition[]{QuestionEntityDao.Properties.QuestionType.notEq(Integer.valueOf(1))}
                ).orderDesc(new Property[]{QuestionEntityDao.Properties.LastMessageTime}).build().list();
            } else if (questionType == 1) {
                questions = getSession().getQuestionEntityDao().queryBuilder().whereOr(
                        QuestionEntityDao.Properties.QuestionType.eq(Integer.valueOf(7)),
                        QuestionEntityDao.Properties.QuestionType.eq(Integer.valueOf(1)),
                        new WhereCondition[0]
                ).orderDesc(new Property[]{QuestionEntityDao.Properties.LastMessageTime}).build().list();

            }
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        // Covers an unsupported questionType and a failed query alike by returning an empty list.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        return questions;
    }

    public synchronized List<MessageEntity> listMessages(long questionId, long beforeTime, int limit) {
        List<MessageEntity> messages;
        try {
            // Fetches one page: at most limit messages of this question with CloseType 0 and a
            // time before beforeTime. Sorting newest first lets the limit keep the most recent of
            // them.
            messages = getSession().getMessageEntityDao().queryBuilder().where(
                    MessageEntityDao.Properties.QuestionId.eq(Long.valueOf(questionId)),
                    new WhereCondition[]{MessageEntityDao.Properties.MessageTime.lt(Long.valueOf(beforeTime)),
                            MessageEntityDao.Properties.CloseType.eq(Integer.valueOf(0))}
            ).orderDesc(new Property[]{MessageEntityDao.Properties.MessageTime}).limit(limit).build().list();
            if (messages == null) {
                messages = new ArrayList<>();
            } else {
                // Reverses the page to oldest first; e.g. times 30, 20, 10 become 10, 20, 30.
                Collections.reverse(messages);
            }
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
            messages = new ArrayList<>(1);
        }
        return messages;
    }

    public synchronized void saveMessage(MessageEntity message) {
        try {
            getSession().getMessageEntityDao().insertOrReplace(message);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized void saveNotifyMessage(NotifyMessageEntity notifyMessage) {
        try {
            getSession().getNotifyMessageEntityDao().insertOrReplace(notifyMessage);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized boolean hasNotifyMessages() {
        boolean hasMessages = false;
        try {
            // Counts every stored notify message; a single row is enough to return true.
            long count = getSession().getNotifyMessageEntityDao().count();
            if (count > 0) {
                hasMessages = true;
            }
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return hasMessages;
    }

    public synchronized void deleteAllNotifyMessages() {
        try {
            getSession().getNotifyMessageEntityDao().deleteAll();
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized void saveTurnConsultInfo(TurnConsultInfo turnConsultInfo) {
        try {
            getSession().getTurnConsultInfoDao().insertOrReplace(turnConsultInfo);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized TurnConsultInfo loadTurnConsultInfo(String turnConsultId) {
        TurnConsultInfo turnConsultInfo = null;
        try {
            turnConsultInfo = getSession().getTurnConsultInfoDao().load(turnConsultId);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return turnConsultInfo;
    }

    public synchronized void deleteQuestion(Long questionId) {
        try {
            getSession().getQuestionEntityDao().deleteByKey(questionId);
            // Deletes every message of the question as well, after deleting the question row
            // itself. Both deletes bypass the cache, so the session is cleared afterwards.
            getSession().getMessageEntityDao().queryBuilder().where(
                    MessageEntityDao.Properties.QuestionId.eq(questionId), new WhereCondition[0]
            ).buildDelete().executeDeleteWithoutDetachingEntities();
            getSession().clear();
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized void deleteMessage(String messageId) {
        try {
            getSession().getMessageEntityDao().deleteByKey(messageId);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized void saveQuestion(QuestionEntity question) {
        try {
            getSession().getQuestionEntityDao().insertOrReplace(question);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized MessageEntity loadMessage(String hxMessageId, String messageId) {
        MessageEntity messageEntity = null;
        try {
            // Matches a row by either id; if the two ids match different rows, unique() throws,
            // which is logged and gives null.
            messageEntity = (MessageEntity) getSession().getMessageEntityDao().queryBuilder().whereOr(
                    MessageEntityDao.Properties.HxMsgId.eq((Object) hxMessageId),
                    MessageEntityDao.Properties.MessageId.eq((Object) messageId),
                    new WhereCondition[0]
            ).build().unique();
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return messageEntity;
    }

    public synchronized void saveOrderQuestionId(long orderId, long questionId) {
        try {
            // E.g. order 15 with question 300 is stored under key order2question_15 with value
            // "300"; a second save for the same order replaces it.
            PersonalCache personalCache = new PersonalCache(
                    "order2question_" + orderId,
                    String.valueOf(questionId),
                    System.currentTimeMillis(), null
            );
            getSession().getPersonalCacheDao().insertOrReplace(personalCache);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized Long loadOrderQuestionId(long orderId) {
        try {
            PersonalCache personalCache = getSession().getPersonalCacheDao().load(
                    "order2question_" + orderId
            );
            if (personalCache != null) {
                // Parses the stored text; a non-numeric value throws, is logged, and the method
                // returns null.
                return Long.valueOf(personalCache.getValue());
            }
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }

        return null;
    }

    public synchronized void markOrganizationUnread() {
        try {
            // Only the existence of the row matters and its value is null. hasOrganizationUnread
            // tests for the row and clearOrganizationUnread deletes it.
            PersonalCache personalCache = new PersonalCache(
                    "OrganizationPlus_unread",
                    null,
                    System.currentTimeMillis(),
                    null
            );
            getSession().getPersonalCacheDao().insertOrReplace(personalCache);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized boolean hasOrganizationUnread() {
        boolean isUnread = false;
        try {
            PersonalCache personalCache = getSession().getPersonalCacheDao().load("OrganizationPlus_unread");
            if (personalCache != null) {
                isUnread = true;
            }
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return isUnread;
    }

    public synchronized void clearOrganizationUnread() {
        try {
            getSession().getPersonalCacheDao().deleteByKey("OrganizationPlus_unread");
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized void markBriefReport(long reportId) {
        try {
            // Writes "1" under briefReport_<id>, replacing the "0" that saveBriefReports may have
            // stored for that report.
            PersonalCache cache = new PersonalCache(
                    "briefReport_" + reportId,
                    "1",
                    System.currentTimeMillis(), null
            );
            getSession().getPersonalCacheDao().insertOrReplace(cache);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized void saveBriefReports(List<BriefingListBean> reports) {
        for (BriefingListBean report : reports) {
            try {
                PersonalCache cache = new PersonalCache(
                        "briefReport_" + report.getId(),
                        "0",   // 0: unread
                        System.currentTimeMillis(), null
                );
                // Plain insert, unlike markBriefReport. An existing key makes it fail, and the
                // exception is caught for that report only. The existing row, e.g. one already
                // marked "1", keeps its value, and the loop goes on to the next report.
                getSession().getPersonalCacheDao().insert(cache);
            } catch (Exception e) {
                Logger.logErrorWithTag("LocalMessageDao", e);
            }
        }
    }

    public synchronized boolean hasUnreadBriefReports() {
        boolean hasUnread = false;
        try {
            // Counts rows whose key matches the LIKE pattern briefReport_% and whose value is "0";
            // any match means at least one unread report.
            long count = getSession().getPersonalCacheDao().queryBuilder().where(
                    PersonalCacheDao.Properties.Key.like("briefReport_%"),
                    new WhereCondition[]{PersonalCacheDao.Properties.Value.eq((Object) "0")}
            ).count();
            if (count > 0) {
                hasUnread = true;
            }
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return hasUnread;
    }

    public synchronized boolean isBriefReportRead(long reportId) {
        try {
            // Clearing first makes the load read the row from the database instead of returning a
            // cached entity.
            getSession().clear();
            PersonalCache cache = getSession().getPersonalCacheDao().load("briefReport_" + reportId);
            if (cache != null) {
                String isRead = cache.getValue();
                // A missing row, or any value other than "1", counts as not read.
                return "1".equals(isRead);
            }
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return false;
    }

    /**
     * 保存用户是否已经阅读协议；
     */
    public synchronized void saveUserKnowProtocol(int status) {
        try {
            // Stores the status as its decimal string under a fixed key, replacing any earlier
            // status.
            PersonalCache cache = new PersonalCache(
                    "userKnowProtocol",
                    String.valueOf(status),
                    System.currentTimeMillis(),
                    null
            );
            getSession().getPersonalCacheDao().insertOrReplace(cache);
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
    }

    public synchronized int getUserKnowProtocol() {
        try {
            PersonalCache cache = getSession().getPersonalCacheDao().load("userKnowProtocol");
            if (cache != null) {
                // Parses the stored string back to an int; the method returns 0 when no row exists
                // or parsing fails.
                return Integer.valueOf(cache.getValue());
            }
        } catch (Exception e) {
            Logger.logErrorWithTag("LocalMessageDao", e);
        }
        return 0;
    }

}
