/*
 * Bottom section of the home page: a grid of hot-site buttons plus a single ad image. setViewData
 * binds the buttons to a GrapeGridview through Gridadapter. It then shows the first ad entry in
 * one of two ImageViews, chosen by whether the button list is empty. Clicking the ad image opens
 * its URL in a web view titled with its text.
 */
package view;

import adapter.Gridadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.text.R;

import entity.HomeZhuYe;

import java.util.List;

import util.BitmapUtil;
import util.JumpActivityUtils;
import util.LogUtil;

/**
 * 主页下面自定义控件
 */

public class HomeBottonLLayout extends LinearLayout {
    private GrapeGridview mGrapeGridview;
    private Gridadapter mGridadapter;
    private Context mContext;
    private ImageView mImageView;
    private ImageView mImageView1;

    /**
     * The only constructor; it inflates view_home_button and looks up the grid and both image
     * views before any data arrives.
     */
    public HomeBottonLLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_home_button, this);
        mGrapeGridview = (GrapeGridview) this.findViewById(R.id.gridView_home_button);
        mImageView = (ImageView) this.findViewById(R.id.image_viewhomebutton);
        mImageView1 = (ImageView) this.findViewById(R.id.image_viewhomebutton1);
    }

    /**
     * 首页底部按钮的数据加载
     */
    public void setViewData(final List<HomeZhuYe.HotSiteModelsBean> listButton, final List<HomeZhuYe.AdModelsBean> adModelsBeen) {
        // Both lists must be non-null, since their sizes are read directly.
        LogUtil.eE("size", "" + listButton.size());
        mGridadapter = new Gridadapter(mContext, listButton, "button");
        mGrapeGridview.setAdapter(mGridadapter);
        // With no buttons, the first image view is hidden and the ad goes in the second; with
        // buttons, the second is hidden. With no ads, neither view is hidden and no click listener
        // is set.
        if (listButton.size() == 0 && adModelsBeen.size() != 0) {
            mImageView.setVisibility(GONE);
            BitmapUtil.newBitmap().showBitmap(mContext, adModelsBeen.get(0).getPic(), mImageView1, R.mipmap.homepage_icon, null);
            mImageView1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first ad entry is ever shown or opened; further entries are
                    // ignored.
                    JumpActivityUtils.jumpWebView(mContext, adModelsBeen.get(0).getUrl(), adModelsBeen.get(0).getText());
                }
            });
        } else if (adModelsBeen.size() != 0) {
            mImageView1.setVisibility(GONE);
            BitmapUtil.newBitmap().showBitmap(mContext, adModelsBeen.get(0).getPic(), mImageView, R.mipmap.homepage_icon, null);
            mImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpActivityUtils.jumpWebView(mContext, adModelsBeen.get(0).getUrl(), adModelsBeen.get(0).getText());
                }
            });
        }

    }
}
