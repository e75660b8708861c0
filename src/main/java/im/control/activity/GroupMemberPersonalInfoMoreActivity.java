/*
 * Shows a group member's card, title and join time, and offers only the actions the viewer's role
 * allows: leaving or dissolving when viewing oneself, kicking when the login user is owner or
 * manager, and switching manager status when the login user is the owner. onCreate must read the
 * GroupBean and GroupMemberBean extras before building views, because initView ends by calling
 * show, which reads both. Kick and leave requests post to the IM server and, on success, finish
 * with result code 1 carrying "remove" or "exit" in the shared mIntent. Manager changes post to
 * the IM server (setmanage/cancelmanage) and are reported as "changeManager" when the user backs out.
 */
package im.control.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.View.iosswitch.ShSwitchView;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.GroupUtil;
import im.utils.ImUseOtherAPI;
import im.utils.data.ImSPDatasUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 群成员个人资料More
 *
 */
public class GroupMemberPersonalInfoMoreActivity extends ImBaseActivity implements View.OnClickListener {
    private TextView mGroupCallCard;           //群名片
    private TextView mMemberTitle;             //群头衔
    private TextView mJoinTime;                //入群时间
    private Button mExitGroup;                 //退出群
    private RelativeLayout mGroupCallcardClick;    //更改群名片
    private Button mRemoveOutGroup;            //移除群
    /**
     * Set by the manager-switch path; either flag makes backManagerDatas attach the edited member
     * under "changeManager".
     */
    private boolean isRemoveManager = false;    //是否更改了管理员
    private boolean isAddManager = false;    //是否更改了管理员
    private RelativeLayout mSetManagerView;         //设置管理员布局
    private ShSwitchView mSetManager; //设置管理员
    private GroupBean mGb;
    private GroupMemberBean mGmb;
    /**
     * Shared result Intent used by every path that calls setResult; extras are added to it over
     * the activity's life rather than replaced.
     */
    private Intent mIntent;
    private String mLoginId; //登录id
    /**
     * Request codes for startActivityForResult: CODE_0 for the dissolve screen, CODE_1 for the
     * card editor, and onActivityResult switches on them.
     */
    private static final int CODE_0 = 0;
    private static final int CODE_1 = 1;
    /**
     * Counts touches swallowed by the manager-limit check; only the first one shows the limit
     * toast.
     */
    private int count=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_member_personalinfo_more);

        // Created before initView so the back handler and the request callbacks always have an
        // Intent to add extras to.
        mIntent = new Intent();
        // initDatas must come first: initView finishes with show(mGmb), which also reads mGb.
        initDatas();
        initView();
    }

    private void initDatas() {
        // Kept as the stored string for request parameters; show parses its own copy to an int for
        // comparisons.
        mLoginId = ImSPDatasUtil.getInstance().getLocalUserid(this);  //登录id
        Intent intent = getIntent();
        mGb = intent.getParcelableExtra("GroupBean");
        mGmb = intent.getParcelableExtra("GroupMemberBean");
    }

    /**
     * Sets each action's visibility from two checks: whether the shown userid equals the login id,
     * and the login user's role in mGb. The login id is parsed with Integer.parseInt, so a
     * non-numeric stored value throws NumberFormatException here.
     */
    private void show(GroupMemberBean gmb){
        String groupCallingcard = gmb.getGroupCallingcard();
        String joinTime = gmb.getGroupJoinTime();
        String memberTitle = GroupUtil.getInstance().analyzeIdentity(this,gmb.getIdentity());
        int userid = gmb.getUserid();

        // An empty card leaves the layout's existing text in place instead of blanking the row.
        if (!TextUtils.isEmpty(groupCallingcard)) mGroupCallCard.setText(groupCallingcard);
        mJoinTime.setText(joinTime);
        mMemberTitle.setText(memberTitle);

        //如果显示的是自己, 退出按钮显示
        int loginid = Integer.parseInt(ImSPDatasUtil.getInstance().getLocalUserid(this));
        if (userid == loginid) {
            mExitGroup.setVisibility(View.VISIBLE);
        } else {
            mExitGroup.setVisibility(View.GONE);
            //显示移除群
            if(GroupUtil.getInstance().confirmIsGroupOwnerOrManager(loginid,mGb))mRemoveOutGroup.setVisibility(View.VISIBLE);
            else mRemoveOutGroup.setVisibility(View.GONE);
        }
        //如果显示自己或登录者是群主或管理员, 显示群名片
        if (userid == loginid || GroupUtil.getInstance().confirmIsGroupOwnerOrManager(loginid,mGb)) {
            // The card row opens for one's own card or for any member when the viewer is owner or
            // manager.
            mGroupCallcardClick.setVisibility(View.VISIBLE);
        } else {
            mGroupCallcardClick.setVisibility(View.GONE);
        }

        //如果登陆者是群主,并且不是自己,显示设置管理员
        showSetManager(userid,loginid);
    }

    /**
     * 显示设置管理员(群成员==列表中的用户)
     * @param userid
     * @param loginid
     */
    private void showSetManager(final int userid, int loginid){
        // Only the owner viewing someone else gets the switch; its starting position is on when
        // the member already passes the owner-or-manager check.
        if(loginid!=userid && GroupUtil.getInstance().confirmIsGroupOwner(loginid,mGb)){
            mSetManagerView.setVisibility(View.VISIBLE);
            if(GroupUtil.getInstance().confirmIsGroupOwnerOrManager(userid,mGb))mSetManager.setOn(true);
            else mSetManager.setOn(false);
            // Returning true consumes the touch so the switch cannot flip. For example, with
            // getManagerNum() at 3 and a member who is not yet a manager, every touch is
            // swallowed, but the toast appears only while count is still 0.
            mSetManager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //管理员已达3个且当前成员不是管理员时, 拦截点击并提示
                    if (mGb.getManagerNum() >= 3 && !GroupUtil.getInstance().confirmIsGroupOwnerOrManager(userid,mGb)) {
                        if(count++ == 0)Toast.makeText(GroupMemberPersonalInfoMoreActivity.this,getString(R.string.im_group_manager_limit_tip), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    return false;
                }
            });
            // Switching on makes the change at once; switching off asks first, and Cancel (or the
            // back key, or a tap outside) turns the switch back on so it matches the unchanged
            // identity.
            mSetManager.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOn) {
                    if (isOn) {
                        setGroupManager();
                    } else {
                        //取消管理员前确认, 取消时恢复开关状态
                        AlertDialog.Builder builder = new AlertDialog.Builder(GroupMemberPersonalInfoMoreActivity.this);
                        builder.setMessage(getString(R.string.im_cancel_manager_tip));
                        builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                mSetManager.setOn(true);
                            }
                        });
                        builder.setPositiveButton(getString(R.string.im_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                setGroupManager();
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                mSetManager.setOn(true);
                            }
                        });
                        builder.show();
                    }
                }
            });
        }else mSetManagerView.setVisibility(View.GONE);
    }

    /**
     * Views must all be found before show(mGmb) at the end, since show sets their text and
     * visibility.
     */
    private void initView() {
        HeaderView headerView = new HeaderView(this);
        mGroupCallCard = (TextView) findViewById(R.id.iagmp_tv_group_callcard);
        mMemberTitle = (TextView) findViewById(R.id.iagmp_tv_group_member_title);
        mJoinTime = (TextView) findViewById(R.id.iagmp_tv_join_time);
        mExitGroup = (Button) findViewById(R.id.iagmpm_bt_exit_group);
        RelativeLayout checkClick = (RelativeLayout)findViewById(R.id.iagmp_rl_check_click);
        mGroupCallcardClick = (RelativeLayout) findViewById(R.id.iagmp_rl_group_callcard_click);
        RelativeLayout groupMemberTitle = (RelativeLayout) findViewById(R.id.iagmp_rl_group_member_title_click);
        mRemoveOutGroup = (Button) findViewById(R.id.iagmpm_bt_remove_out_group);
        mSetManager = (ShSwitchView) findViewById(R.id.im_switch_view);
        mSetManagerView = (RelativeLayout) findViewById(R.id.im_rl_set_manager_view);
        mExitGroup.setOnClickListener(this);
        mRemoveOutGroup.setOnClickListener(this);
        checkClick.setOnClickListener(this);
        mGroupCallcardClick.setOnClickListener(this);
        groupMemberTitle.setOnClickListener(this);

        headerView.initPageName(getString(R.string.im_more));
        // The back arrow runs the same result handling as the hardware back key in onKeyDown, so a
        // manager change is reported either way.
        headerView.mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backManagerDatas();
                finish();
            }
        });
        show(mGmb);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iagmp_rl_group_callcard_click:    //群名片
                jumpToGroupCallCardEditActivity();
                break;
            case R.id.iagmpm_bt_exit_group:     //退出群
                exitGroup();
                break;
            case R.id.iagmpm_bt_remove_out_group:    //移除群
                requestIMServerRemoveOutGroup();
                break;
            case R.id.iagmp_rl_check_click:
                break;
        }
    }

    /**
     * 跳转修改群名片
     */
    private void jumpToGroupCallCardEditActivity(){
        Intent intent = new Intent(this,GroupCallCardEditActivity.class);
        // Both ids are sent as strings by concatenating with an empty string; the editor's reply
        // arrives under "content" with request code CODE_1.
        intent.putExtra("GroupId",""+mGb.getGroupid());
        intent.putExtra("AmendMemberId",""+mGmb.getUserid());
        startActivityForResult(intent, CODE_1);
    }

    /**
     * 移除群  --操作人: 群主或管理员  -- 被操作对象: 群成员
     */
    private void requestIMServerRemoveOutGroup() {
        // The loading dialog is dismissed in both onSuccess and onError, so every outcome closes
        // it.
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(GroupMemberPersonalInfoMoreActivity.this,getString(R.string.im_send_loading));
        Map<String, Object> params = new HashMap<>();
        params.put("userid", mLoginId);
        params.put("kicked",  mGmb.getUserid());
        params.put("groupnumber", mGb.getGroupid());
        // "userid" is the login user acting, "kicked" is the member shown on this page.
        AltairIMRequest.getInstance().doPostIm(GroupMemberPersonalInfoMoreActivity.class, "http://203.0.113.1:8080/altair_chat/groupapi/kick.do", params, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(result, MsgBean.class);
                int code = bean.getCode();
                // Only code 1 ends the screen: the removed member goes into mIntent as "remove"
                // with result 1 so the caller can drop it. Codes -1 and 2 show the server's
                // message, 0 a generic failure, and any other code only closes the dialog.
                if (code == 0) {
                    toast(getString(R.string.im_send_failure));
                } else if (-1 == code) {
                    toast(bean.getMsg());
                } else if (1 == code) {
                    toast(bean.getMsg());
                    mIntent.putExtra("remove", mGmb);
                    setResult(1, mIntent);
                    finish();
                } else if (2 == code) {
                    toast(bean.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                toast(getString(R.string.im_send_failure));
            }
        });

    }

    /**
     * Reached only when viewing oneself, because show hides the exit button otherwise, so mGmb's
     * identity is the login user's own: 0 goes to the dissolve screen, anything else to a
     * confirmed leave request.
     */
    private void exitGroup() {
        //如果是群主：跳转解散页面
        //如果是群成员：提示是否退出该群组，提供确认和取消按钮，确定后请求退出群组
        if (mGmb.getIdentity()==0) {
             jumpToGroupDissolveActivity(mGb);
        } else {
            //提示是否退出群组
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.im_exit_tip));
            builder.setNegativeButton(getString(R.string.im_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton(getString(R.string.im_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    requestIMServerExitGroup();
                }
            });
            builder.show();
        }
    }

    /**
     * 跳转解散页面
     * @param gb
     */
    private void jumpToGroupDissolveActivity(GroupBean gb) {
        Intent intent = new Intent(this,GroupDissolveActivity.class);
        intent.putExtra("GroupBean",gb);
        startActivityForResult(intent,CODE_0);
    }

    /**
     * Unlike the kick request, this sends only the login id and group number, since the member
     * leaving is the caller.
     */
    private void requestIMServerExitGroup() {
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(GroupMemberPersonalInfoMoreActivity.this,getString(R.string.im_send_loading));
        Map<String, Object> params = new HashMap<>();
        params.put("groupnumber", mGb.getGroupid());
        params.put("userid", mLoginId);
        AltairIMRequest.getInstance().doPostIm(GroupMemberPersonalInfoMoreActivity.class, "http://203.0.113.1:8080/altair_chat/groupapi/outgroup.do", params, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(result, MsgBean.class);
                int code = bean.getCode();
                // Codes 0 and -1 both show the generic failure; only 1 finishes, through
                // exitGroupMethod, and any other code just closes the dialog.
                if (code == 0) {
                    toast(getString(R.string.im_send_failure));
                } else if (-1 == code) {
                    toast(getString(R.string.im_send_failure));
                } else if (1 == code) {
                    toast(getString(R.string.im_send_succeed));
                    exitGroupMethod();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive without an Intent are ignored, leaving the page as it was.
        if(data!=null){
            switch (requestCode){
                case CODE_1:
                    String callcard = data.getStringExtra("content");
                    if(!TextUtils.isEmpty(callcard))mGroupCallCard.setText(callcard);
                    break;
                // A dissolve result passes the child's own Intent up with code 1, so the caller
                // sees the same "exit" flag that exitGroupMethod sets.
                case CODE_0:
                    boolean isDissolve = data.getBooleanExtra("exit",false);
                    if (isDissolve){
                        setResult(1,data);
                        finish();
                    }
                    break;
            }
        }
    }

    private void exitGroupMethod() {
        // Uses the same "exit" key as the dissolve path, so the caller can treat leaving and
        // dissolving alike.
        mIntent.putExtra("exit",true);
        setResult(1,mIntent);
        finish();
    }

    /**
     * The current identity picks the helper: 1 becomes 2 and anything else becomes 1. mGmb and the
     * title text change right away; the helpers set the flags that backManagerDatas reads and send
     * the change to the server.
     */
    private void setGroupManager() {
        if( mGmb.getIdentity()==1){
            requestIMServerRemoveGroupManager();
            mGmb.setIdentity(2);
            mMemberTitle.setText(GroupUtil.getInstance().analyzeIdentity(this,2));
        }else{
            requestIMServerAddGroupManager();
            mGmb.setIdentity(1);
            mMemberTitle.setText(GroupUtil.getInstance().analyzeIdentity(this,1));
        }
    }

    private void requestIMServerAddGroupManager() {
        isAddManager = true;
        requestIMServerGroupManager("setmanage.do");
    }

    private void requestIMServerRemoveGroupManager() {
        isRemoveManager = true;
        requestIMServerGroupManager("cancelmanage.do");
    }

    private void requestIMServerGroupManager(String op) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", mLoginId);
        params.put("number", mGb.getGroupid());
        params.put("setuserid", mGmb.getUserid());
        AltairIMRequest.getInstance().doPostIm(GroupMemberPersonalInfoMoreActivity.class, "http://203.0.113.1:8080/altair_chat/groupapi/" + op, params, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(result, MsgBean.class);
                toast(bean.getCode() == 0 ? getString(R.string.im_send_failure) : bean.getMsg());
            }

            @Override
            public void onError(String error) {
                toast(getString(R.string.im_send_failure));
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is recorded before super handles the key, so it is already set when the
        // default back handling closes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backManagerDatas();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Result 1 is always set, even with no changes; "changeManager" carries the edited mGmb only
     * after the switch path has run.
     */
    private void backManagerDatas() {
        if (isAddManager || isRemoveManager) {  //如果设置过管理员添加和移除
            mIntent.putExtra("changeManager", mGmb);
        }
        setResult(1,mIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy",AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
