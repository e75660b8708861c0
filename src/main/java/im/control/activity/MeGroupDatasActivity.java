/*
 * Shows a group's profile page. onCreate reads the group id and type from the launching intent,
 * binds the views, then fetches the group from the server. The success callback keeps the raw bean
 * in mGb and an analyzed copy in mDatas, and only then fills the header, counts and the horizontal
 * member strip. Clicks open other screens for a result, and onActivityResult merges what they
 * return into mGb and the views. Changing the group head chains two posts: upload the image file,
 * then submit the returned path as the new head. Most click handlers read mGb, which stays null
 * until the fetch succeeds.
 */
package im.control.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.View.HeaderView;
import im.View.SpaceItemDecoration;
import im.View.pop.Pop;
import im.View.pop.Pop2;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.control.adapter.GroupMemberAdapter;
import im.model.AltairIM;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.FileUtil;
import im.utils.GroupUtil;
import im.utils.ImUseOtherAPI;
import im.utils.JumpToOtherPage;
import im.utils.SystemFunctionUtil;
import im.utils.data.ImSPDatasUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import util.HomeUtil;

/**
 * 群聊资料页
 */
public class MeGroupDatasActivity extends ImBaseActivity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult. CODE_0 is the camera capture and CODE_1 the album
     * pick from headClick. CODE_2, CODE_3 and CODE_4 start the call card editor, the dissolve page
     * and the manage page.
     */
    private static final int CODE_0 = 0;
    private static final int CODE_1 = 1;
    private static final int CODE_2 = 2;
    private static final int CODE_3 = 3;
    private static final int CODE_4 = 4;

    private ImageView mGroupHead;
    private TextView mGroupAccout;
    private TextView mMemberNum, mGroupIntroduce;
    private LinearLayout mGroupMemberClick, mManage;
    private RecyclerView mMemberList;
    private TextView mMeCallingCard;
    private RelativeLayout mCallCardClick;
    private String mGroupId;
    private Button mSendMsg, mExitGroup;
    private TextView mGroupCreateIntroduce;//群创建介绍

    /**
     * Comes from the "type" extra, default 0. A value of 0 shows the send-message button; any
     * other value shows the exit button instead.
     */
    private int mType;
    private HeaderView mHeaderView;
    /**
     * Parsed once in initDatas from the locally stored user id. A non-numeric stored id makes
     * Integer.parseInt throw NumberFormatException before the page is built.
     */
    private int mMeId;
    private String mMeCallCardStr;
    /**
     * The bean returned by furtherAnalyzeDatas, which feeds the member adapter. mGb holds the
     * unprocessed server bean that the rest of the page reads and updates.
     */
    private GroupBean mDatas;
    private GroupMemberAdapter mAdapter;
    /**
     * The camera target path is set in headClick before the camera opens, because the CODE_0
     * result carries no path and uploads this stored value.
     */
    private String mHeadPath;
    private GroupBean mGb;
    /**
     * Starts as the member list size in show() and is then only decreased by
     * refreshGroupMemberList, so the label can change without a new fetch.
     */
    private int mGroupMemberNum;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);

        // initView must run before the request, because the callback writes into the views it
        // binds.
        setContentView(R.layout.im_activity_me_group_datas);
        initDatas();
        initView();
        requestIMServerGroupDatas();
    }

    /**
     * request imserver to get this group's datas.
     */
    private void requestIMServerGroupDatas() {
        // The loading dialog is dismissed on both the success and the error path.
        Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_loading));
        GroupUtil.getInstance().requestIMServerGroupMemberList(this, mGroupId, new AltairIMClient.ResultCallback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean groupBean) {
                mGb = groupBean;
                // If the analysis returns null, the dialog closes and the page stays unfilled
                // without any toast.
                mDatas = GroupUtil.getInstance().furtherAnalyzeDatas(mGb);
                dialog.dismiss();
                if (mDatas != null) {
                    show();
                    showRc();
                }
            }

            @Override
            public void onError(GroupBean groupBean) {
                dialog.dismiss();
                toast(getString(R.string.im_loading_failure));
            }
        });

    }

    /**
     * show bean's data in page.
     */
    private void show() {
        // The id is read again from storage here instead of using mMeId; it is used for the role
        // check and the call card lookup below.
        int loginId = Integer.parseInt(ImSPDatasUtil.getInstance().getLocalUserid(this));

        mHeaderView.initPageName(mGb.getGroupname());

        DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher);
        ImageLoader.getInstance().displayImage(mGb.getGroupHeadurl(), mGroupHead, op);

        String accout = String.valueOf(mGb.getGroupAccount());
        mGroupAccout.setText(accout);

        // The count comes from the member list size. For example, 12 members show "12" followed by
        // the im_man string.
        mGroupMemberNum = mGb.getMemberList().size();//群人数num
        mMemberNum.setText(String.valueOf(mGroupMemberNum) + getString(R.string.im_man));

        String introduce = mGb.getGroupIntroduce();//群介绍

        if (!TextUtils.isEmpty(introduce)) {
            mGroupIntroduce.setVisibility(View.VISIBLE);
            mGroupIntroduce.setText(introduce);
        } else {
            mGroupIntroduce.setVisibility(View.GONE);
        }

        String createtime = getString(R.string.im_group_introduce_content) + mGb.getGroupGroupCreateTime();
        mGroupCreateIntroduce.setText(createtime);

        // Exactly one of the two buttons becomes visible; both start hidden in the
        // layout.
        if (mType == 0) {
            mSendMsg.setVisibility(View.VISIBLE);
        } else {
            mExitGroup.setVisibility(View.VISIBLE);
        }

        // The manage entry stays visible only for the owner or a manager and is hidden for
        // ordinary members.
        if (!GroupUtil.getInstance().confirmIsGroupOwnerOrManager(loginId, mGb)) {
            //普通群成员
            mManage.setVisibility(View.GONE);
        }

        // The current user's card within this group. If it is empty, the label keeps its layout
        // default.
        mMeCallCardStr = GroupUtil.getInstance().getGroupCallCard(String.valueOf(loginId), mGb);//获取群名片

        if (!TextUtils.isEmpty(mMeCallCardStr)) {
            mMeCallingCard.setText(mMeCallCardStr);
        }
    }

    /**
     * 横向RecyclerView.
     */
    private void showRc() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMemberList.setLayoutManager(linearLayoutManager);

        // Adds spacing of 15 between member tiles. A new decoration is added on each call, so
        // showRc is only called once per successful fetch.
        SpaceItemDecoration decoration = new SpaceItemDecoration(15);//设置rv Item的分隔间隔
        mMemberList.addItemDecoration(decoration);
        mAdapter = new GroupMemberAdapter(this, mDatas);
        mAdapter.setGroupHeadOnClickListener(new GroupMemberAdapter.GroupHeadOnClickListener() {
            @Override
            public void onClick(GroupMemberBean bean) {
                int id = bean.getUserid();
                // A tile whose user id is -1 is the add-member tile and opens the invite page. A
                // real member's tile opens the full member list instead of that member's profile.
                if (-1 == id) {
                    //"+"addnewmember
                    JumpToOtherPage.getInstance().jumpToGroupInviteNewMemberActivity(MeGroupDatasActivity.this, mGb);
                } else {
                    toMemberList(mGb);
                }
            }
        });
        // A click on the list itself (not on a tile) also opens the member list.
        mMemberList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMemberList(mGb);
            }
        });
        mMemberList.setAdapter(mAdapter);
    }

    private void initDatas() {
        Intent intent = getIntent();
        // A missing "type" extra falls back to 0, which shows the send-message button.
        mType = intent.getIntExtra("type", 0);
        mGroupId = intent.getStringExtra("groupId");
        mMeId = Integer.parseInt(ImSPDatasUtil.getInstance().getLocalUserid(this));
    }

    private void initView() {
        // HeaderView is built from the activity and later receives the group name through
        // initPageName.
        mHeaderView = new HeaderView(this);
        mGroupHead = (ImageView) findViewById(R.id.im_activity_group_datas_grouphead);
        mGroupAccout = (TextView) findViewById(R.id.im_activity_group_datas_groupid);
        mCallCardClick = (RelativeLayout) findViewById(R.id.im_me_group_callcard_click);
        mMemberNum = (TextView) findViewById(R.id.im_member_num);
        mMemberList = (RecyclerView) findViewById(R.id.im_rc_member_list);
        mMeCallingCard = (TextView) findViewById(R.id.im_me_calling_card);
        mManage = (LinearLayout) findViewById(R.id.im_manage_group);
        mSendMsg = (Button) findViewById(R.id.im_bt_send_msg1);
        mExitGroup = (Button) findViewById(R.id.im_bt_exit_this_group1);
        mGroupMemberClick = (LinearLayout) findViewById(R.id.im_group_member_click1);
        mGroupIntroduce = (TextView) findViewById(R.id.im_group_introduce1);
        mGroupCreateIntroduce = (TextView) findViewById(R.id.im_tv_group_create_introduce);

        // All clickable areas share this activity's onClick, which switches on the view id.
        mGroupHead.setOnClickListener(this);
        mCallCardClick.setOnClickListener(this);
        mGroupMemberClick.setOnClickListener(this);
        mManage.setOnClickListener(this);
        mExitGroup.setOnClickListener(this);
        mSendMsg.setOnClickListener(this);
        mGroupMemberClick.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Until the group has loaded (or when its fetch failed) mGb is null and no row acts.
        if (mGb == null) return;
        switch (v.getId()) {
            case R.id.im_activity_group_datas_grouphead:
                // Only the owner or a manager can change the group head; clicks by other members
                // do nothing.
                if (GroupUtil.getInstance().confirmIsGroupOwnerOrManager(mMeId, mGb)) {
                    //群主||管理员
                    headClick();
                }
                break;
            case R.id.im_me_group_callcard_click:
                jumpToGroupCallCardEditActivity();
                break;
            case R.id.im_group_member_click1:
                toMemberList(mGb);
                break;
            case R.id.im_manage_group:
                manageGroup();
                break;
            case R.id.im_bt_send_msg1:
                // Returns result code 1 with "send" true to the caller, opens the group chat using
                // the group id and name from mGb, then closes this page.
                Intent intent = new Intent();
                intent.putExtra("send", true);
                setResult(1, intent);
                AltairIM.getInstance().startGroupChat(this,String.valueOf(mGb.getGroupid()),mGb.getGroupname());
                finish();
                break;
            case R.id.im_bt_exit_this_group1:
                exitGroup();
                break;
        }
    }

    private void manageGroup() {
        jumpToGroupManageActivity(mGb);
    }

    private void jumpToGroupManageActivity(GroupBean groupBean) {
        Intent intent = new Intent(this, GroupManageActivity.class);
        intent.putExtra("GroupBean", groupBean);
        startActivityForResult(intent, CODE_4);
    }

    /**
     * 修改群成员群名片.
     */
    private void jumpToGroupCallCardEditActivity() {
        Intent intent = new Intent(this, GroupCallCardEditActivity.class);
        intent.putExtra("GroupId", "" + mGb.getGroupid());
        intent.putExtra("AmendMemberId", "" + mMeId);

        startActivityForResult(intent, CODE_2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reads its own extras. CODE_2, CODE_3, CODE_4 and 11 do not check resultCode
        // and act only on the returned intent's contents.
        switch (requestCode) {
            case CODE_0:
                if (resultCode == RESULT_OK) {
                    // The camera has already written to the file whose path headClick stored in
                    // mHeadPath, so that path is uploaded.
                    groupHeadChange(mHeadPath);
                }
                break;
            case CODE_1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The album returns a content intent that getSystemAlbumPath resolves to a
                        // file path. That path is stored and then uploaded.
                        mHeadPath = SystemFunctionUtil.getInstance().getSystemAlbumPath(this, data);
                        groupHeadChange(mHeadPath);
                    }
                }
                break;
            case CODE_2:
                // An empty or missing "content" leaves the shown card unchanged.
                if (data != null) {
                    String callcard = data.getStringExtra("content");

                    if (!TextUtils.isEmpty(callcard)) {
                        mMeCallingCard.setText(callcard);
                    }
                }
                break;
            case CODE_3:
                if (data != null) {
                    // With "exit" true from the dissolve page, the intent is passed to this page's
                    // caller with result code 1 and this page closes too.
                    boolean isDissolve = data.getBooleanExtra("exit", false);

                    if (isDissolve) {
                        //解散群完成，自己退出群聊
                        setResult(1, data);
                        finish();
                    }
                }
                break;
            case CODE_4:
                if (data != null) {
                    // Only non-null fields of the returned bean overwrite mGb and the views. For
                    // example, if only the name changed, the head and introduction remain as they
                    // were.
                    GroupBean gb = data.getParcelableExtra("GroupBean");
                    if (gb != null) {
                        if (gb.getGroupHeadPath() != null) {
                            // The new head is shown by decoding the local file at the head path.
                            // Only the URL is copied into mGb.
                            Bitmap bitmap = BitmapFactory.decodeFile(gb.getGroupHeadPath());
                            mGroupHead.setImageBitmap(bitmap);
                            mGb.setGroupHeadurl(gb.getGroupHeadurl());
                        }

                        if (gb.getGroupname() != null) {
                            mGb.setGroupname(gb.getGroupname());
                            mHeaderView.initPageName(gb.getGroupname());
                        }

                        if (gb.getGroupIntroduce() != null) {
                            mGb.setGroupIntroduce(gb.getGroupIntroduce());
                            mGroupIntroduce.setText(gb.getGroupIntroduce());
                            mGroupIntroduce.setVisibility(View.VISIBLE);
                        }
                    }

                    // The "removeNum" extra defaults to 0, which leaves the count untouched.
                    int removeNum = data.getIntExtra("removeNum", 0);
                    if (removeNum != 0) {
                        refreshGroupMemberList(removeNum);
                    }
                }
                break;

            case 11:
                if (data != null) {
                    // With "exit" true, the intent is forwarded with result code 1 and the page
                    // closes. The count below is still adjusted before the finish takes effect.
                    boolean isExitGroup = data.getBooleanExtra("exit", false);
                    if (isExitGroup) {
                        //剔除群用户，自己退出群聊
                        setResult(1, data);
                        finish();
                    }

                    // This case reads the lowercase key "removenum", unlike "removeNum" in CODE_4,
                    // and refreshes even when the value is 0.
                    int removenum = data.getIntExtra("removenum", 0);

                    refreshGroupMemberList(removenum);
                }
                break;
        }
    }

    private void refreshGroupMemberList(int removeNum) {
        // Only the label changes; the adapter's tiles are not rebuilt. For example, 12 members
        // minus a removeNum of 3 shows "9" followed by im_man.
        mGroupMemberNum -= removeNum;

        String num = mGroupMemberNum + getString(R.string.im_man);
        mMemberNum.setText(num);
    }

    /**
     * 退出群操作：群主跳转到解散群页，普通成员确认后退出
     */
    private void exitGroup() {
        int uid = Integer.parseInt(ImSPDatasUtil.getInstance().getLocalUserid(this));
        // The owner is sent to the dissolve page, whose result arrives as CODE_3. Any other member
        // gets a confirmation dialog first.
        if (GroupUtil.getInstance().confirmIsGroupOwner(uid, mGb)) {
            //群主
            jumpToGroupDissolveActivity(mGb);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.im_exit_tip));
            builder.setNegativeButton(getString(R.string.im_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(getString(R.string.im_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The dialog is dismissed before exiting, so it does not remain attached to a
                    // finishing activity.
                    requestIMServerExitGroup();
                }
            });
            builder.show();
        }
    }

    /**
     * 跳转到解散群页
     *
     * @param gb
     */
    private void jumpToGroupDissolveActivity(GroupBean gb) {
        Intent intent = new Intent(this, GroupDissolveActivity.class);
        intent.putExtra("GroupBean", gb);
        startActivityForResult(intent, CODE_3);
    }

    /**
     * 退出群：服务器退群成功后返回退出结果并关闭本页
     */
    private void requestIMServerExitGroup() {
        Map<String, Object> p = new HashMap<>();
        p.put("groupnumber", mGb.getGroupid());
        p.put("userid", mMeId);
        AltairIMRequest.getInstance().doPostIm(MeGroupDatasActivity.class, "http://203.0.113.1:8080/altair_chat/groupapi/outgroup.do", p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (1 != ImParseResponseDatas.getInstance().parseObject(response, MsgBean.class).getCode()) {
                    toast(getString(R.string.im_send_failure));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("exit", true);
                setResult(1, intent);
                finish();
            }

            @Override
            public void onError(String response) {
                toast(getString(R.string.im_send_failure));
            }
        });
    }

    /**
     * group head change.
     *
     * @param path
     */
    private void groupHeadChange(String path) {
        requestIMServerUpLoadGroupHead(path);
    }

    /**
     * request imserver to upload group head path.
     */
    private void requestIMServerUpLoadGroupHead(String path) {
        // A single dialog covers both chained posts. Each failure branch and the final response
        // dismiss it.
        Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_uploading));
        final Map<String, Object> p = new HashMap<>();
        // The upload post sends the local file path under "file" and the user id under "userid".
        p.put("file", path);
        p.put("userid", mMeId);

        AltairIMRequest.getInstance().doPostIm(MeGroupDatasActivity.class,
                "http://203.0.113.1:8080/altair_chat/groupapi/uploadphoto.do",
                p,
                new AltairIMClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A code of 1 means the upload succeeded. In that case getPath carries the
                        // stored location, which is then sent as the group head.
                        MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response, MsgBean.class);
                        int code = bean.getCode();

                        if (1 == code) {
                            //success.upLoad group heads.
                            final Map<String, Object> p = new HashMap<>();
                            p.put("grouphead", bean.getPath());
                            p.put("groupnumber", mGb.getGroupid());
                            p.put("userid", mMeId);

                            AltairIMRequest.getInstance().doPostIm(MeGroupDatasActivity.class,
                                    "http://203.0.113.1:8080/altair_chat/groupapi/changgroupinfo.do",
                                    p,
                                    new AltairIMClient.ResultCallback<String>() {
                                        @Override
                                        public void onSuccess(String response) {
                                            dialog.dismiss();

                                            MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response, MsgBean.class);
                                            int code = bean.getCode();
                                            if (1 == code) {
                                                // On success, the image view shows the local file at
                                                // path, not an image downloaded from the server
                                                // path.
                                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                                mGroupHead.setImageBitmap(bitmap);
                                            } else {
                                                toast(getString(R.string.im_uploading_failure));
                                            }
                                        }

                                        @Override
                                        public void onError(String response) {
                                            dialog.dismiss();
                                            toast(getString(R.string.im_uploading_failure));
                                        }
                                    });
                        } else {
                            // A non-1 upload code ends the chain here, so the group info is never
                            // changed.
                            dialog.dismiss();
                            toast(getString(R.string.im_uploading_failure));
                        }
                    }

                    @Override
                    public void onError(String response) {
                        dialog.dismiss();
                        toast(getString(R.string.im_uploading_failure));
                    }
                });
    }

    /**
     * group head click.
     */
    private void headClick() {
        // Opens a popup anchored on the page root with camera, album and cancel actions. Cancel
        // does nothing.
        new Pop2(MeGroupDatasActivity.this, R.id.im_rl_root1, new Pop.Pop2ItemOnClickListener() {
            @Override
            public void photographOnClick() {
                // Each capture writes to the fixed name g1.jpg in the Altair/group folder under
                // the storage root, replacing the previous capture.
                String dic = FileUtil.getInstance().getSdCardAbsolutePath(MeGroupDatasActivity.this) + "/Altair/group";
                String filepath = "g1.jpg";

                File f = null;
                try {
                    f = FileUtil.getInstance().newFile(dic, filepath);
                    mHeadPath = f.getPath();//把该次接受到的mHeadPath赋值给实时mHeadPath
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SystemFunctionUtil.getInstance().callSystemPhotograph(MeGroupDatasActivity.this, f, CODE_0);
            }

            @Override
            public void albumOnClick() {
                // The chosen image comes back as CODE_1 and is resolved to a path in
                // onActivityResult.
                SystemFunctionUtil.getInstance().callSystemAlbum(MeGroupDatasActivity.this, CODE_1);
            }

            @Override
            public void cancelOnClick() {
            }
        });
    }


    /**
     * jump to MemberList activity.
     *
     * @param gb
     */
    private void toMemberList(GroupBean gb) {
        // Only the group id is passed, as a string, to the member list page.
        JumpToOtherPage.getInstance().jumpToGroupMemberActivity(this, String.valueOf(gb.getGroupid()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the IN log in onCreate to mark the page's exit.
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
