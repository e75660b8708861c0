/*
 * Lists video-monitor entries in a RecyclerView, showing either common feeds or indoor feeds
 * depending on the standard value given to the constructor. Both kinds use one row layout that
 * shows the entry name, and the holder class chosen in onCreateViewHolder tells onBindViewHolder
 * which list to read. Each row stores its position in its view tag. onClick uses that position to
 * open either a video player with the entry's key and value or a web view of the indoor entry's
 * URL.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.text.R;

import entity.VideoMonitor;

import java.util.List;

import util.JumpActivityUtils;
import util.LogUtil;

/**
 * 视频监控页面
 * <p>
 */

public class VideoMoitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<VideoMonitor.CommBean> mCommBeen;
    private List<VideoMonitor.IndoorBean> mBeanList;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * mStandard is 1 for common entries and 2 for indoor entries, and it does not change after
     * construction.
     */
    private int mStandard, mPosition;

    public VideoMoitorAdapter(Context context, int standard, List<VideoMonitor.CommBean> commBeen, List<VideoMonitor.IndoorBean> beanList) {
        mContext = context;
        mStandard = standard;

        mCommBeen = commBeen;
        mBeanList = beanList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Both branches inflate the same layout and only the holder class differs, so the class
        // alone records which list a row belongs to.
        if (mStandard == 1) {
            view = mLayoutInflater.inflate(R.layout.adapter_videomoitor, parent, false);
            holder = new CustomHolder(mContext, view);
            view.setOnClickListener(this);
        } else if (mStandard == 2) {
            view = mLayoutInflater.inflate(R.layout.adapter_videomoitor, parent, false);
            holder = new IndoorHolder(mContext, view);
            view.setOnClickListener(this);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.eE("", "position:   " + position);
        if (holder instanceof CustomHolder) {
            LogUtil.eE("", "" + mCommBeen.size());
            if (mCommBeen != null && mCommBeen.size() > 0) {
                ((CustomHolder) holder).mTextView.setText(mCommBeen.get(position).getName());
                // Read back in onClick to find the tapped entry.
                holder.itemView.setTag(position);
                mPosition = position;
            }

        } else if (holder instanceof IndoorHolder) {
            LogUtil.eE("", "" + mBeanList.size());
            if (mBeanList != null && mBeanList.size() > 0) {
                ((IndoorHolder) holder).mTextView.setText(mBeanList.get(position).getName());
                holder.itemView.setTag(position);
                mPosition = position;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mStandard == 1 ? mCommBeen.size() : mStandard == 2 ? mBeanList.size() : mStandard;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        LogUtil.eE("", "" + position);
        if (mStandard == 1) {
            // Common entries pass their key and value to the video screen.
            JumpActivityUtils.jumpVideo(mContext, mCommBeen.get(position).getKey(), mCommBeen.get(position).getValue());
        } else if (mStandard == 2) {
            // Indoor entries open their URL in a web view with the fixed title 视频监控.
            JumpActivityUtils.jumpWebView(mContext, mBeanList.get(position).getUrl(), "视频监控");
        }

    }

    public static class CustomHolder extends RecyclerView.ViewHolder {
        ImageView mIvImage;
        TextView mTextView;

        public CustomHolder(Context context, View view) {
            super(view);
            mIvImage = (ImageView) view.findViewById(R.id.iv_videomoitor);
            mTextView = (TextView) view.findViewById(R.id.text_iv_videomoitor);
        }
    }

    /**
     * Has the same fields and view ids as CustomHolder; as a separate class it lets
     * onBindViewHolder tell indoor rows apart with instanceof.
     */
    public static class IndoorHolder extends RecyclerView.ViewHolder {
        ImageView mIvImage;
        TextView mTextView;

        public IndoorHolder(Context context, View view) {
            super(view);
            mIvImage = (ImageView) view.findViewById(R.id.iv_videomoitor);
            mTextView = (TextView) view.findViewById(R.id.text_iv_videomoitor);
        }
    }
}
