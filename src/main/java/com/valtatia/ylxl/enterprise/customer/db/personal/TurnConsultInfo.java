/*
 * Holds one referral-consult record whose string id is built from its turn type and turn id.
 * createId builds that id from the type, a hyphen and the turn id. When it is given an instance,
 * it also copies all three values into it, so the id and the two numeric fields agree. The setters
 * and the full constructor do not keep that agreement. The nested Type class only holds int
 * constants and cannot be instantiated.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

/**
 * 转诊咨询 Info
 */
public class TurnConsultInfo {
    /**
     * The database does not generate this id, so it must be assigned before saving; createId is
     * the way to fill it.
     */
    private String id;
    private Integer turnType;
    private Integer turnId;
    private String logo;
    private String name;
    private String title;
    private String info;

    public TurnConsultInfo() {
    }

    /**
     * The parameters put info before title, unlike the field order, so positional callers must
     * pass them in this order.
     */
    public TurnConsultInfo(String id, Integer turnType, Integer turnId, String logo, String name, String info, String title) {
        this.id = id;
        this.turnType = turnType;
        this.turnId = turnId;
        this.logo = logo;
        this.name = name;
        this.info = info;
        this.title = title;
    }

    /**
     * 生成 id
     */
    public static String createId(TurnConsultInfo customerInfo, int turnType, int turnId) {
        // For turnType 1 and turnId 42 the id is "1-42", and the same pair always gives the same
        // id.
        String id = turnType + "-" + turnId;
        // 赋值给 id
        if(customerInfo != null) {
            customerInfo.id = id;
            customerInfo.turnType = turnType;
            customerInfo.turnId = turnId;
        }

        return id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTurnId() {
        return turnId;
    }

    public Integer getTurnType() {
        return turnType;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTurnId(Integer turnId) {
        this.turnId = turnId;
    }

    public void setTurnType(Integer turnType) {
        this.turnType = turnType;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("TurnConsultInfo{");
        sb.append("id=").append(id);
        sb.append(", turnType=").append(turnType);
        sb.append(", turnId=").append(turnId);
        sb.append(", logo='").append(logo).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", info='").append(info).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static class Type {
        public static final int NOT = 0;
        public static final int CONSULT = 1;
        public static final int ROOM = 2;

        private Type() {
        }
    }
}
