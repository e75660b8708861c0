/*
 * Looks up another user by mobile number and routes to their friend or stranger page. Each edit in
 * the header search field is mirrored into a tappable row and hides the not-found view. Pressing
 * search in the header, or tapping that row, calls searchFriend. It checks the number locally,
 * posts it, and parses a user. A found user goes to confirmIsFriend, which reuses the same dialog
 * and picks the page from the friendship code; if no user is found, the not-found layout is shown.
 */
package im.control.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.AltairIMConversation;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.server.response.SearchAddFriendBean;
import im.utils.AltairIMLogUtil;
import im.utils.JumpToOtherPage;
import im.utils.data.ImSPDatasUtil;

import java.util.HashMap;
import java.util.Map;

import util.StringUtil;

import view.diaLogView.UploadDialog;

public class SearchAddFriendsActivity extends ImBaseActivity implements View.OnClickListener {

    //搜索的内容界面
    private RelativeLayout mSearchView;
    //搜索框显示的信息
    private TextView mSearchContentShow;

    //搜索结果：不存在
    private LinearLayout mSearchResultNoExist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_search_friend);
        initView();
    }

    private void initView() {
        //搜索结果：不存在
        mSearchResultNoExist = (LinearLayout) findViewById(R.id.im_search_friend_ll_noexist_view);

        //搜索的内容界面
        mSearchView = (RelativeLayout) findViewById(R.id.im_search_friend_search_view);
        // Handled in onClick, which searches with the text mirrored into this row.
        mSearchView.setOnClickListener(this);
        //搜索框显示的信息
        mSearchContentShow = (TextView) findViewById(R.id.im_search_friend_search_content);

        HeaderView headerView = new HeaderView(this);
        headerView.initSearchET();
        headerView.setHeaderViewSearchContentListener(new HeaderView.HeaderViewSearchContentListener() {
            @Override
            public void onHeaderViewEvent(String s) {
                //寻找的内容
                if (s.length() >= 1) {
                    mSearchView.setVisibility(View.VISIBLE);
                    mSearchContentShow.setText(s);

                    //搜索的结果不存在界面取消
                    mSearchResultNoExist.setVisibility(View.GONE);
                } else {
                    mSearchView.setVisibility(View.INVISIBLE);
                    //搜索的结果不存在界面取消
                    mSearchResultNoExist.setVisibility(View.GONE);
                }
            }
        });

        // Submitting from the header searches the header's own string, while tapping the row uses
        // the trimmed mirrored text.
        headerView.setHeaderViewSearchListener(new HeaderView.HeaderViewSearchListener() {
            @Override
            public void onHeaderViewEvent(String s) {
                searchFriend(s);
            }
        });
    }

    /**
     * 查询好友
     *
     * @param searchContent
     */
    private void searchFriend(final String searchContent) {
        // Invalid input only shows a toast; no dialog is created and no request is sent.
        boolean isPhone = StringUtil.getStringUtilNew().isMobile(searchContent);
        if (!isPhone) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is closed here on error or no result, or passed to confirmIsFriend on
            // success.
            final Dialog dialog = new UploadDialog(this, getResources().getString(R.string.im_loading));

            Map<String, Object> p = new HashMap<>();
            p.put("phone", searchContent);
            AltairIMRequest.getInstance().doPostIm(SearchAddFriendsActivity.class, "http://203.0.113.1:8080/wifi/Chat/userinfo_seekUserinfo.action",
                    p, new AltairIMClient.ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // A null bean means no user matched; that case shows the not-found layout
                    // instead of navigating.
                    SearchAddFriendBean user = ImParseResponseDatas.getInstance().parseSearchAddFriendBean(response);
                    if (user != null) {
                        //确认是否为好友
                        confirmIsFriend(dialog, user);
                    } else {
                        dialog.dismiss();

                        //搜索结果不存在
                        mSearchResultNoExist.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(String error) {
                    dialog.dismiss();
                    toast(getString(R.string.im_loading_failure));
                }
            });
        }
    }


    /**
     * 判断是否为好友
     *
     * @param dialog 加载的弹窗，在请求结束后销毁
     * @param user   显示的好友Bean
     */
    private void confirmIsFriend(final Dialog dialog, final SearchAddFriendBean user) {
        String id = ImSPDatasUtil.getInstance().getLocalUserid(this);
        // The user id is sent as a string, next to the local user id read from preferences.
        AltairIMRequest.getInstance().requestConfirmIsFriend(id, user.getUserid() + "", new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object o) {
                dialog.dismiss();

                // The conversation is built from the search result before the code is checked.
                AltairIMConversation conversation = new AltairIMConversation();
                conversation.setNickname(user.getNickname());
                conversation.setUserid(user.getUserid());
                conversation.setHeadurl(user.getHeadurl());
                //判断服务器返回的数据是0，还是1
                MsgBean msgBean = ImParseResponseDatas.getInstance().parseObject(String.valueOf(o), MsgBean.class);
                int code = msgBean.getCode();
                if (code == 0) {
                    JumpToOtherPage.jumpToFriendDatasActivity(SearchAddFriendsActivity.this, conversation);
                } else if (1 == code) {
                    JumpToOtherPage.jumpToStrangerActivity(SearchAddFriendsActivity.this, conversation);
                } else if (-1 == code) {

                } else if (-2 == code) {
                    toast(getString(R.string.im_loading_failure));
                }
            }

            @Override
            public void onFailure(String error) {
                dialog.dismiss();
                Toast.makeText(SearchAddFriendsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_search_friend_search_view:
                // Searches the trimmed text shown in the row, not a fresh read of the header
                // field.
                searchFriend(mSearchContentShow.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
