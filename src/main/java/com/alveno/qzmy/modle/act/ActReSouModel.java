/*
 * Holds a single keywords string, stored and returned unchanged.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 热搜
 */
public class ActReSouModel implements Serializable {
    /**
     * Kept as one string; this class does not split it into separate words.
     */
    private String keywords;

    public ActReSouModel() {
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public String toString() {
        return "ActReSouModel{" +
                "keywords='" + keywords + '\'' +
                '}';
    }
}
