/*
 * Wires up the shared header bar in an activity's layout. The constructor finds the back area, and
 * each later init call shows and hooks up one optional part, found by id in the activity's view
 * tree. Clicks on back, the multi-select icon and the add-friend area all go through the single
 * onClick switch. That switch either finishes the activity or forwards to the listener set through
 * the matching setter. Search text and the right-side views call their own callbacks. The
 * activity's content view must already hold these ids when the constructor or an init method runs.
 */
package im.View;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;

/**
 * Im界面头部View
 */
public class HeaderView implements View.OnClickListener {
    public static final int EVENT_ADD_FRIEND_ONCLICK = 1;
    public static final int EVENT_SEARCH_ONCLICK = 2;
    //添加好友监听接口
    private HeaderViewAddFriendListener headerViewAddFriendListener;
    //多选监听接口
    private HeaderViewSelectListener headerViewSelectListener;
    //查找的监听接口
    private HeaderViewSearchListener headerViewSearchListener;
    //查询内容发生改变的监听接口
    private HeaderViewSearchContentListener headerViewSearchContentListener;


    //头部右边的textview，可以被外部赋予功能
    public TextView mRightTextView;
    /**
     * Back area found in initBack; a click on it finishes the activity through onClick.
     */
    public RelativeLayout mBack;
    //头部右边的imageview，可以被外部使用
    public ImageView mRightImageView;

    /**
     * Called directly from onClick with no null check, so it must be set before initAddFriend's
     * area can be tapped.
     */
    public void setHeaderViewAddFriendListener(HeaderViewAddFriendListener headerViewAddFriendListener) {
        this.headerViewAddFriendListener = headerViewAddFriendListener;
    }

    /**
     * Called directly from onClick with no null check, so it must be set before the select icon
     * shown by initSelect is tapped.
     */
    public void setHeaderViewSelectListener(HeaderViewSelectListener headerViewSelectListener) {
        this.headerViewSelectListener = headerViewSelectListener;
    }

    /**
     * Receives the trimmed query when the search action fires with non-empty text, and must be set
     * before initSearchET's view is used.
     */
    public void setHeaderViewSearchListener(HeaderViewSearchListener headerViewSearchListener) {
        this.headerViewSearchListener = headerViewSearchListener;
    }

    /**
     * Receives every text change reported by SearchEditText, and must be set before the user types
     * in the search box.
     */
    public void setHeaderViewSearchContentListener(HeaderViewSearchContentListener headerViewSearchContentListener) {
        this.headerViewSearchContentListener = headerViewSearchContentListener;
    }


    /**
     * Activity whose view tree holds every header view; the back click also finishes it.
     */
    private Activity mA;

    public HeaderView(Activity activity) {
        mA = activity;
        // Runs during construction, so setContentView must already have been called on the
        // activity, or findViewById finds no back view to attach the listener to.
        initBack();
    }

    private void initBack() {
        mBack = (RelativeLayout) mA.findViewById(R.id.im_header_rl_back);
        mBack.setOnClickListener(this);
    }

    /**
     * 初始化公共页面名称
     *
     * @param name
     */
    public void initPageName(String name) {
        // The view is looked up on each call, so calling again only replaces the title text.
        TextView tv_mName = (TextView) mA.findViewById(R.id.im_header_tv_page_name);
        tv_mName.setVisibility(View.VISIBLE);
        tv_mName.setText(name);
    }

    /**
     * 初始化查询框
     */
    public void initSearchET() {
        RelativeLayout mSearch = (RelativeLayout) mA.findViewById(R.id.im_header_rl_search_view);
        mSearch.setVisibility(View.VISIBLE);
        final SearchEditText mSearchContent = (SearchEditText) mA.findViewById(R.id.im_header_se_search_content);
        mSearchContent.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                // The text is trimmed before the length check. Input of only spaces, such as "
                // ", becomes "" with length 0, so it is only logged and never passed on.
                String content = mSearchContent.getText().toString().trim();
                if (content.length() >= 1) {
                    headerViewSearchListener.onHeaderViewEvent(mSearchContent.getText().toString().trim());
                } else
                    Log.i("hu_im", "【ImBaseActivity】：mSearchContent is empty");

            }
        });
        mSearchContent.setChangeListener(new SearchEditText.OnSearchContentChangeListener() {
            @Override
            public void onSearchContentChange(String content) {
                // Forwarded on every change, as reported, with no trim and no empty check, so
                // clearing the box passes an empty string.
                headerViewSearchContentListener.onHeaderViewEvent(content);
            }
        });

    }

    //查询内容改变的监听接口
    public interface HeaderViewSearchContentListener {
        void onHeaderViewEvent(String content);
    }

    //查找的监听接口
    public interface HeaderViewSearchListener {
        void onHeaderViewEvent(String content);
    }

    //发送按钮
    public void initSend() {
        Button mSend = (Button) mA.findViewById(R.id.im_header_bt_send);
        mSend.setVisibility(View.VISIBLE);
        mSend.setOnClickListener(this);
    }

    //多选监听接口
    public interface HeaderViewSelectListener {
        void onClick(View view);
    }

    //添加好友监听接口
    public interface HeaderViewAddFriendListener {
        void onHeaderViewEvent();
    }

    //添加好友按钮
    public void initAddFriend() {
        RelativeLayout mAddFriend = (RelativeLayout) mA.findViewById(R.id.im_header_rl_addfriend_view);
        mAddFriend.setVisibility(View.VISIBLE);
        mAddFriend.setOnClickListener(this);
    }

    //多选按钮
    public void initSelect() {
        ImageView mSelect = (ImageView) mA.findViewById(R.id.im_header_iv_select);
        mSelect.setVisibility(View.VISIBLE);
        mSelect.setOnClickListener(this);
    }

    /**
     * rid is a drawable resource id. The icon is shown and set from it, its taps go to listener,
     * and the view is kept in mRightImageView for outside use.
     */
    public void initRightImageViewClick(int rid, final HeadViewOnClickListener listener) {
        mRightImageView = (ImageView) mA.findViewById(R.id.im_header_iv_datas);
        mRightImageView.setVisibility(View.VISIBLE);
        mRightImageView.setImageResource(rid);
        mRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();

            }
        });
    }

    /**
     * 改变headeview的背景颜色
     *
     * @param color
     */
    public void initHeaderView(int color) {
        RelativeLayout mHeaderView = (RelativeLayout) mA.findViewById(R.id.im_ll_headerview);
        // color is a color resource id, resolved through the activity's resources rather than used
        // directly as an ARGB value.
        mHeaderView.setBackgroundColor(mA.getResources().getColor(color));
    }

    /**
     * headerview右侧按钮
     *
     * @param name
     */
    public void initRightTextView(String name, final HeadViewOnClickListener listener) {
        // Kept in the public field so callers can change the text or visibility after this call.
        mRightTextView = (TextView) mA.findViewById(R.id.im_header_tv_right);
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(name);
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
            }
        });
    }

    /**
     * Callback for the right-side text and image views. It receives no View, so each listener
     * instance only knows that its own view was tapped.
     */
    public static abstract class HeadViewOnClickListener {
        public abstract void onClick();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id with no case falls through and nothing happens.
        switch (v.getId()) {
            case R.id.im_header_rl_back:
                // Back ends the current activity instead of calling any listener.
                mA.finish();
                break;
            case R.id.im_header_iv_select:
                headerViewSelectListener.onClick(v);
                break;
            case R.id.im_header_rl_addfriend_view:
                headerViewAddFriendListener.onHeaderViewEvent();
                break;
        }

    }
}
