/*
 * Shows the signed-in user's profile from values kept in shared preferences, and lets five of the
 * rows open an editing screen. onCreate binds the views, then init sets up the status bar, fills
 * the rows through setInformation and gives each editable row a click that calls
 * jumpModifyInformation with that row's key. Results come back through onActivityResult. Request
 * code 0 updates one row's right-hand text. Codes 1 and 2 supply a gallery URI or the fixed camera
 * file, which startCropImageActivity forwards to ClipImageActivity under CUT. The CUT result's
 * path is decoded into the head image. The header button and the back key both finish with
 * RESULT_OK, and the head and out areas open dialogs that onDestroy dismisses.
 */
package com.example.administrator.text;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.BaseActivity;
import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import data.SharedPreferencesUtils;

import java.io.File;
import java.io.FileNotFoundException;

import util.BitmapUtil;
import util.HomeUtil;
import util.JumpActivityUtils;
import util.LogUtil;

import view.WeLinearLayout;
import view.diaLogView.RetunDialog;
import view.diaLogView.WeAccountShowImageDialog;

/**
 * 个人信息界面
 */
public class WeInformationActivity extends BaseActivity {
    @Bind(R.id.frame_weinformation)
    FrameLayout mFrameLayout;
    @Bind(R.id.welinear_accountnumber)
    WeLinearLayout mWeLayoutAccountnumber;
    @Bind(R.id.welinear_autograph)
    WeLinearLayout mWeLayoutAutograph;
    @Bind(R.id.welinear_gender)
    WeLinearLayout mWeLayoutGender;
    @Bind(R.id.welinear_nickname)
    WeLinearLayout mWeLayoutNickname;
    @Bind(R.id.welinear_password)
    WeLinearLayout mWeLayoutPassword;
    @Bind(R.id.welinear_phone)
    WeLinearLayout mWeLayoutPhone;
    @Bind(R.id.image_weinformtihead_head)
    ImageView mImageView;
    /**
     * File name under the external storage root where the image is read for request code 2.
     */
    private String IMAGE_FILE_NAME = "clip_temp.jpg";
    /**
     * Extra key for reading the crop result path; PASS_PATH is the key for the path sent to
     * ClipImageActivity.
     */
    private String RESULT_PATH = "result_path";
    private String PASS_PATH = "pass_path";
    private WeAccountShowImageDialog mWeAccountShowImageDialog;
    /**
     * Request code for the crop step; request codes 0, 1 and 2 appear as literals in
     * onActivityResult.
     */
    private final int CUT = 3;
    /**
     * Both dialogs are kept in fields so onDestroy can dismiss one that is still showing.
     */
    private RetunDialog mRetunDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weinformation);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        HomeUtil.getHemeUtilNew().getStatusBar(this, mFrameLayout);
        setInformation();
        // The account number row gets an empty listener, so clicking it does nothing.
        mWeLayoutAccountnumber.setOnWeLinearClickListener(new WeLinearLayout.OnWeLinearItemClickListener() {
            @Override
            public void onItemClick() {
            }
        });
        mWeLayoutAutograph.setOnWeLinearClickListener(new WeLinearLayout.OnWeLinearItemClickListener() {
            @Override
            public void onItemClick() {
                // Each row passes its ModifyInformationActivity key, and the same keys are
                // compared in onActivityResult to pick which row to update.
                JumpActivityUtils.jumpModifyInformation(WeInformationActivity.this, ModifyInformationActivity.SELFSOM);
            }
        });
        mWeLayoutGender.setOnWeLinearClickListener(new WeLinearLayout.OnWeLinearItemClickListener() {
            @Override
            public void onItemClick() {
                JumpActivityUtils.jumpModifyInformation(WeInformationActivity.this, ModifyInformationActivity.SEX);
            }
        });
        mWeLayoutNickname.setOnWeLinearClickListener(new WeLinearLayout.OnWeLinearItemClickListener() {
            @Override
            public void onItemClick() {
                JumpActivityUtils.jumpModifyInformation(WeInformationActivity.this, ModifyInformationActivity.NICKNAME);
            }
        });
        mWeLayoutPassword.setOnWeLinearClickListener(new WeLinearLayout.OnWeLinearItemClickListener() {
            @Override
            public void onItemClick() {
                JumpActivityUtils.jumpModifyInformation(WeInformationActivity.this,ModifyInformationActivity.PWD);
            }
        });
        mWeLayoutPhone.setOnWeLinearClickListener(new WeLinearLayout.OnWeLinearItemClickListener() {
            @Override
            public void onItemClick() {
                JumpActivityUtils.jumpModifyInformation(WeInformationActivity.this,ModifyInformationActivity.PHONE);
            }
        });

    }

    @OnClick(R.id.weinformation_image_about)
    void weinformation() {
        Intent intent = new Intent();
        // The result intent carries no extras, so the caller only sees RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
        LogUtil.eE("", "weinformation");
    }

    /*
* 返回键实现的方法
* */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and every other key falls through to the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        intent.putExtra("type", "");
        finish();
        // Returns false, so the key event is reported as not consumed, while the activity is
        // finishing anyway.
        return false;
    }

    @OnClick(R.id.linear_weinformtihead_head)
    void weinformtihead_head() {
        // The image loader passed here is mBaseImageLoader, inherited from BaseActivity.
        mWeAccountShowImageDialog = new WeAccountShowImageDialog(this, "", mBaseImageLoader,null);
        mWeAccountShowImageDialog.show();
    }

    @OnClick(R.id.linear_weinformation_out)
    void weinformationOut() {
        mRetunDialog = new RetunDialog(this, MyApplication.getApp().getFWQString(),0,false);
        mRetunDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code. Each case reads from data, so
        // these branches expect a result intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String type = data.getStringExtra("type");
                    String content = data.getStringExtra("content");
                    // Expects a type extra matching one of the five row keys; a type matching none
                    // changes no row. A password change shows asterisks rather than the returned
                    // content.
                    if (type.equals(ModifyInformationActivity.PWD)){
                        mWeLayoutPassword.setTextViewRight("******");
                    }else if (type.equals(ModifyInformationActivity.NICKNAME)){
                        mWeLayoutNickname.setTextViewRight(content);
                    }else if (type.equals(ModifyInformationActivity.SEX)){
                        mWeLayoutGender.setTextViewRight(content);
                    }else if (type.equals(ModifyInformationActivity.SELFSOM)){
                        mWeLayoutAutograph.setTextViewRight(content);
                    }else if (type.equals(ModifyInformationActivity.PHONE)){
                        mWeLayoutPhone.setTextViewRight(content);
                    }

                    break;
                case 1:
                    Log.e("pat", "头像相册");
                    // 如果是直接从相册获取
                    startCropImageActivity(getFilePath(data.getData()));
                    break;
                case 2:
                    Log.e("pat", "头像相册");
                    // 用户点击了从照相机获取
                    startCropImageActivity(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    break;
                case CUT:
                    String path = data.getStringExtra(RESULT_PATH);
                    LogUtil.eE("","WeAccountShowImageActivity       "+path);
                    // decodeFile returns null when the path cannot be decoded, and setting a null
                    // bitmap clears the image view.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    mImageView.setImageBitmap(bitmap);
                    break;
            }
        }
    }

    private void setInformation() {
        // Defaults apply when a key is absent: empty strings for text values, and 1 for sex,
        // account number and the password flag.
        String headUrl = (String) SharedPreferencesUtils.getParam(this, ModifyInformationActivity.WEHEAD, "");
        String selfsom = (String) SharedPreferencesUtils.getParam(this, ModifyInformationActivity.SELFSOM, "");
        int sex = (int) SharedPreferencesUtils.getParam(this, ModifyInformationActivity.SEX, 1);
        String nicKname = (String) SharedPreferencesUtils.getParam(this, ModifyInformationActivity.NICKNAME, "");
        int niunum = (int) SharedPreferencesUtils.getParam(this, ModifyInformationActivity.NIUNUM, 1);
        int pwd = (int) SharedPreferencesUtils.getParam(this, ModifyInformationActivity.PWD, 1);
        String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");


        // A missing account number shows as 1, because that is the default read above.
        mWeLayoutAccountnumber.setTextViewRight(""+niunum);
        mWeLayoutPhone.setTextViewRight(phone);
        if (selfsom.equals(""))
            mWeLayoutAutograph.setTextViewRight("未录入");
        else
            mWeLayoutAutograph.setTextViewRight(selfsom);
        if (nicKname.equals(""))
            mWeLayoutNickname.setTextViewRight("未录入");
        else
            mWeLayoutNickname.setTextViewRight(nicKname);
        // A flag of 1 shows asterisks, while 0 and any other value both show 未录入.
        if (pwd == 1)
            mWeLayoutPassword.setTextViewRight("******");
        else if (pwd == 0)
            mWeLayoutPassword.setTextViewRight("未录入");
        else
            mWeLayoutPassword.setTextViewRight("未录入");

        // Sex 1 maps to 男, 2 to 女, and anything else to 未录入; because the default is 1, an unset
        // value shows 男.
        if (sex == 1){
            LogUtil.eE("",""+sex);
            mWeLayoutGender.setTextViewRight("男");
        }else if (sex == 2){
            mWeLayoutGender.setTextViewRight("女");
        }else{
            mWeLayoutGender.setTextViewRight("未录入");
        }
        BitmapUtil.newBitmap().showBitmap(this, headUrl, mImageView, R.mipmap.weaccount_head, null);
    }

    private void startCropImageActivity(String path) {
        File file = new File(path);
        LogUtil.eE("path",""+path);
        LogUtil.eE("path",""+file.length());
        // File.length() returns 0 both for an empty file and for one that does not exist, so
        // either case shows the retry toast instead of starting the crop.
        if (file.length() != 0){
            Intent intent = new Intent(this, ClipImageActivity.class);
            intent.putExtra(PASS_PATH, path);
            // The crop result returns to onActivityResult under CUT, with the output path stored
            // in the RESULT_PATH extra.
            startActivityForResult(intent, CUT);
        }else {
            getToast("请重新选择图片");
        }

    }

    /**
     * 通过URI获取文件的路径
     */
    public String getFilePath(Uri mUri) {
        String mPath = null;
        try {
            // A file URI already holds the path, and any other scheme is resolved through the
            // content resolver query.
            if (mUri.getScheme().equals("file")) {
                mPath = mUri.getPath();
            } else {
                mPath = getFilePathByUri(mUri);
            }
            return mPath;
        } catch (FileNotFoundException e) {
            return mPath;
        }
    }


    /**
     * Takes the file path column (DATA) of the first row. The cursor is never closed, and a null
     * or empty cursor throws.
     */
    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        Cursor mCursor = this.getContentResolver().query(mUri, null, null, null, null);
        mCursor.moveToFirst();
        return mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
    }
    @Override
    protected void onDestroy() {
        // Dismisses only dialogs that were created; a field stays null if its click handler never
        // ran.
        super.onDestroy();
        if (mRetunDialog != null)
            mRetunDialog.dismiss();
        if (mWeAccountShowImageDialog != null)
            mWeAccountShowImageDialog.dismiss();
    }
}
