/*
 * Holds the Gson-mapped data for one micro-course video screen: the course with its playback
 * source, an optional consultant, the comments, and the viewer's favorite and like state. Each
 * @SerializedName fixes the JSON key, and @Expose marks the fields Gson reads when it is built to
 * require that annotation. Flags arrive as integers, and the boolean helpers turn them into
 * checks, so callers use isPraise() or isCollect() instead of comparing numbers.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 微课视频上下文数据类。
 */
public class WeiCourseVideoBean {
    // 课程信息
    @Expose
    @SerializedName("course")
    public CourseInfo course;
    // 顾问信息
    @Expose
    @SerializedName("consult")
    public ConsultInfo consult;
    // 评论数量
    @Expose
    @SerializedName("commentNum")
    public int commentNum;
    // 评论列表
    @Expose
    @SerializedName("comments")
    public ArrayList<CommentInfo> comments;
    // 是否收藏
    @Expose
    @SerializedName("isCollect")
    public int isCollect;
    // 点赞数量
    @Expose
    @SerializedName("praiseNum")
    public int praiseNum;
    // 是否点赞
    @Expose
    @SerializedName("isPraise")
    public int isPraise;

    /**
     * Reads payType through course, so course must be set before this is called; payType 0 means
     * paid and any other value means free.
     */
    public boolean isNeedPay() {
        // 0需要付费
        return course.payType == 0;
    }

    public boolean isPraise() {
        // Only exactly 1 counts as praised; 0, or a missing key that leaves the int at 0, reads as
        // not praised.
        return isPraise == 1;
    }

    public boolean isCollect() {
        // Same 1-only rule as isPraise, applied to the favorite flag.
        return isCollect == 1;
    }

    /**
     * 是否显示顾问信息
     */
    public boolean isShowConsult() {
        // A missing or null "consult" key leaves consult null, and the consultant section is then
        // hidden.
        return consult != null ? true : false;
    }

    public static class ConsultInfo {
        @Expose
        @SerializedName("consultId")
        public long consultId;
        @Expose
        @SerializedName("consultName")
        public String consultName;
        @Expose
        @SerializedName("consultType")
        public ArrayList<String> consultType;
        @Expose
        @SerializedName("consultBrief")
        public String consultBrief;
        @Expose
        @SerializedName("consultLogo")
        public String consultLogo;
        @Expose
        @SerializedName("degree")
        public String degree;
    }

    /**
     * Comparable so that a comment list can be sorted by createTime alone; content, name and logo
     * play no part in the order.
     */
    public static class CommentInfo implements Comparable<CommentInfo> {
        @Expose
        @SerializedName("content")
        public String content;
        @Expose
        @SerializedName("createTime")
        public long createTime;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("logo")
        public String logo;

        @Override
        public int compareTo(@NonNull CommentInfo info) {
            // Orders newest first: with this at 1000 and info at 2000, dis is 1000, so this sorts
            // after info; equal times give 0.
            long dis = info.createTime - this.createTime;
            return dis > 0 ? 1 : (dis < 0 ? -1 : 0);
        }
    }

    public static class CourseInfo {
        @Expose
        @SerializedName("id")
        public long id;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("brief")
        public String brief;
        @Expose
        @SerializedName("payType")
        public int payType;
        @Expose
        @SerializedName("speaker")
        public String speaker;
        @Expose
        @SerializedName("speakerId")
        public long speakerId;
        @Expose
        @SerializedName("imgPath")
        public String imgPath;
        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("tags")
        public ArrayList<String> tags;
        @Expose
        @SerializedName("rate")
        public long rate;
        // 阿里云点播视频
        @Expose
        @SerializedName("aliyunVideo")
        public AliyunVideo aliyunVideo;
    }

    /**
     * 阿里云点播视频
     */
    public static class AliyunVideo {
        @Expose
        @SerializedName("accessKeyId")
        public String accessKeyId;
        @Expose
        @SerializedName("accessKeySecret")
        public String accessKeySecret;
        @Expose
        @SerializedName("securityToken")
        public String securityToken;
        @Expose
        @SerializedName("videoId")
        public String videoId;
    }
}
