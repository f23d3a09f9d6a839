package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

/**
 * Assessment page payload: banner pictures, one page of scales, and the type id.
 */
public class ZhuanYeCePingEntity {

    /**
     * pictures : 轮播图列表，见 banners
     * scales : 测评分页数据，见 scale
     * typeId : 2
     */
    public ArrayList<banners> pictures;
    public scale scales;
    public int typeId;

    /**
     * This is a non-static inner class, so creating an instance needs an enclosing
     * ZhuanYeCePingEntity object.
     */
    public class banners {

        /**
         * id : 51
         * brief :
         * styleId : 1
         * posit : jkad
         * scaleId : 4
         * isCollect : false
         */
        public int id;
        public String brief;
        public int styleId;
        public String posit;
        public int scaleId;
        public String url;
        public boolean isCollect;
    }

    /**
     * totalCount counts items on all pages, while list holds one page. For example, totalCount 2
     * with pageSize 2 fits on page 1.
     */
    public class scale {

        /**
         * totalCount : 2
         * pageSize : 2
         * pageNumber : 1
         * list : 测评列表，见 scaleList
         */
        public int totalCount;
        public int pageSize;
        public int pageNumber;
        public ArrayList<scaleList> list;
    }

    public class scaleList {

        /**
         * remoteScaleId : 4
         * id : 4
         * scaleImgae :
         * name : 焦虑程度测评
         * scaleCode : 83
         * isAnswer : 1
         * status : 0
         * isOnly : 0
         * type : 1
         * remoteScaleName :
         * logo :
         * createTime : 1392363739000
         * scaleTypeId : 0
         * scaleIntro :
         * scaleVersion :
         * guide :
         */
        public int remoteScaleId;
        public int id;
        public String scaleImgae;
        public String name;
        public int scaleCode;
        public int isAnswer;
        public int status;
        public int isOnly;
        public int type;//类型：1量表  0文章
        public String url;
        public String remoteScaleName;
        public String instrUrl;
        public String logo;
        public String introUrl;
        /**
         * createTime is a String here, although the sample shows a number, 1392363739000.
         */
        public String createTime;
        public int scaleTypeId;
        public String scaleIntro;
        public String scaleVersion;
        public String guide;
        public boolean isCollect;

    }

}
