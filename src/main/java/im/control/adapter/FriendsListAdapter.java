/*
 * Shows the friend list, one row per user entry, each with a nickname and a head image loaded by
 * URL. getView inflates a row only when it has none to recycle, keeps the two child views in a
 * holder set as the row's tag, and rebinds the text and image for each position.
 */
package im.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.server.response.UserInfoListBean;

import java.util.List;

import util.HomeUtil;

public class FriendsListAdapter extends BaseAdapter {

    /**
     * Used only for its layout inflater, so the caller must pass the hosting Activity.
     */
    private Activity mA;
    private List<UserInfoListBean.UserinfoBean> datas;


    public FriendsListAdapter(Activity a, List<UserInfoListBean.UserinfoBean> datas) {
        this.datas = datas;
        mA = a;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when entries are inserted or removed above a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (null == convertView) {
            convertView = mA.getLayoutInflater().inflate(R.layout.im_item_friends_list, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.headportrait = (ImageView) convertView.findViewById(R.id.im_iv_friends_list_headportrait);
            holder.nickname = (TextView) convertView.findViewById(R.id.im_tv_friends_list_nickname);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nickname.setText(datas.get(position).getNickname());
        DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher);
        // The head URL is read straight from the entry, and the image loader fetches it
        // asynchronously into the recycled ImageView, using options from the shared HomeUtil
        // helper.
        ImageLoader.getInstance().displayImage(datas.get(position).getHeadurl(), holder.headportrait, op);
        return convertView;
    }

    private class ViewHolder {
        ImageView headportrait;
        TextView nickname;
    }
}
