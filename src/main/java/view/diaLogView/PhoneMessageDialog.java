/*
 * A dialog anchored to the bottom of the screen that offers two options, message and phone, for
 * requesting a verification code for a phone number. Clicking an option builds a JSON body with
 * the phone and an authCodeType of 0 or 1, then signs it with the current time. It passes the
 * signed map, the server string and the caller's TextView to HomeUtil.obtainVerification, then
 * dismisses. Two other clickable areas only dismiss. The layout is built in onCreate, which the
 * platform calls on the first show().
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.text.R;

import java.util.HashMap;
import java.util.Map;

import util.HomeUtil;
import util.StringUtil;

public class PhoneMessageDialog extends Dialog {
    private Context mContext;
    /**
     * Refers to this dialog so the anonymous click listeners can dismiss it.
     */
    private PhoneMessageDialog mPhoneMessageDialog;
    private String mStringPhone;
    /**
     * Replaced with a new map on every option click, so nothing carries over between requests.
     */
    private HashMap<String, Object> mMap;
    private EditText mEditText;
    private TextView mTextView;
    private String mFWQString;

    /**
     * Only stores references here; no views exist until onCreate. The EditText and TextView belong
     * to the caller and are handed on to HomeUtil.
     */
    public PhoneMessageDialog(Context context, String phone, String fwq, EditText editText, TextView textView) {
        super(context, R.style.lable_del_dialog);
        mContext = context;
        mFWQString = fwq;
        mStringPhone = phone;
        mEditText = editText;
        mTextView = textView;
        mPhoneMessageDialog = this;
    }

    @Override
    public void show() {
        // Gravity and animation are set on the window before super.show() so they apply to this
        // showing as well.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.upoad_dialog);
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Starts as MATCH_PARENT in both directions, then the width is replaced by the screen
        // width in pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        View mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.phone_message_dialog, null);

        TextView TVMessage = (TextView) mView.findViewById(R.id.tv_dialog_message);
        TextView TVPhone = (TextView) mView.findViewById(R.id.tv_dialog_phone);

        LinearLayout linearLayout1 = (LinearLayout) mView.findViewById(R.id.linear_retu1);
        LinearLayout linearLayout2 = (LinearLayout) mView.findViewById(R.id.linear_retu2);

        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneMessageDialog.dismiss();
            }
        });

        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneMessageDialog.dismiss();
            }
        });

        TVMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeUtil.getHemeUtilNew().getMessage(mContext, mEditText);

                // authCodeType is 0 here and 1 in the phone option. The same number is passed as
                // the last argument to obtainVerification, so the two must be changed together.
                mMap = new HashMap<>();
                mMap.put("phone", mStringPhone);
                mMap.put("authCodeType", 0);

                String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);

                // The time is read once and given to both getSign and getMapNew, together with the
                // same method name, "null" and "0". This way the request map carries exactly the
                // values the sign was computed from; editing one call without the other breaks
                // that match.
                long time = StringUtil.getStringUtilNew().getTimeCurrent();
                String stirngSign = StringUtil.getStringUtilNew().getSign("authcode_PhoneVerification", stringJson, "null", "0", time);

                Map<String, Object> map1 = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "authcode_PhoneVerification", stirngSign, time);
                HomeUtil.getHemeUtilNew().obtainVerification(mContext, map1, mFWQString, mTextView, 0);
                // The dialog closes right after obtainVerification returns, so nothing here
                // handles the outcome of the request.
                mPhoneMessageDialog.dismiss();

            }
        });
        // Mirrors the message option, differing only in authCodeType 1 and the matching last
        // argument.
        TVPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeUtil.getHemeUtilNew().getMessage(mContext, mEditText);

                mMap = new HashMap<>();
                mMap.put("phone", mStringPhone);
                mMap.put("authCodeType", 1);

                String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);

                long time = StringUtil.getStringUtilNew().getTimeCurrent();
                String stirngSign = StringUtil.getStringUtilNew().getSign("authcode_PhoneVerification", stringJson, "null", "0", time);

                Map<String, Object> map1 = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "authcode_PhoneVerification", stirngSign, time);
                HomeUtil.getHemeUtilNew().obtainVerification(mContext, map1, mFWQString, mTextView, 1);
                mPhoneMessageDialog.dismiss();

            }
        });
        // Passing the params makes the content view take the full screen width computed above.
        this.setContentView(mView, params);
    }
}
