package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 服务项目详情 (project_num sessions for model_price)
 */
public class ActServicesProjectsModel implements Serializable {
    private int id;
    private String project_name;
    private String item_name;
    private String price;
    private String vip_price;
    private String project_img;
    private String content;
    private int project_num;
    private String model_price;

    public ActServicesProjectsModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getProject_img() {
        return project_img;
    }

    public void setProject_img(String project_img) {
        this.project_img = project_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getProject_num() {
        return project_num;
    }

    public void setProject_num(int project_num) {
        this.project_num = project_num;
    }

    public String getModel_price() {
        return model_price;
    }

    public void setModel_price(String model_price) {
        this.model_price = model_price;
    }

    @Override
    public String toString() {
        return "ActServicesProjectsModel{" +
                "id=" + id +
                ", project_name='" + project_name + '\'' +
                ", item_name='" + item_name + '\'' +
                ", price='" + price + '\'' +
                ", vip_price='" + vip_price + '\'' +
                ", project_img='" + project_img + '\'' +
                ", content='" + content + '\'' +
                ", project_num=" + project_num +
                ", model_price='" + model_price + '\'' +
                '}';
    }
}
