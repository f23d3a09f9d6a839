package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.database.sqlite.SQLiteDatabase;

import b.a.a.b.d_2;
import b.a.a.c.a_2;
import b.a.a.c_2;

import java.util.Map;

/**
 * All seven DAOs share the database handle given to the superclass. Adding an entity type needs a
 * config field, a DAO field, constructor lines, a line in clear() and a getter.
 */
public class DaoSession extends c_2 {

    private final a_2 messageEntityDaoConfig;
    private final a_2 questionEntityDaoConfig;
    private final a_2 turnConsultInfoDaoConfig;
    private final a_2 notifyMessageEntityDaoConfig;
    private final a_2 assessmentRecordCacheDaoConfig;
    private final a_2 assessmentRecordInfoDaoConfig;
    private final a_2 personalCacheDaoConfig;

    private final MessageEntityDao messageEntityDao;
    private final QuestionEntityDao questionEntityDao;
    private final TurnConsultInfoDao turnConsultInfoDao;
    private final NotifyMessageEntityDao notifyMessageEntityDao;
    private final AssessmentRecordCacheDao assessmentRecordCacheDao;
    private final AssessmentRecordInfoDao assessmentRecordInfoDao;
    private final PersonalCacheDao personalCacheDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below. A missing one makes get
     * return null, and the constructor throws NullPointerException before any DAO is registered.
     * Each field keeps what a() returns, not the map's entry itself.
     */
    public DaoSession(SQLiteDatabase db, d_2 cType, Map<Class<? extends b.a.a.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).a();
        messageEntityDaoConfig.a(cType);

        questionEntityDaoConfig = daoConfigMap.get(QuestionEntityDao.class).a();
        questionEntityDaoConfig.a(cType);

        turnConsultInfoDaoConfig = daoConfigMap.get(TurnConsultInfoDao.class).a();
        turnConsultInfoDaoConfig.a(cType);

        notifyMessageEntityDaoConfig = daoConfigMap.get(NotifyMessageEntityDao.class).a();
        notifyMessageEntityDaoConfig.a(cType);

        assessmentRecordCacheDaoConfig = daoConfigMap.get(AssessmentRecordCacheDao.class).a();
        assessmentRecordCacheDaoConfig.a(cType);

        assessmentRecordInfoDaoConfig = daoConfigMap.get(AssessmentRecordInfoDao.class).a();
        assessmentRecordInfoDaoConfig.a(cType);

        personalCacheDaoConfig = daoConfigMap.get(PersonalCacheDao.class).a();
        personalCacheDaoConfig.a(cType);

        // DAOs are built only after every config has been given cType, so each DAO receives a
        // config that is already set up.
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        questionEntityDao = new QuestionEntityDao(questionEntityDaoConfig, this);
        turnConsultInfoDao = new TurnConsultInfoDao(turnConsultInfoDaoConfig, this);
        notifyMessageEntityDao = new NotifyMessageEntityDao(notifyMessageEntityDaoConfig, this);
        assessmentRecordCacheDao = new AssessmentRecordCacheDao(assessmentRecordCacheDaoConfig,
                this);
        assessmentRecordInfoDao = new AssessmentRecordInfoDao(assessmentRecordInfoDaoConfig, this);
        personalCacheDao = new PersonalCacheDao(personalCacheDaoConfig, this);

        // Each entity class is paired with the DAO built for it. Keep these pairs in step with the
        // fields above.
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(QuestionEntity.class, questionEntityDao);
        registerDao(TurnConsultInfo.class, turnConsultInfoDao);
        registerDao(NotifyMessageEntity.class, notifyMessageEntityDao);
        registerDao(AssessmentRecordCache.class, assessmentRecordCacheDao);
        registerDao(AssessmentRecordInfo.class, assessmentRecordInfoDao);
        registerDao(PersonalCache.class, personalCacheDao);
    }

    /**
     * Runs b().a() on all seven configs, so it acts on every entity type at once. This class has
     * no per-type variant.
     */
    public void clear() {
        messageEntityDaoConfig.b().a();
        questionEntityDaoConfig.b().a();
        turnConsultInfoDaoConfig.b().a();
        notifyMessageEntityDaoConfig.b().a();
        assessmentRecordCacheDaoConfig.b().a();
        assessmentRecordInfoDaoConfig.b().a();
        personalCacheDaoConfig.b().a();
    }

    /**
     * The fields are final, so each getter returns the same DAO instance for the whole life of the
     * session.
     */
    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public QuestionEntityDao getQuestionEntityDao() {
        return questionEntityDao;
    }

    public TurnConsultInfoDao getTurnConsultInfoDao() {
        return turnConsultInfoDao;
    }

    public NotifyMessageEntityDao getNotifyMessageEntityDao() {
        return notifyMessageEntityDao;
    }

    public AssessmentRecordCacheDao getAssessmentRecordCacheDao() {
        return assessmentRecordCacheDao;
    }
    
    public AssessmentRecordInfoDao getAssessmentRecordInfoDao() {
        return assessmentRecordInfoDao;
    }
    
    public PersonalCacheDao getPersonalCacheDao() {
        return personalCacheDao;
    }

}
