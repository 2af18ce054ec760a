/*
 * Holds one record of eleven String fields plus a List of GoodAt entries, all behind plain
 * accessors. The list and goodAtLabel are separate fields that no code here keeps in step, so a
 * caller that changes one must update the other itself. Counts such as answer_num are Strings and
 * need parsing before arithmetic.
 */
package com.dream.xcyf.minshengrexian7900000.model;

import java.io.Serializable;
import java.util.List;

/**
 * 顾问
 */
public class Consultant implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String nick_name;
    private String photo;
    private String user_type;
    private String level;
    private String level_name;
    private String flower;
    private String answer_num;
    private String comment_num;
    private String score_num;
    /**
     * Serializing a Consultant also serializes this list, so both the List implementation and
     * every GoodAt element must be serializable or writing fails with NotSerializableException; a
     * null list is simply written as null.
     */
    private List<GoodAt> good_at;
    private String goodAtLabel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getFlower() {
        return flower;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getScore_num() {
        return score_num;
    }

    public void setScore_num(String score_num) {
        this.score_num = score_num;
    }

    public List<GoodAt> getGood_at() {
        return good_at;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here.
     */
    public void setGood_at(List<GoodAt> good_at) {
        this.good_at = good_at;
    }

    public String getGoodAtLabel() {
        return goodAtLabel;
    }

    public void setGoodAtLabel(String goodAtLabel) {
        this.goodAtLabel = goodAtLabel;
    }
}
