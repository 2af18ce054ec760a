/*
 * Six String values with plain accessors and no logic. Even if they hold numbers they stay text,
 * so totals or comparisons need the caller to parse them and to handle null for any field never
 * set.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 分中心案件统计
 */
public class AppealStatistical implements Serializable {
    /**
     * Fixed id; changing it stops earlier serialized instances from being read.
     */
    private static final long serialVersionUID = 1L;

    private String wjs;
    private String db;
    private String bj;
    private String xb;
    private String tb;
    private String gg;

    public String getWjs() {
        return wjs;
    }

    public void setWjs(String wjs) {
        this.wjs = wjs;
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String getBj() {
        return bj;
    }

    public void setBj(String bj) {
        this.bj = bj;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getTb() {
        return tb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }
}
