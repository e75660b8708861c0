/*
 * Receives WeChat SDK callbacks after a payment and checks the result with the app's own server
 * before closing. onCreate and onNewIntent both hand the incoming intent to the IWXAPI, which
 * calls back onResp. A successful pay response reads the saved order id from shared preferences
 * and posts it to the query-pay endpoint in getQueryPay. When the server answers code 1, the
 * activity opens a web page if the purchase was a membership, then finishes with a success toast.
 * A failed pay response finishes at once with a failure toast.
 */
package com.example.administrator.text.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.administrator.text.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import data.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.JumpActivityUtils;
import util.LogUtil;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;
import util.payUtil.PayUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent uses it, and a new intent only reaches an activity that
     * onCreate has already set up.
     */
    private IWXAPI api;
    @Bind(R.id.frame_web_wxpay)
    FrameLayout mFrameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);
        // Must follow setContentView so the bound frame layout exists before getStatusBar receives
        // it.
        ButterKnife.bind(this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        HomeUtil.getHemeUtilNew().getStatusBar(this,mFrameLayout);
        LogUtil.eE("string","wxapi-WXPayEntryActivity   onCreate（）进来");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see the newest callback intent rather
        // than the one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Only responses are acted on; requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.eE("string","wxapi-WXPayEntryActivity"+resp.errStr+"     "+resp.errCode);
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // errCode 0 is success; every other code, cancel included, takes the failure branch.
            if (resp.errCode == 0) {
                // The order id is read from PayUtil.PAY_ORSER; if nothing was stored, the empty
                // default is still sent to the server.
                String order= (String) SharedPreferencesUtils.getParam(WXPayEntryActivity.this, PayUtil.PAY_ORSER,"");
                getQueryPay(order);

            } else {
                //失败
                this.finish();
                Toast.makeText(WXPayEntryActivity.this,"支付失败",Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Posts the order id under the key order_id; the server's reply, not the SDK's errCode,
     * decides whether the payment counts as done.
     */
    public void getQueryPay(String order){
        Map<String,Object> map=new HashMap<>();
        map.put("order_id",order);
        GreenTreeNetworkUtil.getInstance().doPost(Url.mATIAIRIP+"/altair_pay/QueryPay.do",1,map,new RequestDataCallback(){

            @Override
            public void onSuccess(String s) {
                try {
                    LogUtil.eE("",s);
                    JSONObject jsonObject=new JSONObject(s);
                    // Only code 1 closes the activity; code 0 or any other value leaves it open,
                    // and an unparsable reply only prints a stack trace.
                    if(jsonObject.getInt("code")==1){
                        String commdity= (String) SharedPreferencesUtils.getParam(WXPayEntryActivity.this, PayUtil.PAY_COMMODITY,"");
                        // The stored commodity name, defaulting to empty, decides whether the
                        // balance page is opened; equals is called on the stored value.
                        if (commdity.equals("会员购买")){
                            JumpActivityUtils.jumpWebView(WXPayEntryActivity.this,"http://203.0.113.40:8080/internet/tovip/vipbalance.do","余额充值");

                        }
                        // Runs whether or not the web page was opened above.
                        WXPayEntryActivity.this.finish();
                        Toast.makeText(WXPayEntryActivity.this,"支付成功",Toast.LENGTH_SHORT).show();



                    }else if(jsonObject.getInt("code")==0){

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Network failures pass the throwable's text to StringUtil; the activity stays
                // open.
                StringUtil.getStringUtilNew().getExceptionCode(WXPayEntryActivity.this,throwable.toString());
            }
        });
    }
}
