/*
 * Four String values with plain accessors and no logic; unset fields read as null.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 企业订单
 */
public class CompanyOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String time;
    /**
     * price is a String rather than a numeric type, so nothing is rounded here, but any total
     * needs the caller to parse it and handle null or bad text.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
