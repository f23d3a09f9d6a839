package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 转诊咨询 Info
 */
@Table(name = "TurnConsultInfo")
public class TurnConsultInfo {
    /**
     * The database does not generate this id, so it must be assigned before saving. There is no
     * setter for it; createId is the way to fill it.
     */
    @Id(column = "id")
    @NoAutoIncrement
    private String id;
    @Column(column = "turnType")
    private int turnType;
    @Column(column = "turnId")
    private int turnId;
    @Column(column = "logo")
    private String logo;
    @Column(column = "name")
    private String name;
    @Column(column = "title")
    private String title;
    @Column(column = "info")
    private String info;

    /**
     * 生成 id
     */
    public static String createId(TurnConsultInfo customerInfo, int turnType, int turnId) {
        // Built as type, dash, id. For example, turnType 1 with turnId 42 gives "1-42", so two
        // records share an id only when both numbers match.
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

    public int getTurnId() {
        return turnId;
    }

    public int getTurnType() {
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

    public void setTurnId(int turnId) {
        this.turnId = turnId;
    }

    public void setTurnType(int turnType) {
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

    /**
     * Values for turnType. The private constructor keeps this holder from being instantiated.
     */
    public static class Type {
        public static final int NOT = 0;
        public static final int CONSULT = 1;
        public static final int ROOM = 2;

        private Type() {
        }
    }
}
