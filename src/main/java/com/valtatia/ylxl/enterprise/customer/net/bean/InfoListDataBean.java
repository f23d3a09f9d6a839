package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.util.ArrayList;
import java.util.List;

/***
 *    "totalCount": 1,    总条数
 "totalPage": 1,       总页数
 "pageNumber": 1       页号
 "informations":   资讯列表
 {
 "id": 1,                    资讯id
 "catalogId": 1,             目录id
 "name": "这个是标题",        资讯名称
 "brief": "这个是摘要",       摘要
 "src": ",                   来源
 "tags": ["竞押金"],          标签
 "visit": 10,                访问量
 "picUrl": "/uploads/image/LOG20171205/0b839b25-9a25-49f5-a51c-304eb9c61044",      封面图片
 "url": "",                   访问链接
 "createTime": 1512478859000,    创建时间
 "isCollect": false,
 infoType 默认-10001  ；国家心理咨询师报名（直接跳wap端）：10087，线上急救 (直接跳wap端) ：10086
 },
 "banners":
 轮播列表banner数组
 {
 "picUrl": "/uploads/image/LOG20171205/0b839b25-9a25-49f5-a51c-304eb9c61044",      轮播图片
 "url": "",                   链接地址
 infoId      1,                   注释  infoId为0跳转web               infoType 默认-10001  ；国家心理咨询师报名（直接跳wap端）：10087，线上急救 (直接跳wap端) ：10086
 "id": 1,                     轮播id
 "isUse": 0,                  是否使用 0不使用1使用
 "name": "首页Banner-1",       名称
 "brief": "描述"              描述
 "isCollect": false
 }
 */

public class InfoListDataBean {

    public int totalCount;
    /**
     * Taken from the server as is; nothing here derives it from totalCount.
     */
    public int totalPage;

    public List<Informations> informations;
    public Banners banners;

    public static class Informations {
        /**
         *  "infoType": 10086,    注释：1.正常资讯数据为默认-10001；
         2.当id为-10087时为心理类考试需跳转到报名页；-10086为公益电话 等权益课程
         */
        public int infoType= -10001;
        public int id;
        public int catalogId;
        public String name;
        public String brief;
        public String src;
        public ArrayList<String> tags;
        public int visit;
        public String picUrl;
        public String url;
        public long createTime;
        public boolean isCollect;
    }

    public static class Banners {
        public String picUrl;
        public String url;
        //注释:infoId为0跳转web   infoType 默认-10001  ；国家心理咨询师报名（直接跳wap端）：10087，线上急救 (直接跳wap端) ：10086
        public int infoId;
        /**
         * Same default as Informations.infoType, applied when the key is absent.
         */
        public int infoType = -10001;
        public int id;
        /**
         * 0 means unused and 1 means used; it is kept as an int, not a boolean.
         */
        public int isUse;
        public String name;
        public String brief;
        /**
         * A String here, while Informations.createTime is a long, so the two need different
         * handling.
         */
        public String createTime;
        public boolean isCollect;
    }
}
