/*
 * Lets the user type a group name and returns it to the caller. The header's right-hand text
 * validates the field: when it is empty a toast appears, otherwise the trimmed text goes back
 * under "content" with result code 1 and the screen closes. A TextWatcher keeps the clear button
 * and the remaining-characters label in step with the trimmed length.
 */
package im.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.utils.AltairIMLogUtil;

/**
 * 群组名称更改
 *
 */
public class GroupNameEditActivity extends ImBaseActivity {
    private EditText mContent;
    private LinearLayout mDelete; //清空键
    private TextView mWriteableWords; //可输入字数
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_name_edit);
        initView();
    }

    private void initView() {
        HeaderView headerView = new HeaderView(this);
        mContent = (EditText) findViewById(R.id.iagne_et_content);
        mDelete = (LinearLayout) findViewById(R.id.iagne_ll_delete);
        mWriteableWords = (TextView) findViewById(R.id.iagne_tv_writeable_words);
        headerView.initPageName(getString(R.string.im_group_name));
        headerView.initRightTextView(getString(R.string.im_accomplish), new HeaderView.HeadViewOnClickListener() {
            @Override
            public void onClick() {
                //不为空时把输入内容返回给上页面, 为空时提示
                if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                    // isEmpty checks the trimmed text, so a field holding only spaces gets the
                    // toast too.
                    Toast.makeText(GroupNameEditActivity.this, getResources().getString(R.string.im_not_enter_null), Toast.LENGTH_SHORT).show();
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("content",mContent.getText().toString().trim());
                    setResult(1,mIntent);
                    finish();
                }
            }
        });

        //编辑框监听
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters against 30; for example "  abc " has length 3, so the
                // label reads 27 and the clear button shows, while a field of only spaces counts
                // as 0 and hides it.
                int len = s.toString().trim().length();
                if (len > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
                String writeableWords = String.valueOf(30-len);
                mWriteableWords.setText(writeableWords);
            }
        });

        //点击事件
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides this button and resets the label to
                // 30.
                mContent.setText("");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy",AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
