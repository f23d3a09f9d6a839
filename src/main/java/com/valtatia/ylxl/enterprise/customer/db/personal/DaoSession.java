/*
 * Builds one greenDAO session over a single SQLiteDatabase that holds seven DAOs, one per entity
 * class in this package. The constructor clones each shared DaoConfig from the map and sets an
 * identity scope of the requested type on the copy. It then builds the DAO on that copy with this
 * session as owner, and registers it under its entity class so the base session's generic calls
 * can find it. The copies stay as fields so clear() can empty their identity scopes later, and the
 * getters return the same DAO instances for the session's whole life.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.AbstractDaoSession;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned configs, one per DAO; each DAO is built on the same object, so the identity scope
     * that clear() empties is the one that DAO uses.
     */
    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig questionEntityDaoConfig;
    private final DaoConfig turnConsultInfoDaoConfig;
    private final DaoConfig notifyMessageEntityDaoConfig;
    private final DaoConfig assessmentRecordCacheDaoConfig;
    private final DaoConfig assessmentRecordInfoDaoConfig;
    private final DaoConfig personalCacheDaoConfig;

    /**
     * Created once in the constructor and final, so every getter returns the same instance.
     */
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
     * Each field keeps what clone() returns, not the map's entry itself.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType cType, Map<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Stores the database that the base class's generic operations run on.
        super(db);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        // The scope is set on this session's copy before the DAO exists, so the DAO is built with
        // it and the config object left in the map is not touched.
        messageEntityDaoConfig.initIdentityScope(cType);

        questionEntityDaoConfig = daoConfigMap.get(QuestionEntityDao.class).clone();
        questionEntityDaoConfig.initIdentityScope(cType);

        turnConsultInfoDaoConfig = daoConfigMap.get(TurnConsultInfoDao.class).clone();
        turnConsultInfoDaoConfig.initIdentityScope(cType);

        notifyMessageEntityDaoConfig = daoConfigMap.get(NotifyMessageEntityDao.class).clone();
        notifyMessageEntityDaoConfig.initIdentityScope(cType);

        assessmentRecordCacheDaoConfig = daoConfigMap.get(AssessmentRecordCacheDao.class).clone();
        assessmentRecordCacheDaoConfig.initIdentityScope(cType);

        assessmentRecordInfoDaoConfig = daoConfigMap.get(AssessmentRecordInfoDao.class).clone();
        assessmentRecordInfoDaoConfig.initIdentityScope(cType);

        personalCacheDaoConfig = daoConfigMap.get(PersonalCacheDao.class).clone();
        personalCacheDaoConfig.initIdentityScope(cType);

        // Each DAO takes the config prepared above and this session as its owner.
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        questionEntityDao = new QuestionEntityDao(questionEntityDaoConfig, this);
        turnConsultInfoDao = new TurnConsultInfoDao(turnConsultInfoDaoConfig, this);
        notifyMessageEntityDao = new NotifyMessageEntityDao(notifyMessageEntityDaoConfig, this);
        assessmentRecordCacheDao = new AssessmentRecordCacheDao(assessmentRecordCacheDaoConfig,
                this);
        assessmentRecordInfoDao = new AssessmentRecordInfoDao(assessmentRecordInfoDaoConfig, this);
        personalCacheDao = new PersonalCacheDao(personalCacheDaoConfig, this);

        // Maps each entity class to its DAO so base-class calls such as insert or delete, given
        // only an entity object, can pick the right DAO.
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(QuestionEntity.class, questionEntityDao);
        registerDao(TurnConsultInfo.class, turnConsultInfoDao);
        registerDao(NotifyMessageEntity.class, notifyMessageEntityDao);
        registerDao(AssessmentRecordCache.class, assessmentRecordCacheDao);
        registerDao(AssessmentRecordInfo.class, assessmentRecordInfoDao);
        registerDao(PersonalCache.class, personalCacheDao);
    }

    /**
     * Runs getIdentityScope().clear() on all seven configs, so it acts on every entity type at
     * once. This class has no per-type variant.
     */
    public void clear() {
        // Only cached objects are dropped; database rows stay, and later loads build new entity
        // objects instead of returning ones held before.
        messageEntityDaoConfig.getIdentityScope().clear();
        questionEntityDaoConfig.getIdentityScope().clear();
        turnConsultInfoDaoConfig.getIdentityScope().clear();
        notifyMessageEntityDaoConfig.getIdentityScope().clear();
        assessmentRecordCacheDaoConfig.getIdentityScope().clear();
        assessmentRecordInfoDaoConfig.getIdentityScope().clear();
        personalCacheDaoConfig.getIdentityScope().clear();
    }

    /**
     * The constructor either sets every DAO field or throws, so these getters never return null on
     * a constructed session.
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
