/*
 * Shows a group's member count and a horizontal member strip, and lets the user dissolve the group
 * after confirming. The GroupBean comes in under "GroupBean". Its member list drives both the
 * count text and whether the member rows can be tapped. Confirming posts the group id, the local
 * user id and the group account number to the server. On code 1 the screen returns result code 1
 * with "exit" set to true and the "groupId", then finishes.
 */
package im.control.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.View.SpaceItemDecoration;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.control.adapter.GroupMemberAdapter;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.ImUseOtherAPI;
import im.utils.JumpToOtherPage;
import im.utils.data.ImSPDatasUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**群管理-解散群界面*/

public class GroupDissolveActivity extends ImBaseActivity implements View.OnClickListener{
    private GroupMemberAdapter mAdapter;
    private ImageView mArrowRight;
    private TextView mMemberNum;    //群成员的数量
    private Button mDissolve;   //解散群按钮

    private RelativeLayout mGroupMemberClick1;
    private LinearLayout mGroupMemberClick2;
    private RecyclerView mGroupMemberList;

    private List<GroupMemberBean> mGmbList;
    private GroupBean mGb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_dissolve);
        // initView reads mGmbList.size(), so initDatas must run first.
        initDatas();
        initView();
        show();
    }

    private void show(){
        // For example, 5 members gives "5" followed by the im_men string.
        String memberNum=mGmbList.size()+getResources().getString(R.string.im_men);
        mMemberNum.setText(memberNum);
        showRC();
    }

    private void showRC(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //水平方向
        mGroupMemberList.setLayoutManager(linearLayoutManager);
        SpaceItemDecoration decoration=new SpaceItemDecoration(15);
        mGroupMemberList.addItemDecoration(decoration);
        // The adapter receives the whole bean, not mGmbList.
        mAdapter=new GroupMemberAdapter(this,mGb);
        mGroupMemberList.setAdapter(mAdapter);
    }

    private void initView(){
        // The header instance is not kept, and nothing else configures it on this screen.
        new HeaderView(this);
        mGroupMemberList=(RecyclerView)findViewById(R.id.iagdissolve_rv_groupmemberlist);
        mGroupMemberClick1=(RelativeLayout)findViewById(R.id.iagdissolve_rl_group_member_click);
        mGroupMemberClick2=(LinearLayout)findViewById(R.id.iagdissolve_ll_group_member_click2);
        mMemberNum=(TextView)findViewById(R.id.iagdissolve_tv_num_of_people);
        mArrowRight=(ImageView)findViewById(R.id.iagdissolve_arrow_right);
        mDissolve=(Button)findViewById(R.id.iagdissolve_dissolve);

        mGroupMemberClick1.setOnClickListener(this);
        mGroupMemberClick2.setOnClickListener(this);
        mDissolve.setOnClickListener(this);

        // setOnClickListener makes a view clickable, so this must come after the listeners. With
        // fewer than 2 members, the arrow is hidden and both rows stop responding.
        if (mGmbList.size()<2){
            mArrowRight.setVisibility(View.GONE);
            mGroupMemberClick2.setClickable(false);
            mGroupMemberClick1.setClickable(false);
        }
    }

    private void initDatas(){
        // The caller must supply this extra, because show and initView use mGmbList without a null
        // check.
        mGb=getIntent().getParcelableExtra("GroupBean");
        if (mGb!=null){
            mGmbList=mGb.getMemberList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both member rows open the same member list.
            case R.id.iagdissolve_rl_group_member_click:
                toMemberList();
                break;
            case R.id.iagdissolve_ll_group_member_click2:
                toMemberList();
                break;
            case R.id.iagdissolve_dissolve:
                dissolveGroup();
                break;
        }
    }

    private void toMemberList(){
        // The group id is passed as a string.
        JumpToOtherPage.getInstance().jumpToGroupMemberActivity(this,String.valueOf(mGb.getGroupid()));
    }

    /**
     * The request is sent only from the positive button; cancel just closes the dialog.
     */
    private void dissolveGroup(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.im_dissolve_group_dialog_msg));
        builder.setNegativeButton(getString(R.string.im_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.im_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //server    发送解散群组请求
                requestIMServerDissolveGroup();
            }
        });
        builder.show();
    }

    private void requestIMServerDissolveGroup(){
        final Dialog dialog=ImUseOtherAPI.getInstance().useDialog(this,getString(R.string.im_send_loading));
        // Here the user id is sent as the stored string, not parsed to an int.
        String loginid= ImSPDatasUtil.getInstance().getLocalUserid(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupnumber", mGb.getGroupid());
        params.put("userid", loginid);
        // "number" carries the group account, while "groupnumber" carries the group id.
        params.put("number", mGb.getGroupAccount());
        AltairIMRequest.getInstance().doPostIm(GroupDissolveActivity.class,"http://203.0.113.1:8080/altair_chat/groupapi/dissolve.do", params, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The dialog is dismissed before parsing, so it closes on any reply.
                dialog.dismiss();
                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response,MsgBean.class);
                int code=bean.getCode();
                if(1==code){
                    toast(getString(R.string.im_dissolve_success));
                    // The caller reads "exit" and "groupId" to learn which group no longer exists.
                    Intent intent =new Intent();
                    intent.putExtra("exit",true);
                    intent.putExtra("groupId",mGb.getGroupid());
                    setResult(1,intent);
                    finish();
                }else{
                    toast(getString(R.string.im_send_failure));
                }
            }
            @Override
            public void onError(String error) {
                dialog.dismiss();
                toast(getString(R.string.im_send_failure));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
