/*
 * Handles the WeChat payment result that WeChat delivers to this activity. onCreate reads routing
 * values from the "utype" preferences, builds the IWXAPI and passes the launch intent to it;
 * onNewIntent passes later intents the same way. The API then calls onResp, which shows a toast
 * and, on success, picks the next screen from type, types and name. It starts that screen,
 * finishes this one and passes activity names to App.destoryActivity.
 */
package com.alveno.qzmy.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alveno.qzmy.BalanceActivity;
import com.alveno.qzmy.BaseActivity;
import com.alveno.qzmy.CardActivity;
import com.alveno.qzmy.MyOrderActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SpeltActivity;
import com.alveno.qzmy.StoreMemberCardDetailsActivity;
import com.alveno.qzmy.StoreMembershipCardActivity;
import com.alveno.qzmy.application.App;
import com.alveno.qzmy.utils.SDToast;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;
    private String type;
    private String name;
    private String types;
    private SharedPreferences preferences;
    private int stores_id;
    private String stores_name;
    private String out_trade_no;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_succeed);
        // Preferences are read only once, here; a later intent in onNewIntent is routed with these
        // same values.
        preferences = getSharedPreferences("utype", MODE_PRIVATE);
        // The "" defaults keep the equals calls in onResp from running on null; an empty value
        // matches no branch.
        type = preferences.getString("type", "");
        types = preferences.getString("types", "");
        out_trade_no = preferences.getString("out_trade_no", "");//订单编号
        Log.i("csadas", type);
        // Defaults to 0 when absent; it is passed on only in the type "2" branch.
        stores_id = preferences.getInt("stores_id", 0);
        stores_name = preferences.getString("stores_name", "");
        name = preferences.getString("name", "");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");//应用开放平台的appid
        // Passing this as the handler makes the API answer by calling onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls return this newer intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Three separate if blocks check this code. Any other code shows no toast and leaves the
        // activity open.
        int Code = baseResp.errCode;
        Log.i("csadas", baseResp.getType() + "--" + baseResp.errStr);
        if (Code == BaseResp.ErrCode.ERR_OK) {
            SDToast.showToast("成功");
            // A success whose type matches none of "1" to "4" shows the toast but starts no screen
            // and does not finish.
            if (type.equals("1")) {
                Intent intent = new Intent(WXPayEntryActivity.this, BalanceActivity.class);
                startActivity(intent);
                finish();
                App.destoryActivity("AActivity");
            } else if (type.equals("2")) {
                Intent intent = new Intent(WXPayEntryActivity.this, StoreMemberCardDetailsActivity.class);
                intent.putExtra("stores_name", stores_name);
                intent.putExtra("stores_id", stores_id);
                startActivity(intent);
                finish();
                App.destoryActivity("AActivity");
                App.destoryActivity("BActivity");
                App.destoryActivity("CActivity");
            } else if (type.equals("3")) {
                // An empty name goes to CardActivity, as does any name other than "services".
                if (name.equals("services")) {
                    Intent intent = new Intent(WXPayEntryActivity.this, StoreMembershipCardActivity.class);
                    startActivity(intent);
                    finish();
                    App.destoryActivity("AActivity");
                } else {
                    Intent intent = new Intent(WXPayEntryActivity.this, CardActivity.class);
                    intent.putExtra("name", name);
                    startActivity(intent);
                    finish();
                    App.destoryActivity("AActivity");
                }
            } else if (type.equals("4")) {
                // Any types value other than these three leaves this activity open after the
                // toast.
                if (types.equals("sale") || types.equals("separate")) {
                    Intent intent=new Intent(this,MyOrderActivity.class);
                    startActivity(intent);
                    finish();
                    App.destoryActivity("AActivity");
                } else if (types.equals("separates")) {
                    Intent intent=new Intent(WXPayEntryActivity.this,SpeltActivity.class);
                    // The order number is sent under the key "out_tuan_no", not under the
                    // preference key it was read from.
                    intent.putExtra("out_tuan_no",out_trade_no);
                    startActivity(intent);
                    finish();
                    App.destoryActivity("AActivity");
                }
            }
        }
        if (Code == BaseResp.ErrCode.ERR_COMM) {
            SDToast.showToast("错误");
            finish();
        }
        if (Code == BaseResp.ErrCode.ERR_USER_CANCEL) {
            SDToast.showToast("取消");
            finish();
        }
    }
}
