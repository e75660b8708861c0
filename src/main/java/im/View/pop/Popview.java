/*
 * Builds popups on demand from a stored Context: a centered full-screen delete prompt for a
 * conversation item, a dropdown with create-group and search-group entries, and a bottom photo
 * sheet. Listeners are kept in fields and must be set through the setters before the matching show
 * method runs. Each show call inflates a new layout and a new window. All three windows are
 * focusable and get a background drawable.
 */
package im.View.pop;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.administrator.text.R;

public class Popview {
    /**
     * Used for inflating layouts and reading resources. showGroupCreatePop casts it to Activity,
     * so it must be an Activity for that method.
     */
    private Context mC;
    private Popview mPopview;


    public Popview(Context context) {
        mC = context;

    }


    //创建群监听接口
    public interface CreateGroupListener {
        void onClick();
    }

    //查找群监听接口
    public interface SearchGroupListener {
        void onClick();
    }

    //列表的删除功能监听接口
    public interface DeleteConversationlistItem {
        /**
         * Receives the window after it has already been dismissed.
         */
        void onClick(PopupWindow popupWindow);
    }

    //列表的删除功能接口
    private DeleteConversationlistItem deleteConversationlistItem;

    /**
     * Optional: without it, the delete button does nothing and the prompt stays open.
     */
    public void setDeleteConversationlistItem(DeleteConversationlistItem deleteConversationlistItem) {
        this.deleteConversationlistItem = deleteConversationlistItem;
    }

    //创建群接口
    private CreateGroupListener createGroupListener;

    /**
     * Must be set before the create entry of showGroupConversationPop is tapped, because it is
     * called without a null check.
     */
    public void setCreateGroupListener(CreateGroupListener createGroupListener) {
        this.createGroupListener = createGroupListener;
    }

    //查找群接口
    private SearchGroupListener searchGroupListener;

    /**
     * Must be set before the search entry of showGroupConversationPop is tapped, because it is
     * called without a null check.
     */
    public void setSearchGroupListener(SearchGroupListener searchGroupListener) {
        this.searchGroupListener = searchGroupListener;
    }

    /**
     * 列表项的删除弹窗
     *
     * @param view
     */
    public void showConversationlistItemPop(View view) {
        // Each call inflates a fresh layout and window; view is only the anchor for centering.
        View popView = LayoutInflater.from(mC).inflate(R.layout.im_conversationlist_item_pop_window, null);
        //创建一个PopuWidow对象
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        Button bt1 = (Button) popView.findViewById(R.id.im_conversationlist_item_pop_window_bt1);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check means a prompt shown without a listener ignores the button rather
                // than closing.
                if (deleteConversationlistItem != null) {
                    popupWindow.dismiss();
                    deleteConversationlistItem.onClick(popupWindow);
                }
            }
        });
        //点击弹窗的空白区域时popwindow消失
        popView.setOnClickListener(new View.OnClickListener() {
            // The root view fills the screen, so a tap anywhere outside the button lands here and
            // closes the prompt.
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        // Returning false lets every touch continue to the window as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后popup不会消失
                return false;
            }
        });
        //为了防止在onTouch中返回false，点击PopuWidow外屏幕时仍然可以退出
        popupWindow.setBackgroundDrawable(mC.getResources().getDrawable(R.drawable.im_pop_bg));
        // Centered on the screen of view's window, with no offset.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    public void showGroupConversationPop(View view) {
        // Uses WRAP_CONTENT size, so only the menu area is covered, unlike the other two popups
        // here.
        View popView = LayoutInflater.from(mC).inflate(R.layout.im_group_conversation_pop_window, null);
        //创建一个PopuWidow对象
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        LinearLayout bt_create_group = (LinearLayout) popView.findViewById(R.id.im_bt_create_group);
        bt_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the next screen opens with the menu
                // already closed.
                popupWindow.dismiss();
                createGroupListener.onClick();
            }
        });
        LinearLayout bt_search_group = (LinearLayout) popView.findViewById(R.id.im_bt_search_group);
        bt_search_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                searchGroupListener.onClick();
            }
        });

        //设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后popup不会消失
                return false;
            }
        });
        //为了防止在onTouch中返回false，点击PopuWidow外屏幕时仍然可以退出
        popupWindow.setBackgroundDrawable(mC.getResources().getDrawable(R.drawable.im_pop_bg));
        // Shown below view, anchored at its bottom-left corner with no offset.
        popupWindow.showAsDropDown(view);
    }


    /**
     * resid must name a view in the Activity that mC refers to; it only anchors the bottom sheet.
     */
    public void showGroupCreatePop(int resid) {
        //1.填充布局文件
        View view = LayoutInflater.from(mC).inflate(R.layout.im_pop1, null);
        //2.填充完毕，添加完控件点击事件后在赋予给pop
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //3.拍摄照片，相册，默认头像，取消的点击事件（暂无处理）
        LinearLayout photograph = (LinearLayout) view.findViewById(R.id.im_pop1_photograph);
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout album = (LinearLayout) view.findViewById(R.id.im_pop1_album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Same im_pop1 layout as Pop1, and here the default-avatar row stays visible.
        LinearLayout defaultAvatar = (LinearLayout) view.findViewById(R.id.im_pop1_default_acatar);

        defaultAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.im_pop1_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //4.添加监听完之后，设置背景
        popupWindow.setBackgroundDrawable(mC.getResources().getDrawable(R.drawable.im_pop_bg));
        //5.pop添加完监听，添加完背景颜色后，最后的显示工作
        popupWindow.showAtLocation((View) ((Activity) mC).findViewById(resid),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


}
