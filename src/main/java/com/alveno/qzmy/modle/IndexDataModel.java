/*
 * Home screen reply whose data is a DataModel carrying the banner source_data and the praise_data
 * articles.
 */
package com.alveno.qzmy.modle;

/**
 * 首页数据 {status, info, data: DataModel}
 */
public class IndexDataModel extends BaseModel {
    private DataModel data;

    public DataModel getData() {
        return data;
    }

    public void setData(DataModel data) {
        this.data = data;
    }
}
