/*
 * Lets the user type a verification message while showing how many of the 90 characters remain,
 * and closes with a positive result when the header's send text is tapped. initView finds the
 * views before show sets the header title, the send action and the text watcher.
 */
package im.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.utils.AltairIMLogUtil;

public class VerifyActivity extends ImBaseActivity {

    private HeaderView mHeaderView;
    private EditText mIntroduce;
    private TextView mWriteableWords;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_verify);
        initView();
        show();
    }

    private void show() {
        mHeaderView.initPageName(getString(R.string.im_verify_info));
        mHeaderView.initRightTextView(getString(R.string.im_send), new HeaderView.HeadViewOnClickListener() {
            @Override
            public void onClick() {
                requestIMServer();
            }
        });
        //文字改变时触发
        mIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters after trimming, so leading and trailing spaces are free. For
                // example, "  hi  " counts as 2 and shows 88. Text longer than 90 characters shows
                // a negative number, because nothing here caps the input.
                int len = s.toString().trim().length();
                //剩余可输入字数，总数为90
                String writeableWords  = String.valueOf(90-len);
                mWriteableWords.setText(writeableWords);
            }
        });
    }

    private void requestIMServer() {
        mIntroduce.getText();
        // Returns result code 1 with "result" set to true; the typed text is not put into the
        // intent.
        Intent intent = new Intent();
        intent.putExtra("result",true);
        setResult(1,intent);
        finish();
    }

    private void initView() {
        mHeaderView = new HeaderView(this);
        mIntroduce = (EditText) findViewById(R.id.iav_et_introduce);
        mWriteableWords = (TextView) findViewById(R.id.iav_tv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }


}
