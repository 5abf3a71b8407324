package com.alveno.qzmy.modle;

/**
 * 图片上传, data is the stored path
 */
public class ImgModel extends BaseModel {
    private String data;

    public ImgModel() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
