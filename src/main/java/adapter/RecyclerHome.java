/*
 * Adapts one of three home-page lists to a RecyclerView, chosen once by the constructor's choice
 * value: 1 shows feature entries with caption and image, 2 shows ad images, and 3 shows area names
 * with images. onCreateViewHolder inflates the layout for that choice and registers the adapter
 * itself as each item's click listener. onBindViewHolder stores the row position in the item
 * view's tag, and onClick reads it back to dispatch to the per-choice handler. Feature and area
 * clicks may be forwarded to the listener set through setOnItemClickListener, while other clicks
 * open screens or dialogs directly.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.MyApplication;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import entity.Account;
import entity.HomeZhuYe;

import java.util.List;

import util.BitmapUtil;
import util.HomeUtil;
import util.JumpActivityUtils;

import view.diaLogView.EntryPromptDialog;

public class RecyclerHome extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int mPosition;
    private List<HomeZhuYe.FeatureModelsBean> mListMiddle;
    private List<HomeZhuYe.AdModelsBean> mListAdModels;
    private List<Account.AreaInfoBean> mAreaInfoBeen;

    /**
     * Image-loading options built once, with the homepage icon as placeholder, and passed to every
     * image load in onBindViewHolder.
     */
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * The values 1, 2 and 3 select the list, layout and holder type; the value is fixed for the
     * adapter's lifetime, so every row shares one view type.
     */
    private int mChoice; //判断使用哪个变量

    public RecyclerHome(Context context, List<HomeZhuYe.FeatureModelsBean> middle, List<HomeZhuYe.AdModelsBean> listAdModels, List<Account.AreaInfoBean> areaInfoBeen, int choice) {
        mContext = context;
        mChoice = choice;
        mListMiddle = middle;
        mListAdModels = listAdModels;
        mAreaInfoBeen = areaInfoBeen;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDisplayImageOptions = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.homepage_icon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // The viewType argument is not used; the layout depends only on mChoice.
        switch (mChoice) {
            case 1:
                view = mLayoutInflater.inflate(R.layout.home_item_recycler, parent, false);
                holder = new CustomHolder(mContext, view);
                view.setOnClickListener(this);
                break;
            case 2:
                view = mLayoutInflater.inflate(R.layout.adapter_home_bottoniv, parent, false);
                holder = new HomeBottonIV(mContext, view);
                view.setOnClickListener(this);
                break;
            case 3:
                view = mLayoutInflater.inflate(R.layout.account_adapter, parent, false);
                holder = new AccountText(mContext, view);
                view.setOnClickListener(this);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, set by onCreateViewHolder, decides which list the position indexes
        // into.
        if (holder instanceof CustomHolder) {
            if (mListMiddle.size() > 0 && mListMiddle != null) {
                ((CustomHolder) holder).mTVString.setText(mListMiddle.get(position).getText());
                BitmapUtil.newBitmap().showBitmap(mContext, mListMiddle.get(position).getPic(), ((CustomHolder) holder).mIvImage, 0, mDisplayImageOptions);
                // The position is kept in the tag so that onClick, which receives only the view,
                // can recover which row was tapped.
                holder.itemView.setTag(position);
                mPosition = position;
            }

        } else if (holder instanceof HomeBottonIV) {
            if (mListAdModels != null && mListAdModels.size() > 0) {
                BitmapUtil.newBitmap().showBitmap(mContext, mListAdModels.get(position).getPic(), ((HomeBottonIV) holder).mIvImage, 0, mDisplayImageOptions);
                holder.itemView.setTag(position);
                mPosition = position;
            }
        } else if (holder instanceof AccountText) {
            if (mAreaInfoBeen != null && mAreaInfoBeen.size() > 0) {
                ((AccountText) holder).mTextView.setText(mAreaInfoBeen.get(position).getAreaName());
                BitmapUtil.newBitmap().showBitmap(mContext, mAreaInfoBeen.get(position).getAreaPic(), ((AccountText) holder).mIvImage, 0, mDisplayImageOptions);
                holder.itemView.setTag(position);
                mPosition = position;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mChoice == 1 ? mListMiddle.size() : mChoice == 2 ? mListAdModels.size() : mChoice == 3 ? mAreaInfoBeen.size() : mChoice;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from the latest bind of this view, so a recycled row reports
        // its current item.
        int position = (int) v.getTag();
        if (mChoice == 1) {
            onFeatureClick(position);
        } else if (mChoice == 2) {
            onAdClick(position);
        } else if (mChoice == 3) {
            onAreaClick(position);
        }

    }

    public static class CustomHolder extends RecyclerView.ViewHolder {
        TextView mTVString;
        ImageView mIvImage;

        public CustomHolder(Context context, View view) {
            super(view);
            mTVString = (TextView) view.findViewById(R.id.text_home_recycler);
            mIvImage = (ImageView) view.findViewById(R.id.image_home_recycler);
        }
    }

    public static class HomeBottonIV extends RecyclerView.ViewHolder {
        ImageView mIvImage;

        public HomeBottonIV(Context context, View view) {
            super(view);
            mIvImage = (ImageView) view.findViewById(R.id.iamge_homebotton_imageview);
        }
    }

    public static class AccountText extends RecyclerView.ViewHolder {
        ImageView mIvImage;
        TextView mTextView;

        public AccountText(Context context, View view) {
            super(view);
            mIvImage = (ImageView) view.findViewById(R.id.image_account_adapter);
            mTextView = (TextView) view.findViewById(R.id.text_account_adapter);
        }
    }

    /**
     * 定义接口用来接收
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * type is the feature entry's type string for feature clicks and an empty string for area
         * clicks.
         */
        void onItemClick(int position, String type);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Must be called before a click reaches onAreaClick or the logged-in branch of onFeatureClick,
     * because both call the listener without a null check.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 首页数据接口
     * @param position
     */
    private void onFeatureClick(int position) {
        // Branches on the entry type: "shipinjiankong" opens the video monitor, "shangwang" goes
        // through the login and site-area checks below, and any other type opens the entry's URL
        // with its text as the title.
        if (mListMiddle.get(position).getType().equals("shipinjiankong")) {
            JumpActivityUtils.jumpVideoMonitor(mContext);
        } else if (mListMiddle.get(position).getType().equals("shangwang")) {
            // A status of 0 leads to the ENTRY dialog for site area 1; any other area gets the
            // ENTRYHINT dialog carrying HomeUtil.ZHUYENETWORKING.
            if (MyApplication.getApp().getStatus() == 0) {//没登录
                if (MyApplication.getApp().getSiteAreaid() == 1) {//入口
                    EntryPromptDialog entryPromptDialog = new EntryPromptDialog(mContext, "ENTRY", "");
                    entryPromptDialog.show();
                } else {//部分区域 需要跳转到登录界面进行上网 点击放行
                    EntryPromptDialog entryPromptDialog = new EntryPromptDialog(mContext, "ENTRYHINT", HomeUtil.ZHUYENETWORKING);
                    entryPromptDialog.show();
                    return;
                }
            } else {
                // With a non-zero status, area 1 still gets the ENTRY dialog; only other areas are
                // handed to the listener together with the entry's type.
                if (MyApplication.getApp().getSiteAreaid() == 1) {//入口
                    EntryPromptDialog entryPromptDialog = new EntryPromptDialog(mContext, "ENTRY", "");
                    entryPromptDialog.show();
                } else {
                    //已登陆 在对应的分区放行
                    mOnItemClickListener.onItemClick(position, mListMiddle.get(position).getType());
                    return;
                }
            }
        } else {
            JumpActivityUtils.jumpWebshipoView(mContext, mListMiddle.get(position).getUrl(), mListMiddle.get(position).getText());
        }
    }

    private void onAdClick(int position) {
        // Ads open their URL in the same web view screen as ordinary feature entries, titled with
        // the ad text.
        JumpActivityUtils.jumpWebshipoView(mContext, mListAdModels.get(position).getUrl(), mListAdModels.get(position).getText());
    }

    private void onAreaClick(int position) {
        // Area clicks do nothing locally; the listener receives only the position and an empty
        // type.
        mOnItemClickListener.onItemClick(position, "");
        return;
    }
}
