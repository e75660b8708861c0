/*
 * A bottom-anchored dialog that acts on one picture, the entry at a given position in a list. The
 * choice flag picks one of two layouts. Both layouts can save that picture under ALBUM_PATH by
 * loading it through the app's shared ImageLoader. The layout for false also offers a delete
 * action. That action posts a signed delete request for the picture's id to the given server
 * address, shows a progress dialog while it waits, and on success reports "ok" to the listener
 * registered through setWeAccountlistener.
 */
package view.diaLogView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import data.SharedPreferencesUtils;

import entity.WeAccount;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import util.BitmapUtil;
import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.RequestDataCallback;
import util.StringUtil;

public class WeAccountButtonShowDialog extends Dialog {
    public Context mContext;
    private View mView;
    /**
     * Refers to this dialog so the anonymous click and loading listeners can dismiss it.
     */
    private WeAccountButtonShowDialog mDialog;
    private final int LOCAL = 4;     //结果标识符;
    private final int CAMERA = 5;      //结果标识符;
    public  static final String IMAGE_FILE_NAME = "Photo_wall.jpg";//裁切图片名字
    /**
     * Also used by WeAccountShowImageDialog, so both dialogs save pictures into this same folder
     * under external storage.
     */
    public static final String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + "/download_test/";
    private File mFil;
    private TextView mCancel; //取消按钮
    private WeAccountListenerInterface mWeAccountListenerInterface;
    /**
     * True inflates the layout with only save and dismiss; false inflates the layout that also has
     * the delete action.
     */
    private boolean mChoice;
    /**
     * Index into mList. It is read only when a button is clicked, so the list must still hold that
     * index then.
     */
    private int mPosition;
    private String mPic;
    private List<WeAccount.ImgurlBean> mList;
    private ImageLoader mImageLoader;          //下载图片
    /*************** 图片初始化************/
    private DisplayImageOptions mDisplayImageOptions;//配置图片下载属性
    private UploadDialog mUploadDialog; //加载进度条
    private String mFWQString; //服务器地址
    /**
     * Set from mFWQString only when the delete layout is built; it is the URL the delete request
     * is posted to.
     */
    private String Murl;

    /**
     * Only stores the arguments and fetches the application-wide ImageLoader; the views are built
     * later in onCreate.
     */
    public WeAccountButtonShowDialog(Context context, String FWQString,
                                     List<WeAccount.ImgurlBean> list, boolean choice, int position) {
        super(context, R.style.lable_del_dialog);
        mDialog = this;
        mChoice = choice;
        mList = list;
        mContext = context;
        mPosition=position;
        mFWQString=FWQString;
        mImageLoader = MyApplication.getApp().getImageLoader();
    }



    @Override
    public void show() {
        // Gravity and animation are set on the window before super.show so the first display
        // already appears at the bottom with the share_style animation.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_style);
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate when it is first shown, so the content view is built lazily here
        // rather than in the constructor.
        init();
    }

    private void init() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Forces the content to the screen's pixel width, so the sheet spans the full width; the
        // height stays MATCH_PARENT.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView album;
        if (mChoice) {
            mView = inflater.inflate(R.layout.weaccoun_button_showtrue_dialo, null);
            album = (TextView) mView.findViewById(R.id.tv_dialog_album);
            mCancel = (TextView) mView.findViewById(R.id.tv_dialog_cancel);
            LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.linear_dialog_system);
            initClick(album,mCancel,linearLayout);
        } else if (!mChoice) {
            mView = inflater.inflate(R.layout.weaccoun_button_show_dialo, null);
            album = (TextView) mView.findViewById(R.id.tv_dialog_album);
            mCancel = (TextView) mView.findViewById(R.id.tv_dialog_cancel);
            TextView photograph = (TextView) mView.findViewById(R.id.tv_dialog_photograph);
            LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.linear_dialog_local);
            initClick(album,mCancel,linearLayout);
            Murl=mFWQString;
            photograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes first; a separate progress dialog stays up until the request
                    // returns.
                    mDialog.dismiss();
                    mUploadDialog = new UploadDialog(mContext, "删除中");//加载进度条
                    mUploadDialog.show();
                    String token = (String) SharedPreferencesUtils.getParam(mContext, "token", "");
                    String userid = (String) SharedPreferencesUtils.getParam(mContext, "userid", "");
                    HashMap map = new HashMap<>();
                    // The server identifies the picture by the id of the list entry at mPosition,
                    // not by its URL.
                    map.put("imgid",mList.get(mPosition).getId());
                    map.put("token", token);
                    map.put("userid", userid);
                    // The parameters become JSON, and the sign covers the method name, that JSON,
                    // token, userid and one timestamp; the same time value goes into getMapNew so
                    // the sent and signed values agree.
                    final String json = StringUtil.getStringUtilNew().hashMapToJson(map);
                    long time = StringUtil.getStringUtilNew().getTimeCurrent();
                    String sign = StringUtil.getStringUtilNew().getSign("mycenter_deleteUserImg", json, token, userid,time);
                    Map<String, Object> parms = StringUtil.getStringUtilNew().getMapNew(json, token, userid, "mycenter_deleteUserImg", sign, time);
                    GreenTreeNetworkUtil.getInstance().doPost(Murl, 1, parms, new RequestDataCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Code "1" means success: toast, then the listener. "-2" opens a
                                // CrowdRetunDialog. Any other code shows a failure toast. Parse
                                // errors are only printed.
                                String code = jsonObject.getString("code");
                                mUploadDialog.dismiss();
                                if (code.equals("1")) {
                                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                    // The listener must have been set through setWeAccountlistener
                                    // before a delete can succeed.
                                    mWeAccountListenerInterface.doConfirm("ok");
                                } else if (code.equals("-2")) {
                                    CrowdRetunDialog crowdRetunDialog=new CrowdRetunDialog(mContext);
                                    crowdRetunDialog.show();
                                } else {
                                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable result) {
                            mUploadDialog.dismiss();
                            // On a network failure the progress dialog closes and the throwable's
                            // text is passed to getExceptionCode.
                            StringUtil.getStringUtilNew().getExceptionCode(mContext, result.toString());
                        }
                    });
                }
            });

        }
        setContentView(mView, params);
    }

    /*
    * 点击事件*/
    private void initClick(TextView album,TextView cancel,LinearLayout linearLayout) {
        //保存图片到本地
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture is loaded in the background and saved when it arrives;
                // mDisplayImageOptions is never set in this class, so it is null here.
                mPic = mList.get(mPosition).getPic();
                mDialog.dismiss();
                // The File is used only to take the last path segment as the saved name; a pic
                // ending in /img/42.jpg is saved as 42.jpg.
                final File file = new File(mPic);
                mImageLoader.loadImage(mPic, mDisplayImageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        try {
                            // Runs in the loader's completion callback, after the dialog has
                            // already been dismissed; any exception while saving becomes a failure
                            // toast.
                            BitmapUtil.newBitmap().saveJPGFile(mContext, loadedImage, file.getName(),ALBUM_PATH);
                            mFil=new File(ALBUM_PATH);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        //取消
        HomeUtil.getHemeUtilNew().getDialogDismiss(cancel,mDialog);
        // Both the cancel text and the outer layout are handed to getDialogDismiss together with
        // this dialog.
        HomeUtil.getHemeUtilNew().getDialogDismiss(linearLayout,mDialog);
    }

    /**
     * Registers the listener that is called after a delete succeeds; it is not called for save.
     */
    public void setWeAccountlistener(WeAccountListenerInterface weAccountListenerInterface) {
        mWeAccountListenerInterface = weAccountListenerInterface;
    }

    //删除成功后的回调接口
    public interface WeAccountListenerInterface {
        /**
         * Called only with "ok", after the server answers code "1" to a delete.
         */
        void doConfirm(String queren);
    }
}
