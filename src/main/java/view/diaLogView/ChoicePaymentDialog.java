/*
 * Lets the user choose Alipay or WeChat to pay an order, showing as a bottom sheet. The order
 * arrives as a JSON string in the constructor; init wires the views first and then parses out the
 * order number, subject, body, fee, cooperation id and time into fields. Those fields are read
 * only when the confirm button is tapped, where the checked method's PayUtil call receives them
 * along with the Activity. The two check boxes clear each other, so at most one payment call runs
 * per tap.
 */
package view.diaLogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.text.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.payUtil.PayUtil;

/*
*
* 支付方式的View;
*
* */
public class ChoicePaymentDialog extends Dialog{
    /**
     * Kept as an Activity because the payment calls receive it.
     */
    private final Activity mContext;
    private String stringData;
    private String out_trade_no;
    private String subject;
    private String body;
    private double total_fee;
    private String cooperationid;
    private String datatime;
    private ChoicePaymentDialog choicePaymentDialog;
    /**
     * Becomes true on any confirm tap that starts a payment; the "choose a payment method" toast
     * shows only while it is false.
     */
    private boolean judje = false;

    public ChoicePaymentDialog(Activity context, String string) {
        super(context, R.style.lable_del_dialog);
        this.mContext = context;
        this.stringData = string;
        this.choicePaymentDialog = this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_style); //设置窗口弹出动画
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        params.width = d.widthPixels;
        View mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.choicepayment_dialog, null);
        TextView TextViewOK = (TextView) mView.findViewById(R.id.tv_dialog_choicepayment);
        final AppCompatCheckBox appCompatCheckBoxPay = (AppCompatCheckBox) mView.findViewById(R.id.checkbox_pay);
        final AppCompatCheckBox appCompatCheckBoxWechat = (AppCompatCheckBox) mView.findViewById(R.id.checkbox_wechat);
        appCompatCheckBoxPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one box unchecks the other; the other box's listener then sees false
                // and does nothing, so there is no loop, and both may end up unchecked.
                if (isChecked) {
                    appCompatCheckBoxWechat.setChecked(false);
                }

            }
        });
        appCompatCheckBoxWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    appCompatCheckBoxPay.setChecked(false);
                }
            }
        });
        TextViewOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two checks are independent ifs, but because of the mutual exclusion only one
                // can be true at a time.
                if (appCompatCheckBoxPay.isChecked()) {
                    choicePaymentDialog.dismiss();
                    judje = true;
                    PayUtil.NewPayUtil().getFEQAlipay(mContext, subject, body, total_fee, out_trade_no, cooperationid, datatime);
                }
                if (appCompatCheckBoxWechat.isChecked()) {
                    choicePaymentDialog.dismiss();
                    judje = true;
                    PayUtil.NewPayUtil().getFEQWeChatPay(mContext, subject, body, total_fee, out_trade_no, cooperationid, datatime);
                }
                if (!judje) {
                    Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Parsed here, after the listeners are set, but before any tap is possible, so the confirm
        // handler always sees the parsed values. getDouble also accepts a numeric string, e.g.
        // "0.01" gives 0.01. A missing key throws at that read, so later fields keep null or 0 and
        // are still passed on confirm.
        try {
            JSONObject jsonObject = new JSONObject(stringData);
            out_trade_no = jsonObject.getString("out_trade_no");
            subject = jsonObject.getString("subject");
            body = jsonObject.getString("body");
            total_fee = jsonObject.getDouble("total_fee");
            cooperationid = jsonObject.getString("cooperationid");
            datatime = jsonObject.getString("datatime");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setContentView(mView, params);
    }
}
