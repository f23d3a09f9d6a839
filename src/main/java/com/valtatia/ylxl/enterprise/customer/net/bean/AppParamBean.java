package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * 配置参数   收费
 */
public class AppParamBean {
    //根据量表id进行修改   0：不可以修改
    public int isChange;
    //免单日期
    public int free;
    //是否收费模式
    public int price;
    //同行者是否开启 1是  0否
    public int isenpay;


}
