/*
 * Bundles a list of ActActivityModel entries with two string fields into one Serializable bean,
 * read and written through plain getters and setters with no checks. The list starts empty, so
 * callers can iterate it before any setter runs.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActActivitysModels  implements Serializable {
    /**
     * Starts as an empty ArrayList, so getGoods returns null only after setGoods(null); setGoods
     * keeps the caller's list reference rather than copying it.
     */
    private List<ActActivityModel> goods = new ArrayList<>();
    private String draw_url;
    private String share_url;

    public List<ActActivityModel> getGoods() {
        return goods;
    }

    public void setGoods(List<ActActivityModel> goods) {
        this.goods = goods;
    }

    public String getDraw_url() {
        return draw_url;
    }

    public void setDraw_url(String draw_url) {
        this.draw_url = draw_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * The goods list is printed through its own toString, so each element's toString appears
     * inside the brackets.
     */
    @Override
    public String toString() {
        return "ActActivitysModels{" +
                "goods=" + goods +
                ", draw_url='" + draw_url + '\'' +
                ", share_url='" + share_url + '\'' +
                '}';
    }
}
