/*
 * Holds nine String values with plain accessors and no logic. Even where they carry numbers they
 * remain text, so any sum, ratio or comparison must parse them first and must handle null for a
 * field the producer never set.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 研判科统计
 */
public class JudgeDepart implements Serializable {
    /**
     * Explicit id: adding a field later keeps old serialized data readable (the new field reads as
     * null), while changing this number makes that data unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field is independent; nothing here checks that one is consistent with another.
     */
    private String djb;
    private String yjb;
    private String tbj;
    private String ypksh;
    private String ypkbj;
    private String dwbjj;
    private String yqj;
    private String bjlkh;
    private String ccsl;

    public String getDjb() {
        return djb;
    }

    public void setDjb(String djb) {
        this.djb = djb;
    }

    public String getYjb() {
        return yjb;
    }

    public void setYjb(String yjb) {
        this.yjb = yjb;
    }

    public String getTbj() {
        return tbj;
    }

    public void setTbj(String tbj) {
        this.tbj = tbj;
    }

    public String getYpksh() {
        return ypksh;
    }

    public void setYpksh(String ypksh) {
        this.ypksh = ypksh;
    }

    public String getYpkbj() {
        return ypkbj;
    }

    public void setYpkbj(String ypkbj) {
        this.ypkbj = ypkbj;
    }

    public String getDwbjj() {
        return dwbjj;
    }

    public void setDwbjj(String dwbjj) {
        this.dwbjj = dwbjj;
    }

    public String getYqj() {
        return yqj;
    }

    public void setYqj(String yqj) {
        this.yqj = yqj;
    }

    public String getBjlkh() {
        return bjlkh;
    }

    public void setBjlkh(String bjlkh) {
        this.bjlkh = bjlkh;
    }

    public String getCcsl() {
        return ccsl;
    }

    public void setCcsl(String ccsl) {
        this.ccsl = ccsl;
    }
}
