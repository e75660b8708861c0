/*
 * Fills a grid of home-page shortcut cells from a list of HotSiteModelsBean, each cell showing an
 * image and a caption and opening that entry's URL in a web view when tapped. getView reuses cells
 * through a ViewHolder kept in the view tag, so inflation and findViewById run once per cell view.
 * Image and text are bound only when the mode string passed to the constructor equals "button";
 * the click listener is set in every mode.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.text.R;

import entity.HomeZhuYe;

import java.util.List;

import util.BitmapUtil;
import util.JumpActivityUtils;

public class Gridadapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeZhuYe.HotSiteModelsBean> mListButton;
    /**
     * Mode string compared with "button" in getView; it must be non-null, since equals is called
     * on it.
     */
    private String mButton; // 首页判断数据是什么

    public Gridadapter(Context context, List<HomeZhuYe.HotSiteModelsBean> listButton, String button) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListButton = listButton;
        Log.e("Home", "apager_button_Grid      " + mListButton.size());
        mButton = button;
    }

    @Override
    public int getCount() {
        Log.e("grida", "" + mListButton.size());
        return mListButton.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers of getItem get an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_grida, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.main_grid_item_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.main_grid_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mButton.equals("button")) {
            Log.e("grida", "      " + position);
            Log.e("grida", "      " + mListButton.get(position).getUrl());

            // Every bind fills the cell, position 0 too: the grid measures with it and hands it
            // recycled views.
            BitmapUtil.newBitmap().showBitmap(mContext, mListButton.get(position).getPic(), holder.iv, R.mipmap.homepage_icon, null);
            holder.tv.setText(mListButton.get(position).getText());
        }
        // A new listener is set on every bind, so a recycled cell opens the entry at its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtils.jumpWebView(mContext, mListButton.get(position).getUrl(), mListButton.get(position).getText());
            }
        });
        return convertView;
    }

    private static class ViewHolder { // 优化
        ImageView iv;
        TextView tv;
    }

}
