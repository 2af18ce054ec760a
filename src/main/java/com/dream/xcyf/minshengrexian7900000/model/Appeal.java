/*
 * Carries one record as twenty-eight independent String fields, each behind a getter and setter
 * that store and return the value unchanged. Nothing validates, trims or converts, and any field
 * never set reads as null. All fields are non-transient, so Java serialization writes the complete
 * record. With no equals or hashCode override, two instances holding identical values are still
 * distinct objects in sets or as map keys.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 案件
 */
public class Appeal implements Serializable {
    /**
     * Stays at 1 so data serialized before a compatible change (such as adding a field, which then
     * reads as null) can still be read; changing the number makes such old data fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nothing here requires this or any other field to be non-null or unique; those rules, if any,
     * belong to the code that fills the object.
     */
    private String tranid;
    private String jjcd;
    private String name;
    private String phones;
    private String address;
    private String area;
    private String htime;
    private String hcontent;
    private String sqlx;
    /**
     * status1 to status3 are separate slots with no shared logic: setting one leaves the other two
     * untouched, and no code checks them against each other.
     */
    private String bjsx;
    private String status1;
    private String status2;
    private String status3;
    private String xbdw;
    private String thkz;
    private String bjkz;
    private String yqkz;
    private String thtx;
    private String jbr;
    private String blls;
    private String bjqk;
    /**
     * jstime and bjtime, like htime, keep the caller's text as is; string order need not match
     * time order, so sorting or comparing them needs parsing elsewhere.
     */
    private String jstime;
    private String bjtime;
    private String tbsj;
    private String yjsj;
    private String ypkyj;
    private String hfnr;
    private String zbyj;

    public String getTranid() {
        return tranid;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public String getJjcd() {
        return jjcd;
    }

    public void setJjcd(String jjcd) {
        this.jjcd = jjcd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHtime() {
        return htime;
    }

    public void setHtime(String htime) {
        this.htime = htime;
    }

    public String getHcontent() {
        return hcontent;
    }

    public void setHcontent(String hcontent) {
        this.hcontent = hcontent;
    }

    public String getSqlx() {
        return sqlx;
    }

    public void setSqlx(String sqlx) {
        this.sqlx = sqlx;
    }

    public String getBjsx() {
        return bjsx;
    }

    public void setBjsx(String bjsx) {
        this.bjsx = bjsx;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getStatus3() {
        return status3;
    }

    public void setStatus3(String status3) {
        this.status3 = status3;
    }

    public String getXbdw() {
        return xbdw;
    }

    public void setXbdw(String xbdw) {
        this.xbdw = xbdw;
    }

    public String getThkz() {
        return thkz;
    }

    public void setThkz(String thkz) {
        this.thkz = thkz;
    }

    public String getBjkz() {
        return bjkz;
    }

    public void setBjkz(String bjkz) {
        this.bjkz = bjkz;
    }

    public String getYqkz() {
        return yqkz;
    }

    public void setYqkz(String yqkz) {
        this.yqkz = yqkz;
    }

    public String getThtx() {
        return thtx;
    }

    public void setThtx(String thtx) {
        this.thtx = thtx;
    }

    public String getJbr() {
        return jbr;
    }

    public void setJbr(String jbr) {
        this.jbr = jbr;
    }

    public String getBlls() {
        return blls;
    }

    public void setBlls(String blls) {
        this.blls = blls;
    }

    public String getBjqk() {
        return bjqk;
    }

    public void setBjqk(String bjqk) {
        this.bjqk = bjqk;
    }

    public String getJstime() {
        return jstime;
    }

    public void setJstime(String jstime) {
        this.jstime = jstime;
    }

    public String getBjtime() {
        return bjtime;
    }

    public void setBjtime(String bjtime) {
        this.bjtime = bjtime;
    }

    public String getTbsj() {
        return tbsj;
    }

    public void setTbsj(String tbsj) {
        this.tbsj = tbsj;
    }

    public String getYjsj() {
        return yjsj;
    }

    public void setYjsj(String yjsj) {
        this.yjsj = yjsj;
    }

    public String getYpkyj() {
        return ypkyj;
    }

    public void setYpkyj(String ypkyj) {
        this.ypkyj = ypkyj;
    }

    public String getHfnr() {
        return hfnr;
    }

    public void setHfnr(String hfnr) {
        this.hfnr = hfnr;
    }

    public String getZbyj() {
        return zbyj;
    }

    public void setZbyj(String zbyj) {
        this.zbyj = zbyj;
    }
}
