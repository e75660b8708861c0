/*
 * Lists the users offered when creating a group, each row with a head image, a nickname and a mark
 * for its choose state. The adapter only renders that state: it reads getChoose on every bind and
 * maps it to an icon. Toggling a user therefore means changing the bean and asking the list to
 * redraw. Rows are recycled through a holder kept in the view's tag.
 */
package im.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.bean.BaseUserBean;

import java.util.ArrayList;

import util.HomeUtil;

/**
 * 创建群组，邀请人员时的选择进入群组人员的列表
 */
public class GroupInviteFriendListAdapter extends BaseAdapter {

    private Activity mA;
    private ArrayList<BaseUserBean> mDatas;

    public GroupInviteFriendListAdapter(Activity a, ArrayList<BaseUserBean> data) {
        mA = a;
        mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;

        if (null == convertView) {
            convertView = LayoutInflater.from(mA).inflate(R.layout.im_item_ivitefriendlist, null);
            viewholder = new Viewholder();
            convertView.setTag(viewholder);

            viewholder.choose = (ImageView) convertView.findViewById(R.id.im_iv_choose);
            viewholder.userHead = (ImageView) convertView.findViewById(R.id.im_iv_user_head2);
            viewholder.userName = (TextView) convertView.findViewById(R.id.im_tv_user_nickname2);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        BaseUserBean bub = mDatas.get(position);
        viewholder.userName.setText(bub.getUserNickName());
        // The three states -1, 0 and 1 each set their own drawable. Any other value sets none, so
        // a recycled row keeps the icon of the user it showed before.
        if (-1 == bub.getChoose()) {
            viewholder.choose.setImageResource(R.mipmap.we_about);
        } else if (bub.getChoose() == 0) {
            viewholder.choose.setImageResource(R.mipmap.ic_launcher);
        } else if (1 == bub.getChoose()) {
            viewholder.choose.setImageResource(R.mipmap.aa);
        }

        // Uses the same head-image options as the other lists, fetched on every bind with the
        // launcher icon passed as a resource.
        DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher);
        ImageLoader.getInstance().displayImage(bub.getUserHeadurl(), viewholder.userHead, op);

        return convertView;
    }

    private class Viewholder {
        private ImageView choose;
        private ImageView userHead;
        private TextView userName;
    }
}
