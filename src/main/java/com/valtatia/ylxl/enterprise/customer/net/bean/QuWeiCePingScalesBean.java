package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * A category of the fun tests. Categories sort by posit, their place on the screen.
 */
public class QuWeiCePingScalesBean implements Comparable<QuWeiCePingScalesBean> {

    private long id;
    private String name;
    private String picUrl;
    private int posit;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public int compareTo(QuWeiCePingScalesBean other) {
        return posit < other.posit ? -1 : (posit == other.posit ? 0 : 1);
    }
}
