/*
 * Holds home page data: banner entries, reminder strings and a listData list whose raw type leaves
 * its element type unchecked by the compiler.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import com.valtatia.ylxl.enterprise.customer.entity.HomePagerBannerEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页数据Bean
 */

public class HomepageDataBean extends JsonHelper{

    public List<HomePagerBannerEntity> banner;//    banner图
    public List<String> pres;//    温馨提示
    public ArrayList listData;//    服务数据

}
