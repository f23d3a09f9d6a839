/*
 * Mutable track model with a plain getter and setter per field and no checks. setTags stores the
 * list it is given, not a copy. Every field, including the tags list, must stay serializable, or
 * passing the object fails.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A piece of music to listen to. Serializable because play lists travel in Intents.
 */
public class SongEntity implements Serializable {

    private long id;
    private String name;
    private String author;
    private String host;
    /**
     * The field is named pic_url, so filling by name looks for that key, not for picUrl as
     * RecommendForAssessmentResultBean.Listen does.
     */
    private String pic_url;
    private String url;
    private ArrayList<String> tags;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
