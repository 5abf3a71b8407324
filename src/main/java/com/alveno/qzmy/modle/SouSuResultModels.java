/*
 * Holds one SouSuResultModel as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

/**
 * 搜索结果
 */
public class SouSuResultModels extends BaseModel {

    /**
     * Defaults to an empty SouSuResultModel, not null.
     */
    private SouSuResultModel data = new SouSuResultModel();

    public SouSuResultModel getData() {
        return data;
    }

    public void setData(SouSuResultModel data) {
        this.data = data;
    }
}
