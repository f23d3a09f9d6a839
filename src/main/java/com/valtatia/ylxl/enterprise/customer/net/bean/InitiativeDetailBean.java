/*
 * A plain holder of a department name, a description, a mobile number, a sex and an int type, each
 * with a getter and a setter; toString prints all five fields.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

public class InitiativeDetailBean {
    
    private String departmentName;
    private String des;
    private String mobile;
    private String sex;
    /**
     * An int, so it reads 0 until a value is set or parsed in.
     */
    private int    type;

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDes() {
        return des;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The label reads InitiativeDetailEntity, so printed values carry that name rather than
        // this class's.
        return "InitiativeDetailEntity [departmentName=" + departmentName + ", des=" + des + ", mobile="
                + mobile + ", sex=" + sex + ", type=" + type + "]";
    }

    

    
}
