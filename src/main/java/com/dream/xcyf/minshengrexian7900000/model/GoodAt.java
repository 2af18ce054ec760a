/*
 * Holds two String values; it stays Serializable because Consultant keeps a List of these in a
 * serializable field, and a non-serializable element would make serializing that Consultant fail.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;

/**
 * 擅长领域
 */
public class GoodAt implements Serializable {
    private static final long serialVersionUID = 1L;

    private String good_id;
    private String name;

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
