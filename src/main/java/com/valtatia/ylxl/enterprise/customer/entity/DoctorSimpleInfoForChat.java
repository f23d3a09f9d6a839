package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * The few doctor fields the chat list and chat screen show, cached as JSON by CacheDao under
 * "simpleDoctorInfo_" + consultId.
 */
public class DoctorSimpleInfoForChat {

    public long consultId;
    public String logo;
    public String name;
}
