/*
 * Builds one page of a paged home header from the arguments packed by newInstance: a page
 * position, a list of picture entries and a list of scrolling-text entries. onCreate unpacks the
 * arguments, and onCreateView then picks the page type. When text entries exist, the position
 * equal to the picture count gets a text page filled by initString, and lower positions get an
 * image page. With no text entries, every position is an image page, and tapping an image page
 * opens a web view with that entry's url and text.
 */
package com.example.administrator.text.Framgnet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.text.R;

import entity.HomeZhuYe;

import java.util.ArrayList;
import java.util.List;

import util.BitmapUtil;
import util.JumpActivityUtils;
import util.LogUtil;

public class VPHomeFragment extends Fragment {

    /**
     * Bundle key for the page index; it is public so other code can read or write the same key.
     */
    public static final String POSITION = "POSITION";
    /**
     * This key and the next one store the two lists with putParcelableArrayList, so both entry
     * types must be Parcelable.
     */
    private static final String IMAGELIST = "IMAGELIST";
    private static final String VIEWPAGERHEAD = "VIEWPAGERHEAD";
    //对应的页面
    private int mPosition;
    //图片地址
    private String mPic;
    //跑马灯集合
    private List<HomeZhuYe.BannerModelsBean.TextModelsBean> mList;
    //页面集合
    private List<HomeZhuYe.BannerModelsBean.PicModelsBean> mImagelist;

    private View mView;

    private TextView mMarqueeText1, mMarqueeText2, mMarqueeText3, mMarqueeText4, mMarqueeText5;

    /**
     * The values are packed into the fragment's arguments rather than fields, so the page can be
     * rebuilt with the same data when the fragment is recreated.
     */
    public static VPHomeFragment newInstance(ArrayList<HomeZhuYe.BannerModelsBean.PicModelsBean> imagelist,
                                             ArrayList<HomeZhuYe.BannerModelsBean.TextModelsBean> list, int position) {
        VPHomeFragment fragment = new VPHomeFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putParcelableArrayList(IMAGELIST, imagelist);
        args.putParcelableArrayList(VIEWPAGERHEAD, list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(POSITION);
            mImagelist = getArguments().getParcelableArrayList(IMAGELIST);
            mList = getArguments().getParcelableArrayList(VIEWPAGERHEAD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e("PICF", "            " + mPosition);
        Log.e("imagelist", "          " + mImagelist.size());

        // With text entries, the pager holds one page per picture plus one text page at the end.
        // For example, three pictures give positions 0 to 2 as images and position 3 as text. A
        // position above the picture count matches neither branch, so mView is returned as it
        // stands.
        if (mList.size() > 0) {
            if (mPosition == mImagelist.size()) {
                mView = inflater.inflate(R.layout.home_textview, container, false);
                initString();
            } else if (mPosition < mImagelist.size()) {
                mPic = mImagelist.get(mPosition).getPic();

                mView = inflater.inflate(R.layout.home_image1, container, false);
                ImageView imageView = (ImageView) mView.findViewById(R.id.image_home_viewager);
                BitmapUtil.newBitmap().setBitmap(getActivity(), mPic, imageView, mPosition);
                // The click handler looks the entry up again by mPosition at click time, so the
                // url and title come from the list as it is when tapped.
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogUtil.eE("mPosition", "" + mPosition);

                        JumpActivityUtils.jumpWebView(getActivity(), mImagelist.get(mPosition).getUrl(), mImagelist.get(mPosition).getText());
                    }
                });
            }
        } else {

            // Without text entries there is no text page, so the position indexes the picture list
            // directly.
            mPic = mImagelist.get(mPosition).getPic();

            mView = inflater.inflate(R.layout.home_image1, container, false);
            ImageView imageView = (ImageView) mView.findViewById(R.id.image_home_viewager);
            BitmapUtil.newBitmap().setBitmap(getActivity(), mPic, imageView, mPosition);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogUtil.eE("mPosition", "" + mPosition);

                    JumpActivityUtils.jumpWebView(getActivity(), mImagelist.get(mPosition).getUrl(), mImagelist.get(mPosition).getText());
                }
            });
        }

        return mView;
    }

    /**
     * 初始化TextView
     */
    private void initString() {

        // Up to five text entries fill the five lines in order; a line without an entry stays
        // empty. This page is only built when there is at least one entry.
        mMarqueeText1 = (TextView) mView.findViewById(R.id.TextViewNoti1);
        mMarqueeText1.setText(mList.get(0).getText());
        mMarqueeText2 = (TextView) mView.findViewById(R.id.TextViewNoti2);
        mMarqueeText2.setText(mList.size() > 1 ? mList.get(1).getText() : "");
        mMarqueeText3 = (TextView) mView.findViewById(R.id.TextViewNoti3);
        mMarqueeText3.setText(mList.size() > 2 ? mList.get(2).getText() : "");
        mMarqueeText4 = (TextView) mView.findViewById(R.id.TextViewNoti4);
        mMarqueeText4.setText(mList.size() > 3 ? mList.get(3).getText() : "");
        mMarqueeText5 = (TextView) mView.findViewById(R.id.TextViewNoti5);
        mMarqueeText5.setText(mList.size() > 4 ? mList.get(4).getText() : "");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both lists are emptied when the fragment is destroyed. The null checks cover a fragment
        // created without arguments, where onCreate never assigned them.
        if (mList != null)
            mList.clear();
        if (mImagelist != null)
            mImagelist.clear();

    }
}
