/*
 * Shows the screen for applying to add a friend. It inflates the layout, wires a clear button to
 * the verification text box, and logs entry in onCreate and exit in onDestroy through the logger
 * inherited from ImBaseActivity. The clear button's visibility follows the text box content, and
 * clicking the button empties the box.
 */
package im.control.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.administrator.text.R;

import im.utils.AltairIMLogUtil;

/*
 * 功    能:申请添加好友界面
 */
public class AddFriendsActivity extends ImBaseActivity implements View.OnClickListener{
    private EditText mVerifyContent;
    private ImageView mVerifyDelete;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_add_friends);
        // Runs after setContentView because initView looks up views in the inflated layout, and
        // those lookups would return null before it exists.
        initView();
    }

    private void initView() {
        mVerifyContent = (EditText) findViewById(R.id.im_add_friend_et_verify_content);
        mVerifyDelete = (ImageView) findViewById(R.id.im_add_friend_iv_delete);
        mVerifyDelete.setOnClickListener(this);

        mVerifyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length is tested, so text of only spaces, such as "   ", counts as
                // empty and hides the button. Hiding it also turns off clicks, so an invisible
                // button cannot clear the box.
                if (s.toString().trim().length() < 1) {
                    mVerifyDelete.setVisibility(View.INVISIBLE);
                    mVerifyDelete.setClickable(false);
                }else {
                    mVerifyDelete.setVisibility(View.VISIBLE);
                    mVerifyDelete.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_add_friend_iv_delete:{
                // Setting empty text fires afterTextChanged, which then hides the button again.
                mVerifyContent.setText("");
                 break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
