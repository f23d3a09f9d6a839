/*
 * Stores one question conversation as a database row, combining the asker's profile, the question
 * itself, a snapshot of the assigned consultant and a summary of the latest message.
 * createQuestionMsg turns the profile and description into display text, using localized strings
 * and the category list loaded by IllnessAndAgeEntity. compareTo orders questions newest first by
 * lastMessageTime, and isSaveConsultInfo tells whether the consultant snapshot is complete.
 * questionId is the primary key and is assigned by the caller; new instances start with times and
 * askType at 1 and the other counters at 0.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.valtatia.ylxl.enterprise.customer.R;

/**
 * Implementing Comparable lets a list of these be sorted with Collections.sort, putting the most
 * recent conversations first.
 */
@Table(name = "QuestionDBEntity")
public class QuestionDBEntity extends BaseEntity implements Comparable<QuestionDBEntity> {
    private static final long serialVersionUID = -9091765842870578492L;
    /**
     * 问题ID
     */
    @Id(column = "questionId")
    @NoAutoIncrement
    private String  questionId;
    /**
     * 咨询师ID
     */
    @Column(column = "consultId")
    private String  consultId;
    /**
     * 咨询师姓名
     */
    @Column(column = "consultName")
    private String  consultName;
    /**
     * 咨询师头像
     */
    @Column(column = "consultLogo")
    private String  consultLogo;
    /**
     * 咨询师学历
     */
    @Column(column = "consultDegree")
    private String  consultDegree;
    /**
     * 咨询师认证描述
     */
    @Column(column = "consultDescription")
    private String  consultDescription;
    /**
     * 咨询师环信ID
     */
    @Column(column = "consultHXId")
    private String  consultHXId;
    /**
     * 性别 0：男
     */
    @Column(column = "gander")
    private int     gander;
    /**
     * 年龄
     */
    @Column(column = "age")
    private int     age;
    /**
     * 婚姻状况 0：未婚
     */
    @Column(column = "isSingle")
    private int     isSingle;

    /**
     * 是否免费问题
     */
    @Column(column = "isFree")
    private int     isFree;
    /**
     * 问题分类
     */
    @Column(column = "cagegory")
    private int     cagegory;
    /**
     * 问题描述
     */
    @Column(column = "description")
    private String  description;
    /**
     * 第几次提问
     */
    @Column(column = "times")
    private int     times       = 1;

    /**
     * 创建时间
     */
    @Column(column = "createTime")
    private long    createTime  = 0;
    /**
     * 是否已评价
     */
    @Column(column = "isEvaluate")
    private boolean isEvaluate  = false;
    /**
     * 问题状态
     */
    @Column(column = "state")
    private int     state       = 0;
    /**
     * ask_type : 1
     */
    @Column(column = "askType")
    private int     askType     = 1;

    /**
     * 问题类型
     */
    @Column(column = "qType")
    private int     qType       = 0;

    /**
     * 接收次数
     */
    @Column(column = "receiveCount")
    private int     receiveCount= 0;

    /**
     * 订单ID
     */
    @Column(column = "orderId")
    private long    orderId;
    /**
     * 最后一条消息ID
     */
    @Column(column = "lastMessageId")
    private String  lastMessageId;
    /**
     * 最后一条消息内容
     */
    @Column(column = "lastMessageText")
    private String  lastMessageText;
    /**
     * 未读消息数
     */
    @Column(column = "newMessageCount")
    private int     newMessageCount;
    /**
     * 最后一条消息时间
     */
    @Column(column = "lastMessageTime")
    private long    lastMessageTime;


    /**
     * Builds a two-line summary: the first line holds sex, age, marital status and the category
     * name separated by spaces, and the second holds the description. For example, gander 0, age
     * 30, isSingle 1 and a category named A give the male string, 30, the married string and A,
     * then a newline and the description.
     */
    public String createQuestionMsg(Context context) {

        // The category list is loaded from IllnessAndAgeEntity.getFromFile() on every call, and
        // the loop below reads its getTypeList().
        IllnessAndAgeEntity entity = IllnessAndAgeEntity.getFromFile();
        StringBuilder stringBuilder = new StringBuilder();

        // 1. 添加年龄性别婚姻状况
        stringBuilder.append(gander == 0 ? context.getString(R.string.male) : context.getString(R.string.female)).append(' ');
        // Age is appended as its decimal number, with no unit.
        stringBuilder.append(age).append(' ');
        // Any isSingle other than 0 is shown as married, just as any gander other than 0 is shown
        // as female.
        stringBuilder.append(isSingle == 0 ? context.getString(R.string.spinsterhood) : context.getString(R.string.married)).append(' ');

        // 2. 添加问题类型名称
        for (IllnessEntity entity1 : entity.getTypeList()) {
            // The first category whose id equals cagegory wins; if none matches, no name is added
            // and the first line ends with a space.
            if (cagegory == entity1.getId()) {
                stringBuilder.append(entity1.getName());
                break;
            }
        }

        // 3. 添加问题描述
        stringBuilder.append('\n').append(description);
        // StringBuilder writes a null description as the four letters null, so the second line is
        // empty only when description is the empty string.
        return stringBuilder.toString();
    }


    // 按最后一条消息时间倒序
    @Override
    public int compareTo(QuestionDBEntity another) {
        // The long difference is reduced to its sign rather than cast to int, since a cast would
        // keep only the low 32 bits and could flip the order of times far apart.
        long time1 = lastMessageTime - another.lastMessageTime;
        int time = 0;
        if (time1 > 0) {
            time = 1;
        } else if (time1 < 0) {
            time = -1;
        }
        // Negating the sign puts later times first: lastMessageTime 2000 against 1000 gives time 1
        // and returns -1, so the newer question sorts ahead; equal times return 0.
        return -time;
    }

    public int getAge() {
        return age;
    }

    public int getAskType() {
        return askType;
    }

    public int getCagegory() {
        return cagegory;
    }

    public String getConsultDegree() {
        return consultDegree;
    }

    public String getConsultDescription() {
        return consultDescription;
    }

    public String getConsultHXId() {
        return consultHXId;
    }

    public String getConsultId() {
        return consultId;
    }

    public String getConsultLogo() {
        return consultLogo;
    }

    public String getConsultName() {
        return consultName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getGander() {
        return gander;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getIsSingle() {
        return isSingle;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public int getState() {
        return state;
    }

    public int getTimes() {
        return times;
    }

    public int getqType() {
        return qType;
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    /**
     * True only when name, degree, logo and description are all neither null nor empty. consultId
     * and consultHXId are not checked, so a snapshot can pass with those unset.
     */
    public boolean isSaveConsultInfo() {
        return !TextUtils.isEmpty(consultName) && !TextUtils.isEmpty(consultDegree) &&
                !TextUtils.isEmpty(consultLogo) && !TextUtils.isEmpty(consultDescription);
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    public void setCagegory(int cagegory) {
        this.cagegory = cagegory;
    }

    public void setConsultDegree(String consultDegree) {
        this.consultDegree = consultDegree;
    }

    public void setConsultDescription(String consultDescription) {
        this.consultDescription = consultDescription;
    }

    public void setConsultHXId(String consultHXId) {
        this.consultHXId = consultHXId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public void setConsultLogo(String consultLogo) {
        this.consultLogo = consultLogo;
    }

    public void setConsultName(String consultName) {
        this.consultName = consultName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes isEvaluate, the flag read by isEvaluate(); it starts false.
     */
    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public void setGander(int gander) {
        this.gander = gander;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setIsSingle(int isSingle) {
        this.isSingle = isSingle;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public void setLastMessageText(String lastMessageText) {
        this.lastMessageText = lastMessageText;
    }

    /**
     * compareTo sorts on lastMessageTime, so updating it changes where this question falls in a
     * sorted list.
     */
    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setqType(int qType) {
        this.qType = qType;
    }
}
