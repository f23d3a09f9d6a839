/*
 * Carries one purchasable product with its price, count, consultant and flag values behind plain
 * getters and setters, and implements Serializable. No method computes anything: each getter
 * returns the stored field as set by a setter or by reflective binding. getProductName(int) gives
 * the same result as getProductName(). Two fields start at -1, a marker that a parsed response can
 * overwrite.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import com.google.gson.annotations.SerializedName;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoBean;

import java.io.Serializable;

public class ProductBean implements Serializable {

    /**
     * Primitive fields start at 0 or false, so a value that was never set cannot be told apart
     * from a real zero. Only isDisplayAmount and enterpriseUsable use a different start value.
     */
    private boolean available;
    private String brief;
    private long consultId;
    private int consultProductId;
    private int count;
    private int isCoupon;
    private int isSwitch;
    private int isTryout;
    private int productId;
    private String productName;
    private int productType;
    private int status;
    private int enterprisePrice;
    private int amount;
    /**
     * Held by reference; getConsult returns this same DoctorInfoBean object, not a copy.
     */
    private DoctorInfoBean consult;
    private int orderId ;
    private double overall;
    /**
     * Gson uses the implicit no-argument constructor, which runs this initializer. A response
     * without isDisplayAmount therefore leaves -1, while one sending 0 stores 0, so callers can
     * tell an absent key from an explicit zero.
     */
    @SerializedName("isDisplayAmount")
    private int isDisplayAmount = -1;
    /**
     * Same -1 start value as isDisplayAmount, so -1 here means the key was not supplied or the
     * value was never set.
     */
    @SerializedName("enterpriseUsable")
    private int enterpriseUsable = -1;

    public int getIsDisplayAmount() {
        return isDisplayAmount;
    }

    public void setIsDisplayAmount(int isDisplayAmount) {
        this.isDisplayAmount = isDisplayAmount;
    }

    public int getEnterpriseUsable() {
        return enterpriseUsable;
    }

    public void setEnterpriseUsable(int enterpriseUsable) {
        this.enterpriseUsable = enterpriseUsable;
    }

    public DoctorInfoBean getConsult() {
        return consult;
    }

    public void setConsult(DoctorInfoBean consult) {
        this.consult = consult;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public double getOverall() {
        return overall;
    }

    public void setOverall(double overall) {
        this.overall = overall;
    }

    public int getEnterprisePrice() {
        return enterprisePrice;
    }

    public void setEnterprisePrice(int enterprisePrice) {
        this.enterprisePrice = enterprisePrice;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public long getConsultId() {
        return consultId;
    }

    public void setConsultId(long consultId) {
        this.consultId = consultId;
    }

    public int getConsultProductId() {
        return consultProductId;
    }

    public void setConsultProductId(int consultProductId) {
        this.consultProductId = consultProductId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    public int getIsSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(int isSwitch) {
        this.isSwitch = isSwitch;
    }

    public int getIsTryout() {
        return isTryout;
    }

    public void setIsTryout(int isTryout) {
        this.isTryout = isTryout;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Returns productName unchanged for any type; for example, type 1 and type 2 give the same
     * string.
     */
    public String getProductName(int type) {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
