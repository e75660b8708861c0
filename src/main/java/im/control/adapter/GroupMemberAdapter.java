/*
 * Backs a RecyclerView of member heads for one group. The member list is read from the group bean
 * once, in the constructor, so the bean must be non-null. Each bound head shows either a local
 * drawable, for entries with user id -1, or an image loaded from a URL. A tap on a head reports
 * that member to the listener set through setGroupHeadOnClickListener.
 */
package im.control.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.bean.GroupBean;
import im.bean.GroupMemberBean;

import java.util.List;

import util.HomeUtil;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mA;
    private List<GroupMemberBean> mDatas;

    public GroupMemberAdapter(Activity a, GroupBean datas) {
        mA = a;
        mDatas = datas.getMemberList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching gives the item layout params from the
        // RecyclerView, which attaches the view itself.
        View v = LayoutInflater.from(mA).inflate(R.layout.im_item_group_member, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final GroupMemberBean gmb = mDatas.get(position);

        int userid = gmb.getUserid();//-1 代表使用本地图片的条目
        int headres = gmb.getAddres();

        String headurl = gmb.getHeadurl();

        if (-1 == userid) {
            // A zero resource id sets nothing, so a recycled holder keeps the image it showed for
            // its previous member.
            if (0 != headres) {
                viewHolder.groupHead.setImageResource(headres);
            }
        } else {
            DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher);
            ImageLoader.getInstance().displayImage(headurl, viewHolder.groupHead, op);
        }

        // A new listener is set on each bind and captures this position's member, so a tap reports
        // the member bound last. The outer listener is read at tap time, so it may be set after
        // binding, and a null listener ignores the tap.
        viewHolder.groupHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupHeadOnClickListener != null) {
                    groupHeadOnClickListener.onClick(gmb);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView groupHead;

        public ViewHolder(View itemView) {
            super(itemView);
            groupHead = (ImageView) itemView.findViewById(R.id.iigm_iv);
        }
    }

    private int mPosition;

    private GroupHeadOnClickListener groupHeadOnClickListener;

    public void setGroupHeadOnClickListener(GroupHeadOnClickListener groupHeadOnClickListener) {
        this.groupHeadOnClickListener = groupHeadOnClickListener;
    }

    public interface GroupHeadOnClickListener {
        public void onClick(GroupMemberBean p);
    }
}
