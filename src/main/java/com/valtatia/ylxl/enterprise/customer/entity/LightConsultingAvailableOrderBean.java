/*
 * Gson-mapped order record with an order id, question count, free value, integer price and an
 * unused marker. Each field is bound to its same-named JSON key.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 轻问诊可用订单
 */
public class LightConsultingAvailableOrderBean {

    @SerializedName("orderId")
    public long orderId;
    @SerializedName("questionCount")
    public int questionCount;
    @SerializedName("free")
    public int free;
    @SerializedName("price")
    public int price;
    @SerializedName("hasNoUsed")
    public int hasNoUsed;

}
