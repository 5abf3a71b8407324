/*
 * Reply for balance or project detail rows: status and info from BaseModel, plus a list of
 * ActProjectDetailsModel entries in data.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActProjectDetailsModel;
import java.util.List;

/**
 * 余额/项目明细
 */
public class ProjectDetailsModel extends BaseModel {
    private List<ActProjectDetailsModel> data;

    public ProjectDetailsModel() {
    }

    public List<ActProjectDetailsModel> getData() {
        return data;
    }

    public void setData(List<ActProjectDetailsModel> data) {
        this.data = data;
    }
}
