/*
 * Renders a group member list of head images and nicknames from a list passed in directly, using
 * the same row layout and view ids as GroupMemberAdapter2. A null list yields an empty adapter;
 * otherwise getView indexes the list by position. Rows are recycled through a holder stored in the
 * view's tag. Both views are rewritten on every bind, so nothing carries over from the row's
 * previous member.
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

import im.bean.GroupMemberBean;

import java.util.ArrayList;

import util.HomeUtil;

/**
 * 群成员列表，只有头像和用户名
 */
public class GroupMemberAdapter3 extends BaseAdapter {

    private Activity mA;
    private ArrayList<GroupMemberBean> mDatas;

    /**
     * The list is kept by reference, so a caller that changes it must then call
     * notifyDataSetChanged for the list to redraw.
     */
    public GroupMemberAdapter3 (Activity a, ArrayList<GroupMemberBean> datas) {
        mA = a;
        mDatas = datas;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (null == convertView) {
            convertView = LayoutInflater.from(mA).inflate(R.layout.im_item_group_member2, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.userHead = (ImageView) convertView.findViewById(R.id.iigmember2_user_head);
            holder.userName = (TextView) convertView.findViewById(R.id.iigmember2_user_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GroupMemberBean gmb = mDatas.get(position);

        DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher);
        // Head images load asynchronously through the shared loader, with options fetched from
        // HomeUtil on each bind.
        ImageLoader.getInstance().displayImage(gmb.getHeadurl(), holder.userHead, op);

        holder.userName.setText(gmb.getNickname());

        return convertView;
    }

    private int mPosition;

    private class ViewHolder {
        ImageView userHead;
        TextView userName;
    }
}
