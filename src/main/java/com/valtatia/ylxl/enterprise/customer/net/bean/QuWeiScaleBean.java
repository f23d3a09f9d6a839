/*
 * Pairs list-wide counters such as total, totalP, curPage and pageSize with an inters list of
 * Inters entries. Every field is public with no logic, and each is zero or null until assigned.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.util.ArrayList;

public class QuWeiScaleBean {

    public int total;
    public int catalogId;
    public ArrayList<Inters> inters;
    public int totalP;
    public int curPage;
    public int pageSize;

    public static class Inters {

        public int type;
        public String cataName;
        public long createTime;
        public String name;
        public String webUrl;
        public String brief;
        public String picPath;
        public int id;
        public int isPublic;
        public float WHPre;
    }
}
