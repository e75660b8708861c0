/*
 * Lets the user crop an image and upload the crop as the account's avatar. onCreate reads the
 * source path from the launching intent and decodes it, subsampling when it is wider than 1080 px.
 * It then rotates the image to match its EXIF orientation and shows it in the crop layout, or
 * finishes at once if decoding gives nothing. The use button crops on a HomeUtil executor thread,
 * writes the crop to external storage and posts it with the stored user id and token; on a success
 * code it returns the saved path through setResult. Both the back button and the back key dismiss
 * any upload dialog and finish.
 */
package com.example.administrator.text;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.BaseActivity;

import data.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.RequestDataCallback;
import util.StringUtil;

import view.ClipImageLayout;
import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.UploadDialog;

/**
 *  自定义裁剪图片
 */
public class ClipImageActivity extends BaseActivity{
    private ClipImageLayout mClipImageLayout = null;
    private String path;
    private File mFile;
    /**
     * Name of the crop file written in the external storage root; each upload overwrites it.
     */
    private String IMAGE_FILE_NAME = "clip_temp.jpg";
    /**
     * Extra key under which the saved crop path is returned to the caller.
     */
    private String RESULT_PATH = "result_path";
    /**
     * Extra key the launching intent fills with the source image path.
     */
    private String PASS_PATH = "pass_path";
    private UploadDialog mUploadDialog;
    private String mId;
    private String mToken;
    /**
     * mPath is the source image from the intent, while path, set on the upload thread, is where
     * the crop was saved.
     */
    private String mPath;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        //判断状态栏
        View relativeLayout = findViewById(R.id.relati_clip);
        HomeUtil.getHemeUtilNew().getStatusBar(this,relativeLayout);
        // init must run first because it sets mPath, which both the degree read and the decode
        // below use.
        init();

        int degree = readBitmapDegree(mPath);//解决角度问题
        Bitmap bitmap = createBitmap(mPath);//得到的bitmap
       //判断bitmap如果为null,则关闭界面
        if (bitmap != null){
            // Rotation is applied only for 90, 180 or 270, since readBitmapDegree returns 0 for
            // every other orientation and on read errors.
            if (degree == 0 ){
                mClipImageLayout.setImageBitmap(bitmap);
            }else{
                mClipImageLayout.setImageBitmap(rotateBitmap(degree, bitmap));
            }

        }else {
            // A null bitmap closes the screen without calling setResult, so the caller sees
            // RESULT_CANCELED.
            ClipImageActivity.this.finish();
        }
    }

    private void init() {
        View ivBack = findViewById(R.id.iv_back);
        View tvUse = findViewById(R.id.tv_use);
        tvUse.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        Intent intent = getIntent();
        mPath = intent.getStringExtra(PASS_PATH);
        LogUtil.eE("",mPath);
    }
    /**
     * 单击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_back://返回按钮
                    // Dismissing before finish keeps the upload dialog from outliving the activity
                    // when back is pressed mid-upload.
                    if (mUploadDialog != null) mUploadDialog.dismiss();
                    ClipImageActivity.this.finish();
                    break;
                case R.id.tv_use://使用按钮
                    //显示上传进度对话框
                    mUploadDialog = new UploadDialog(ClipImageActivity.this,"上传中");
                    mUploadDialog.show();
                    //用户ID和token
                    mToken = (String) SharedPreferencesUtils.getParam(ClipImageActivity.this,"token","");
                    mId = (String) SharedPreferencesUtils.getParam(ClipImageActivity.this,"userid","");
                    //子线程:
                    HomeUtil.mHUExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            //将裁剪的图片保存到SD卡
                            Bitmap bitmap = mClipImageLayout.clip();
                            //得到的图片路径
                            path = Environment.getExternalStorageDirectory()+File.separator+IMAGE_FILE_NAME;
                            // The crop is fully written before the File below is built and posted,
                            // because these steps run in sequence on one thread.
                            saveBitmap(bitmap,path);
                            //封装上传头像对象
                            String serverUrl = "http://api.upload-host.example:8080";
                            String url = serverUrl + "/wifi/userCenter/mycenter_uploadHead.action";
                            // The request carries the crop File under "file", plus userid and
                            // token, as its upload parameters.
                            Map<String,Object> map = new HashMap<String,Object>();
                            mFile = new File(path);
                            map.put("file",mFile);
                            map.put("userid",mId);
                            map.put("token",mToken);
                            //上传头像
                            GreenTreeNetworkUtil.getInstance().doPostFile(url, map, new RequestDataCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        mUploadDialog.dismiss();
                                        getLogger().info("上传头像---onSuccess()---String" + response);
                                        Log.e("jsonObject","             "+jsonObject.getInt("code"));
                                        // Code 1 means success, -2 opens CrowdRetunDialog, and
                                        // anything else shows the failure toast. getInt throws
                                        // JSONException if code is missing, which ends in the
                                        // catch below.
                                        if (jsonObject.getInt("code")==1){
                                            //上传成功
                                            Toast.makeText(ClipImageActivity.this, R.string.upload_yes, Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent();
                                            intent.putExtra(RESULT_PATH,path);
                                            // The caller gets RESULT_OK with the saved crop path
                                            // under result_path.
                                            setResult(RESULT_OK,intent);
                                            finish();
                                        }else if (jsonObject.getInt("code")==-2){
                                            CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(ClipImageActivity.this);
                                            crowdRetunDialog.show();
                                        }else {
                                            Toast.makeText(ClipImageActivity.this, R.string.uplod_no, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A parse failure is only printed. dismiss sits after the
                                        // parse, so it runs only for parseable responses.
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onFailure(Throwable e) {
                                    //上传失败
                                    mUploadDialog.dismiss();
                                    // The exception text goes to StringUtil's getExceptionCode. No
                                    // result is set, and the activity stays open.
                                    StringUtil.getStringUtilNew().getExceptionCode(ClipImageActivity.this,e.toString());
                                }
                            });
                        }
                    });

                    break;
            }
        }
    };

    /**
     * 保存裁剪之后的图片数据
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap,String path) {
        // Any old file at the path is deleted and recreated, so only the new crop is left there.
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect. An IOException here is only
            // printed, leaving whatever was written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when compress or flush fails.
            if(fOut != null){
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     *  把路径转换成Bitmap
     *  @param path
     *  @return
     */
    private Bitmap createBitmap(String path){
        Bitmap b = null;
        if(path != null){
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode returns no pixels and only fills outWidth
            // and outHeight.
            opts.inJustDecodeBounds = true;//首先只加载这个图片的边缘,以获取图片的宽高
            BitmapFactory.decodeFile(path, opts);

            //获取到这个图片的原始宽度
            int picWidth = opts.outWidth;

            //宽度超过1080时按比例缩小
            opts.inSampleSize = picWidth > 1080 ? picWidth / 1080 : 1;
            // The sample size set above uses integer division. A 3000 px width gives 3000/1080 =
            // 2, half width; 2000 px gives 1, no reduction; a failed bounds read leaves outWidth
            // at -1, which also gives 1. Turning inJustDecodeBounds off makes the next decode
            // return pixels.
            opts.inJustDecodeBounds = false;   //然后再去加载图片
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inDither = false;
            opts.inPurgeable = true;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path);
                // Decoding from the stream's file descriptor applies the same options. Any
                // IOException leaves b null, which onCreate treats as a failed load.
                b = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                if(fis != null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return b;
    }

    /**
     *  读取图片的旋转的角度
     *  @param path 图片绝对路径
     *  @return 图片的旋转角度
     */
    private int readBitmapDegree(String path){
        // Starting at 0 means an unreadable file, or an orientation other than the three
        // rotations, yields no rotation.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing orientation tag defaults to ORIENTATION_NORMAL, which matches no case and
            // keeps 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }
    /**
     *  将图片按照某个角度进行旋转
     *  @param degree 旋转的角度
     *  @return bitmap 旋转后的图片
     */
    private Bitmap rotateBitmap(int degree,Bitmap bitmap){
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);//按角度设置旋转
        // Rotating by 90 or 270 swaps the dimensions, so a 1080x1920 source comes out 1920x1080.
        // Filtering is off, and right-angle turns need no smoothing.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断手机返回键
        if (keyCode == KeyEvent.KEYCODE_BACK ){
            if (mUploadDialog != null) mUploadDialog.dismiss();
            ClipImageActivity.this.finish();
        }
        // true is returned for every key code, so no key event reaches the default Activity
        // handling.
        return true;
    }
}
