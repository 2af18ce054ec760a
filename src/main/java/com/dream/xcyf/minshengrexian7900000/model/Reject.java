/*
 * Pairs two String values with plain getters and setters; no checks run, and a field never set
 * reads as null.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 退回记录
 */
public class Reject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dw;
    private String yy;

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getYy() {
        return yy;
    }

    public void setYy(String yy) {
        this.yy = yy;
    }
}
