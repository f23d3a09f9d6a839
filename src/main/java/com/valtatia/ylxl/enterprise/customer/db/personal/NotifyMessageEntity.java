/*
 * Holds one notification message as a plain mutable bean: an id, display text, title, content, a
 * red-dot marker string, an integer type code and an end time. Fields are filled either by the
 * seven-argument constructor or by setters after the no-argument one, and the getters return them
 * unchanged with no validation. The static isShowDialog classifies a raw type code without an
 * object, and the instance version passes its own msgType to it.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

/**
 * Rows are keyed by the string id, stored as given (NotifyMessageEntityDao).
 */
public class NotifyMessageEntity {

    private String  id;

    private String  showText;
    
    private String  title;
    
    private String  content;
    
    /**
     * 提示信息上显示的红点
     */
    private String redIndex;
    
    private int     msgType;
    
    /**
     * 弹框截止时间 
     */
    private long    endTime;

    /**
     * Leaves every String null and msgType and endTime at 0, so isShowDialog() is false until
     * setMsgType gives 5 or 21.
     */
    public NotifyMessageEntity() {
    }

    /**
     * The four String arguments come in the order showText, title, content, redIndex, so swapping
     * any two still compiles and silently stores text in the wrong field.
     */
    public NotifyMessageEntity(String id, String showText, String title, String content, String redIndex, int msgType, long endTime) {
        this.id = id;
        this.showText = showText;
        this.title = title;
        this.content = content;
        this.redIndex = redIndex;
        this.msgType = msgType;
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * endTime is 0 until set, and nothing here checks it against the current time.
     */
    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getRedIndex() {
        return redIndex;
    }

    public String getShowText() {
        return showText;
    }

    public String getTitle() {
        return title;
    }
    
    /**
     * True only for msgType 5 or 21. Every other value, including the default 0, gives false.
     */
    public boolean isShowDialog(){
        return isShowDialog(msgType);
    }

    /**
     * Static so a type code can be checked before any entity exists; for example isShowDialog(21)
     * is true and isShowDialog(6) is false.
     */
    public static boolean isShowDialog(int msgType) {
        return (5 == msgType) || (21 == msgType);
    }
    

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRedIndex(String redIndex) {
        this.redIndex = redIndex;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints all seven fields in full, so logging this object writes out title and content.
     */
    @Override
    public String toString() {
        // Fields print as id, msgType, then the strings and endTime, not in declaration order; a
        // null String field appears as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append("NotifyMessageEntity [id=");
        builder.append(id);
        builder.append(", msgType=");
        builder.append(msgType);
        builder.append(", showText=");
        builder.append(showText);
        builder.append(", title=");
        builder.append(title);
        builder.append(", content=");
        builder.append(content);
        builder.append(", redIndex=");
        builder.append(redIndex);
        builder.append(", endTime=");
        builder.append(endTime);
        builder.append("]");
        return builder.toString();
    }
    
    
    
}
