/*
 * A bottom-anchored dialog that lets the user get a picture from the gallery, take a new photo, or
 * save the current picture. The gallery and camera actions start activities for result on the
 * host, casting the Context to Activity, with request codes LOCAL (1) and CAMERA (2); the host's
 * onActivityResult handles the result. The camera is told to write into clip_temp.jpg at the root
 * of external storage. The save action is shown only when the dialog was built with a picture
 * path, an ImageLoader and display options. It saves into WeAccountButtonShowDialog.ALBUM_PATH.
 */
package view.diaLogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import util.BitmapUtil;
import util.HomeUtil;

public class WeAccountShowImageDialog extends Dialog {
    public Context mContext;
    private WeAccountShowImageDialog mDialog;
    /**
     * Request code for the gallery pick; the host Activity receives 1 in onActivityResult.
     */
    private final int LOCAL = 1;     //结果标识符;
    /**
     * Request code for the camera capture; the host Activity receives 2 in onActivityResult.
     */
    private final int CAMERA = 2;      //结果标识符;
    private  String mPic;       //图片地址
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Name of the file at the root of external storage that getFile hands to the camera.
     */
    public  static final String IMAGE_FILE_NAME = "clip_temp.jpg";//裁切图片名字
    private ImageLoader mImageLoader;          //下载图片
    private UploadDialog mUploadDialog; //加载进度条

    /**
     * Sets mPic to empty and sets no ImageLoader, so this dialog offers no save option.
     */
    public WeAccountShowImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        mDialog = this;
        mContext = context;
        mPic = "";
    }

    /**
     * The only constructor that supplies what the save action needs: the picture path, the loader
     * and its options.
     */
    public WeAccountShowImageDialog(Context context,String pic,ImageLoader imageLoader,DisplayImageOptions displayImageOptions) {
        super(context, R.style.lable_del_dialog);
        mDialog = this;
        mContext = context;
        mImageLoader=imageLoader;
        mPic=pic;
        mDisplayImageOptions=displayImageOptions;
    }

    /**
     * Dialogs built with this constructor or the two-argument one have no picture, so the save
     * option is hidden.
     */
    protected WeAccountShowImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mDialog = this;
        mContext = context;
        mPic = "";
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_style);
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Sizes the content to the full screen width in pixels; the height stays MATCH_PARENT.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.fragment_change_head_dialo, null);
        TextView album = (TextView) mView.findViewById(R.id.tv_weaccountshowdlg_album);
        TextView cancel = (TextView) mView.findViewById(R.id.tv_weaccountshowdlg_cancel);
        TextView photograph = (TextView) mView.findViewById(R.id.tv_weaccountshowdlg_photograph);
        TextView preservation= (TextView) mView.findViewById(R.id.tv_weaccountshowdl_preservation);
        LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.linea_dialog);
        // With no picture path, the save option is hidden, so its handler can only run when mPic
        // is not empty.
        if(mPic.equals("")){
            preservation.setVisibility(View.GONE);
        }
        HomeUtil.getHemeUtilNew().getDialogDismiss(linearLayout,mDialog);
        //图画
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent album;
                 /*
            * SDK 19（Android 4.4（KITKAT）） 及以上方法*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    album = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                } else {
                    album = new Intent(Intent.ACTION_GET_CONTENT);
                }
                album.setType("image/*");
                ((Activity)mContext).startActivityForResult(album, LOCAL);
                // The dialog closes after the picker is launched; the chosen image reaches the
                // host Activity, not this dialog.
                mDialog.dismiss();
            }
        });
        //开启相机拍照
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_OUTPUT makes the camera app write the full photo to the getFile path, so
                // the host Activity reads it from that file when the CAMERA result arrives.
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //根据文件地址创建文件
                //把文件路径给相机提供，相机就知道把它存在哪里
                camera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(getFile()));
                ((Activity)mContext).startActivityForResult(camera, CAMERA);
                mDialog.dismiss();
            }
        });
        //取消
        HomeUtil.getHemeUtilNew().getDialogDismiss(cancel,mDialog);
        //保存
        preservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadDialog = new UploadDialog(mContext, "保存中");//加载进度条
                mUploadDialog.show();
                // The progress dialog is shown before this menu closes and stays up until the
                // loader calls back.
                mDialog.dismiss();
                final File file = new File(mPic);
              // The picture is loaded in the background and saved when it arrives; the progress
              // dialog closes whether saving succeeds or fails.
                mImageLoader.loadImage(mPic, mDisplayImageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        try {
                            // The saved name is the last path segment of mPic, written into the
                            // same folder that WeAccountButtonShowDialog uses.
                            BitmapUtil.newBitmap().saveJPGFile(mContext, loadedImage, file.getName(),WeAccountButtonShowDialog.ALBUM_PATH);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                        // This runs after the try block, so the progress dialog closes whether
                        // saving succeeded or threw.
                        mUploadDialog.dismiss();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        mUploadDialog.dismiss();
                        Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        setContentView(mView, params);
    }
    /*
  拍照相关信息
  */
    private File getFile() {
        //拍照保存的文件
        File f = new File(Environment.getExternalStorageDirectory(),
                IMAGE_FILE_NAME);
        //如果文件不存在
        if (!f.exists()) {
            //创建父目录
            f.getParentFile().mkdirs();
        }
        // Only the parent directories are created, and only when the file does not exist yet; the
        // file itself is left for the camera to write.
        return f;
    }
}
