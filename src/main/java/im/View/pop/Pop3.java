/*
 * Shows, from within the constructor, a full-screen bottom sheet from the im_pop3 layout with
 * invite-member, delete-member and cancel buttons. Each button dismisses the window and then calls
 * the matching method of the given Pop3ItemOnClickListener.
 */
package im.View.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.administrator.text.R;

public class Pop3 extends Pop {
    /**
     * resid names a view in the activity that anchors the sheet. The displayed window is the local
     * one built here, not this Pop3 instance.
     */
    public Pop3(Activity activity, int resid, final Pop3ItemOnClickListener listener) {
        super(activity);
        //1.填充布局文件
        View view = LayoutInflater.from(activity).inflate(R.layout.im_pop3, null);
        //2.填充完毕，添加完控件点击事件后在赋予给pop
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // All three buttons come from im_pop3; if an id is missing there, findViewById gives null
        // and the setOnClickListener call below fails.
        Button inviteNewMember = (Button) view.findViewById(R.id.im_bt_invite_new_member);
        Button deleteGroupMember = (Button) view.findViewById(R.id.im_bt_delete_group_member);
        Button cancel1 = (Button) view.findViewById(R.id.im_bt_cancel1);
        // Every button dismisses before its callback, so the listener runs with the sheet already
        // closed.
        inviteNewMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.inviteNewMember();
            }
        });
        deleteGroupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.deleteGroupMember();
            }
        });
        cancel1.setOnClickListener(new View.OnClickListener() {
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
