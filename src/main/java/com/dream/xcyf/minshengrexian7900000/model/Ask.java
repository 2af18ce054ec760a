/*
 * Holds one record of fifteen String fields with plain accessors and no behaviour. Values pass
 * through the setters and getters untouched, unset fields read as null, and the whole object can
 * be Java-serialized because every field is a String.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 网上问政
 */
public class Ask implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only a String; nothing here enforces that it is present or unique.
     */
    private String tranid;
    private String type;
    /**
     * A free String with no set of allowed values enforced, so callers comparing it must match the
     * exact text received.
     */
    private String zt;
    /**
     * tjdate, dfdate and pjtime are kept in whatever text form they arrive in; nothing parses
     * them, so comparing them as times must happen elsewhere.
     */
    private String tjdate;
    private String tjcontent;
    private String dfdate;
    private String dfbm;
    private String dfcontent;
    private String pjkz;
    private String pjtime;
    private String xj;
    /**
     * gcmyd/gcpj and jgmyd/jgpj are parallel pairs with no link in code: setting one member of a
     * pair never changes or checks the other.
     */
    private String gcmyd;
    private String gcpj;
    private String jgmyd;
    private String jgpj;

    public String getTranid() {
        return tranid;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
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

    public String getDfdate() {
        return dfdate;
    }

    public void setDfdate(String dfdate) {
        this.dfdate = dfdate;
    }

    public String getDfbm() {
        return dfbm;
    }

    public void setDfbm(String dfbm) {
        this.dfbm = dfbm;
    }

    public String getDfcontent() {
        return dfcontent;
    }

    public void setDfcontent(String dfcontent) {
        this.dfcontent = dfcontent;
    }

    public String getPjkz() {
        return pjkz;
    }

    public void setPjkz(String pjkz) {
        this.pjkz = pjkz;
    }

    public String getPjtime() {
        return pjtime;
    }

    public void setPjtime(String pjtime) {
        this.pjtime = pjtime;
    }

    public String getXj() {
        return xj;
    }

    public void setXj(String xj) {
        this.xj = xj;
    }

    public String getGcmyd() {
        return gcmyd;
    }

    public void setGcmyd(String gcmyd) {
        this.gcmyd = gcmyd;
    }

    public String getGcpj() {
        return gcpj;
    }

    public void setGcpj(String gcpj) {
        this.gcpj = gcpj;
    }

    public String getJgmyd() {
        return jgmyd;
    }

    public void setJgmyd(String jgmyd) {
        this.jgmyd = jgmyd;
    }

    public String getJgpj() {
        return jgpj;
    }

    public void setJgpj(String jgpj) {
        this.jgpj = jgpj;
    }
}
