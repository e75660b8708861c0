/*
 * Edits a group introduction and hands it back to the screen that opened it. The header's finish
 * button returns the trimmed text under "content" with result code 2. When the box is empty it
 * returns an empty string. A text watcher keeps a label showing 900 minus the trimmed length.
 */
package im.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.utils.AltairIMLogUtil;
import im.utils.SoftKeyBoardUtil;

/**群管理-编辑群简介界面*/

public class GroupIntroduceEditActivity extends ImBaseActivity {
    private RelativeLayout mRootView;
    private LinearLayout mBottom;
    private EditText mContent;
    private TextView mWriteableWords;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_introduce_edit);
        initView();

    }

    private void initView(){
        // Kept local because only the title and the finish button are set up.
        HeaderView headerView=new HeaderView(this);
        mRootView=(RelativeLayout)findViewById(R.id.iagie_et_root);
        mContent=(EditText)findViewById(R.id.iagie_et_content);
        mBottom=(LinearLayout)findViewById(R.id.iagie_ll_iagie_bottom);
        mWriteableWords=(TextView)findViewById(R.id.iagie_tv_writeable_words);

        SoftKeyBoardUtil.getInstance().controlPartLayoutUp(mRootView);
        headerView.initPageName(getString(R.string.im_group_introduce));
        headerView.initRightTextView(getString(R.string.im_accomplish), new HeaderView.HeadViewOnClickListener() {
            @Override
            public void onClick() {
                Intent mIntent = new Intent();
                // The check runs on the raw text, so input of only spaces passes and trims to "",
                // which is the same as empty.
                if (!TextUtils.isEmpty(mContent.getText())) {
                    mIntent.putExtra("content", mContent.getText().toString().trim());
                    // The caller checks only for returned data, not this result code.
                    setResult(2, mIntent);
                }else{
                    mIntent.putExtra("content","");
                    setResult(2, mIntent);
                }
                finish();
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len=s.toString().trim().length();
                // For example, 12 characters after trimming shows 888; leading and trailing spaces
                // are not counted.
                String writeableWords=String.valueOf(900-len);
                mWriteableWords.setText(writeableWords);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
