/*
 * Immutable holder for one parsed news item: the fields are set only by the constructor and read
 * through the getters, for example when a row is bound or when its url is sent on to NewActivity.
 */
package com.selnetor.wrather.bean;

/**
 * One news item: pic is the picture's address, url the article's.
 */
public class NewsBean {
    private String title;
    private String time;
    private String src;
    private String pic;
    private String url;

    /**
     * All five arguments are Strings, so callers must keep this order (title, time, src, pic,
     * url); swapping two still compiles.
     */
    public NewsBean(String title, String time, String src, String pic, String url) {
        this.title = title;
        this.time = time;
        this.src = src;
        this.pic = pic;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getSrc() {
        return src;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
