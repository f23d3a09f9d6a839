package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
     *   "createTime": 1512638714878,
     "name": "张三",
     "logo": "/uploads/image/LOG20171207/d18dd0d8-4b8d-49e9-9d95-1dafc362c2a8",
     "content": "这个是评论10"
     */
public class InfoAndCourseCommentBean {
    /**
     * Epoch milliseconds, as the 13-digit sample above shows.
     */
    public long createTime; //    评论时间
    public String name; // 评论人名称
    /**
     * In the sample this is a path, not a full URL.
     */
    public String logo; // 评论人头像
    public String content; //评论内容
}
