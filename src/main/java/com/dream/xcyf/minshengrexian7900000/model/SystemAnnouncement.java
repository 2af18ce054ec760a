/*
 * Holds five String values with plain getters and setters and no logic; values pass through
 * untouched and unset fields are null.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 系统公告
 */
public class SystemAnnouncement implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    /**
     * Text in whatever form it arrives; nothing parses it, so ordering by it must parse first.
     */
    private String fstime;
    private String gcontent;
    /**
     * Any String is accepted; no set of allowed values is checked.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFstime() {
        return fstime;
    }

    public void setFstime(String fstime) {
        this.fstime = fstime;
    }

    public String getGcontent() {
        return gcontent;
    }

    public void setGcontent(String gcontent) {
        this.gcontent = gcontent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
