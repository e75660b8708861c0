/*
 * Shows a dialog anchored to the bottom of the screen after a QR scan, and turns the chosen button
 * into a POST to the server, with mType deciding which request runs. The constructor stores the
 * user id, token, scanned session id and type. onCreate calls init, which builds the view, may
 * start initData at once, and wires the buttons. For the appAccreditNet type, initData must return
 * code 1 before getPhoneAccreditNet sends anything, because it supplies mBand. Every request picks
 * its address the same way, overwrites the shared url field, and reports the server's code through
 * hint texts, toasts or follow-up dialogs.
 */
package view.diaLogView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import com.example.administrator.text.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;

//扫描二维码弹出的对话框
public class ScanDialog extends Dialog {

    /**
     * Context used to inflate the view, read the display size, and show toasts and follow-up
     * dialogs.
     */
    private Context mContext;
    /**
     * The user id and token go into every signature and request map; mSessionId is the scanned
     * session, sent as sessionid (or as sessionId in getJumapAltair).
     */
    private String mToken, mID, mSessionId;
    /**
     * Overwritten by each request just before its POST, so it holds the address of the most recent
     * call.
     */
    private String url = "";
    private String mUrl;
    /**
     * Kept so that the anonymous listeners and callbacks can dismiss the dialog, because this
     * inside them refers to the listener, not the dialog.
     */
    private ScanDialog mScanDialog = this;
    /**
     * Chooses both the layout changes in init and which request the first button sends: bamlogin,
     * appAccreditNet or pcAccreditNet.
     */
    private String mType;
    /**
     * Value returned by the accredit_infoNetQr lookup; initData resets it to empty and fills it
     * only on code 1, and getPhoneAccreditNet does nothing while it is empty.
     */
    private String mBand;
    private TextView tvhint,tvhint1;

    public ScanDialog(Context context, String id, String token, String sessionId, String type) {
        super(context, R.style.scan_dialog);
        mContext = context;
        mToken = token;
        mID = id;
        mSessionId = sessionId;
        mType = type;
    }

    /**
     * Places the window at the bottom with the share_style animation; both are set before
     * super.show() so that the first appearance already uses them.
     */
    @Override
    public void show() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_style);
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Sizes the content to the full display width and height, inflates scan_dialog and adapts it
     * to mType before attaching the click handlers. For appAccreditNet the info request starts
     * here and the second button is hidden; for pcAccreditNet only the labels change; any other
     * type keeps the layout's own texts.
     */
    private void init() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = mContext.getResources().getDisplayMetrics().heightPixels;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.scan_dialog, null);
        TextView TVEntryOneself = (TextView) mView.findViewById(R.id.tv_dialog_scanentryOneself);
        TextView TVEntryOthers = (TextView) mView.findViewById(R.id.tv_dialog_scanentryOthers);
        TextView TVScan = (TextView) mView.findViewById(R.id.tv_dialog_scan);
        tvhint = (TextView) mView.findViewById(R.id.text_scan_hint);
        tvhint1 = (TextView) mView.findViewById(R.id.text_scan_hint1);
        // mType must not be null here, since equals is called on it.
        if (mType.equals("appAccreditNet")){
            initData();
            TVEntryOthers.setVisibility(View.GONE);
        }else if (mType.equals("pcAccreditNet")){
            tvhint.setText("授权联网");
            TVEntryOneself.setText("授权自己");
            TVEntryOthers.setText("授权别人");
        }
        // What the first button does depends on mType; with a type not matched here, the tap does
        // nothing.
        TVEntryOneself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType.equals("bamlogin")) {
                    getJumapAltair();
                } else if (mType.equals("appAccreditNet")) {
                    getPhoneAccreditNet();
                }else if (mType.equals("pcAccreditNet")) {
                    getPcOneselfAccreditNet();
                }
            }
        });
        // The second button always calls getPcOthersAccreditNet, whatever mType is.
        TVEntryOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPcOthersAccreditNet();
            }
        });
        // The scan button only closes the dialog.
        TVScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanDialog.dismiss();
            }
        });
        // Passing the explicit params makes the content take the screen size computed above
        // instead of wrapping the inflated layout.
        setContentView(mView, layoutParams);
    }
    /**
     * Asks the server, under the signed action accredit_infoNetQr, for the details of the scanned
     * session and fills the hint texts from the reply. The JSON holding the session id is signed
     * together with the token, the user id and the current time, and getMapNew wraps the same
     * values into the POST body.
     */
    private void initData() {
        // Cleared before the request so that a tap on the first button cannot send a band until
        // this reply has supplied one.
        mBand = "";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sessionid", mSessionId);
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(hashMap);
        long current = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("accredit_infoNetQr", stringJson, mToken, mID, current);
        Map<String, Object> mapNew = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mID, "accredit_infoNetQr", stirngSign, current);
        LogUtil.eE("", MyApplication.getApp().getFWQString() + "    " + mSessionId);
        // A result of 0 from getNetWorkTeyt selects the fixed app address from Url; any other
        // result uses the address held by MyApplication. Every request in this class repeats this
        // choice.
        if (NetUtils.getNetWorkTeyt(mContext) == 0) {
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, mapNew, new RequestDataCallback() {
            @Override
            public void onSuccess(String string) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(string);
                    LogUtil.eE("", string);
                    if (jsonObject.getInt("code") == 1) {
                        String name = jsonObject.getString("phone");
                        String nickName = jsonObject.getString("nickname");
                        mBand=jsonObject.getString("band") ;
                        String netWorkTime;
                        tvhint.setText("授权联网");
                        // netTime arrives as a string of hours. A value above 1 is shown unchanged
                        // as hours, and anything else is converted to minutes. So "2" shows 2小时,
                        // and "0.5" gives 0.5*60 = 30.0分钟, because the double keeps its .0.
                        if (Double.parseDouble(jsonObject.getString("netTime")) >1){
                          netWorkTime =jsonObject.getString("netTime") +"小时";
                        }else{
                            netWorkTime =Double.parseDouble(jsonObject.getString("netTime"))*60+"分钟";
                        }
                        tvhint1.setText("授权"+nickName+":"+name+"联网"+netWorkTime);
                    } else if(jsonObject.getInt("code") == 0) {
                        if (jsonObject.getInt("reason") == 1){
                            tvhint.setText("授权联网");
                            tvhint1.setText("二维码失效");
                        }else if(jsonObject.getInt("reason") == 2){
                            tvhint.setText("授权联网");
                            tvhint1.setText("您没有权限授权他人联网");
                        }
                    } else if (jsonObject.getInt("code") == -1) {
                        // Code -1 shows the FWQ string resource as a toast and code -2 opens a
                        // CrowdRetunDialog; any other code changes nothing.
                        Toast.makeText(mContext, mContext.getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    }else if(jsonObject.getInt("code")==-2){
                        CrowdRetunDialog crowdRetunDialog=new CrowdRetunDialog(mContext);
                        crowdRetunDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A network failure is passed to StringUtil with the throwable's text, and the
                // dialog stays open.
                StringUtil.getStringUtilNew().getExceptionCode(mContext, throwable.toString());
            }
        });
    }


    /**
     * Sends the scanned session id, user id and token as plain map values, with no JSON body or
     * signature, unlike the other requests in this class.
     */
    private void getJumapAltair() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("sessionId", mSessionId);
        hashMap.put("userid", mID);
        hashMap.put("token", mToken);
        if (NetUtils.getNetWorkTeyt(mContext) == 0) {
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, hashMap, new RequestDataCallback() {
            @Override
            public void onSuccess(String string) {
                LogUtil.eE("onSuccess", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    LogUtil.eE("code", "code" + code + "mSessionId" + mSessionId + "usrid" + mID);
                    // The dialog closes as soon as any parseable reply arrives, before the code
                    // picks a toast; codes other than 0, 1 and 2 close it without a message.
                    mScanDialog.dismiss();
                    if (code == 0) {
                        Toast.makeText(mContext, R.string.scan_no, Toast.LENGTH_SHORT).show();
                    } else if (code == 1) {
                        Toast.makeText(mContext, R.string.scan_yes, Toast.LENGTH_SHORT).show();
                    } else if (code == 2) {
                        Toast.makeText(mContext, R.string.scan2_no, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // An unreadable reply is treated like code 0: it shows the same toast, and the
                    // dialog still closes.
                    e.printStackTrace();
                    Toast.makeText(mContext, R.string.scan_no, Toast.LENGTH_SHORT).show();
                    mScanDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                StringUtil.getStringUtilNew().getExceptionCode(mContext, throwable.toString());
                // This request also closes the dialog on failure, whereas the other requests leave
                // it open.
                mScanDialog.dismiss();
            }
        });
    }

    //app手机授权手机联网
    private void getPhoneAccreditNet(){
        // Runs only after initData has stored a band; before that reply arrives, or after a reply
        // without code 1, the tap is ignored.
        if (!mBand.equals("")){
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("sessionid", mSessionId);
            hashMap.put("band", mBand);
            String stringJson = StringUtil.getStringUtilNew().hashMapToJson(hashMap);
            long current = StringUtil.getStringUtilNew().getTimeCurrent();
            // Signed under accredit_verifyNetQr over the session id and the band from initData,
            // built the same way as the lookup request.
            String stirngSign = StringUtil.getStringUtilNew().getSign("accredit_verifyNetQr", stringJson, mToken, mID, current);
            Map<String, Object> mapNew = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mID, "accredit_verifyNetQr", stirngSign, current);
            if (NetUtils.getNetWorkTeyt(mContext) == 0) {
                url = Url.getUrlNew().getAppIP();
            } else {
                url = MyApplication.getApp().getFWQString();
            }
            GreenTreeNetworkUtil.getInstance().doPost(url, 1, mapNew, new RequestDataCallback() {
                @Override
                public void onSuccess(String string) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(string);
                        LogUtil.eE("", string);
                        // On code 1 the scan dialog closes and a RetunDialog appears, which
                        // HomeUtil's handler closes 1000 ms later. The local variable can be used
                        // inside the Runnable because it is never reassigned.
                        if (jsonObject.getInt("code") == 1) {
                            mScanDialog.dismiss();
                            RetunDialog retunDialog = new RetunDialog(mContext, "", 6, true);
                            retunDialog.show();
                            HomeUtil.getHemeUtilNew().getHandlerNew().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    retunDialog.dismiss();
                                }
                            }, 1000);
                        }else if(jsonObject.getInt("code")==-2){
                            CrowdRetunDialog crowdRetunDialog=new CrowdRetunDialog(mContext);
                            crowdRetunDialog.show();
                        } else if(jsonObject.getInt("code")==0){
                          if (jsonObject.getInt("reason")==1){
                              Toast.makeText(mContext,"二维码失效，请重新生成",Toast.LENGTH_SHORT).show();
                          }else if (jsonObject.getInt("reason")==2){
                              Toast.makeText(mContext,"请检查自己是否有权限",Toast.LENGTH_SHORT).show();
                          }
                        }else if(jsonObject.getInt("code")==-1){
                            Toast.makeText(mContext,mContext.getString(R.string.FWQ),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Throwable throwable) {
                    StringUtil.getStringUtilNew().getExceptionCode(mContext, throwable.toString());
                }
            });
        }
    }
    //PC扫码授权自己
    private void getPcOneselfAccreditNet(){
        // Sends the session id and user id signed under pcNetQr_pcQrselfNet; the reply is handled
        // the same way as in getPhoneAccreditNet.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sessionid", mSessionId);
        hashMap.put("userid", mID);
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(hashMap);
        long current = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("pcNetQr_pcQrselfNet", stringJson, mToken, mID, current);
        Map<String, Object> mapNew = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mID, "pcNetQr_pcQrselfNet", stirngSign, current);
        if (NetUtils.getNetWorkTeyt(mContext) == 0) {
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, mapNew, new RequestDataCallback() {
            @Override
            public void onSuccess(String string) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(string);
                    LogUtil.eE("", string);
                    if (jsonObject.getInt("code") == 1) {
                        mScanDialog.dismiss();
                        RetunDialog retunDialog = new RetunDialog(mContext, "", 6, true);
                        retunDialog.show();
                        HomeUtil.getHemeUtilNew().getHandlerNew().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retunDialog.dismiss();
                            }
                        }, 1000);
                    }else if(jsonObject.getInt("code")==-2){
                        CrowdRetunDialog crowdRetunDialog=new CrowdRetunDialog(mContext);
                        crowdRetunDialog.show();
                    } else if(jsonObject.getInt("code")==0){
                        if (jsonObject.getInt("reason")==1){
                            Toast.makeText(mContext,"二维码失效，请重新生成",Toast.LENGTH_SHORT).show();
                        }else if (jsonObject.getInt("reason")==2){
                            Toast.makeText(mContext,"请检查自己是否有权限",Toast.LENGTH_SHORT).show();
                        }
                    }else if(jsonObject.getInt("code")==-1){
                        Toast.makeText(mContext,mContext.getString(R.string.FWQ),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parsing error is only printed, and the dialog stays open so that the user
                    // can tap again.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable) {
                StringUtil.getStringUtilNew().getExceptionCode(mContext, throwable.toString());
            }
        });
    }


    //PC授权别人
    private void getPcOthersAccreditNet(){
        // Same body and reply handling as getPcOneselfAccreditNet; only the action differs,
        // pcNetQr_pcQrotherNet, which is passed to both getSign and getMapNew.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sessionid", mSessionId);
        hashMap.put("userid", mID);
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(hashMap);
        long current = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("pcNetQr_pcQrotherNet", stringJson, mToken, mID, current);
        Map<String, Object> mapNew = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mID, "pcNetQr_pcQrotherNet", stirngSign, current);
        if (NetUtils.getNetWorkTeyt(mContext) == 0) {
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, mapNew, new RequestDataCallback() {
            @Override
            public void onSuccess(String string) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(string);
                    LogUtil.eE("", string);
                    if (jsonObject.getInt("code") == 1) {
                        mScanDialog.dismiss();
                        RetunDialog retunDialog = new RetunDialog(mContext, "", 6, true);
                        retunDialog.show();
                        // The confirmation dialog closes itself after 1000 ms through the shared
                        // handler, even if the user has not touched it.
                        HomeUtil.getHemeUtilNew().getHandlerNew().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retunDialog.dismiss();
                            }
                        }, 1000);
                    }else if(jsonObject.getInt("code")==-2){
                        CrowdRetunDialog crowdRetunDialog=new CrowdRetunDialog(mContext);
                        crowdRetunDialog.show();
                    } else if(jsonObject.getInt("code")==0){
                        if (jsonObject.getInt("reason")==1){
                            Toast.makeText(mContext,"二维码失效，请重新生成",Toast.LENGTH_SHORT).show();
                        }else if (jsonObject.getInt("reason")==2){
                            Toast.makeText(mContext,"请检查自己是否有权限",Toast.LENGTH_SHORT).show();
                        }
                    }else if(jsonObject.getInt("code")==-1){
                        Toast.makeText(mContext,mContext.getString(R.string.FWQ),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable) {
                // A failure is reported through StringUtil and leaves the dialog open.
                StringUtil.getStringUtilNew().getExceptionCode(mContext, throwable.toString());
            }
        });
    }
}
