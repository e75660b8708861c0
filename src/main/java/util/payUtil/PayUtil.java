/*
 * Starts Alipay or WeChat payments for an order and, for Alipay, confirms the result with the
 * payment server. Each getFEQ method posts the order details to the server and saves the trade
 * number in shared preferences. From the server's reply it either runs the Alipay SDK on a
 * background thread or sends a WeChat pay request. The Alipay result comes back through mHandler,
 * which reads the saved trade number and calls getQueryPay. The shared instance keeps the last
 * activity in mActivity, and the handler and query callbacks use it for toasts and finishing. A
 * getFEQ method must therefore run before those callbacks fire.
 */
package util.payUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import data.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.JumpActivityUtils;
import util.LogUtil;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;

public class PayUtil {
    /**
     * Message codes that let mHandler tell a pay result from an authorization result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    // 商户PID
    public static final String APPID = "";
    // RSA默认密钥
    public static final String RSA_PRIVATE = "";

    private static PayUtil mPayUtil;
    /**
     * Request parameters of the most recent getFEQ call; replaced on every call.
     */
    private Map<String, Object> mMap;
    /**
     * Activity from the last getFEQ call. getAlipay, mHandler and getQueryPay use it as their
     * Context and as the activity to finish, so it must be set before any of them runs.
     */
    private Activity mActivity;
    private Logger mLogger = Logger.getLogger(PayUtil.class);
    /**
     * Shared-preferences key for the current order's trade number. It is written before the
     * payment app opens and read back once the SDK returns.
     */
    public static String PAY_ORSER = "order";
    /**
     * Key that getQueryPay reads to decide whether a successful payment also opens the balance web
     * page.
     */
    public static String PAY_COMMODITY = "commodity";

    /**
     * Creates the shared instance on first use; synchronized so that concurrent first calls get
     * one object.
     */
    public static synchronized PayUtil NewPayUtil() {
        if (mPayUtil == null) {
            return mPayUtil = new PayUtil();
        }
        return mPayUtil;
    }

    /**
     * Builds a WeChat PayReq from the fields the server signed and sends it. This method neither
     * waits for nor reads the outcome.
     */
    public void getWeChatPay(Context context, String prepayid, String packageValue, String noncestr,
                             String timestamp, String sign, String partnerid) {
        String appid = "YOUR_WECHAT_APP_ID";
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appid, false);
        // Registers the app id with the WeChat client before sending, because the request carries
        // that same id.
        msgApi.registerApp(appid);
        PayReq request = new PayReq();

        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packageValue;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        msgApi.sendReq(request);
    }

    public void getAlipay(final String orderInfo) {

        // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. The
        // result map is posted to mHandler to be handled on the handler's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // The true argument asks the SDK to show its own loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posts the order to the payment server, which replies with an Alipay order string. With code
     * 1, the trade number is saved and the string is passed to getAlipay. The amount is sent as
     * the given double, so 12.5 stays 12.5.
     */
    public void getFEQAlipay(final Activity activity, final String subject, final String description, double money,
                             final String out_trade_no, String Oid, String ctime) {
        mActivity = activity;
        mMap = new HashMap<String, Object>();
        mMap.put("subject", subject);
        mMap.put("total_amount", money);
        mMap.put("body", description);
        mMap.put("out_trade_no", out_trade_no);
        mMap.put("Oid", Oid);
        mMap.put("ctime", ctime);
        mLogger.info("getFEQAlipay()---支付宝>subject:" + subject + "+money:" + money + "+description:"
                + "+description:" + description + "out_trade_no:" + out_trade_no + "Oid" + Oid + "ctime" + ctime);

        GreenTreeNetworkUtil.getInstance().doPost("http://203.0.113.10:8081/altair_pay/getparams.do", 1, mMap, new RequestDataCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    mLogger.info("getFEQAlipay()---支付宝>onSuccess()--String--" + msg);

                    JSONObject jsonArray = new JSONObject(msg);
                    if (jsonArray.getInt("code") == 1) {
                        final String orderStr = jsonArray.getString("orderStr");

                        // Must be saved before launching payment, because mHandler reads it back
                        // to query the order.
                        SharedPreferencesUtils.setParam(activity, PAY_ORSER, out_trade_no);

                        getAlipay(orderStr);
                    } else if (jsonArray.getInt("code") == 0) {
                        String msgs = jsonArray.getString("orderStr");
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                StringUtil.getStringUtilNew().getExceptionCode(mActivity, error.toString());
            }
        });

    }

    /**
     * Same flow as getFEQAlipay, but against the WeChat endpoint and with the amount in whole
     * cents. The cast truncates, so 12.5 becomes 1250 and 0.999 becomes 99.
     */
    public void getFEQWeChatPay(final Activity activity, String subject, String description, double money,
                                final String out_trade_no, String Oid, String ctime) {
        mActivity = activity;
        mMap = new HashMap<String, Object>();
        mMap.put("subject", subject);

        mMap.put("total_amount", (int) (money * 100));
        mMap.put("body", description);
        mMap.put("out_trade_no", out_trade_no);
        mMap.put("Oid", Oid);
        mMap.put("ctime", ctime);
        mLogger.info("getFEQWeChatPay()---微信>subject:" + subject + "+money:" + (int) (money * 100) + "+description:"
                + description + "out_trade_no:" + out_trade_no + "   Oid" + Oid + "ctime" + ctime);


        GreenTreeNetworkUtil.getInstance().doPost(Url.mATIAIRIP+"/altair_pay/wxPay/topreparepay.do", 1, mMap, new RequestDataCallback() {
            @Override
            public void onSuccess(String msg) {
                try {

                    mLogger.info("getFEQAlipay()---微信>onSuccess()--String--" + msg);
                    JSONObject jsonArray = new JSONObject(msg);
                    // All signing fields come from the nested parameterMap object. A missing field
                    // throws JSONException, which is printed, and no request is sent.
                    JSONObject object = jsonArray.getJSONObject("parameterMap");
                    String noncestr = object.getString("noncestr");
                    String packageValue = object.getString("package");
                    String partnerid = object.getString("partnerid");
                    String sign = object.getString("sign");
                    String timestamp = object.getString("timestamp");
                    String prepayid = object.getString("prepayid");

                    // Saved under the same key as in the Alipay path.
                    SharedPreferencesUtils.setParam(activity, PAY_ORSER, out_trade_no);

                    getWeChatPay(activity, prepayid, packageValue, noncestr, timestamp, sign, partnerid);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                StringUtil.getStringUtilNew().getExceptionCode(mActivity, error.toString());
            }
        });

    }

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs this
     * PayUtil, and handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, posted from getAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        String order = (String) SharedPreferencesUtils.getParam(mActivity, PAY_ORSER, "");
                        LogUtil.eE("", order);
                        // Success is shown only if the server query confirms it; this branch
                        // itself shows nothing.
                        getQueryPay(order);
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(mActivity, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(mActivity, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the payment server for the final state of an order. Code 1 finishes mActivity and shows
     * success, first opening the balance web page when the stored commodity matches the membership
     * label. Codes 0 and -1 both show the failure toast, and any other code shows nothing.
     */
    public void getQueryPay(String order) {
        Map<String, Object> mapPay = new HashMap<String, Object>();
        mapPay.put("order_id", order);
        mLogger.info("getQueryPay()---支付宝结果查询-->order--" + order);

        GreenTreeNetworkUtil.getInstance().doPost(Url.mATIAIRIP+"/altair_pay/QueryPay.do", 1, mapPay, new RequestDataCallback() {
            @Override
            public void onSuccess(String msg) {
                try {

                    mLogger.info("getQueryPay()---onSuccess（）-->String--" + msg);
                    JSONObject jsonObject = new JSONObject(msg);
                    LogUtil.eE("", msg);

                    if (jsonObject.getInt("code") == 1) {// 支付成功
                        // Defaults to the empty string, so the balance page opens only when a
                        // matching commodity value was stored.
                        String commodity = (String) SharedPreferencesUtils.getParam(mActivity, PAY_COMMODITY, "");
                        if (commodity.equals("会员购买")) {
                            JumpActivityUtils.jumpWebView(mActivity, "http://203.0.113.10:8081/internet/tovip/vipbalance.do",
                                    "余额充值");
                        }
                        // The paying activity is finished whether or not the balance page was
                        // opened.
                        mActivity.finish();
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.getInt("code") == 0) {// 支付失败
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();

                    } else if (jsonObject.getInt("code") == -1) {// 支付异常
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                StringUtil.getStringUtilNew().getExceptionCode(mActivity, error.toString());
            }
        });
    }

}
