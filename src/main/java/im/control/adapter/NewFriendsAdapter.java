/*
 * Fills a ListView with new-friend requests. Each row shows the nickname and avatar and an action
 * button that is enabled only for requests not yet accepted. Rows are recycled, and every bind
 * resets the text, image, button state and click listener. A button tap reports only the row
 * position to the registered callback, which must look up the request itself.
 */
package im.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.server.response.NewFriendBean;

import java.util.List;

import util.HomeUtil;

/**
 * 新朋友列表：未处理的请求显示"接受"按钮，已是好友显示"已添加"
 */
public class NewFriendsAdapter extends BaseAdapter {

    private Activity mA;
    private List<NewFriendBean> datas;
    private AddFriendMsgShowOnclick mOnclick;

    public NewFriendsAdapter(Activity a, List<NewFriendBean> datas) {
        mA = a;
        this.datas = datas;
    }

    public void setAddFriendMsgShowOnclick(AddFriendMsgShowOnclick onclick) {
        mOnclick = onclick;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list, so getItem and getView are never reached with no
        // data.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated once per row and reused afterwards; the fields below are rebound on every
            // call.
            convertView = mA.getLayoutInflater().inflate(R.layout.im_item_new_friends, parent, false);
        }
        ImageView head = (ImageView) convertView.findViewById(R.id.im_iv_new_friends_headportrait);
        TextView nickname = (TextView) convertView.findViewById(R.id.im_tv_new_friends_nickname);
        Button add = (Button) convertView.findViewById(R.id.im_bt_new_friends_add);
        NewFriendBean bean = datas.get(position);
        nickname.setText(bean.getNickname());
        ImageLoader.getInstance().displayImage(bean.getHeadurl(), head, HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher));
        // A focusable button inside a row would take focus from the list item and block the row's
        // own click handling.
        add.setFocusable(false);
        add.setEnabled(!bean.isIsfriend());
        add.setText(bean.isIsfriend() ? "已添加" : "接受");
        // A new listener is set on every bind so that a recycled row reports its current position
        // instead of a stale one.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnclick != null) {
                    mOnclick.onClick(position);
                }
            }
        });
        return convertView;
    }

    public interface AddFriendMsgShowOnclick {
        void onClick(int position);
    }
}
