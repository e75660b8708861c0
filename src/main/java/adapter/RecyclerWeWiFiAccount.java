/*
 * Lists the WeWiFi accounts linked to the user, one row per BindingInfoBean with a picture, a
 * merchant name and an account string. All rows come from one layout whose views are bound by
 * ButterKnife in CustomHolder. Each row view reports taps to this adapter, which reads the row
 * position from the view tag and forwards the view and position to the registered listener, if one
 * is set.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.administrator.text.R;

import entity.WeWiFiAccount;

import java.util.List;

import util.BitmapUtil;

/**
 * WeWiFi——账户关联页面
 * <p>
 */

public class RecyclerWeWiFiAccount extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<WeWiFiAccount.BindingInfoBean> mBinDinList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public RecyclerWeWiFiAccount(Context context, List<WeWiFiAccount.BindingInfoBean> binDinList) {
        mBinDinList = binDinList;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.wewifi_recycler_adapter, parent, false);
        CustomHolder customHolder = new CustomHolder(view);
        view.setOnClickListener(this);
        return customHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only the last row hides mTV; with three accounts, only position 2 hides it.
        if (position == mBinDinList.size() - 1) {
            ((CustomHolder) holder).mTV.setVisibility(View.GONE);
        }
        ((CustomHolder) holder).mTVName.setText(mBinDinList.get(position).getName());
        // The account string goes into the phone text view unchanged.
        String name = mBinDinList.get(position).getAccount();
        ((CustomHolder) holder).mTVPhone.setText(name);

        /**
         * 商家名称
         */
        ((CustomHolder) holder).mTVName.setText(mBinDinList.get(position).getName());

        BitmapUtil.newBitmap().showBitmap(mContext, mBinDinList.get(position).getPic(),
                ((CustomHolder) holder).mImageView, R.mipmap.homepage_icon, null);
        // Stored for onClick, which receives only the tapped view.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mBinDinList.size();
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped without notice until setOnItemClickListener supplies a listener.
        if (mOnItemClickListener != null) {

            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public static class CustomHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iamge_wewifiadapter)
        ImageView mImageView;
        @Bind(R.id.text_wewifiadapter_name)
        TextView mTVName;
        @Bind(R.id.text_wewifiadapter_phone)
        TextView mTVPhone;
        @Bind(R.id.tv_wewifl)
        TextView mTV;

        public CustomHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView; they must be set before onBindViewHolder
            // touches them.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * 定义接口用来接收
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int data);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
