/*
 * Plain serializable holder for three String values: each setter stores its argument unchanged and
 * each getter returns it, with no checks, so an unset field reads as null.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 新闻轮播图
 */
public class Advertisement implements Serializable {
    /**
     * An explicit id keeps earlier serialized instances readable across compatible edits.
     */
    private static final long serialVersionUID = 1L;

    private String msgid;
    private String title;
    private String imgurl;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
