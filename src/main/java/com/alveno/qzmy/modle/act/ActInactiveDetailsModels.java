/*
 * Pairs one ActInactiveDetailsModel with a list of ActSelectStoreModel entries. Both fields are
 * created at construction, so the getters return non-null objects until a setter replaces them
 * with null.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActInactiveDetailsModels implements Serializable {
    /**
     * The setters store the references they are given as they are, without copying.
     */
    private ActInactiveDetailsModel prize_info = new ActInactiveDetailsModel();
    private List<ActSelectStoreModel> stores_info = new ArrayList<>();

    public ActInactiveDetailsModel getPrize_info() {
        return prize_info;
    }

    public void setPrize_info(ActInactiveDetailsModel prize_info) {
        this.prize_info = prize_info;
    }

    public List<ActSelectStoreModel> getStores_info() {
        return stores_info;
    }

    public void setStores_info(List<ActSelectStoreModel> stores_info) {
        this.stores_info = stores_info;
    }
}
