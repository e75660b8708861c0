/*
 * Lets the user set up a new group by giving it a name, choosing a head image and accepting the
 * group-chat declaration. Each of these updates one flag and then calls commitChange, which
 * enables the commit button only when all three flags are true. The head image comes from the
 * camera, the album or a bundled raw resource, and its local path is kept in mPath. Committing
 * runs two chained server requests: it uploads that file, then creates the group with the path the
 * server returns. On success it opens GroupCreateSucceedActivity, and whatever that page returns
 * is passed on to this activity's caller.
 */
package im.control.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.View.pop.Pop;
import im.View.pop.Pop1;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.GroupCreateBean;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.FileUtil;
import im.utils.ImUseOtherAPI;
import im.utils.SoftKeyBoardUtil;
import im.utils.SystemFunctionUtil;
import im.utils.data.ImSPDatasUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GroupCreateActivity extends ImBaseActivity implements View.OnClickListener {

    /**
     * Request codes for onActivityResult: CODE_0 is the camera capture, CODE_1 the album pick, and
     * CODE_2 the result of the success page.
     */
    private static final int CODE_0=0;
    private static final int CODE_1=1;
    private static final int CODE_2=2;
    /**用户填写的组名是否合适*/
    private boolean mGroupNameQualified=false;
    /**用户选择的群头像是否合适*/
    private boolean mGroupHeadQualified=false;
    /**是否同意平台群聊声明*/
    private boolean mAgreeDeclaration=true;
    /**
     * Clickable only while commitChange finds all three flags true, and its background colour
     * shows the same state.
     */
    private Button mCommit;
    private ImageView mHead;
    private EditText mName;
    /**选择是否同意平台群聊协议*/
    private ImageView mChoice;
    /**
     * Local file path of the chosen head image. The camera (once a photo was taken), album and
     * default-avatar handlers set it, setHeadShow reads it, and it is sent as the upload's file
     * parameter. It stays null until one of those handlers runs.
     */
    private String mPath;
    /**拍照的Path, 拍照成功后才成为mPath*/
    private String mPhotoPath;
    /**主布局*/
    private RelativeLayout mRoot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_create);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRoot=(RelativeLayout)findViewById(R.id.iagc_rl);
        HeaderView headerView=new HeaderView(this);
        headerView.initPageName(getResources().getString(R.string.im_create_group));

        //提交按钮
        mCommit=(Button)findViewById(R.id.im_activity_create_group_bt_commit);
        mCommit.setOnClickListener(this);

        //群组头像
        mHead=(ImageView)findViewById(R.id.im_activity_create_group_iv_grouphead);
        mHead.setOnClickListener(this);

        //群组名称
        mName=(EditText)findViewById(R.id.im_activity_create_group_et_groupname);
        mName.setOnClickListener(this);
        //当获得焦点时，hint内容置为空，消失不显示
        mName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Replacing the hint with a single space hides the prompt while the field has
                // focus; losing focus brings back the resource text.
                if(hasFocus){mName.setHint(" ");}else {mName.setHint(R.string.im_write_group_name);}
            }
        });
        //监听EditText输入的，内容是否合理
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed length counts, and it is checked on every edit: "  a " trims to
                // length 1 and fails, while "ab" gives 2 and passes.
                int len=s.toString().trim().length();
                mGroupNameQualified= len>=2;
                commitChange();
            }
        });

        //同意IM群聊协议按钮
        mChoice=(ImageView)findViewById(R.id.im_activity_create_group_iv_declaration_icon);
        mChoice.setOnClickListener(this);
        //群聊声明链接
        TextView declarationWeb=(TextView)findViewById(R.id.im_activity_create_group_iv_declaration_web);
        declarationWeb.setOnClickListener(this);

        //使屏幕主布局失去焦点（可以吧EditText焦点去掉，达到隐藏软键盘的效果）
        final LinearLayout page=(LinearLayout)findViewById(R.id.iacgc_ll);
        page.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //模拟点击父布局，为父布局，获得焦点，实现EditText的失去焦点
                page.setFocusable(true);
                page.setFocusableInTouchMode(true);
                page.requestFocus();
                //这段代码是隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Returning false leaves the touch unconsumed, so child views still get their own
                // clicks after the keyboard is hidden.
                return false;
            }
        });

        //输入框不被键盘挡住
        SoftKeyBoardUtil.getInstance().controlKeyboardLayout(mRoot,mName);
        commitChange();
    }

    /**
     *（对群名称，聊天群协议，群头像，进行判断，
     * 判断完成，修改提交是否可用按钮，和颜色）
     */
    private void commitChange(){
        // All three flags must hold; any one false, including an unticked declaration, greys the
        // button and makes it unclickable.
        if(mGroupNameQualified==true && mAgreeDeclaration==true&& mGroupHeadQualified==true){
            mCommit.setBackgroundColor(getResources().getColor(R.color.im_color2));
            mCommit.setClickable(true);
        }else{
            mCommit.setBackgroundColor(getResources().getColor(R.color.im_color1));
            mCommit.setClickable(false);
        }
    }

    /**
     * 控制创建群组界面的点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.im_activity_create_group_iv_grouphead:
                //群头像更改
                groupHeadChange();
                break;

            case R.id.im_activity_create_group_bt_commit:
                //提交
                commit();
                break;

            // Flips both the flag and its icon. The flag starts true, so the first tap clears it.
            case R.id.im_activity_create_group_iv_declaration_icon:
                //同意IM群聊协议
                if(mAgreeDeclaration){
                    mChoice.setImageResource(R.mipmap.aa);
                    mAgreeDeclaration=false;
                }else{
                    mChoice.setImageResource(R.mipmap.ic_launcher);
                    mAgreeDeclaration=true;
                }
                commitChange();
                break;
        }
    }

    /**
     * 创建群组
     */
    private void commit(){
        //群名称
        final String groupname=mName.getText().toString().trim();
        //创建用户ID
        final String loginid= ImSPDatasUtil.getInstance().getLocalUserid(this);
        //向服务器发送请求
        requestIMServerGroupCreate(groupname,mPath,loginid);
    }

    /**
     * 向服务器发出创建群组的请求
     * @param groupname
     * @param headpath
     * @param loginid
     */
    private void requestIMServerGroupCreate(final String groupname, String headpath, final String loginid) {
        // One loading dialog spans both requests. Every success and error branch below dismisses
        // it.
        final Dialog dialog= ImUseOtherAPI.getInstance().useDialog(this,getString(R.string.im_loading));
        //请求上传文件接口参数准备
        Map<String,Object> p=new HashMap<String,Object>();
        // The head image goes to the upload request as a local path under the file key, together
        // with the creating user's id.
        p.put("file",headpath);
        p.put("userid",loginid);
        String url="http://203.0.113.10:8080/altair_chat/groupapi/uploadphoto.do";
        // The create request is nested inside the upload's success callback, so a group is only
        // created after the server has stored the head image.
        AltairIMRequest.getInstance().doPostIm(GroupCreateActivity.class, url, p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                /**
                 * (上传文件)返回码含义：
                 *  1、上传成功，其他为失败
                 */
                MsgBean mb=ImParseResponseDatas.getInstance().parseObject(response,MsgBean.class);
                // Code 1 means the upload worked. Any other value ends the flow with the
                // creation-failure toast and no create request.
                int code=mb.getCode();
                if(1==code){
                    //（下段代码放在上传文件请求调用成功后）
                    // 1、请求参数map
                    Map<String,Object> p=new HashMap<String,Object>();
                    p.put("group_name",groupname);
                    // The server-side path from the upload response, not the local mPath, becomes
                    // the group's head.
                    p.put("group_head",mb.getPath());
                    p.put("create_group_id",loginid);
                    //2、请求
                    String url="http://203.0.113.10:8080/altair_chat/groupapi/creategroup.do";
                    AltairIMRequest.getInstance().doPostIm(GroupCreateActivity.class, url, p, new AltairIMClient.ResultCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // Dismissed before parsing so the dialog closes whatever code comes
                            // back; codes other than 1, 0 and -1 then end with no message.
                            dialog.dismiss();
                            GroupCreateBean bean=ImParseResponseDatas.getInstance().parseObject(response,GroupCreateBean.class);
                            int code=bean.getCode();
                            /**
                             * "code":-1 服务器内部错误;
                             * "code":0 创建失败;
                             * "code":1 创建成功
                             */
                            if(1==code){
                                //创建成功
                                jumpToGroupCreateSucceedActivity(String.valueOf(bean.getGroup().getId()));
                            }else if(0==code){
                                toast(getString(R.string.im_create_group_failure));
                            }else if(-1==code){
                                toast(getString(R.string.im_server_error));
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // A transport failure on the create request shows the same
                            // server-error toast as a -1 code.
                            dialog.dismiss();
                            toast(getString(R.string.im_server_error));
                        }

                    });
                }else{
                    dialog.dismiss();
                    toast(getString(R.string.im_create_group_failure));
                }
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                toast(getString(R.string.im_server_error));
            }
        });
    }

    /**
     * 跳转到用户创建群聊成功后的页面
     * @param groupId 潜在群ID
     */
    private void jumpToGroupCreateSucceedActivity(String groupId) {
        Intent i=new Intent(this,GroupCreateSucceedActivity.class);
        i.putExtra("groupId",groupId);
        // Started with CODE_2, so onActivityResult's CODE_2 branch receives the success page's
        // result.
        startActivityForResult(i,CODE_2);
    }

    /**
     * 群头像更改事件
     */
    private void groupHeadChange() {
        new Pop1(this, R.id.iagc_rl, new Pop.Pop1ItemOnClickListener() {
            @Override
            public void photographOnClick() {
                //1、准备
                /**保存path路径*/
                String sdCardPath= FileUtil.getInstance().getSdCardAbsolutePath(GroupCreateActivity.this);
                // mPhotoPath is fixed before the camera runs because the photo is written to this
                // location. onActivityResult makes it mPath once a photo was taken, and each
                // capture reuses the same file name.
                mPhotoPath= sdCardPath+"/Altair/group/group_create_head.jpg";
                /**建立路径*/
                File file=null;
                try {
                    file=FileUtil.getInstance().newFile(sdCardPath+"/Altair/group","group_create_head.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //2、调用系统拍照
                SystemFunctionUtil.getInstance().callSystemPhotograph(GroupCreateActivity.this,file,CODE_0);
            }

            @Override
            public void albumOnClick() {
                // The picked image's path is not known here; onActivityResult resolves it from the
                // returned intent.
                SystemFunctionUtil.getInstance().callSystemAlbum(GroupCreateActivity.this,CODE_1);
            }

            @Override
            public void defaultAvatarOnClick() {
                // The default avatar is decoded from a raw resource, shown at once and written
                // into the group folder so the upload has a real file. Unlike the camera and
                // album, it marks the head ready without waiting for an activity result.
                Bitmap defaultAvatar = BitmapFactory.decodeStream(GroupCreateActivity.this.getResources().openRawResource(R.raw.aa));
                //头像显示
                mHead.setImageBitmap(defaultAvatar);
                //保存
                String dic=FileUtil.getInstance().getSdCardAbsolutePath(GroupCreateActivity.this)+"/Altair/group";
                String fileName="group_create_head";
                // mPath takes the absolute path of whatever file storeInSD reports writing.
                mPath=FileUtil.getInstance().storeInSD(defaultAvatar,dic,fileName).getAbsolutePath();
                //提交按钮改变
                mGroupHeadQualified=true;
                commitChange();
            }

            @Override
            public void cancelOnClick() {}
        });
    }

    /**
     * 设置头像，（控制返回结果事件）
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CODE_0:
                //拍照
                if(resultCode==Activity.RESULT_OK){
                    // The camera saves to the path already held in mPhotoPath, so only the result
                    // code needs checking here.
                    mPath=mPhotoPath;
                    setHeadShow();
                }
                break;
            case CODE_1:
                //相册
                if(resultCode==Activity.RESULT_OK && data!=null){
                    //修改头像，和保存
                    mPath=SystemFunctionUtil.getInstance().getSystemAlbumPath(this,data);
                    // mPath now points at the album image itself, so that file is the one shown
                    // and later uploaded.
                    setHeadShow();
                }
                break;
            case CODE_2:
                //创建成功后的下一界面
                if(null!=data){
                    // Data from the success page is forwarded to this activity's caller with
                    // result code 1. This page then finishes whether or not data came back.
                    setResult(1,data);
                }
                finish();
                break;
        }
    }

    /**
     * 显示头像（头像控制保存用户头像显示在Activity）
     */
    private void setHeadShow() {
        // Decodes the whole file at mPath, then marks the head as chosen and rechecks the commit
        // button.
        Bitmap bm = BitmapFactory.decodeFile(mPath);
        mHead.setImageBitmap(bm);
        mGroupHeadQualified=true;
        commitChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the IN entry logged in onCreate.
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
