package com.valtatia.ylxl.enterprise.customer.net.bean;

import com.valtatia.ylxl.enterprise.customer.net.request.JsonHelper;

/**
 * 绑定手机号获取企业信息bean
 */

public class CompanyInfoForBinding extends JsonHelper {
    public String name;//    string    姓名
    public String enuserid;//    string    坐席id
    public String enusername;//   string    企业名称
    public int companyid;//	    int	        公司ID
    public String company;//	    string	    公司名称
    public int depid;//	        int 	    部门id
    public String department;//	    string	    部门名称
    public String position;//	    string	    岗位名称
    public int groupId;//	        int	        心理组id
    /**
     * An int id, not a String like enuserid, so compare it numerically.
     */
    public int cardid;//	        int	        名片id，用户最后一次打开的名片
    /**
     * An int flag, not a boolean: test it against 1.
     */
    public int openAuth;//	        int	        初次打开标志(0未打开，1已打开)


}
