/*
 * Lets the user change a group's avatar, name and introduction and send the changes to the IM
 * server. The group arrives as a parcelable under "groupinfo". Tapping the avatar opens a camera
 * or album picker, and tapping the name or introduction starts an editor activity. Each result
 * comes back through onActivityResult, which stores the pending value in mHeadPath or an mUpdate
 * field and sets isChange. The header's commit button uploads a newly picked avatar first, then
 * posts the text fields. Only after that second request succeeds is the bean updated and returned
 * to the caller under "GroupBean".
 */
package im.control.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.View.HeaderView;
import im.View.pop.Pop;
import im.View.pop.Pop2;
import im.bean.GroupBean;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.FileUtil;
import im.utils.ImUseOtherAPI;
import im.utils.SystemFunctionUtil;
import im.utils.data.ImSPDatasUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import util.HomeUtil;

/**群管理-完善群资料界面*/

public class GroupDatasEditActivity extends ImBaseActivity implements View.OnClickListener{
    /**
     * Request codes for startActivityForResult: 0 is the camera, 1 the album, 2 the name editor
     * and 3 the introduction editor, and onActivityResult switches on them. backDatas also uses
     * CODE_1 as the result code it hands back.
     */
    private static final int CODE_0=0;
    private static final int CODE_1=1;
    private static final int CODE_2=2;
    private static final int CODE_3=3;

    /**
     * Set by every edit result; while it stays false, commit sends nothing and shows no dialog.
     */
    private boolean isChange;
    /**
     * Becomes true only when the server accepts the group update, and backDatas sets a result only
     * in that case.
     */
    private boolean isCommit=false;

    private GroupBean mGb;
    private HeaderView mHeaderView;
    private RelativeLayout mGroupNameClick;
    private LinearLayout mGroupIntroduceClick;
    private ImageView mHead;
    private TextView mGroupName;
    private TextView mGroupIntroduce;
    private int mLoginId;
    /**
     * A non-empty value makes commit upload this file before sending the info update.
     */
    private String mHeadPath;   //修改后的Head的Path
    private String mPhotoPath;   //拍照的Path, 拍照成功后才成为mHeadPath
    private String mUpdateGroupName;   //修改后的GroupName
    private String mUpdateGroupIntroduce;   //修改后的GroupIntroduce


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_datas_edit);
        // The order matters: show reads both mGb and the views, so the data and the view lookups
        // must come first.
        initDatas();
        initView();
        show();
    }

    private void show(){
        mHeaderView.initPageName(getString(R.string.im_perfect_group_datas));
        mHeaderView.initRightTextView(getString(R.string.im_commit), new HeaderView.HeadViewOnClickListener() {
            @Override
            public void onClick() {
                //server    更新群资料
                requestIMServerUpdateGroupDatas();
            }
        });
        // Without a head URL, no image is loaded and the layout's default image stays.
        String headurl=mGb.getGroupHeadurl();
        if (headurl!=null){
            DisplayImageOptions op= HomeUtil.getHemeUtilNew().getDisplayImageOptions(true,R.mipmap.ic_launcher);
            ImageLoader.getInstance().displayImage(headurl,mHead,op);
        }
        mGroupName.setText(mGb.getGroupname());
        // An empty introduction leaves the layout's own text in place instead of blanking it.
        if (!TextUtils.isEmpty(mGb.getGroupIntroduce())){
            mGroupIntroduce.setText(mGb.getGroupIntroduce());
        }
    }

    private void initDatas(){
        // The stored user id is a string; Integer.parseInt throws NumberFormatException if it is
        // not numeric.
        mLoginId=Integer.parseInt(ImSPDatasUtil.getInstance().getLocalUserid(this));
        mGb=getIntent().getParcelableExtra("groupinfo");
    }

    private void initView(){
        mHeaderView=new HeaderView(this);
        mGroupNameClick=(RelativeLayout)findViewById(R.id.iagde_groupname);
        mGroupIntroduceClick=(LinearLayout)findViewById(R.id.iagde_group_introduce);
        mHead=(ImageView)findViewById(R.id.iagde_group_head);
        mGroupName=(TextView)findViewById(R.id.iagde_group_name_content);
        mGroupIntroduce=(TextView)findViewById(R.id.iagde_group_introduce_content);

        mGroupNameClick.setOnClickListener(this);
        mGroupIntroduceClick.setOnClickListener(this);
        mHead.setOnClickListener(this);
    }

    /**
     * Uses two chained requests when an avatar was picked (upload, then update) and one request
     * otherwise. A single dialog covers both steps.
     */
    private void requestIMServerUpdateGroupDatas(){
        if (isChange){
            /**上传 Head*/
            final Dialog dialog=ImUseOtherAPI.getInstance().useDialog(this,getString(R.string.im_commit_loading));
            if (!TextUtils.isEmpty(mHeadPath)){
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("file", mHeadPath);
                params.put("userid", mLoginId);
                AltairIMRequest.getInstance().doPostIm(GroupDatasEditActivity.class,"http://203.0.113.1:8080/altair_chat/groupapi/uploadphoto.do",params, new AltairIMClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A response code of 1 means the upload succeeded. The returned bean
                        // carries the server path that becomes the new grouphead.
                        MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response,MsgBean.class);
                        int code=bean.getCode();
                        if(1==code){
                            /**更新群资料*/
                            updateGroupDatas(bean,dialog);
                        }else{
                            dialog.dismiss();
                            toast(getString(R.string.im_commit_failure));
                        }
                    }
                    @Override
                    public void onError(String error) {
                        dialog.dismiss();
                        toast(getString(R.string.im_commit_failure));
                    }
                });
            }else{
                // No new avatar: the upload is skipped, and a null bean tells updateGroupDatas to
                // leave out the grouphead parameter.
                updateGroupDatas(null,dialog);
            }
        }
    }

    /**
     * A non-null bean means an avatar was uploaded, and its path is sent and later stored in the
     * bean. The text fields are sent even when their editors were never opened.
     */
    private void updateGroupDatas(final MsgBean bean,final Dialog dialog){
        Map<String, Object> params = new HashMap<String, Object>();
        if (bean!=null){
            params.put("grouphead", bean.getPath());
        }
        params.put("groupname", mUpdateGroupName);
        params.put("group_description", mUpdateGroupIntroduce);
        params.put("groupnumber", mGb.getGroupid()); //group id
        params.put("userid", mLoginId);
        AltairIMRequest.getInstance().doPostIm(GroupDatasEditActivity.class,"http://203.0.113.1:8080/altair_chat/groupapi/changgroupinfo.do",params,new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The dialog is dismissed before the code is checked, so it closes on every server
                // reply.
                dialog.dismiss();
                MsgBean updateBean = ImParseResponseDatas.getInstance().parseObject(response,MsgBean.class);
                int code=updateBean.getCode();
                if(1==code){
                    // The local bean mirrors only what actually changed. Head fields change only
                    // after an upload, and an empty name or introduction leaves the old value in
                    // place.
                    isCommit=true;
                    if (bean!=null){
                        mGb.setGroupHeadurl(bean.getPath());
                        // Both the server URL and the local file path are kept, so later screens
                        // can use either one.
                        mGb.setGroupHeadPath(mHeadPath);
                    }
                    if (!TextUtils.isEmpty(mUpdateGroupIntroduce)){
                        mGb.setGroupIntroduce(mUpdateGroupIntroduce);
                    }
                    if (!TextUtils.isEmpty(mUpdateGroupName)){
                        mGb.setGroupname(mUpdateGroupName);
                    }
                    // The result must be set before finish(), or the caller gets no data.
                    backDatas();
                    finish();
                }else{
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iagde_group_head:
                headClick();
                break;
            case R.id.iagde_groupname:
                jumpToGroupNameEditActivity();
                break;
            case R.id.iagde_group_introduce:
                jumpToGroupIntroduceEditActivity();
                break;
        }
    }

    /**
     * Started with no extras; the editor returns its text under "content".
     */
    private void jumpToGroupIntroduceEditActivity(){
        Intent intent=new Intent(this,GroupIntroduceEditActivity.class);
        startActivityForResult(intent,CODE_3);
    }

    private void jumpToGroupNameEditActivity(){
        Intent intent=new Intent(this,GroupNameEditActivity.class);
        startActivityForResult(intent,CODE_2);
    }

    /**
     * Three options are offered: camera, album, or cancel, which does nothing.
     */
    private void headClick(){
        new Pop2(this,R.id.iagde_root, new Pop.Pop2ItemOnClickListener() {
            @Override
            public void photographOnClick() {
                // The file name is fixed, so every capture targets the same path. mPhotoPath is set
                // before the camera launches because the camera result carries no path; mHeadPath
                // takes it only when a photo was taken.
                String dic= FileUtil.getInstance().getSdCardAbsolutePath(GroupDatasEditActivity.this)+ "/Altair/group";
                String filepath="g1.jpg";
                File file=null;
                try {
                    file=FileUtil.getInstance().newFile(dic,filepath);
                    mPhotoPath=file.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SystemFunctionUtil.getInstance().callSystemPhotograph(GroupDatasEditActivity.this, file,CODE_0);
            }

            @Override
            public void albumOnClick() {
                SystemFunctionUtil.getInstance().callSystemAlbum(GroupDatasEditActivity.this,CODE_1);
            }

            @Override
            public void cancelOnClick() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CODE_0:    //头像
                // The image was written to mPhotoPath, so the returned intent is not needed here.
                if (resultCode== Activity.RESULT_OK){
                    mHeadPath=mPhotoPath;
                    groupHeadChange(mHeadPath);
                }
                break;
            case CODE_1:    //头像
                // The album reply must carry data, because the picked path is resolved from that
                // intent.
                if (resultCode== Activity.RESULT_OK && data!=null){
                    mHeadPath= SystemFunctionUtil.getInstance().getSystemAlbumPath(this, data);
                    groupHeadChange(mHeadPath);
                }
                break;
            case CODE_2:    //GroupName
                // A reply without data is ignored. Any returned content, even empty, marks the
                // screen as changed.
                if (data!=null){
                    mUpdateGroupName = data.getStringExtra("content");
                    mGroupName.setText(mUpdateGroupName);
                    isChange=true;
                }
                break;
            case CODE_3:    //GroupIntroduce
                if (data!=null){
                    mUpdateGroupIntroduce = data.getStringExtra("content");
                    // An empty introduction keeps the old text on screen. It still sets isChange,
                    // and the empty string is sent on commit.
                    if (!"".equals(mUpdateGroupIntroduce)){
                        mGroupIntroduce.setText(mUpdateGroupIntroduce);
                    }
                    isChange=true;
                }
                break;
        }
    }

    /**
     * BitmapFactory.decodeFile returns null for a file it cannot decode, and the preview then
     * shows nothing. The path is still kept for upload.
     */
    private void groupHeadChange(String path){
        Bitmap bitmap= BitmapFactory.decodeFile(path);
        mHead.setImageBitmap(bitmap);
        isChange=true;
    }

    /**
     * Returns the updated bean under "GroupBean" with result code 1 (CODE_1). Without a successful
     * commit, no result is set.
     */
    private void backDatas(){
        if (isCommit){
            Intent intent=new Intent();
            intent.putExtra("GroupBean",mGb);
            setResult(CODE_1,intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
