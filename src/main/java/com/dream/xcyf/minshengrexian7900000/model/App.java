/*
 * Pairs a title String with an int icon value; iconResource is 0 and title is null until set, and
 * nothing checks either.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 民生服务超市分类
 */
public class App implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private int iconResource;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }
}
