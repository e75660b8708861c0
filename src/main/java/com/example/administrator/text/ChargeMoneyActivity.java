/*
 * Shows the wallet top-up screen. Tapping one of four preset amount labels copies its number into
 * the amount box. The charge button wraps that amount, the stored user id and a timestamp into a
 * JSON order and hands it to the payment-choice dialog.
 */
package com.example.administrator.text;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.BaseActivity;
import data.SharedPreferencesUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import util.HomeUtil;
import util.payUtil.PayUtil;
import view.diaLogView.ChoicePaymentDialog;

//充值钱包界面

public class ChargeMoneyActivity extends BaseActivity {
@Bind(R.id.chargemoney_frame)
    FrameLayout mFrameLayout;
    @Bind(R.id.edit_chargemoney)
    EditText mEditText;
    @Bind(R.id.text_charge_money1)
    TextView mTextView1;
    @Bind(R.id.text_charge_money2)
    TextView mTextView2;
    @Bind(R.id.text_charge_money3)
    TextView mTextView3;
    @Bind(R.id.text_charge_money4)
    TextView mTextView4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // ids in the inflated views. The status bar call below then relies on mFrameLayout being
        // bound.
        setContentView(R.layout.activity_charge_money);
        ButterKnife.bind(this);

        //状态栏
        HomeUtil.getHemeUtilNew().getStatusBar(this,mFrameLayout);

    }
    //返回上一界面
    @OnClick(R.id.image_chargemoney)
    void  getReturn(){
        finish();
    }
    //充值金额1
    @OnClick(R.id.text_charge_money1)
    void  money1(){
        String s = mTextView1.getText().toString();
        // getMoney cuts the label down to the text before its 元, so a label "50元" puts "50" in the
        // box.
        mEditText.setText(getMoney(s));
    }
    //充值金额2
    @OnClick(R.id.text_charge_money2)
    void  money2(){
        String s = mTextView2.getText().toString();
        mEditText.setText(getMoney(s));
    }
    //充值金额3
    @OnClick(R.id.text_charge_money3)
    void  money3(){
        String s = mTextView3.getText().toString();
        mEditText.setText(getMoney(s));
    }
    //充值金额4
    @OnClick(R.id.text_charge_money4)
    void  money4(){
        String s = mTextView4.getText().toString();
        mEditText.setText(getMoney(s));
    }
    //点击充值钱包
    @OnClick(R.id.text_chargemoney)
    void  chargemoney(){
        // The trimmed text goes into total_fee unchanged, so an empty box produces "total_fee":"".
        String s = mEditText.getText().toString().trim();
        // 订单交给支付方式选择，与会员购买页面的startFunction相同
        String id = (String) SharedPreferencesUtils.getParam(this, "userid", "");
        // One timestamp feeds both out_trade_no and datatime, so with time 123 the order number is
        // "CZ123" and datatime is "123".
        long time = System.currentTimeMillis();
        // The commodity label is saved under PayUtil.PAY_COMMODITY before the dialog is created,
        // so it is already stored when the dialog shows.
        SharedPreferencesUtils.setParam(this, PayUtil.PAY_COMMODITY, "余额充值");
        new ChoicePaymentDialog(this, "{\"out_trade_no\":\"CZ" + time + "\",\"subject\":\"余额充值\",\"body\":\"钱包充值\",\"total_fee\":\""
                + s + "\",\"cooperationid\":\"" + id + "\",\"datatime\":\"" + time + "\"}").show();
    }
    //提取金额
    private String getMoney(String s) {
        int i = s.indexOf("元");
        // The label must contain 元. If it does not, indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        return s.substring(0,i);
    }
}
