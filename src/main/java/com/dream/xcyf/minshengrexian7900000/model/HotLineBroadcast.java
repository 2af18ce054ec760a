/*
 * Holds one record of eight String fields with plain getters and setters; nothing is validated or
 * converted, and any field never set is null.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 热线播报
 */
public class HotLineBroadcast implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only a String; nothing here requires it to be present or unique.
     */
    private String tranid;
    private String zt;
    private String name;
    /**
     * Stored as received; string order need not match time order, so sorting by it needs parsing
     * elsewhere.
     */
    private String tjdate;
    private String bm;
    private String type;
    /**
     * tjcontent and dfcontent are separate fields with no link in code; filling one leaves the
     * other null until it is set.
     */
    private String tjcontent;
    private String dfcontent;

    public String getTranid() {
        return tranid;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTjdate() {
        return tjdate;
    }

    public void setTjdate(String tjdate) {
        this.tjdate = tjdate;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTjcontent() {
        return tjcontent;
    }

    public void setTjcontent(String tjcontent) {
        this.tjcontent = tjcontent;
    }

    public String getDfcontent() {
        return dfcontent;
    }

    public void setDfcontent(String dfcontent) {
        this.dfcontent = dfcontent;
    }
}
