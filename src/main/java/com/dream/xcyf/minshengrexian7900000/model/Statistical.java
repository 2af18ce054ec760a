/*
 * Three String values with plain accessors; num and per are text, not numbers, so any sorting or
 * charting needs the caller to parse them and handle null or malformed values.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 分类统计
 */
public class Statistical implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String num;
    private String per;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }
}
