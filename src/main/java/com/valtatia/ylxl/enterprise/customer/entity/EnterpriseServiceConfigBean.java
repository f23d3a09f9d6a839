/*
 * Holds a parsed service configuration: a status flag, display text, two integer flags, and an
 * inner (non-static) dataEntity with four description strings, a free value, a count and a double
 * price.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * 企业服务信息
 */
public class EnterpriseServiceConfigBean {

    public boolean status;
    public dataEntity data;
    public String display;
    public int isChange;
    public int isenpay;

    public class dataEntity {

        public String CounselorDes;
        public String DoctorDes;
        public String EapDes;
        public String QuestionDes;
        public String VIPDes;
        public int free;
        public int num;
        public double price;
    }


}
