/*
 * Shows a stranger's details screen with a single action: sending a friend request. onCreate sets
 * the layout, then calls the base class's initDatas, then wires the add-friend row. A tap posts
 * the local user id and the inherited mId as the friend id. If the reply parses to true, a success
 * toast appears and, unless the target is the user themselves, the friend list is refreshed and
 * the page closes.
 */
package im.control.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.model.AltairIM;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.utils.AltairIMLogUtil;
import im.utils.data.ImSPDatasUtil;

import java.util.HashMap;
import java.util.Map;

import view.diaLogView.UploadDialog;

public class StrangerDatasActivity extends ImBaseDetailsActivity implements View.OnClickListener{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_stranger_datas);
        // Calls the base class's own initDatas after the layout is set and before any click can
        // reach addFriend.
        super.initDatas();
        initView();
    }

    private void initView() {
        HeaderView headerView = new HeaderView(this);
        headerView.initPageName(getString(R.string.im_details));
        LinearLayout addToAddressList = (LinearLayout) findViewById(R.id.im_stranger_datas_ll_add_friends_click);
        addToAddressList.setOnClickListener(this);
    }
    private void addFriend(final String targetID) {
        // Builds and shows an UploadDialog directly, whereas the sibling pages get their dialog
        // from ImUseOtherAPI.
        final Dialog dialog = new UploadDialog(this,getResources().getString(R.string.im_loading));
        dialog.show();
        final String id = ImSPDatasUtil.getInstance().getLocalUserid(this);
        Map<String,Object> p = new HashMap<>();
        p.put("userid",id);
        p.put("friendid",targetID);
        AltairIMRequest.getInstance().doPostIm(
                StrangerDatasActivity.class,
                "http://203.0.113.1:8080/altair_chat/chat/tofriend.do", p,
                new AltairIMClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        dialog.dismiss();

                        // parseMsgBean reduces the reply to a boolean; when it is false, the
                        // dialog just closes and no toast is shown.
                        boolean addFriendResult = ImParseResponseDatas.getInstance().parseMsgBean(response);
                        if(addFriendResult){
                            toast(getString(R.string.im_send_succeed));
                            // Adding oneself still shows the success toast, but it skips the
                            // friend-list notification and leaves the page open.
                            if(!targetID.equals(id)){
                                AltairIM.getInstance().notifyFriendlistAdd(StrangerDatasActivity.this);
                                finish();
                            }

                        }

                    }

                    @Override
                    public void onError(String response) {
                        // Network failures show the loading-failure text, not the send-failure
                        // text.
                        dialog.dismiss();
                        toast(getString(R.string.im_loading_failure));
                    }
                });


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_stranger_datas_ll_add_friends_click:
                addFriend(mId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
