/*
 * Carries what paying for an order needs: the order id, the isPay flag and the WeChat pay request
 * fields. The empty constructor leaves them at their defaults; the full constructor sets all nine
 * at once.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * An order's id and pay flag (isPay 1: pay through WeChat) and, when WeChat pay is needed, the
 * parameters of the WeChat pay request.
 */
public class PayParametersBean {

    private long orderId;
    private int isPay;
    private String appid;
    private String noncestr;
    private String packageValue;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    /**
     * Leaves orderId and isPay at 0 and every string at null, so a bean without the WeChat fields
     * returns null from those getters.
     */
    public PayParametersBean() {
    }

    /**
     * Each argument goes into the field of the same name. Because seven of them are Strings,
     * passing two in swapped order still compiles but builds a wrong pay request.
     */
    public PayParametersBean(long orderId, int isPay, String appid, String noncestr, String packageValue,
                             String partnerid, String prepayid, String sign, String timestamp) {
        this.orderId = orderId;
        this.isPay = isPay;
        this.appid = appid;
        this.noncestr = noncestr;
        this.packageValue = packageValue;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * Only orderId and isPay have setters; the WeChat fields are set through the full constructor
     * or by reflection.
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
