/*
 * Three String values with plain accessors; path is a String, not a File or URI, so nothing here
 * checks that it exists or parses, and type is never compared with name.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 附件
 */
public class Attachment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String name;
    private String type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
