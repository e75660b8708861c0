/*
 * Lets a user edit a member's group card name. The group id and the id of the member being edited
 * come from intent extras, and the logged-in user's id comes from local storage. A text watcher
 * keeps the clear button and a remaining-characters counter in step with the input. The header's
 * done button either returns an empty result at once or posts the trimmed text to the server. On a
 * success code of 1, it returns that text to the caller with result code 1 and closes.
 */
package im.control.activity;

import android.app.Dialog;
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

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.ImUseOtherAPI;
import im.utils.data.ImSPDatasUtil;

import java.util.HashMap;
import java.util.Map;

/*
 * 功    能:群名片修改界面
 */
public class GroupCallCardEditActivity extends ImBaseActivity{
    /**
     * Reused as the result intent for both the empty case and the server-success case; the caller
     * reads its content extra.
     */
    private Intent mIntent = new Intent();
    private EditText mContent;
    private LinearLayout mDelete;
    private TextView mWriteableWords;
    private String mGroupIdStr;
    private String mAmendMemberIdStr;
    private String mLoginIdStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_callcard_edit);
        initDatas();
        initView();
    }

    private void initDatas() {
        Intent intent = getIntent();
        mGroupIdStr = intent.getStringExtra("GroupId");
        mAmendMemberIdStr = intent.getStringExtra("AmendMemberId");
        mLoginIdStr = ImSPDatasUtil.getInstance().getLocalUserid(this);
    }

    private void initView() {
        HeaderView header = new HeaderView(this);
        mContent = (EditText) findViewById(R.id.iagce_et_content);
        mDelete = (LinearLayout) findViewById(R.id.iagce_ll_delete);
        mWriteableWords = (TextView) findViewById(R.id.iagce_tv_writeable_words);
        header.initPageName(getString(R.string.im_edit_group_callcard));
        header.initRightTextView(getString(R.string.im_accomplish), new HeaderView.HeadViewOnClickListener() {
            @Override
            public void onClick() {
                // isEmpty sees the untrimmed text, so input of only spaces is not empty here and
                // is sent to the server as an empty trimmed string. Truly empty input skips the
                // server and returns content "" with result code 1.
                if (!TextUtils.isEmpty(mContent.getText())) {
                    requestIMServerAmendCallCard(mContent.getText().toString().trim());
                }else {
                    mIntent.putExtra("content","");
                    setResult(1 , mIntent);
                    finish();
                }
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts trimmed characters against 60; for example, " abc " trims to
                // length 3 and shows 57.
                int len = s.toString().trim().length();
                if (len > 0) {
                    // The button is set to GONE rather than INVISIBLE when empty, so it takes no
                    // layout space.
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
                String writeableWords = String.valueOf(60 - len);
                mWriteableWords.setText(writeableWords);
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContent.setText("");
            }
        });

    }

    /**
     * 请求 IM 服务器修改群名片
     * */
    private void requestIMServerAmendCallCard(String groupCallCard) {
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(GroupCallCardEditActivity.this,getString(R.string.im_commit_loading));
        Map<String,Object> p = new HashMap<>();
        p.put("userid",mLoginIdStr);
        p.put("updateid",mAmendMemberIdStr);
        // The group id goes under number and the new card text under groupname, with updateid
        // naming the member whose card changes.
        p.put("number",mGroupIdStr);
        p.put("groupname",groupCallCard);
        AltairIMRequest.getInstance().doPostIm(GroupCallCardEditActivity.class, "http://203.0.113.10:8080/altair_chat/groupapi/updategroupname.do", p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(result, MsgBean.class);
                // Only code 1 counts as success; any other code, like a failed request, keeps the
                // screen open with a failure toast.
                int code = bean.getCode();
                if(1 == code){
                    // The result re-reads the edit box instead of using the argument, which gives
                    // the same trimmed text as long as the box was not edited while the request
                    // ran.
                    mIntent.putExtra("content",mContent.getText().toString().trim());
                    setResult(1 , mIntent);
                    finish();
                }else {
                   toast(getString(R.string.im_commit_failure));
                }
            }

            @Override
            public void onError(String error) {

                dialog.dismiss();
                toast(getString(R.string.im_commit_failure));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
