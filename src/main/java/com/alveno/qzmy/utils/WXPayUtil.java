/*
 * Copies the seven payment fields of an ActPayModel into a PayReq unchanged and sends it through
 * the given IWXAPI, so the sign must already match those values; when sendReq returns false a
 * toast asks the user to install the WeChat client.
 */
package com.alveno.qzmy.utils;

import com.alveno.qzmy.modle.act.ActPayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 调起微信支付（平台充值、门店充值、订单支付共用），结果由 WXPayEntryActivity 接收
 */
public class WXPayUtil {

    public static void pay(IWXAPI api, ActPayModel actPayModel) {
        PayReq req = new PayReq();
        req.appId = actPayModel.getAppid();
        req.partnerId = actPayModel.getPartnerid();
        req.prepayId = actPayModel.getPrepayid();
        req.packageValue = actPayModel.getPackages();
        req.nonceStr = actPayModel.getNoncestr();
        req.timeStamp = actPayModel.getTimestamp();
        req.sign = actPayModel.getSign();
        if (!api.sendReq(req)) {
            SDToast.showToast("请先安装微信客户端");
        }
    }
}
