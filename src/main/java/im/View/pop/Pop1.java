/*
 * Builds and shows, entirely inside the constructor, a full-screen sheet from the im_pop1 layout.
 * The sheet has camera, album, default-avatar and cancel rows. Each row first dismisses the window
 * and then calls the matching method of the given listener, so creating the object is what
 * displays it.
 */
package im.View.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.administrator.text.R;

/**
 * 有拍摄照片，从相册选择，默认头像，取消
 */
public class Pop1 extends Pop {
    /**
     * resid names a view already present in the activity; it serves only as the anchor whose
     * window the popup is shown in.
     */
    public Pop1(Activity activity, int resid, final Pop1ItemOnClickListener listener) {
        // The window that appears is the local popupWindow built below, not this Pop1 instance, so
        // calling show or dismiss on the returned object does not affect it.
        super(activity);
        //1.填充布局文件
        View view = LayoutInflater.from(activity).inflate(R.layout.im_pop1, null);
        //2.填充完毕，添加完控件点击事件后在赋予给pop
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //3.拍摄照片，相册点击事件，有个取消，让popwindow可dismiss
        LinearLayout photograph = (LinearLayout) view.findViewById(R.id.im_pop1_photograph);
        // Dismiss comes before the callback, so a listener that opens the camera or another window
        // does so with the sheet already gone.
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.photographOnClick();
            }
        });
        LinearLayout album = (LinearLayout) view.findViewById(R.id.im_pop1_album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.albumOnClick();
            }
        });
        // This row reports to defaultAvatarOnClick, the one callback Pop2's listener type does not
        // have.
        LinearLayout defaultAvatar = (LinearLayout) view.findViewById(R.id.im_pop1_default_acatar);
        defaultAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.defaultAvatarOnClick();
            }
        });

        // Cancel also dismisses first and then lets the listener react through cancelOnClick.
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.im_pop1_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.cancelOnClick();
            }
        });
        //4.添加监听完之后，设置背景
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.im_pop_bg));
        //5.pop添加完监听，添加完背景颜色后，最后的显示工作
        popupWindow.showAtLocation((View) activity.findViewById(resid),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
