/*
 * Shows a bottom-anchored dialog that lets the user take a new image from the gallery or the
 * camera, or cancel. The gallery and camera choices cast the context to an Activity and start a
 * picker for a result with request codes 4 and 5, so the host's onActivityResult tells them apart
 * by code. The camera writes its photo to a fixed file in external storage, which the host can
 * find again through IMAGE_FILE_NAME. The cancel button and a tap on the outer layout both dismiss
 * the dialog and then call the listener passed to setOnItemClickListener, so that listener must be
 * set before the dialog is shown.
 */
package view.diaLogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.text.R;

import java.io.File;

public class ChangHeadDialog extends Dialog {

    public Context mContext;
    private OnCancelClickListener mOnCancelClickListener;
    private ChangHeadDialog mChangHeadDialog;
    /**
     * Request codes handed to startActivityForResult; the host gets 4 back for the gallery and 5
     * for the camera.
     */
    private final int LOCAL = 4;
    private final int CAMERA = 5;
    /**
     * Public so the host can build the same external-storage path to read the captured photo.
     */
    public static final String IMAGE_FILE_NAME = "Photo_wall.jpg";//照相文件名


    public ChangHeadDialog(Context context) {
        super(context, R.style.lable_del_dialog);
        // Each constructor stores the dialog itself so the anonymous click listeners can dismiss
        // it.
        mChangHeadDialog = this;
        this.mContext = context;
    }

    public ChangHeadDialog(Context context, int themeResId) {
        super(context, themeResId);
        mChangHeadDialog = this;
        this.mContext = context;
    }

    protected ChangHeadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mChangHeadDialog = this;
        this.mContext = context;
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Gravity and animation are set before super.show(), so the first appearance already
        // slides in at the bottom.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_style); //设置窗口弹出动画
        super.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Overriding the width with the screen's pixel width makes the dialog span the full screen
        // whatever the theme's default width.
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        params.width = d.widthPixels;
        View mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.weaccount_head_dialog, null);
        LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.linea_dialog);
        TextView album = (TextView) mView.findViewById(R.id.tv_weaccountheaddlg_album);
        TextView cancel = (TextView) mView.findViewById(R.id.tv_weaccountheaddlg_cancel);
        TextView photograph = (TextView) mView.findViewById(R.id.tv_weaccountheaddlg_photograph);
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //相册选择图片
                Intent intentFromGallery;
                // From KitKat on, ACTION_PICK on the external images collection is used; older
                // versions fall back to ACTION_GET_CONTENT, and both are limited to images by
                // setType.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                } else {
                    intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                }
                intentFromGallery.setType("image/*"); // 设置文件类型
                ((Activity) mContext).startActivityForResult(intentFromGallery, LOCAL);
                // The dialog is dismissed only after the picker has been launched; the result
                // arrives at the Activity, not here.
                mChangHeadDialog.dismiss();
            }
        });
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //拍照选择图片
                //跳转到调用系统相机
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image to the given file rather than
                // returning only a thumbnail in the result Intent.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(getFile()));
                ((Activity) mContext).startActivityForResult(intentFromCapture, CAMERA);
                mChangHeadDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangHeadDialog.dismiss();
                // The listener is called after dismissing, so it runs with the dialog already
                // closing.
                mOnCancelClickListener.onItemClick();

            }
        });
        // The outer layout behaves exactly like the cancel button.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangHeadDialog.dismiss();
                mOnCancelClickListener.onItemClick();
            }
        });
        // The params carry the screen width computed above into the dialog's content.
        setContentView(mView, params);
    }
    /**
     * Makes the parent directories only when the photo file does not exist yet; the file itself is
     * left for the camera to create.
     */
    private File getFile(){
        File file = new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME);
        if(!file.exists()){
            file.getParentFile().mkdirs();
        }
       return file;
    }

    public void setOnItemClickListener(OnCancelClickListener listener) {
        this.mOnCancelClickListener = listener;
    }

    public interface OnCancelClickListener {
        public void onItemClick();
    }
}
