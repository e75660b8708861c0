/*
 * Shows a full-width popup that lists the device's WiFi name, MAC, IP, gateway, proxy server and
 * app server, then checks which of those hosts answer. The constructor fills the labels from
 * getInformation, stored preferences and Url, sizes the window through setPopWindow, and only then
 * starts internet(). internet() probes each host one after another on HomeUtil's executor. Each
 * result goes to mHandler as a message holding a "type" string and a boolean "state", and the
 * handler shows or hides the matching status icon. The host fields are written in the constructor,
 * or by the IP listener, and read by the background probe.
 */
package view.diaLogView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.text.R;

import data.SharedPreferencesUtils;

import java.io.IOException;
import java.net.InetAddress;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.Url;
import util.getInformation;

public class HomeHintPopWindow extends PopupWindow {

    /**
     * Inflated layout that every findViewById lookup uses, and that setPopWindow installs as the
     * popup's content.
     */
    private View conentView;
    private Context mContext;
    /**
     * Host strings the background probe reads: gateway, proxy host, server host and device IP.
     */
    private String mNetwork;
    private String mNetFwq;
    private String mFwq;
    private String mIP;

    private ImageView mImageViewIP;
    private ImageView mImageViewWay;
    private ImageView mImageViewAgentFwq;
    private ImageView mImageViewFwq;
    private ImageView mImageViewNiuLang;
    private ImageView mImageViewAiLi;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the popup, and icon changes run there while the probes run on the executor. A message
     * whose type matches no branch is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String type = (String) bundle.get("type");
            boolean state = bundle.getBoolean("state");
            LogUtil.eE("", "handleMessage------------type" + type + " state    " + state);
            // These type strings must match the ones internet() puts in each Bundle. A true state
            // makes the icon visible; false uses GONE, which also removes the icon's space from
            // the layout.
            if (type.equals("ip")) {
                if (state) {
                    mImageViewIP.setVisibility(View.VISIBLE);
                } else {
                    mImageViewIP.setVisibility(View.GONE);
                }
            } else if (type.equals("work")) {
                if (state) {
                    mImageViewWay.setVisibility(View.VISIBLE);
                } else {
                    mImageViewWay.setVisibility(View.GONE);
                }

            } else if (type.equals("netFwq")) {
                if (state) {
                    mImageViewAgentFwq.setVisibility(View.VISIBLE);
                } else {
                    mImageViewAgentFwq.setVisibility(View.GONE);
                }
            } else if (type.equals("fwq")) {
                if (state) {
                    mImageViewFwq.setVisibility(View.VISIBLE);
                } else {
                    mImageViewFwq.setVisibility(View.GONE);
                }
            } else if (type.equals("taobao")) {
                if (state) {
                    mImageViewAiLi.setVisibility(View.VISIBLE);
                } else {
                    mImageViewAiLi.setVisibility(View.GONE);
                }
            } else if (type.equals("altair")) {
                if (state) {
                    mImageViewNiuLang.setVisibility(View.VISIBLE);
                } else {
                    mImageViewNiuLang.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * Needs an Activity rather than a plain Context because setPopWindow reads the Activity's
     * WindowManager for the screen width.
     */
    public HomeHintPopWindow(final Activity context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.homehint_popup, null);
        mContext = context;
        TextView textViewName = (TextView) conentView.findViewById(R.id.text_wifinaem);

        TextView textViewMac = (TextView) conentView.findViewById(R.id.text_wifimac);
        final TextView textViewIp = (TextView) conentView.findViewById(R.id.text_wifiip);
        TextView textViewNetwork = (TextView) conentView.findViewById(R.id.text_wifinetwork);

        TextView textViewAgentFwq = (TextView) conentView.findViewById(R.id.text_wifi_agentfwq);
        TextView textViewFWQ = (TextView) conentView.findViewById(R.id.text_wififwq);

        mImageViewIP = (ImageView) conentView.findViewById(R.id.image_wifiip);
        mImageViewWay = (ImageView) conentView.findViewById(R.id.image_wifinetwork);
        mImageViewAgentFwq = (ImageView) conentView.findViewById(R.id.image_wifi_agentfwq);
        mImageViewFwq = (ImageView) conentView.findViewById(R.id.image_wifi_network);
        mImageViewNiuLang = (ImageView) conentView.findViewById(R.id.image_niulang_domainname);
        mImageViewAiLi = (ImageView) conentView.findViewById(R.id.image_taobao_domainname);


        textViewName.setText("WiFi：" + getInformation.getNewGetInformation(mContext).getWIFIName());
        String ipString = getInformation.getNewGetInformation(context).getI_IP();
        if (ipString.equals("0.0.0.0")) {
            getInformation.getNewGetInformation(context).setOnipClickListener(new getInformation.OnIpClickListener() {
                @Override
                public void onItemClick(String ip) {

                    mIP = ip;
                    textViewIp.setText("" + ip);
                }
            });
        } else {
            mIP = ipString;
            textViewIp.setText("IP地址：" + ipString);
        }
        mNetwork = getInformation.getNewGetInformation(context).getGateWay();
        textViewMac.setText("MAC：" + getInformation.getNewGetInformation(context).getIMAC());
        textViewNetwork.setText("网关：" + mNetwork);


        String fwqInfo = (String) SharedPreferencesUtils.getParam(context, "WiFiFWQ", "");
        mNetFwq = fwqInfo.contains(":8080") ? fwqInfo.substring(7, fwqInfo.indexOf(":8080")) : "";
        textViewAgentFwq.setText("代理服务器：" + mNetFwq);
        // Same extraction from the app URL but without the contains check, so getAppIP() must
        // contain ":8080" at or after index 7, or substring throws.
        mFwq = Url.getUrlNew().getAppIP().substring(7, Url.getUrlNew().getAppIP().indexOf(":8080"));
        textViewFWQ.setText("服务器：" + mFwq);
        // Window setup and probing come after every label and host field is set, because the probe
        // thread reads those fields.
        setPopWindow(context);
        internet();
    }


    /**
     * Sizes the popup to the full screen width, with height wrapped to the content, and makes it
     * focusable so it takes touches and key events while shown.
     */
    public void setPopWindow(Activity context) {
        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Touches outside dismiss the popup. On older platform versions this only works when a
        // background drawable is set, which the transparent ColorDrawable below provides.
        this.setOutsideTouchable(true);

        // 刷新状态
        this.update();


        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        this.update();
        LogUtil.eE("Window", "setPopWindow");
    }

    /**
     * Probes run in sequence on one executor task, and each isReachable waits up to 2000 ms. With
     * six hosts, the last icon can update about 12 seconds after the first probe starts, not
     * counting name lookups.
     */
    private void internet() {


        HomeUtil.mHUExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // Each result gets a fresh Message and Bundle, because a Message already
                    // passed to sendMessage cannot be sent again.
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    // The order of the probes (IP, gateway, proxy, server, then two fixed host
                    // names) is the order in which the icons update.
                    boolean ip = InetAddress.getByName(GreenTreeNetworkUtil.resolve(mIP)).isReachable(2000);
                    b.putString("type", "ip");
                    b.putBoolean("state", ip);
                    LogUtil.eE("", "ipstate     " + ip);
                    msg.setData(b);
                    mHandler.sendMessage(msg);

                    boolean work = InetAddress.getByName(GreenTreeNetworkUtil.resolve(mNetwork)).isReachable(2000);

                    Message msg1 = new Message();
                    Bundle b1 = new Bundle();
                    b1.putString("type", "work");
                    b1.putBoolean("state", work);
                    LogUtil.eE("", "workstate  " + work);
                    msg1.setData(b1);
                    mHandler.sendMessage(msg1);


                    boolean netFwq = InetAddress.getByName(GreenTreeNetworkUtil.resolve(mNetFwq)).isReachable(2000);

                    Message msg2 = new Message();
                    Bundle b2 = new Bundle();
                    b2.putString("type", "netFwq");
                    b2.putBoolean("state", netFwq);
                    LogUtil.eE("", "netFwqstate  " + netFwq);
                    msg2.setData(b2);
                    mHandler.sendMessage(msg2);


                    boolean fwq = InetAddress.getByName(GreenTreeNetworkUtil.resolve(mFwq)).isReachable(2000);
                    Message msg3 = new Message();
                    Bundle b3 = new Bundle();
                    b3.putString("type", "fwq");
                    b3.putBoolean("state", fwq);
                    LogUtil.eE("", "fwqstate  " + fwq);
                    msg3.setData(b3);
                    mHandler.sendMessage(msg3);


                    // The last two probes use fixed host names rather than the device's network
                    // settings, and each is reported under its own type key.
                    boolean taobao = InetAddress.getByName(GreenTreeNetworkUtil.resolve("www.taobao.com")).isReachable(2000);
                    Message msg4 = new Message();
                    Bundle b4 = new Bundle();
                    b4.putString("type", "taobao");
                    b4.putBoolean("state", taobao);
                    LogUtil.eE("", "taobaostate  " + taobao);
                    msg4.setData(b4);
                    mHandler.sendMessage(msg4);

                    boolean niulangGuanWan = InetAddress.getByName(GreenTreeNetworkUtil.resolve("www.vendor-site.example")).isReachable(2000);
                    Message msg5 = new Message();
                    Bundle b5 = new Bundle();
                    b5.putString("type", "altair");
                    b5.putBoolean("state", niulangGuanWan);
                    LogUtil.eE("", "vendorsitestate  " + niulangGuanWan);
                    msg5.setData(b5);
                    mHandler.sendMessage(msg5);


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
