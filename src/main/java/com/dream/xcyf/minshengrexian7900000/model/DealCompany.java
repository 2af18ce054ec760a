/*
 * Pairs two String values with plain accessors; without equals or hashCode, two instances holding
 * the same values are still distinct in sets or as map keys.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 承办单位
 */
public class DealCompany implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dwbm;
    private String dwmc;

    public String getDwbm() {
        return dwbm;
    }

    public void setDwbm(String dwbm) {
        this.dwbm = dwbm;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }
}
