/*
 * Lets the user book network time by picking a number of hours, then asks the server to schedule
 * it. init fills the picker with 1 to 24 hours and keeps the chosen length in mTime as minutes. ok
 * signs a network_planNet request carrying ip, userid, mac and planTime and posts it. When the
 * server answers code 1 with connect 1, the activity sets RESULT_OK and schedules an alarm that
 * fires AlarmReceiver just after the booked period. It then shows a dialog, and one second later
 * broadcasts altair with wifi set to wifiok and finishes.
 */
package com.example.administrator.text;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.BaseActivity;
import app.MyApplication;

import butterknife.ButterKnife;
import butterknife.OnClick;

import data.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import util.BReceiverUtil.AlarmReceiver;
import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.RequestDataCallback;
import util.StringUtil;
import util.getInformation;

import view.PickerView;
import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.RetunDialog;
import view.diaLogView.UploadDialog;

public class AppointTimeActivity extends BaseActivity {
    private PickerView mPickerView;
    /**
     * Minutes to book, sent as planTime; starts at 2 and is replaced by hours times 60 whenever
     * onSelect fires.
     */
    private int mTime = 2;
    private String mId;
    private String mToken;
    private UploadDialog mUploadDialog;
    private FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointtime);
        mPickerView = (PickerView) findViewById(R.id.picler_appointtime);
        mFrameLayout=(FrameLayout)findViewById(R.id.appointtime_frame);
        // The two views above are looked up by hand before binding; ButterKnife here only attaches
        // the click handlers.
        ButterKnife.bind(this);
        HomeUtil.getHemeUtilNew().getStatusBar(this,mFrameLayout);
        init();
    }

    //初始化
    private void init() {
        ArrayList<String> list = new ArrayList<>();
        // i runs from 1 to 24, so every item ends in the same two-character hours suffix that
        // onSelect strips.
        for (int i = 1; i < 25; i++) {
            list.add(i + "小时");
        }
        mPickerView.setData(list);
        mPickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Log.e("wifl", text);
                // Drops the two-character suffix and converts hours to minutes, e.g. 3小时 gives 3 *
                // 60 = 180.
                mTime = Integer.parseInt(text.substring(0, text.length() - 2)) * 60;
                Log.e("wifl", "" + text.substring(0, text.length() - 2));
            }
        });
        mPickerView.setSelected(1);
        mId = (String) SharedPreferencesUtils.getParam(this, "userid", "");
        mToken = (String) SharedPreferencesUtils.getParam(this, "token", "");
    }

    @OnClick(R.id.text_appointtime_ok)
    void ok() {
        // A new loading dialog is made on each tap, and the callbacks dismiss the one stored last.
        mUploadDialog = new UploadDialog(AppointTimeActivity.this, "联网中");
        mUploadDialog.show();
        HashMap<String, Object> map = new HashMap<String, Object>();
        String ip = getInformation.getNewGetInformation(this).getI_IP();
        map.put("ip", ip);
        map.put("userid", mId);
        map.put("mac", MyApplication.getApp().getMac());
        map.put("planTime", mTime);
        // The map is serialised to JSON here and then signed with the token, user id and current
        // time.
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(map);
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("network_planNet", stringJson, mToken, mId, time);
        Map<String, Object> map1 = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mId, "network_planNet", stirngSign, time);
        getLogger().info("ok()--->fwq--" + MyApplication.getApp().getFWQString() + "mTime:" + mTime + "stirngSign" + stirngSign);
        GreenTreeNetworkUtil.getInstance().doPost(MyApplication.getApp().getFWQString(),1, map1, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getLogger().info("response()--->String--" + response);
                    mUploadDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // code 1 with connect 1 means the booking succeeded and connect 0 means it
                    // failed. code 2 carries a reason, where 1 means low balance and 2 means
                    // missing data. code -1 shows the FWQ toast and code -2 shows a
                    // CrowdRetunDialog.
                    if (jsonObject.getInt("code") == 1) {
                        if (jsonObject.getInt("connect") == 1) {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            String now = StringUtil.getStringUtilNew().getTimeInstance();
                            // The last eight characters of the time string are read as HH:mm:ss,
                            // so hour, minute and second come from offsets 0, 3 and 6.
                            String clock = now.substring(now.length() - 8, now.length());
                            // Adds the booked hours to the current hour, e.g. 22:10:05 with mTime
                            // 180 gives hour 25, which the lenient Calendar rolls into 01 of the
                            // next day.
                            int hour = Integer.parseInt(clock.substring(0, 2)) + (mTime / 60);
                            int minute = Integer.parseInt(clock.substring(3, 5));
                            int second = Integer.parseInt(clock.substring(6, 8));
                            // The alarm is set two minutes past the end of the booked time.
                            getNotice(hour, minute + 2, second);
                            final RetunDialog retunDialog = new RetunDialog(AppointTimeActivity.this, "", 3, true);
                            retunDialog.show();
                            // Dismissing the dialog, the altair broadcast and finish all wait one
                            // second on HomeUtil's handler.
                            HomeUtil.getHemeUtilNew().getHandlerNew().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    retunDialog.dismiss();
                                    Intent intent = new Intent("altair");
                                    intent.putExtra("wifi", "wifiok");
                                    sendBroadcast(intent);
                                    finish();
                                }
                            }, 1000);
                        } else if (jsonObject.getInt("connect") == 0) {
                            Toast.makeText(AppointTimeActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
                        }
                    } else if (jsonObject.getInt("code") == 2) {
                        if (jsonObject.getInt("reason") == 1) {
                            Toast.makeText(AppointTimeActivity.this, "余额不足,请充值", Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.getInt("reason") == 2) {
                            Toast.makeText(AppointTimeActivity.this, "数据不存在，可再试一次", Toast.LENGTH_SHORT).show();
                        }
                    } else if (jsonObject.getInt("code") == -1) {
                        Toast.makeText(AppointTimeActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.getInt("code") == -2) {
                        final CrowdRetunDialog dialog = new CrowdRetunDialog(AppointTimeActivity.this);
                        dialog.show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks code, connect or reason ends here
                    // with only a stack trace; the loading dialog was already dismissed before
                    // parsing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                getLogger().info("onFailure()--->error--" + error);
                mUploadDialog.dismiss();
                StringUtil.getStringUtilNew().getExceptionCode(AppointTimeActivity.this, error.toString());
            }
        });
    }

    @OnClick(R.id.image_appointtime)
    void getReturn() {
        finish();
    }

    /*
    * @参数 时 分 秒获取系统闹钟函数
    * */
    private void getNotice(int hh, int mm, int ss) {
        // Request code 0 with this intent gives the same PendingIntent that getCancelNotice
        // builds, so cancel removes this alarm and a second booking replaces the first.
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        // 设置定时时间
        Calendar c = Calendar.getInstance();
        // Starts from now and overwrites only hour, minute and second, so the date stays today
        // unless those fields overflow.
        c.setTimeInMillis(System.currentTimeMillis());
        // The fields set below are read as GMT+8 wall-clock time whatever the device's own zone
        // is.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.HOUR_OF_DAY, hh);
        c.set(Calendar.MINUTE, mm);
        c.set(Calendar.SECOND, ss);
        //设置定时任务
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        //开启定时
        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
    }

    /*
    * @关闭息屏闹钟闹钟
    * */
    private void getCancelNotice() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pi);
    }
}
