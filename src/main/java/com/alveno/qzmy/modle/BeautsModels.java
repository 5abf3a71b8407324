/*
 * Reply for the technician list: the shared status and info, plus a list of BeautModel entries in
 * data.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.BeautModel;
import java.util.List;

/**
 * 技师列表 /Stores/beaut_list
 */
public class BeautsModels extends BaseModel {
    private List<BeautModel> data;

    public BeautsModels() {
    }

    public List<BeautModel> getData() {
        return data;
    }

    public void setData(List<BeautModel> data) {
        this.data = data;
    }
}
