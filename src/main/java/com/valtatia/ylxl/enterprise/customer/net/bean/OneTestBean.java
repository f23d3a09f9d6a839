package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * A paid one-off test, either as a product (price) or as an order (orderId, orderTime, realPay,
 * orderStatus 1 untested, 2 tested). Money is in cents.
 */
public class OneTestBean {

    private long id;
    private Long orderId;
    private String url;
    private String name;
    private String scaleIntro;
    private String scaleImage;
    private long price;
    private String orderTime;
    private long realPay;
    private int orderStatus;

    public long getId() {
        return id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getScaleIntro() {
        return scaleIntro;
    }

    public String getScaleImage() {
        return scaleImage;
    }

    public long getPrice() {
        return price;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public long getRealPay() {
        return realPay;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
}
