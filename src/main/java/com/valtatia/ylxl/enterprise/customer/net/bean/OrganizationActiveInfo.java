package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * The organization's publicity shown once after start. hasData 0 means nothing to show, isSkip
 * non-zero means the user asked not to see it again.
 */
public class OrganizationActiveInfo {

    private int hasData;
    private int isSkip;
    private Publicity publicity;

    public int getHasData() {
        return hasData;
    }

    public int getIsSkip() {
        return isSkip;
    }

    public Publicity getPublicity() {
        return publicity;
    }

    public static class Publicity {
        private long id;
        private String title;
        private String content;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
