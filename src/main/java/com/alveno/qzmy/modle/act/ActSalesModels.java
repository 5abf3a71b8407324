/*
 * Groups a list of ActSaleModel entries with two URL strings. The constructor starts goods as an
 * empty list, so callers can add to it at once. toString prints the list through each element's
 * own toString.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActSalesModels implements Serializable {
    private List<ActSaleModel> goods;

    /**
     * Returns the live list, not a copy, so anything a caller adds or removes changes this model.
     */
    public List<ActSaleModel> getGoods() {
        return goods;
    }

    public void setGoods(List<ActSaleModel> goods) {
        this.goods = goods;
    }

    public ActSalesModels() {
        goods = new ArrayList<>();
    }

    private String draw_url;

    public String getDraw_url() {
        return draw_url;
    }

    public void setDraw_url(String draw_url) {
        this.draw_url = draw_url;
    }

    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    @Override
    public String toString() {
        return "ActSalesModels{" +
                "goods=" + goods +
                ", draw_url='" + draw_url + '\'' +
                ", share_url='" + share_url + '\'' +
                '}';
    }
}
