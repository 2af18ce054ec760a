/*
 * Holds one record of nine String fields with plain accessors and no behaviour; values pass
 * through unchanged and fields never set read as null.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 便民服务播报
 */
public class ConvenienceServiceBroadcast implements Serializable {
    /**
     * Fixed id so previously serialized instances still load after compatible edits; changing it
     * breaks reading them.
     */
    private static final long serialVersionUID = 1L;

    private String tranid;
    /**
     * A plain String with no allowed values enforced, so callers must compare against the exact
     * text received.
     */
    private String zt;
    private String qy;
    private String type;
    /**
     * tjdate and bjdate are text in whatever format arrives; nothing parses or orders them here.
     */
    private String tjdate;
    private String tjcontent;
    private String zhpj;
    private String bjdate;
    private String pjxq;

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

    public String getQy() {
        return qy;
    }

    public void setQy(String qy) {
        this.qy = qy;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTjdate() {
        return tjdate;
    }

    public void setTjdate(String tjdate) {
        this.tjdate = tjdate;
    }

    public String getTjcontent() {
        return tjcontent;
    }

    public void setTjcontent(String tjcontent) {
        this.tjcontent = tjcontent;
    }

    public String getZhpj() {
        return zhpj;
    }

    public void setZhpj(String zhpj) {
        this.zhpj = zhpj;
    }

    public String getBjdate() {
        return bjdate;
    }

    public void setBjdate(String bjdate) {
        this.bjdate = bjdate;
    }

    public String getPjxq() {
        return pjxq;
    }

    public void setPjxq(String pjxq) {
        this.pjxq = pjxq;
    }
}
