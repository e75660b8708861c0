/*
 * Lists group members for management, each row with a head image, a nickname and an identity
 * label. getView recycles rows through a holder in the tag and rewrites all three views for each
 * position. The label text comes from the string resources of the Activity passed in and is filled
 * only for the owner identity.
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
 * 群管理
 */
public class GroupManagerAdapter extends BaseAdapter {

    /**
     * Serves both as the inflater source and to resolve the owner label string.
     */
    private Activity mA;
    private ArrayList<GroupMemberBean> mDatas;

    public GroupManagerAdapter(Activity a, ArrayList<GroupMemberBean> datas) {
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
            convertView = LayoutInflater.from(mA).inflate(R.layout.im_item_group_manager, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.userHead = (ImageView) convertView.findViewById(R.id.iigmanager_tv_user_head);
            holder.userName = (TextView) convertView.findViewById(R.id.iigmanager_tv_user_name);
            holder.userIdentity = (TextView) convertView.findViewById(R.id.iigmanager_tv_identity);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every view in the holder is written on each bind, so nothing carries over from the
        // member a recycled row showed before.
        GroupMemberBean gmb = mDatas.get(position);

        DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher);
        // Head image options come from the shared HomeUtil helper with the launcher icon as a
        // resource; the loader fills the view asynchronously.
        ImageLoader.getInstance().displayImage(gmb.getHeadurl(), holder.userHead, op);

        holder.userName.setText(gmb.getNickname());


        /*
        群组身份
        0 群主
         */
        int identity = gmb.getIdentity();
        // Only identity 0 shows the label; any other identity clears it, as a recycled row may
        // still show the owner's.
        if (0 == identity) {
            holder.userIdentity.setText(mA.getString(R.string.im_group_owne));
        } else {
            holder.userIdentity.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView userHead;

        /**
         * Set to the owner label or to an empty string on every bind.
         */
        private TextView userIdentity;//身份
        private TextView userName;
    }
}
