/*
 * Wraps a single String payload, data, alongside whatever BaseModel carries; nothing here parses
 * or checks it.
 */
package com.alveno.qzmy.modle;

/**
 * 服务协议 (HTML) /Login/serve_ag
 */
public class ServiceAgreementModel extends BaseModel {
    private String data;

    public ServiceAgreementModel() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
