/*
 * Singleton bridge from the IM code to two outside helpers: it builds and shows an UploadDialog
 * with the given text, returning it so the caller can dismiss it later, and it hands the root and
 * bottom views to the keyboard layout handler of HomeUtil.
 */
package im.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import util.HomeUtil;

import view.diaLogView.UploadDialog;

public class ImUseOtherAPI {

    private static ImUseOtherAPI mImUseOtherAPI;

    private ImUseOtherAPI(){};

    public static synchronized ImUseOtherAPI getInstance(){
        if (mImUseOtherAPI == null){
            mImUseOtherAPI = new ImUseOtherAPI();
            return mImUseOtherAPI;
        }
        return mImUseOtherAPI;
    }

    /**
     * @description 调用UploadDialog这个类
     * @param context
     * @param msg 设置文字内容
     * @return
     */
    public Dialog useDialog(Context context, String msg){
        UploadDialog uploadDialog = new UploadDialog(context,msg);
        uploadDialog.show();
        return uploadDialog;
    }

    /**
     * @description 调用HomeUtil控制软键盘弹出时的布局
     * @param mRootView
     * @param mBottom
     */
    public void softKeyBoard(View mRootView,View mBottom){
        HomeUtil.getHemeUtilNew().getControlKeyboardLayout(mRootView, mBottom);
    }
}
