package com.selnetor.wrather.bean;

/**
 * One news item: piv is the picture's address, url the article's.
 */
public class NewsBean {
    private String title;
    private String time;
    private String src;
    private String piv;
    private String url;

    public NewsBean(String title, String time, String src, String piv, String url) {
        this.title = title;
        this.time = time;
        this.src = src;
        this.piv = piv;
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

    public String getPiv() {
        return piv;
    }

    public String getUrl() {
        return url;
    }
}
