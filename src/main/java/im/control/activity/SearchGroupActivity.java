/*
 * Searches groups by free text and hands matches to a result screen. Each edit in the search field
 * is mirrored into a tip row, which is shown only for non-empty text. Tapping the tip or pressing
 * search calls search(), which posts the tip's text. A response with code 1 becomes a list of
 * GroupBean and starts SearchGroupResultActivity for a result. Code -1 shows the not-found view
 * and code 0 shows a toast. When the result screen returns with send or exit set, the intent is
 * passed back with result code 1 and this screen finishes.
 */
package im.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.text.R;

import im.View.SearchEditText;
import im.bean.GroupBean;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.GroupResponseBean;
import im.server.response.SearchGroupResponseBean;
import im.utils.AltairIMLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchGroupActivity extends ImBaseActivity implements View.OnClickListener {
    private TextView mCancel;
    private SearchEditText mSearch;
    private LinearLayout mNotExist;
    private LinearLayout mPrintTipParent;
    private TextView mPrintTip;

    /**
     * Response code that leads to the load-failure toast; -1 and 1 are compared as literals.
     */
    private static final int CODE_0 = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_search_group);
        initView();
    }

    private void initView() {
        mCancel = (TextView) findViewById(R.id.iasg_tv_cancel);
        mSearch = (SearchEditText) findViewById(R.id.im_set_search_group);
        mNotExist = (LinearLayout) findViewById(R.id.iasg_ll_not_exsit);
        mPrintTip = (TextView) findViewById(R.id.iasg_tv_print_tip);
        mPrintTipParent = (LinearLayout) findViewById(R.id.iasg_ll_print_tip_patent);

        mCancel.setOnClickListener(this);
        mPrintTipParent.setOnClickListener(this);

        mSearch.setChangeListener(new SearchEditText.OnSearchContentChangeListener() {
            @Override
            public void onSearchContentChange(String content) {
                // The tip row shows only for non-empty text, while the not-found view is hidden on
                // every change.
                if (content.length() >= 1) {
                    mPrintTipParent.setVisibility(View.VISIBLE);
                    mPrintTip.setText(content);
                } else {
                    mPrintTipParent.setVisibility(View.GONE);
                }
                mNotExist.setVisibility(View.GONE);
            }
        });

        mSearch.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                search();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iasg_tv_cancel:
                finish();
                break;
            case R.id.iasg_ll_print_tip_patent:
                search();
                break;
        }
    }

    private void search() {
        // Reads the text mirrored into the tip view rather than the edit field, trimmed of outer
        // spaces.
        String content = mPrintTip.getText().toString().trim();
        requestIMServerSearchGroup(content);
    }

    /**
     * 请求服务器，进行群搜索
     *
     * @param content 需要搜索的内容
     */
    private void requestIMServerSearchGroup(String content) {
        Map<String, Object> p = new HashMap<>();
        // The search text is sent under the single key "content".
        p.put("content", content);

        AltairIMRequest.getInstance().doPostIm(SearchGroupActivity.class, "http://203.0.113.2:8080/altair_chat/groupapi/searchgroup.do",
                p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The whole response is parsed as SearchGroupResponseBean, and the branch depends
                // only on its code.
                SearchGroupResponseBean bean = ImParseResponseDatas.getInstance().parseObject(response, SearchGroupResponseBean.class);
                int code = bean.getCode();
                if (code == CODE_0) {
                    toast(getString(R.string.im_loading_failure));
                } else if (-1 == code) {
                    resultNotExist();
                } else if (1 == code) {
                    analyzeResponseDatas(bean);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 解析搜索的结果，并且跳转到搜索结果页面
     *
     * @param bean 返回的搜索
     */
    private void analyzeResponseDatas(SearchGroupResponseBean bean) {
        // Each server group is copied into a GroupBean, so the result screen receives parcelable
        // objects. For example, group_head maps to the head url and group_number to the account.
        ArrayList<GroupBean> gbL = new ArrayList<>();

        for (GroupResponseBean grb : bean.getList()) {
            GroupBean gb = new GroupBean();
            gb.setGroupHeadurl(grb.getGroup_head());
            gb.setGroupname(grb.getGroup_name());
            gb.setGroupid(grb.getId());

            gb.setGroupIntroduce(grb.getGroup_description());
            gb.setGroupAccount(grb.getGroup_number());
            gb.setGroupGroupCreateTime(grb.getCreate_time());

            gbL.add(gb);
        }
        jumpToSearchGroupResultActivity(gbL);
    }

    /**
     * Request code 0; onActivityResult checks for this value to handle the result screen's reply.
     */
    private static final int REQUEST_CODE_SEARCH_GROUP = 0;

    /**
     * 结果跳转到SearchGroupResultActivity中显示
     *
     * @param gbL
     */
    private void jumpToSearchGroupResultActivity(ArrayList<GroupBean> gbL) {
        Intent i = new Intent(this, SearchGroupResultActivity.class);
        // Intent extras are found by exact key, so the result screen must read the literal key
        // "ArrayList<GroupBean>".
        i.putParcelableArrayListExtra("ArrayList<GroupBean>", gbL);
        startActivityForResult(i, REQUEST_CODE_SEARCH_GROUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SEARCH_GROUP:
                // data is null when the result screen finishes without setting a result intent,
                // and then nothing happens.
                if (data != null) {
                    boolean isSend = data.getBooleanExtra("send", false);
                    if (isSend) {
                        // Both flags forward the same intent with result code 1 and finish; the
                        // break after send skips the exit check.
                        setResult(1, data);
                        finish();
                        break;
                    }
                    boolean isExit = data.getBooleanExtra("exit", false);
                    if (isExit) {
                        setResult(1, data);
                        finish();
                    }
                }
                break;
        }
    }


    /**
     * Shows the not-found view and hides the tip row, which the next edit shows again if text
     * remains.
     */
    private void resultNotExist() {
        mNotExist.setVisibility(View.VISIBLE);
        mPrintTipParent.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
