/*
 * A single type holds both a chapter and a section, and each constructor fills its own fields
 * only. A chapter therefore has detailid 0 and name null, and a section has chaptername null, so
 * callers must know which kind they hold.
 */
package com.selnetor.wrather.bean;

/**
 * A chapter (by its name) or one of its sections (by detailid and name).
 */
public class ZzpBean {
    private String chaptername;
    private int detailid;
    private String name;

    public ZzpBean(String chaptername) {
        this.chaptername = chaptername;
    }

    public ZzpBean(int detailid, String name) {
        this.detailid = detailid;
        this.name = name;
    }

    public String getChaptername() {
        return chaptername;
    }

    public int getDetailid() {
        return detailid;
    }

    public String getName() {
        return name;
    }
}
