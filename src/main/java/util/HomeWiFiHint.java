/*
 * Checks which servers are reachable on the current network and shows the result as an icon in the
 * given ImageView, recording it in the shared WIFIHINT code. On mobile data it probes the app's
 * own address. On Wi-Fi it first posts to the address stored under WiFiFWQ, then probes a fixed
 * transfer servlet, passing type 0 when that first reply carried code 1 and type 1 otherwise. All
 * requests are asynchronous, so the icon and WIFIHINT change only when replies arrive.
 */
package util;

import android.content.Context;
import android.widget.ImageView;

import app.MyApplication;

import com.example.administrator.text.R;

import data.SharedPreferencesUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWiFiHint {

    private static HomeWiFiHint homeWiFiHint;
    /**
     * Last check result: 0 mobile probe answered code 1, 1 mobile probe failed, 2 and 3 servlet
     * success and failure after a code-1 gate reply, 4 and 5 the same after any other gate reply;
     * it keeps its previous value when a reply has another code or unreadable JSON.
     */
    public static int WIFIHINT;

    /**
     * Created on first call; synchronized stops two concurrent first calls from making two
     * instances.
     */
    public static synchronized HomeWiFiHint getHomeWiFiHintNew() {
        if (homeWiFiHint == null) {
            homeWiFiHint = new HomeWiFiHint();
            return homeWiFiHint;
        } else
            return homeWiFiHint;
    }

    //判断网络的状态
    public void getHomeWiFiHint(Context context, ImageView imageView) {

        int net = NetUtils.getNetWorkTeyt(context);

        // Only the values 0, 1 and 3 are handled; any other value leaves the icon as it was.
        switch (net) {
            //Wi-Fi网络
            case 1:
                getWiFi(context, imageView);
                break;

            //未知网络
            case 3:
                imageView.setImageDrawable(null);
                break;

            //手机流量
            case 0:
                getJudgeIP(context, imageView);
                break;

            default:
                break;
        }
    }

    //判断流量是否和云服务器是否通
    public void getJudgeIP(final Context context, final ImageView imageView) {


        // All three requests build the same empty JSON body, signature and field map, and differ
        // only in the method name passed to getSign and getMapNew.
        final String stringJson = "{}";
        long time = StringUtil.getStringUtilNew().getTimeCurrent();//获取当前时间

        //获取签名
        String stirngSign = StringUtil.getStringUtilNew().getSign("version_isAlive", stringJson, "null", "0", time);

        //获取通讯格式
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "version_isAlive", stirngSign, time);


        GreenTreeNetworkUtil.getInstance().doPost(Url.getUrlNew().getAppIP(), 1000, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only code 1 counts; another code or unreadable JSON leaves the icon and
                    // WIFIHINT unchanged.
                    if (code == 1) {

                        WIFIHINT = 0;

                        imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.move_true));//视图
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.move_false));//视图

                WIFIHINT = 1;
            }
        });

    }

    //获取服务器地址
    private void getWiFi(final Context context, final ImageView imageView) {

        final String stringJson = "{}";
        long time = StringUtil.getStringUtilNew().getTimeCurrent();

        //签名
        String stirngSign = StringUtil.getStringUtilNew().getSign("gate_getAreaIp", stringJson, "null", "0", time);

        //通讯的形式
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "gate_getAreaIp", stirngSign, time);

        String fwq = (String) SharedPreferencesUtils.getParam(context, "WiFiFWQ", "");

        // With no saved WiFiFWQ address nothing is requested, and the icon and WIFIHINT stay
        // unchanged.
        if (!fwq.equals("")) {

            //请求服务器,返回我的服务器
            GreenTreeNetworkUtil.getInstance().doPost(fwq, 1000, map, new RequestDataCallback() {

                @Override
                public void onSuccess(String response) {

                    try {

                        // An empty object is treated as a non-1 reply: getJudgeWiFi runs with type
                        // 1, then getInt finds no code and throws, so the lines below do not call
                        // it a second time.
                        if (response.equals("{}")) {
                            getJudgeWiFi(context, imageView, 1);
                        }

                        LogUtil.eE("Success", response);
                        JSONObject jsonObject = new JSONObject(response);

                        //通讯返回值
                        int code = jsonObject.getInt("code");

                        if (code == 1) {

                            getJudgeWiFi(context, imageView, 0);

                        } else if (code == 0) {

                            getJudgeWiFi(context, imageView, 1);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(Throwable error) {
                }
            });

        }
    }

    //判断服务器是否连通,返回我的服务器
    public void getJudgeWiFi(final Context context, final ImageView imageView, final int type) {
        final String stringJson = "{}";

        long time = StringUtil.getStringUtilNew().getTimeCurrent();//获取当前时间

        //获取签名
        String stirngSign = StringUtil.getStringUtilNew().getSign("version_isAlive", stringJson, "null", "0", time);

        //获取通讯格式
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "version_isAlive", stirngSign, time);


        GreenTreeNetworkUtil.getInstance().doPost("http://203.0.113.10:8080/wifi/TransferServlet", 1000, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {

                try {
                    //通讯状态
                    JSONObject jsonObject = new JSONObject(response);

                    //通讯返回值
                    int code = jsonObject.getInt("code");

                    if (code == 1) {

                        if (type == 0) {
                            WIFIHINT = 2;
                            // Makes the app's server string equal to its own address, which
                            // BitmapUtil's image methods treat as the case for loading URLs
                            // directly.
                            MyApplication.getApp().setFWQString(Url.getUrlNew().getAppIP());
                            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.niu_true));//判断服务器是否连通
                        } else {
                            WIFIHINT = 4;
                            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.wifi_true));//判断服务器是否连通
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (type == 0) {
                    WIFIHINT = 3;
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.niu_false));
                } else {
                    WIFIHINT = 5;
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.wifi_false));

                }

            }
        });
    }

}
